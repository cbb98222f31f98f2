/*
 * Base for SAX handlers. The static parserInputStream builds a parser with external general and
 * parameter entities turned off and feeds the stream to the given handler, which then receives
 * startDocument, startElement, characters, endElement and endDocument in document order. A null
 * stream is skipped silently. Subclasses implement these callbacks and their own instance
 * parserInputStream.
 */
package com.dalrafen.util;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class XmlBaseHandler extends DefaultHandler {
	/**
	 * Static, so every subclass instance and thread shares this one map, and nothing here clears
	 * it.
	 */
	public static Map<Object, Object> hash = new HashMap<Object, Object>();

	public static void parserInputStream(XmlBaseHandler baseHander,
			InputStream inStream) throws Exception {
		if (inStream != null) {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// 不解析外部实体
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser parser = factory.newSAXParser();
			parser.parse(inStream, baseHander);
		}

	}

	public abstract boolean parserInputStream(InputStream inStream);

	public abstract void characters(char[] ch, int start, int length)
			throws SAXException;

	/**
	 * 文档结束
	 */
	public abstract void endDocument() throws SAXException;

	public abstract void endElement(String uri, String localName, String qName)
			throws SAXException;

	/**
	 * 文档开始
	 */
	public abstract void startDocument() throws SAXException;

	public abstract void startElement(String uri, String localName,
			String qName, Attributes attr) throws SAXException;

}
