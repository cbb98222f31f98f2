/*
 * Holds what UsbProjectHandler reads from a USB program, and produces a projectProperty XML
 * document using the element names that ProjectPropertyHandler reads.
 */
package com.dalrafen.player;

import com.dalrafen.ebplayer.Framework.Data.DateUtil;
import com.dalrafen.ebplayer.Framework.Data.DateUtil.Unit;

import java.util.HashMap;
import java.util.Map;

public class UsbProjectResource {
	private Map videolist;
	private String taskListXml;
	private String name;
	private String programType;
	public String getName() {
		return name;
	}
	
	public String getProgramType() {
		return programType;
	}
	
	public UsbProjectResource(){
		videolist=new HashMap();
	}
	
	/**
	 * The document marks the project as default with timeType default, starting now and due twelve
	 * DateUtil.Unit.MM units later. The id and name are inserted as given, so a null name becomes
	 * the text "null". The empty backgroundmusic element reads back as "" music.
	 */
	public String getProjectPropertyXml(String id) {
		
		String nowDay = DateUtil.GetNowDay(DateUtil.format);
		String futureDay = DateUtil.Date2Add(nowDay, DateUtil.Unit.MM, 12);
		String startTime = "\t\t<startTime>" + nowDay + "</startTime>\n";
		String dueTime = "\t\t<dueTime>" + futureDay + "</dueTime>\n";	
		String projectId="\t\t<projectid>" + id + "</projectid>\n";
		String projectName="\t\t<projectName>" + this.name + "</projectName>\n";
		String xmlHeader = "<boot>\n\t<projectProperty>\n\t\t<default>True</default>\n"
			+ "\t\t<timeType>default</timeType>\n"
			+ startTime
			+ dueTime
			+ "\t\t<backgroundmusic />\n"
			+ "\t\t<priority>1</priority>\n"
			+ projectId
			+ projectName + "\t</projectProperty>\n" + "</boot>";

		return xmlHeader;
	}

	public String getTaskListXml() {
		return taskListXml;
	}
	
	public Map getVideoList() {
		return videolist;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setProgramType(String programType) {
		this.programType = programType;
	}
	
	public void setTaskListXml(String taskListXml) {
		this.taskListXml = taskListXml;
	}
	
	
	
	
}
