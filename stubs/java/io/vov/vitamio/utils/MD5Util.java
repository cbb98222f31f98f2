// Stand-in for the outside Vitamio player library io.vov.vitamio (not the real one): only the
// member that autoUpdate/UpdateWork calls; it hands on to the player's own MD5Util.
package io.vov.vitamio.utils;

import java.io.File;
import java.io.IOException;

public class MD5Util {

	public static String getFileMD5String(File file) throws IOException {
		if (!file.canRead())
			throw new IOException("can't read " + file);
		return com.dalrafen.util.MD5Util.md5sum(file.getPath());
	}
}
