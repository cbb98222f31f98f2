/*
 * Holds string constants: key names for stored settings and for device, account, server and
 * notification values, three intent action strings, and the name of a shared preferences file.
 * Each constant is only a name, so the code that writes a value and the code that reads it must
 * use the same constant.
 */
package com.dalrafen.task;

/**
 * Every field is public static final with a literal value, so each is a compile-time constant
 * inlined into the classes that use it; changing one means recompiling those classes.
 */
public class Constants {

	/**
	 * VERSION and APK_VERSION are separate keys with distinct strings, so a value saved under one
	 * is not found under the other.
	 */
	public static final String VERSION = "VERSION";
	
	/**
	 * apk version
	 */
	public static final String APK_VERSION = "APK_VERSION";
	
	public static final String IS_UPDATE_APP = "IS_UPDATE_APP";
	
	public static final String DATE_SERVER = "DATE_SERVER";
	
	/**
	 * date when update 
	 */
	public static final String DATE_PRE = "DATE_PRE";

	public static final String StartHolder = "StartHolder";
	public static final String ENABLE_RECIVE_UDP_REG = "ENABLE_RECIVE_UDP_REG";
	public static final String ENABLE_IN_TFCARD = "ENABLE_IN_TFCARD";
	public static final String ENABLE_CLEAN_PRO = "ENABLE_CLEAN_PRO";
	public static final String DALRAFEN_DEF_PARAM = "DALRAFEN_DEF_PARAM";//保存参数
	public static final String ROOT_PATH = "ROOT_PATH";//Local storage path
	public static final String ENABLE_DEBUG = "ENABLE_DEBUG";
	/**
	 * The string, AutoStart, differs from the constant's name; lookups depend on the string, not
	 * the Java identifier.
	 */
	public static final String AUTO_START = "AutoStart";
	public static final String IsFirstLaunch = "IsFirstLaunch";
	
	public static final String ACCESS_TOKEN = "ACCESS_TOKEN";
	public static final String ACCESS_USERNAME = "ACCESS_USERNAME";
	public static final String ACCESS_UID = "ACCESS_UID";
	public static final String PLAYER_ID = "PLAYER_ID";
	public static final String PLAYER_NAME = "PLAYER_NAME";
	public static final String API_KEY = "API_KEY"; 
	public static final String DEVICE_ID = "DEVICE_ID";
	/**
	 * 模拟器id
	 */
	public static final String EMULATOR_DEVICE_ID = "EMULATOR_DEVICE_ID";
	
	/**
	 * Android系统版本
	 */
	public static final String ANDORID_VERSION = "ANDORID_VERSION";
	/**
	 * Android系统品牌
	 */
	public static final String ANDORID_MODEL = "ANDORID_MODEL";
	public static final String ANDORID_WIDTH = "ANDORID_WIDTH";
	public static final String ANDORID_HEIGHT = "ANDORID_HEIGHT";
	
	/**
	 * Host, port and account key names for two server connections; these are key strings, not the
	 * settings themselves.
	 */
	public static final String WEB_HOST = "WEB_HOST";
	public static final String WEB_PORT = "WEB_PORT";
	public static final String XMPP_HOST = "XMPP_HOST";
	public static final String XMPP_PORT = "XMPP_PORT";
	public static final String XMPP_USERNAME = "XMPP_USERNAME";
	public static final String XMPP_PASSWORD = "XMPP_PASSWORD";
	public static final String WEB_APPLICATION_PATH = "WEB_APPLICATION_PATH";

	public static final String NOTIFICATION_ICON = "NOTIFICATION_ICON";
	public static final String NOTIFICATION_API_KEY = "NOTIFICATION_API_KEY";
	public static final String NOTIFICATION_ID = "NOTIFICATION_ID";
	public static final String NOTIFICATION_TITLE = "NOTIFICATION_TITLE";
	public static final String NOTIFICATION_MESSAGE = "NOTIFICATION_MESSAGE";
	public static final String NOTIFICATION_URI = "NOTIFICATION_URI";
	
	public static final String CALLBACK_ACTIVITY_PACKAGE_NAME = "CALLBACK_ACTIVITY_PACKAGE_NAME";
	public static final String CALLBACK_ACTIVITY_CLASS_NAME = "CALLBACK_ACTIVITY_CLASS_NAME";
	
	public static final String SETTINGS_NOTIFICATION_ENABLED = "SETTINGS_NOTIFICATION_ENABLED";
	public static final String SETTINGS_SOUND_ENABLED = "SETTINGS_SOUND_ENABLED";
	public static final String SETTINGS_VIBRATE_ENABLED = "SETTINGS_VIBRATE_ENABLED";
	public static final String SETTINGS_TOAST_ENABLED = "SETTINGS_TOAST_ENABLED";
	
	/**
	 * A receiver matches these actions only if its filter uses exactly the same string.
	 */
	public static final String ACTION_SHOW_NOTIFICATION = "org.androidpn.client.SHOW_NOTIFICATION";
	public static final String ACTION_NOTIFICATION_CLICKED = "org.androidpn.client.NOTIFICATION_CLICKED";
	public static final String ACTION_NOTIFICATION_CLEARED = "org.androidpn.client.NOTIFICATION_CLEARED";
	/**
	 * Opening preferences under any other name yields a separate store.
	 */
	public static final String SHARED_PREFERENCE_NAME = "dalrafen_preferences";

	/**
	 * 屏幕设置 保存参数
	 */
	public static final String Set_screen = "setscreen";

	/**
	 * 硬件解码
	 */
	public static final String ENABLE_Hardware = "enable_hardware";
	/**
	 * 硬件解码
	 */
	public static final String ENABLE_VideoHardware = "enable_videohardware";

	/**
	 * Like setscreen and the two hardware keys above, this key string is lower case, unlike most
	 * keys, which repeat their constant name in capitals.
	 */
	public static final String ENABLE_SERIAL_PORT = "enable_serial_port";

	/**
	 * SD卡是否初始化完毕
	 */
	public static final String SDCARD_FINISHED = "SDCARD_FINISHED";
}
