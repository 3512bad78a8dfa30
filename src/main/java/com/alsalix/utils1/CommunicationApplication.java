/*
 * Application subclass that publishes itself and its context in static fields at startup and loads
 * persisted login, session and FTP values into ConfigSettings. It also supplies device identity
 * helpers, where getMac falls back from the Wi-Fi MAC to parsing busybox ifconfig output through
 * getMacAddress and callCmd, plus license decryption, the package name and a reset of the stored
 * user session.
 */
package com.alsalix.utils1;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.lordalor.tool.Tool;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class CommunicationApplication extends Application {

	public static Context context;
	private static CommunicationApplication mInstance = null;

	private static final String TAG = "sns_" + CommunicationApplication.class.getSimpleName();
	public static boolean IS_DUBG = false;

	public static CommunicationApplication getInstance() {
		return CommunicationApplication.mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		// mInstance must be set before initConfig, whose first write to a ConfigSettings field
		// runs that class's static initializer, which calls getInstance() and getAndroidId().
		CommunicationApplication.mInstance = this;
		initConfig();

		MyTrace.d(TAG, MyTrace.getFileLineMethod(),
				"CampusCommApplication_onCreate()");
	}

	@Override
	public void onLowMemory() {
		MyTrace.i(TAG, MyTrace.getFileLineMethod(),
				"system is running on low memory");
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		MyTrace.i(TAG, MyTrace.getFileLineMethod(),
				"application was terminated");
		super.onTerminate();
	}

	public String getMac() {
		WifiManager wifi = (WifiManager) this
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String mac;
		if (Tool.isNullString(info.getMacAddress())) {
			mac = Tool.StringNull(getMacAddress(), "");
		} else {
			mac = info.getMacAddress();
		}
		return mac;
	}

	private String getMacAddress() {
		String result = "";
		String Mac = "";
		result = callCmd("busybox ifconfig", "HWaddr");

		if (result == null) {
			return "";
		}

		// Keeps the text after "HWaddr" without the line's last character, removes spaces and
		// joins the colon-separated parts; if that leaves one character or fewer, the raw line is
		// returned.
		if (result.length() > 0 && result.contains("HWaddr") == true) {
			Mac = result.substring(result.indexOf("HWaddr") + 6,
					result.length() - 1);

			if (Mac.length() > 1) {
				Mac = Mac.replaceAll(" ", "");
				result = "";
				String[] tmp = Mac.split(":");
				for (int i = 0; i < tmp.length; ++i) {
					result += tmp[i];
				}
			}
		}

		return result;
	}

	private String callCmd(String cmd, String filter) {
		String result = "";
		String line = "";
		Process proc = null;
		try {
			proc = Runtime.getRuntime().exec(cmd);
			InputStreamReader is = new InputStreamReader(proc.getInputStream());
			BufferedReader br = new BufferedReader(is);

			// Stops at the first line containing the filter; with no match the result is null, and
			// an exception keeps the initial empty string.
			while ((line = br.readLine()) != null
					&& line.contains(filter) == false) {
			}

			result = line;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (proc != null) {
				// The process is destroyed on every path, including right after a match.
				proc.destroy();
			}
		}
		return result;
	}

	public static void initConfig() {
		SharedPreferences sPreferences = context
				.getSharedPreferences(ConfigSettings.COM_BIZNEST,
						Context.MODE_APPEND);

		// Missing keys fall back to "" for the user ids and FTP fields, "0" for the login flag,
		// license and session, and false for the first-run flag.
		ConfigSettings.LOGIN_USERID_VALUE = sPreferences.getString(
				ConfigSettings.LOGIN_USERID_KEY, "");
		ConfigSettings.IS_LOGIN_VALUE = sPreferences.getString(
				ConfigSettings.IS_LOGIN_KEY, "0");
		ConfigSettings.LICENSE_ID_VALUE = sPreferences.getString(
				ConfigSettings.LICENSE_ID_KEY, "0");
		ConfigSettings.SESSION_ID_VALUE = sPreferences.getString(
				ConfigSettings.SESSION_ID_KEY, "0");
		ConfigSettings.USERID_VALUE = sPreferences.getString(
				ConfigSettings.USERID_KEY, "");
		ConfigSettings.IS_FIRST_VALUE = sPreferences.getBoolean(
				ConfigSettings.IS_FIRST_KEY, false);

		ConfigSettings.FTP_ID_VALUE = sPreferences.getString(
				ConfigSettings.FTP_ID_KEY, "");
		ConfigSettings.FTP_WD_VALUE = sPreferences.getString(
				ConfigSettings.FTP_WD_KEY, "");
	}

	public static String getAndroidId() {
		if (IS_DUBG) {
			// With IS_DUBG set, a fixed ID replaces the device's Android ID.
			return "D47F5002CB31";
		} else {
			return Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID).toUpperCase();
		}
	}

	public static String[] decryptionLicense(String license, String dcd) {

		MyTrace.d(TAG, MyTrace.getFileLineMethod(),
				"License = " + license + ", dcd = " + dcd);
		// Null or empty arguments return null without decrypting.
		if (license == null || dcd == null || license.equals("")
				|| dcd.equals("")) {
			return null;
		}

		String[] returnStrings = null;
		try {
			CipherRc4 rc4 = new CipherRc4();
			String str = rc4.decrypt(license, dcd);
			MyTrace.d(TAG, MyTrace.getFileLineMethod(), "License RC4 return = "
					+ str);
			// Drops the first and last characters before splitting; a null decrypt result throws
			// here and, like any exception, leaves the result null.
			str = str.substring(1, str.length() - 1);

			returnStrings = str.split("\\|");

		} catch (Exception e) {
		}
		return returnStrings;
	}

	public static String getPackName() {
		PackageManager pm = context.getPackageManager();
		String packName = null;
		try {
			PackageInfo packinfo = pm.getPackageInfo(context.getPackageName(),
					0);
			packName = packinfo.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packName;
	}

	public static void initialiseUserLocalInfo() {

		// The login user name and license ID are not reset.
		ConfigSettings.setUserIdValue("");

		ConfigSettings.setSessionValue("0");

		ConfigSettings.setIsLoginValue("0");

		ConfigSettings.setFTPIdValue("");
		ConfigSettings.setFTPWdValue("");
	}

}
