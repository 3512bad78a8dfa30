package com.lordalor.testing;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost and TabActivity shadows only record the tabs; these empty shadows take
 * their place so that Home's real TabHost shows its indicators and starts each tab's Activity.
 * Use with @Config(shadows = {RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Activity.class}).
 */
public class RealTabs {
	@Implements(TabHost.class)
	public static class Host extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}

	/** An Activity of a tab is never an SDK-sandbox Activity (the check asks a package manager Robolectric lacks). */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	@Implements(TabActivity.class)
	public static class Activity extends ShadowActivityGroup {
	}
}
