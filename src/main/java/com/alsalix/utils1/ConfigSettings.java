/*
 * Process-wide static settings: version constants, preference key names, in-memory copies of
 * persisted session and device values, and server endpoint lists. Each setter assigns its static
 * field and then persists it under its key, all but setIsFirstValue through setConfig, and
 * CommunicationApplication.initConfig loads part of them back at startup. Fields initialize top to
 * bottom the first time the class is touched, and that needs CommunicationApplication's instance
 * and context already set, because sPreferences, DNAME and DCD read them and the server fields
 * read sPreferences. Host and port defaults give way to the mhp.socket.host and mhp.socket.port
 * system properties.
 */
package com.alsalix.utils1;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public final class ConfigSettings {

	public static final int APP_TYPE_YUN_YI = 10;
	public static final int Sparrow_OS_VERSION = 1;
	public static final int Sparrow_MAIN_VERSION = 3;
	public static final int Sparrow_SUB_VERSION = 1;
	public static final int Sparrow_SUB_INDEX = 0;
	public static final int Sparrow_APP_VERSION_CLOUD = 6;
	public static final int Sparrow_APP_VERSION_SCHOOLSNS = 7;


	public static byte LOCALE = 1;

	/**
	 * Built by getServers during class initialization: one entry indexed "2" with the property or
	 * default host and port.
	 */
	public static List<Server> WORK_SERVERS_2 = getServers();

	public static boolean DEBUG = true;

	/**
	 * Null until MainActivity copies the server list from a registration response.
	 */
	public static List<Server> WORK_SERVERS;

	public static final String COM_BIZNEST = "com.biznest";
	public static final String IS_FIRST_KEY = "is_first_key";
	public static final String IS_LOGIN_KEY = "is_login_key";
	public static final String LICENSE_ID_KEY = "license_id_key";
	public static final String SESSION_ID_KEY = "session_id_key";
	public static final String USERID_KEY = "userid_key";
	public static final String LOGIN_USERID_KEY = "login_userid_key";
	public static final String FTP_ID_KEY = "ftp_id_key";
	public static final String FTP_WD_KEY = "ftp_wd_key";
	public static final String DID_KEY = "did_key";
	public static final String LID_KEY = "lid_key";
	public static final String REGISTRATION_DATE_KEY = "registration_date_key";
	public static final String OVERDUE_DATE_KEY = "over_date_key";
	public static final String DCD_KEY = "dcd_key";
	public static final String DNAME_KEY = "dname_key";

	public static String DID;
	public static String LID;
	public static String REGISTRATION_DATE;
	public static String OVERDUE_DATE;

	public static double density;

	public static int screenWidth;

	public static int screenHeight;

	/**
	 * Class initialization throws NullPointerException if this class is first touched before
	 * CommunicationApplication.onCreate has set its instance.
	 */
	public static SharedPreferences sPreferences = CommunicationApplication
			.getInstance().getSharedPreferences(
					ConfigSettings.COM_BIZNEST, Context.MODE_APPEND);
	
	public static String LOGIN_USERID_VALUE = "";
	public static boolean IS_FIRST_VALUE;
	/**
	 * initConfig overwrites this default with the stored value or an empty string.
	 */
	public static String USERID_VALUE = "100";
	public static String IS_LOGIN_VALUE = "0";
	public static String LICENSE_ID_VALUE = "0";
	public static String SESSION_ID_VALUE = "0";
	public static String FTP_ID_VALUE = "";
	public static String FTP_WD_VALUE = "";
	/**
	 * DNAME and DCD both start as the uppercased Android ID, or the fixed ID when IS_DUBG is set,
	 * and are passed to the device registration request.
	 */
	public static String DNAME = CommunicationApplication.getAndroidId();
	public static String DCD = CommunicationApplication.getAndroidId();
	
	
	/**
	 * SERVER_URL_KEY is declared further down but is a compile-time constant, so this initializer
	 * sees its text rather than null. A stored value wins over the system property, which wins
	 * over the built-in default.
	 */
	public static String SERVER_URL = ConfigSettings.sPreferences.getString(
			ConfigSettings.SERVER_URL_KEY, System.getProperty("mhp.socket.host", "m1.server.example"));
	
	/**
	 * A stored or property port that isn't a decimal integer makes parseInt throw, which aborts
	 * class initialization.
	 */
	public static int SERVER_PORT = Integer.parseInt(ConfigSettings.sPreferences
			.getString(ConfigSettings.SERVER_PORT_KEY, System.getProperty("mhp.socket.port", "5051")));

	/**
	 * The cloud endpoint reads the same mhp.socket.host and mhp.socket.port properties as the main
	 * server, so setting them points both at one host and port.
	 */
	public static String CLOUD_URL = ConfigSettings.sPreferences.getString(
			ConfigSettings.CLOUD_URL_KEY, System.getProperty("mhp.socket.host", "10.10.10.250"));
	public static int CLOUD_PORT = Integer.parseInt(ConfigSettings.sPreferences
			.getString(ConfigSettings.CLOUD_PORT_KEY, System.getProperty("mhp.socket.port", "5051")));
	
	public static long AVAILABLE_CLOUD_SPACE = 0;
	
	public final static String SERVER_URL_KEY = "server_url_key";
	public final static String SERVER_PORT_KEY = "server_port_key";

	public final static String CLOUD_URL_KEY = "cloud_url_key";
	public final static String CLOUD_PORT_KEY = "cloud_port_key";
	
	public static boolean networkState = true;

	/**
	 * commit writes synchronously; its success flag is ignored.
	 */
	public static void setConfig(String key, String value) {
		SharedPreferences.Editor editor = ConfigSettings.sPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	/**
	 * Returns a new one-element list on each call.
	 */
	public static List<Server> getServers() {
		List<Server> servers = new ArrayList<Server>();
		Server server = new Server();
		
		server.setIdx("2");
		server.setIp(System.getProperty("mhp.socket.host", "10.10.10.250"));
		server.setPort(System.getProperty("mhp.socket.port", "5051"));
		servers.add(server);

		return servers;
	}

	public static  void setServerIp(String serverIp) {
		ConfigSettings.SERVER_URL = serverIp;
		ConfigSettings.setConfig(ConfigSettings.SERVER_URL_KEY,
				ConfigSettings.SERVER_URL);
	}

	public static  void setServerPort(int serverPort) {
		ConfigSettings.SERVER_PORT = serverPort;
		ConfigSettings.setConfig(ConfigSettings.SERVER_PORT_KEY,
				String.valueOf(ConfigSettings.SERVER_PORT));
	}

	public static  void setCloudServerIp(String serverIp) {
		ConfigSettings.CLOUD_URL = serverIp;
		ConfigSettings.setConfig(ConfigSettings.CLOUD_URL_KEY,
				ConfigSettings.CLOUD_URL);
	}

	public static  void setCloudServerPort(int serverPort) {
		ConfigSettings.CLOUD_PORT = serverPort;
		ConfigSettings.setConfig(ConfigSettings.CLOUD_PORT_KEY,
				String.valueOf(ConfigSettings.CLOUD_PORT));
	}

	/**
	 * Opens the same preferences file as sPreferences and writes a boolean, which setConfig cannot
	 * store.
	 */
	public static void setIsFirstValue(boolean value) {
		ConfigSettings.IS_FIRST_VALUE = value;
		SharedPreferences sPreferences = CommunicationApplication.getInstance()
				.getSharedPreferences(ConfigSettings.COM_BIZNEST,
						Context.MODE_APPEND);
		SharedPreferences.Editor editor = sPreferences.edit();
		editor.putBoolean(ConfigSettings.IS_FIRST_KEY, value);
		editor.commit();
	}

	public static void setIsLoginValue(String isLoginValue) {
		ConfigSettings.IS_LOGIN_VALUE = isLoginValue;

		ConfigSettings.setConfig(ConfigSettings.IS_LOGIN_KEY,
				ConfigSettings.IS_LOGIN_VALUE);
	}


	public static void setUserNameValue(String userNameValue) {
		ConfigSettings.LOGIN_USERID_VALUE = userNameValue;

		ConfigSettings.setConfig(ConfigSettings.LOGIN_USERID_KEY,
				ConfigSettings.LOGIN_USERID_VALUE);
	}

	public static void setLicenseValue(String licenseValue) {
		ConfigSettings.LICENSE_ID_VALUE = licenseValue;

		ConfigSettings.setConfig(ConfigSettings.LICENSE_ID_KEY,
				ConfigSettings.LICENSE_ID_VALUE);
	}

	public static void setSessionValue(String sessionValue) {
		ConfigSettings.SESSION_ID_VALUE = sessionValue;

		ConfigSettings.setConfig(ConfigSettings.SESSION_ID_KEY,
				ConfigSettings.SESSION_ID_VALUE);
	}

	public static void setUserIdValue(String userIdValue) {

		ConfigSettings.USERID_VALUE = userIdValue;
		ConfigSettings.setConfig(ConfigSettings.USERID_KEY,
				ConfigSettings.USERID_VALUE);
	}

	public static void setFTPIdValue(String ftpIdValue) {

		ConfigSettings.FTP_ID_VALUE = ftpIdValue;
		ConfigSettings.setConfig(ConfigSettings.FTP_ID_KEY,
				ConfigSettings.FTP_ID_VALUE);
	}

	public static void setFTPWdValue(String ftpWdValue) {

		ConfigSettings.FTP_WD_VALUE = ftpWdValue;
		ConfigSettings.setConfig(ConfigSettings.FTP_WD_KEY,
				ConfigSettings.FTP_WD_VALUE);
	}

	/**
	 * initConfig doesn't reload DID, LID, the dates, DCD or DNAME; after a restart DCD and DNAME
	 * start again from the Android ID and the others from null.
	 */
	public static void setDIDValue(String DID) {

		ConfigSettings.DID = DID;
		ConfigSettings.setConfig(ConfigSettings.DID_KEY,
				ConfigSettings.DID);
	}
	
	public static void setLIDValue(String LID) {

		ConfigSettings.LID = LID;
		ConfigSettings.setConfig(ConfigSettings.LID_KEY,
				ConfigSettings.LID);
	}

	public static void setRegistrationDateValue(String date) {

		ConfigSettings.REGISTRATION_DATE = date;
		ConfigSettings.setConfig(ConfigSettings.REGISTRATION_DATE_KEY,
				ConfigSettings.REGISTRATION_DATE);
	}
	
	public static void setOverdueDateValue(String date) {

		ConfigSettings.OVERDUE_DATE = date;
		ConfigSettings.setConfig(ConfigSettings.OVERDUE_DATE_KEY,
				ConfigSettings.OVERDUE_DATE);
	}
	
	public static void setDCDValue(String dcd) {

		ConfigSettings.DCD = dcd;
		ConfigSettings.setConfig(ConfigSettings.DCD_KEY,
				ConfigSettings.DCD);
	}
	
	public static void setDNAMEValue(String DName) {

		ConfigSettings.DNAME = DName;
		ConfigSettings.setConfig(ConfigSettings.DNAME_KEY,
				ConfigSettings.DNAME);
	}
	
	public static String getLicenseID() {
		return LICENSE_ID_VALUE;
	}

	/**
	 * Packs version fields into one int: app_version from bit 26 up, OS version from bit 22, main
	 * from bit 16, sub from bit 8, sub index in the low byte. For app_version 6: 6<<26=402653184,
	 * 1<<22=4194304, 3<<16=196608, 1<<8=256, giving 407044352 (0x18430100). An app_version of 32
	 * or more reaches the sign bit.
	 */
	public static final int getSparrowVersion(int app_version) {
		int version = 0;
		version = app_version << 26 | Sparrow_OS_VERSION << 22
				| Sparrow_MAIN_VERSION << 16 | Sparrow_SUB_VERSION << 8
				| Sparrow_SUB_INDEX;
		return version;
	}
	
	/**
	 * Four entries in order: the first host on 5051 and 5052, then the second host on 5051 and
	 * 5052. If mhp.socket.host or mhp.socket.port is set, every entry takes that same host or
	 * port.
	 */
	public static List<Server> getRegServer() {
		List<Server> servers = new ArrayList<Server>();

		Server server = new Server();
		server.setIp(System.getProperty("mhp.socket.host", "m4.server.example"));
		server.setPort(System.getProperty("mhp.socket.port", "5051"));
		servers.add(server);

		Server server2 = new Server();
		server2.setIp(System.getProperty("mhp.socket.host", "m4.server.example"));
		server2.setPort(System.getProperty("mhp.socket.port", "5052"));
		servers.add(server2);

		Server server3 = new Server();
		server3.setIp(System.getProperty("mhp.socket.host", "m3.server.example"));
		server3.setPort(System.getProperty("mhp.socket.port", "5051"));
		servers.add(server3);

		Server server4 = new Server();
		server4.setIp(System.getProperty("mhp.socket.host", "m3.server.example"));
		server4.setPort(System.getProperty("mhp.socket.port", "5052"));
		servers.add(server4);

		return servers;
	}
	
	/**
	 * Builds the same four entries as getRegServer, as a new list.
	 */
	public static List<Server> getWorkServer() {
		List<Server> servers = new ArrayList<Server>();

		Server server = new Server();
		server.setIp(System.getProperty("mhp.socket.host", "m4.server.example"));
		server.setPort(System.getProperty("mhp.socket.port", "5051"));
		servers.add(server);

		Server server2 = new Server();
		server2.setIp(System.getProperty("mhp.socket.host", "m4.server.example"));
		server2.setPort(System.getProperty("mhp.socket.port", "5052"));
		servers.add(server2);

		Server server3 = new Server();
		server3.setIp(System.getProperty("mhp.socket.host", "m3.server.example"));
		server3.setPort(System.getProperty("mhp.socket.port", "5051"));
		servers.add(server3);

		Server server4 = new Server();
		server4.setIp(System.getProperty("mhp.socket.host", "m3.server.example"));
		server4.setPort(System.getProperty("mhp.socket.port", "5052"));
		servers.add(server4);

		return servers;
	}
}
