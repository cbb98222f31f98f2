/*
 * Turns a project XML document into a list of ProjectItem objects through SAX callbacks.
 * startDocument creates the list, and each TaskList start tag opens a new item. Child element text
 * is copied into that item by local name, and the TaskList end tag appends it.
 */
package com.dalrafen.player;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class ProjectItemHandler extends DefaultHandler {

	private static final String BACKGROUNDMUSIC_STRING = "BackgroundMusic";
	private static final String ITEMNAME_STRING = "ItemName";
	private static final String STAYTIME_STRING = "StayTime";
	private static final String TASKLIST_STRING = "TaskList";
	private static final String TASKTYPE_STRING = "TaskType";
	private static final String URL_STRING = "Url";
	private ProjectItem item;
	private List items;
	private String tempString;
	private StringBuilder text = new StringBuilder();
	
	/**
	 * characters() may deliver one element's text in several calls; each call sets the field to
	 * the text read so far, so split text is kept whole.
	 */
	public void characters(char[] ch, int start, int length) {
		// Text delivered before startDocument is ignored.
		if (items == null)
			return;
		String value = text.append(ch, start, length).toString();
		if (TASKTYPE_STRING.equals(tempString)) {
			item.setTaskType(value);

		} else if (URL_STRING.equals(tempString)) {
			item.setUrl(value);

		} else if (STAYTIME_STRING.equals(tempString)) {
			// StayTime must be numeric; other text throws NumberFormatException out of the parse.
			item.setStayTime(new Integer(value));
		} else if (ITEMNAME_STRING.equals(tempString)) {
			item.setItemName(value);
		}
		else if (BACKGROUNDMUSIC_STRING.equalsIgnoreCase(tempString)) {
			// Only BackgroundMusic is matched ignoring case.
			item.setBackgroundMusicState(value);
		}
	}

	// 解析元素结束触发的操作
	public void endElement(String uri, String localName, String qName) {
		if (TASKLIST_STRING.equals(localName) && item != null) {
			items.add(item);
			item = null;
		}

		// Clearing the element name and buffer keeps whitespace after a closing tag out of every
		// field.
		tempString = null;
		text.setLength(0);
	}

	/**
	 * Null if no document has been parsed yet.
	 */
	public List getDataList() {
		return items;
	}

	public void startDocument() {
		items = new ArrayList();
	}

	// 开始解析元素触发的操作
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		if (TASKLIST_STRING.equals(localName)) {
			item = new ProjectItem();
		}
		tempString = localName;
		text.setLength(0);
	}
}
