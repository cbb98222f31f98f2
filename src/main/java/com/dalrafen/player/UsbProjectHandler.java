/*
 * Reads a USB program description into a UsbProjectResource. Name and ProgramType elements supply
 * their first attribute, and Video elements fill a map. The whole SceneList subtree is rewritten
 * as a string that becomes the task list XML. taskListString is null outside SceneList; while it
 * is set, startElement, characters and endElement append tags and text to it, renaming SceneList
 * and Scene to TaskList and leaving attributes out.
 */
package com.dalrafen.player;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class UsbProjectHandler extends DefaultHandler{
	
	private static final String NAME_STRING="Name";
	private static final String PROGRAMTYPE_STRING="ProgramType";
	private static final String SCENELIST_STRING="SceneList";
	private static final String SCENE_STRING="Scene";
	private static final String VIDEO_STRING="Video";

	private UsbProjectResource property;
	private String tempString;
	private String taskListString;

	public UsbProjectHandler() {
	}
	
	public void characters(char[] ch, int start, int length)
	throws SAXException {
		// Text is copied only inside SceneList, whitespace included, exactly as received.
		if( taskListString!=null){
			String value = new String(ch, start, length);
			taskListString += value;
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		tempString="";
		if (taskListString!=null) {
						
			// Example: <SceneList><Scene><A>x</A></Scene></SceneList> becomes
			// <TaskList><TaskList><A>x</A></TaskList></TaskList>.
			if(SCENE_STRING.equals(localName)){
				localName="TaskList";
			}
			// Closing SceneList finishes and stores the string; a later SceneList would start a
			// new one and overwrite it.
			if(SCENELIST_STRING.equals(localName)){
				taskListString +="</"+"TaskList"+">";	
				property.setTaskListXml(taskListString);
				taskListString=null;
			}else{
				taskListString +="</"+localName+">";				
		}
		}
	}
	
	public UsbProjectResource getDataList() {
		return this.property;
	}
	
	@Override
	public void startDocument() throws SAXException {
		property = new UsbProjectResource();
		taskListString=null;		
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tempString=localName;
		if (NAME_STRING.equalsIgnoreCase(tempString)) {
			property.setName(attributes.getValue(0));
		}
		if (PROGRAMTYPE_STRING.equalsIgnoreCase(tempString)) {
			property.setProgramType(attributes.getValue(0));
		}
		
		if(taskListString!=null){
			
			if(SCENE_STRING.equals(tempString)){
				tempString="TaskList";
			}
			taskListString += "<"+tempString+">";
		}else{
		
			if (SCENELIST_STRING.equalsIgnoreCase(tempString)) {
				taskListString = "<"+"TaskList"+">";
			}
			
			// Maps the value attribute to the code attribute. A Video without a non-empty code is
			// skipped, and a repeated value keeps the last code.
			if (VIDEO_STRING.equalsIgnoreCase(tempString)) {
				String value="";
				int length=attributes.getLength();
				String key="";
				for(int i=0;i<length;i++){
					if(attributes.getQName(i).equalsIgnoreCase("value"))
						value=attributes.getValue(i);
					else if(attributes.getQName(i).equalsIgnoreCase("code")){
						 key=attributes.getValue(i);
					}
					
				}
				if(!key.equals("")){
					property.getVideoList().put(value, key);
				}
				
			}
		}
	}

}
