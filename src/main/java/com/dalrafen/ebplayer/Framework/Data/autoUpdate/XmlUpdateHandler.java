/*
 * SAX handler that collects one UpdateData per AutoUpdater element into a Vector and fills its
 * version name from the text of Version elements. A stack of open element names tells characters()
 * which tag the text belongs to. endDocument publishes the list in the inherited hash under
 * "updates".
 */
package com.dalrafen.ebplayer.Framework.Data.autoUpdate;

import com.dalrafen.util.XmlBaseHandler;

import java.io.InputStream;
import java.util.Stack;
import java.util.Vector;

import org.xml.sax.Attributes;

public class XmlUpdateHandler extends XmlBaseHandler {

	private Stack tagStack;
	private Vector updates;

	/**
	 * Default Constructor. <BR>
	 */
	public XmlUpdateHandler() {
		tagStack = new Stack();
		updates = new Vector();
	}

	public void characters(char[] ch, int start, int length) {
		String text = new String(ch, start, length).trim();
		if (!text.equals("")) {
			String tag = (String) tagStack.peek();
			// Text is credited to the most recently opened AutoUpdater, so a Version element must
			// come after an AutoUpdater start.
			UpdateData data = (UpdateData) updates.lastElement();

			if (tag.equals("Version"))
				data.setVersionName(text);
		}
	}

	public void endDocument() {
		hash.put("updates", updates);
		updates = null;
	}

	public void endElement(String uri, String localName, String name) {
		tagStack.pop();
	}

	public boolean parserInputStream(InputStream in) {
		try {
			XmlBaseHandler.parserInputStream(this, in);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	public void startDocument() {
	}

	public void startElement(String uri, String localName, String name, Attributes attrs) {
		if (localName.equals("AutoUpdater")) {
			UpdateData data = new UpdateData();
			updates.addElement(data);
		}
		// Every element is pushed, which matches the unconditional pop in endElement.
		tagStack.push(localName);
	}

}
