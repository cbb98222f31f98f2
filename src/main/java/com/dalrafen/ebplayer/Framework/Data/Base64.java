package com.dalrafen.ebplayer.Framework.Data;

/** Base64 编码与解码 */
public class Base64 {

	public byte[] decode(String text) {
		return java.util.Base64.getMimeDecoder().decode(text);
	}

	public static String encode(byte[] data) {
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
