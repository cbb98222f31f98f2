package com.dalrafen.ebplayer.Framework.Data;

import com.dalrafen.util.NetADBUtil;

import java.io.File;

/** 以Root身份执行Shell指令 */
public class ShellInterface {

	public static boolean isSuAvailable() {
		for (String dir : System.getenv("PATH").split(":")) {
			if (new File(dir, "su").canExecute())
				return true;
		}
		return false;
	}

	public static boolean runCommand(String cmd) {
		return new NetADBUtil().RootCmd(cmd, 6000);
	}
}
