/*
 * Parses XML files into result objects by handing each file to a SAX handler for its format and
 * returning that handler's result. All four read methods share one static parser, which is built
 * on first use. Each call makes a new handler, so results from different files never mix.
 */
package com.dalrafen.player;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class SaxReadXml {

	private static SAXParserFactory sparserFactory = null;
	private static SAXParser sparser = null;

	public static List ReadItemXml(File xmlFile) throws IOException,
			ParserConfigurationException, SAXException {
		// The parser stays null until the first read of any kind, which then builds it.
		if (sparser == null) {
			init();
		}
		ProjectItemHandler handler = new ProjectItemHandler();
		sparser.parse(xmlFile, handler);
		return handler.getDataList();
	}

	public static List ReadProjectXml(File xmlFile) throws IOException,
			ParserConfigurationException, SAXException {
		if (sparser == null) {
			init();
		}
		ProjectPropertyHandler handler = new ProjectPropertyHandler();
		sparser.parse(xmlFile, handler);
		return handler.getDataList();
	}
	
	public static UsbProjectResource ReadUsbResourceXml(File xmlFile) throws IOException,
	ParserConfigurationException, SAXException {
		if (sparser == null) {
			init();
		}
		UsbProjectHandler handler = new UsbProjectHandler();
		sparser.parse(xmlFile, handler);
		return handler.getDataList();
	}
	
	public static VideoWplProperty ReadVideoWplItemXml(File xmlFile) throws IOException,
    ParserConfigurationException, SAXException {
		if (sparser == null) {
			init();
		}
		VideoWplHandler handler = new VideoWplHandler();
		sparser.parse(xmlFile, handler);
		return handler.getDataList();
	}

	private static void init() throws ParserConfigurationException,
			SAXException {
		sparserFactory = SAXParserFactory.newInstance();
		// Namespace awareness makes the parser fill localName, which every handler compares
		// against element names; without it localName can be empty and no element would match.
		sparserFactory.setNamespaceAware(true);
		sparser = sparserFactory.newSAXParser();
	}
}
