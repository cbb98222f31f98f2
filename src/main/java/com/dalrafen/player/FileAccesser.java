/*
 * Collects file paths beneath a directory and filters them by extension. The recursive listers
 * walk subdirectories depth-first and return plain string paths. One joins names with "/"; the
 * other returns canonical paths and is what getAllHtmlFile calls with "html". getProjectDirectory
 * looks only one level down and returns the subdirectories there.
 */
package com.dalrafen.player;

import com.dalrafen.ebplayer.Framework.Data.ErrorLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FileAccesser {

	/**
	 * Removes, in place, every name that ends with none of the suffixes and returns the same list.
	 * With an empty suffix array, count and ln are both 0, so every entry is removed.
	 */
	public static List filteFiles(List allFiles, String[] suffixList) {
		Iterator it = allFiles.iterator();
		int ln = suffixList.length;
		while (it.hasNext()) {
			String fileName = (String) it.next();
			int count = 0;
			for (String suffix : suffixList) {
				// Suffixes are given without the dot: {"mp4"} keeps "a/b.mp4" and drops "a/b.mp3".
				if (!fileName.endsWith("." + suffix))
				{
					++count;
				}
			}
			if (count == ln )
			{
				it.remove();
			}
		}
		return allFiles;
	}

	public static List getAllFiles(String path) {
		List files = new ArrayList();
		String[] contentList = new File(path).list();
		for (String p : contentList) {
			p = path + "/" + p;
			File file = new File(p);
			if (file.isFile())
				files.add(p);
			else
				files.addAll(getAllFiles(p));
		}
		return files;
	}

	public static List getAllFiles(String path, String suffix) throws IOException {
		List files = new ArrayList();
		File file = new File(path);
		if (file.isDirectory()) {
			for (File f : file.listFiles())
			{
				String p = f.toString();
				files.addAll(getAllFiles(p, suffix));
			}
		} else {
			if (file.getCanonicalPath().endsWith("." + suffix))
			{
				files.add(file.getCanonicalPath());
			}
		}
		return files;
	}

	/**
	 * Returns null, not an empty list, when resolving a canonical path throws; the error goes to
	 * ErrorLog.
	 */
	public static List getAllHtmlFile(String path) {
		List files = null;
		try {
			files = FileAccesser.getAllFiles(path, "html");
		} catch (IOException e) {
			ErrorLog.error(e);
		}
		return files;
	}

	public static List getProjectDirectory(String path) {
		List files = new ArrayList();
		File file = new File(path);
		if (file.isDirectory()) {
			File[] fileList = file.listFiles();
			if (fileList != null && fileList.length > 0) {
				for (File f : fileList) {
					if (f.isDirectory()) {
						String p = path + "/" + f.getName();
						files.add(p);
					}
				}
			}
		}
		return files;
	}
}
