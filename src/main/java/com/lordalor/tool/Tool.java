package com.lordalor.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alsalix.utils1.ByteConvertor;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.service.YTZTService;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 公共工具类
 */
public class Tool {

	// 服务器时间格式
	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	// 用户信息的存储
	private static final String PREFS_USER = "user";
	private static final String KEY_PHONE = "phone";
	private static final String KEY_PASSWORD = "password";
	private static final String KEY_FUSERID = "fuserid";
	private static final String KEY_COUNT = "count";
	private static final String KEY_YANTIAN = "yantian";

	/**
	 * 短提示。Callers on a worker thread (DownService) are posted to the main thread.
	 */
	public static void toastShow(final Context context, final String msg) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * 隐藏软键盘
	 */
	public static void hideInputKeyBroad(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * px转dip
	 */
	public static int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 切换动画: ENTER slides in from the right, EXIT slides out to the right, BOTTOM_IN rises
	 * from the bottom; any other code leaves the default transition.
	 */
	private static void overrideAnim(Activity activity, int anim) {
		switch (anim) {
		case Config.ENTER:
			activity.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_alpha_out);
			break;
		case Config.EXIT:
			activity.overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_right_out);
			break;
		case Config.BOTTOM_IN:
			activity.overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_alpha_out);
			break;
		default:
			break;
		}
	}

	/**
	 * 带动画的跳转
	 */
	public static void startActivityWithAnim(Activity activity, Class<?> cls, int anim) {
		activity.startActivity(new Intent(activity, cls));
		overrideAnim(activity, anim);
	}

	/**
	 * One element travels as a String, more as a String[] (the receivers read it either way).
	 */
	private static void putData(Intent intent, String[] data) {
		if (data == null) {
			return;
		}
		if (data.length == 1) {
			intent.putExtra(Config.TAG, data[0]);
		} else {
			intent.putExtra(Config.TAG, data);
		}
	}

	/**
	 * 带动画和数据的跳转，数据放在"A"中
	 */
	public static void startWithAnimData(Activity activity, Class<?> cls, int anim, String[] data) {
		Intent intent = new Intent(activity, cls);
		putData(intent, data);
		activity.startActivity(intent);
		overrideAnim(activity, anim);
	}

	/**
	 * 带数据的跳转，等待返回结果
	 */
	public static void startDesActivityForResult(Activity activity, Class<?> cls, String[] data, int requestCode, int anim) {
		Intent intent = new Intent(activity, cls);
		putData(intent, data);
		activity.startActivityForResult(intent, requestCode);
		overrideAnim(activity, anim);
	}

	/**
	 * 清除目标页面之上的页面并跳转
	 */
	public static void startActivityClearTop(Activity activity, Class<?> cls) {
		Intent intent = new Intent(activity, cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

	public static void startActivityClearTop(Activity activity, Class<?> cls, int anim) {
		startActivityClearTop(activity, cls);
		overrideAnim(activity, anim);
	}

	/**
	 * 退出动画。Called from onPause: it plays the animation only and does not finish the screen.
	 */
	public static void exitActivityWithAnim(Activity activity, int anim) {
		overrideAnim(activity, anim);
	}

	/**
	 * s, or def when s is null or empty.
	 */
	public static String StringNull(String s, String def) {
		if (s == null || "".equals(s)) {
			return def;
		}
		return s;
	}

	public static boolean isNullString(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isNullList(List<?> list) {
		return list == null || list.size() == 0;
	}

	/**
	 * Equal strings, both null included.
	 */
	public static boolean isEqualString(String s1, String s2) {
		if (s1 == null) {
			return s2 == null;
		}
		return s1.equals(s2);
	}

	/**
	 * The same characters in any order, '#' ignored.
	 */
	public static boolean compareStringIgnoreOrder(String string1, String string2) {
		if (string1 == null || string2 == null)
			return false;
		string1 = string1.replace("#", "").trim();
		string2 = string2.replace("#", "").trim();

		if (string1.length() != string2.length())
			return false;
		for (int i = 0; i < string1.length(); i++) {
			int j = string2.indexOf(string1.charAt(i));
			if (j < 0)
				return false;
			string2 = string2.substring(0, j) + string2.substring(j + 1);
		}
		return true;
	}

	/**
	 * 输入是否有内容; the flag is always false at the callers and asks for nothing more.
	 */
	public static boolean isCorrect(String s, boolean flag) {
		return !isNullString(s);
	}

	/**
	 * 转成数字，失败时为-1
	 */
	public static int convertToInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * "(x)" for a non-empty x, otherwise "".
	 */
	public static String dealParentheses(String s) {
		if (isNullString(s)) {
			return "";
		}
		return "(" + s + ")";
	}

	private static String format(Date date) {
		return new SimpleDateFormat(TIME_FORMAT, Locale.CHINA).format(date);
	}

	/**
	 * 当前时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String getNowTime() {
		return format(new Date());
	}

	/**
	 * 当前时间(24小时制)
	 */
	public static String getCurentTime24() {
		return format(new Date());
	}

	/**
	 * Config.SAVE_DAY天之前的时间
	 */
	public static String getBeforeNowTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, -Config.SAVE_DAY);
		return format(calendar.getTime());
	}

	/**
	 * yyyy-MM-dd; shorter or null text comes back as it is ("" for null).
	 */
	public static String dealOnlyDate(String time) {
		if (time == null) {
			return "";
		}
		return time.length() >= 10 ? time.substring(0, 10) : time;
	}

	/**
	 * MM-dd
	 */
	public static String dealOnlyMD(String time) {
		if (time == null) {
			return "";
		}
		return time.length() >= 10 ? time.substring(5, 10) : time;
	}

	/**
	 * yyyy-MM-dd HH:mm
	 */
	public static String dealDateWithoutSecond(String time) {
		if (time == null) {
			return "";
		}
		return time.length() >= 16 ? time.substring(0, 16) : time;
	}

	/**
	 * 设备号
	 */
	public static String getEquipmentInfo(Context context) {
		return StringNull(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), "");
	}

	/**
	 * md5, 32 lower-case hex digits of the UTF-8 text
	 */
	public static String md5(String s) {
		try {
			return ByteConvertor.bytesToHexString(MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 带基础信息的请求json (plain, not Base64): Connection's own, for the screens that send it
	 * through NetTask.
	 */
	public static String writeJsonWithBaseInfo(String finterfacecode, String finterfacename, String fequipmentid, String[] commitnames, String[] commitdata) {
		return Connection.getConnection().writeJsonWithBaseInfo(finterfacecode, finterfacename, fequipmentid, commitnames, commitdata);
	}

	/**
	 * 版本名
	 */
	public static String getVerName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_USER, Context.MODE_PRIVATE);
	}

	/**
	 * {phone, password, fuserid}, "" where nothing is saved
	 */
	public static String[] getUserInfo(Context context) {
		SharedPreferences sp = getPrefs(context);
		return new String[] { sp.getString(KEY_PHONE, ""), sp.getString(KEY_PASSWORD, ""), sp.getString(KEY_FUSERID, "") };
	}

	/**
	 * The password is kept as typed: YTZTService hashes it for the chat login.
	 */
	public static void saveUserInfo(Context context, String phone, String password, String fuserid) {
		getPrefs(context).edit().putString(KEY_PHONE, phone).putString(KEY_PASSWORD, password)
				.putString(KEY_FUSERID, fuserid).commit();
	}

	/**
	 * 未读消息数
	 */
	public static int getCount(Context context) {
		return getPrefs(context).getInt(KEY_COUNT, 0);
	}

	public static void saveCount(Context context, int count) {
		getPrefs(context).edit().putInt(KEY_COUNT, count).commit();
	}

	public static void saveYantian(Context context, boolean isYantian) {
		getPrefs(context).edit().putBoolean(KEY_YANTIAN, isYantian).commit();
	}

	/**
	 * 启动消息服务 YTZTService
	 */
	public static void startMyService(Context context) {
		context.startService(new Intent(context, YTZTService.class));
	}
}
