package com.dalrafen.util;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5Util {

	/** Upper-case hex MD5 of the file, as the server writes it; "" when the file can't be read. */
	public static String md5sum(String path) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(path);
			try {
				byte[] buff = new byte[8192];
				int n;
				while ((n = in.read(buff)) > 0)
					md.update(buff, 0, n);
			} finally {
				in.close();
			}
			StringBuilder hex = new StringBuilder();
			for (byte b : md.digest())
				hex.append(String.format("%02X", b));
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
