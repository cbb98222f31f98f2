/*
 * Holds one file field for a form request: the file, the name it is sent under, the request
 * parameter name, a content type that defaults to application/octet-stream, and an input stream
 * opened on the file during construction. Nothing in this class closes that stream, so whoever
 * reads it must close it.
 */
package com.dalrafen.ebplayer.Framework.Data;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class FormFile {
	/* 上传文件的数据 */
	private byte[] data;
	private InputStream inStream;
	private File mfile;
	private String filename;
	/* 请求参数名称 */
	private String parameterName;
	/* 内容类型 */
	private String contentType = "application/octet-stream";

	public FormFile(String filename, File file, String parameterName, String contentType) {
		this.filename = filename;
		this.parameterName = parameterName;
		this.mfile = file;
		// Tries to open the file up to three times; if every attempt fails, getInStream returns
		// null.
		for (int i = 0; i < 3; i++) {// 重复获取3次流，若未得到则放弃
			try {
				this.inStream = new FileInputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if (inStream != null)
				break;
		}

		// A null contentType keeps the default.
		if (contentType != null)
			this.contentType = contentType;
	}

	public String getContentType() {
		return contentType;
	}

	public byte[] getData() {
		return data;
	}

	public File getFile() {
		return mfile;
	}

	public String getFilename() {
		return filename;
	}

	public InputStream getInStream() {
		return inStream;
	}

	public String getParameterName() {
		return parameterName;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}

}
