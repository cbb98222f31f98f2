/*
 * Holds optional task parameters: pass-through host, path, port and url, download server, server
 * time, message and font, player, component, city list, action url, the file name and content of a
 * data update, and a free-form data object. Every field stays null until its setter runs, and no
 * setter checks or converts what it is given.
 */
package com.dalrafen.struct;

import com.dalrafen.task.analysis.task.Release;

public class MyTaskParamDatas {
	final String tag = "MyTaskParamDatas";
	private String fTK_ID;
	private String fWebHost;
	private String fWebApplicationPath;
	/**
	 * Kept as a string, so nothing here checks that it is numeric or within a port range.
	 */
	private String fwebPort;
	private String fUrl;
	private String downServer;
	private String serverTime;
	private String fontName;

	private String operateValue;
	private String playerName;
	private String component;

	private String updateDataFileName;
	private String updateDataContent;

	private String message;
	private String cityList;
	private String actionUrl;
	/**
	 * Typed Object and null by default, so readers must check for null and cast it themselves.
	 */
	private Object data = null;

	public MyTaskParamDatas() {
	}

	public String getActionUrl() {
		return actionUrl;
	}

	public String getCityList() {
		return cityList;
	}

	public String getComponent() {
		return component;
	}

	public Object getData() {
		return data;
	}

	public String getDownServer() {
		return downServer;
	}

	/**
	 * @function：任务消息
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * getMsgFont and setMsgFont are the only accessors for fontName, so look for the font under
	 * these names.
	 */
	public String getMsgFont() {
		return fontName;
	}

	/**
	 * Builds a new Release from the argument on each call; the stored downServer field is not
	 * read, so callers who want it must pass getDownServer() explicitly.
	 */
	public Release getNewRelease(String downServer) {
		return new Release(downServer);
	}

	public String getOperateValue() {
		return operateValue;
	}

	public String getPlayerName() {
		return playerName;
	}

	public String getServerTime() {
		return serverTime;
	}

	/**
	 * @function：获取TK_ID
	 */
	public String getTK_ID() {
		return fTK_ID;
	}

	public String getUpdateDataContent() {
		return updateDataContent;
	}

	public String getUpdateDataFileName() {
		return updateDataFileName;
	}

	/**
	 * @function：获取透传url
	 */
	public String getUrl() {
		return fUrl;
	}

	/**
	 * @function：获取透传请求路径
	 */
	public String getWebApplicationPath() {
		return fWebApplicationPath;
	}

	/**
	 * @function：获取透传host
	 */
	public String getWebHost() {
		return fWebHost;
	}

	/**
	 * @function：获取透传的端口号
	 */
	public String getWebPort() {
		return fwebPort;
	}

	public void setActionUrl(final String actionUrl) {
		this.actionUrl = actionUrl;
	}

	public void setCityList(final String cityList) {
		this.cityList = cityList;
	}

	public void setComponent(final String component) {
		this.component = component;
	}

	public void setData(final Object data) {
		this.data = data;
	}

	public void setDownServer(final String downServer) {
		this.downServer = downServer;
	}

	public void setMessage(final String message) {
		this.message = message;
	}

	public void setMsgFont(final String fontName) {
		this.fontName = fontName;
	}

	public void setOperateValue(final String operateValue) {
		this.operateValue = operateValue;
	}

	public void setPlayerName(final String playerName) {
		this.playerName = playerName;
	}

	public void setServerTime(final String serverTime) {
		this.serverTime = serverTime;
	}

	/**
	 * Stores into fTK_ID, the field getTK_ID returns, so the parameter name tk_id does not match
	 * the field.
	 */
	public void setTK_ID(final String tk_id) {
		this.fTK_ID = tk_id;
	}

	public void setUpdateDataContent(final String updateDataContent) {
		this.updateDataContent = updateDataContent;
	}

	public void setUpdateDataFileName(final String updateDataFileName) {
		this.updateDataFileName = updateDataFileName;
	}

	/**
	 * Writes fUrl, the field getUrl returns.
	 */
	public void setUrl(final String url) {
		this.fUrl = url;
	}

	public void setWebApplicationPath(final String tWebApplicationPath) {
		this.fWebApplicationPath = tWebApplicationPath;
	}

	public void setWebHost(final String tWebHost) {
		this.fWebHost = tWebHost;
	}

	public void setWebPort(final String tWebPort) {
		this.fwebPort = tWebPort;
	}

}
