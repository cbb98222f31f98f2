/*
 * Builds ProjectProperty objects from a SAX stream of project configuration XML, one for each
 * projectProperty element, together with its play times and background music. startElement opens a
 * ProjectProperty, ProjectPlayTime or music list for the matching element and records the current
 * element name. characters copies that element's text into whichever of the three is open.
 * endElement attaches a finished play time or the joined music to the open property, and appends a
 * finished property to the result list. startDocument must run first, because it creates the list
 * that getDataList returns.
 */
package com.dalrafen.player;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ProjectPropertyHandler extends DefaultHandler {

	// 元素
	private static final String PROJECTPROPERTY_STRING = "projectProperty";
	private static final String DEFAULT_STRING = "default";
	private static final String TIMETYPE_STRING = "timeType";
	private static final String STARTTIME_STRING = "startTime";
	private static final String DUETIME_STRING = "dueTime";
	private static final String INTERACTTIME_STRING = "interactTime";
	private static final String BACKGROUDMUSIC_STRING = "backgroundmusic";
	private static final String PRIORITY_STRIRNG = "priority";
	private static final String PROJECTNAME_STRING = "projectName";
	private static final String PROJECTID_STRING = "projectid";
	private static final String ENGROSS_STRING = "engross";

	private static final String PLAYTIME_STRING = "playTime";
	private static final String BEGINDATE_STRING = "beginDate";
	private static final String ENDDATE_STRING = "endDate";
	private static final String BEGINTIME_STRING = "beginTime";
	private static final String ENDTIME_STRING = "endTime";

	/**
	 * Each of these open objects is null outside its element, and that is how characters decides
	 * which fields the current text belongs to.
	 */
	private ProjectProperty property;
	/**
	 * Name of the element whose text is being read; endElement sets it to "" so whitespace between
	 * a closing tag and the next opening tag matches no field.
	 */
	private String tempString;
	private StringBuilder text = new StringBuilder();
	private ProjectPlayTime playtime;
	/**
	 * Paths from the music elements inside the current backgroundmusic element, collected in
	 * document order.
	 */
	ArrayList musiclists;
	private List propertys;

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// An element's text may come in several calls; each sets the text read so far.
		text.append(ch, start, length);
		if (property != null) {
			String value = text.toString();
			if (DEFAULT_STRING.equals(tempString)) {
				// Boolean's string constructor gives true only for "true" in any letter case, so
				// "True" and "TRUE" both mark a default project.
				property.setIsDefault(new Boolean(value));
			} else if (TIMETYPE_STRING.equals(tempString)) {
				property.setTimeType(value);
			} else if (STARTTIME_STRING.equals(tempString)) {
				property.setStartTime(value);
			} else if (DUETIME_STRING.equals(tempString)) {
				property.setDueTime(value);
			} else if (PROJECTNAME_STRING.equals(tempString)) {
				property.setProjectName(value);
			} else if (PROJECTID_STRING.toLowerCase().equals(
					tempString.toLowerCase()) || tempString.toLowerCase().equals("project\u0131d")) {
				
				property.setProjectId(value);
			} else if (ENGROSS_STRING.toLowerCase().equals(
					tempString.toLowerCase())) {
				if (value.toLowerCase().equals("true")) {
					property.setIsEngross(true);
				} else {
					property.setIsEngross(false);
				}
			} else if (PRIORITY_STRIRNG.equals(tempString)) {
				// A non-numeric priority or interact time makes the Integer constructor throw
				// NumberFormatException, which ends the whole parse.
				property.setPriority(new Integer(value));
			} else if (INTERACTTIME_STRING.equals(tempString)) {
				property.setInteractTime(new Integer(value));
			}

		}
		if (playtime != null) {
			String value = text.toString();
			if (BEGINDATE_STRING.equals(tempString)) {
				playtime.setBeginDate(value);
			} else if (ENDDATE_STRING.equals(tempString)) {
				playtime.setEndDate(value);
			} else if (BEGINTIME_STRING.equals(tempString)) {
				playtime.setBeginTime(value);
			} else if (ENDTIME_STRING.equals(tempString)) {
				playtime.setEndTime(value);
			}
		}

		if (musiclists != null) {
			String value = text.toString();
			if ("music".equals(tempString)) {
				// When a music name arrives in several chunks, an earlier call has already added
				// the shorter partial text. Accumulated text longer than this chunk shows such an
				// entry exists, so it is replaced. Example: chunks "a." then "mp3" first add "a.",
				// then remove it and add "a.mp3".
				if (value.length() > length)
					musiclists.remove(musiclists.size() - 1);
				musiclists.add(value);
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// A property is listed only once its element closes, so its play times and music are
		// already attached.
		if (PROJECTPROPERTY_STRING.equals(localName) && this.property != null) {
			propertys.add(property);
			property = null;
		}
		if (PLAYTIME_STRING.equals(localName) && this.playtime != null
				&& this.property != null) {
			property.addPlayTime(playtime);
			playtime = null;
		}
		if (BACKGROUDMUSIC_STRING.equals(localName) && this.musiclists != null
				&& this.property != null) {
			 
				
			// Joins the paths with "&": "a.mp3" and "b.mp3" become "a.mp3&b.mp3", and an empty
			// backgroundmusic element gives "".
			String music = "";
			if (musiclists != null) {
				for (Iterator iterator = musiclists.iterator();iterator.hasNext();) {
					music += (String)iterator.next() + "&";
				}
				if (!music.equals("")) {
					music = music.substring(0, music.length()-1);
				}
			}
			
			property.setBackgroudMusic(music);
			musiclists = null;
			
		}

		// Clearing both here means the next element starts with no leftover text.
		tempString = "";
		text.setLength(0);
	}

	public List getDataList() {
		return this.propertys;
	}

	@Override
	public void startDocument() throws SAXException {
		// Each parse gets a new list; getDataList returns null before any document has started.
		this.propertys = new ArrayList();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (PROJECTPROPERTY_STRING.equals(localName)) {
			this.property = new ProjectProperty();
		}
		if (PLAYTIME_STRING.equals(localName)) {
			this.playtime = new ProjectPlayTime();
		}

		if (BACKGROUDMUSIC_STRING.equals(localName)) {
			this.musiclists = new ArrayList();
		}
		tempString = localName;
		text.setLength(0);
	}

}
