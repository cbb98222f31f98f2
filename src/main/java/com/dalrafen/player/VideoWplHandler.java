/*
 * Collects the first attribute value of each media element in a playlist file into a
 * VideoWplProperty, which is created at the seq element.
 */
package com.dalrafen.player;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class VideoWplHandler extends DefaultHandler {

	private static final String SEQ_STRING = "seq";
	private static final String MEDIA_STRING = "media";

	private VideoWplProperty property = null;

	public VideoWplProperty getDataList() {
		return this.property;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		// Each seq replaces the property, so only the last seq's media are returned; getDataList
		// returns null when no seq appeared.
		if (SEQ_STRING.equals(localName)) {
			this.property = new VideoWplProperty();
		}

		// A media element must come after a seq, since property is created only there.
		if (MEDIA_STRING.equals(localName)) {
			this.property.getVideoFiles().add(attributes.getValue(0));
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {

	}

	@Override
	public void startDocument() {

	}

	@Override
	public void endElement(String uri, String localName, String qName) {

	}
}
