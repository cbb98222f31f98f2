package com.dalrafen.ebplayer.Framework.Data;

import android.net.Uri;
import android.os.Bundle;

public class Utility {
	/**
	 * Puts the key=value pairs of a URL's query and #fragment, URL-decoded, into a Bundle.
	 */
	public static Bundle parseUrl(String url) {
		Bundle values = new Bundle();
		Uri uri = Uri.parse(url);
		for (String part : new String[] { uri.getEncodedQuery(), uri.getEncodedFragment() }) {
			if (part == null) {
				continue;
			}
			for (String pair : part.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					values.putString(Uri.decode(pair.substring(0, eq)),
							Uri.decode(pair.substring(eq + 1).replace('+', ' ')));
				}
			}
		}
		return values;
	}
}
