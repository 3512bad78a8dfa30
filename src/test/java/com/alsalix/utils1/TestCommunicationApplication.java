package com.alsalix.utils1;

import android.provider.Settings;

/**
 * Robolectric uses this in place of the manifest's CommunicationApplication (its Test-prefixed
 * name). A device always has an ANDROID_ID, which ConfigSettings reads when it loads; Robolectric
 * has none until one is set, so one is set before the app starts.
 */
public class TestCommunicationApplication extends CommunicationApplication {
	@Override
	public void onCreate() {
		Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		super.onCreate();
	}
}
