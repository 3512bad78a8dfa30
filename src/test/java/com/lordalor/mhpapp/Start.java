/*
 * Drives the app from its launcher screen to Home by building each Activity that the previous one
 * started. After each screen it lets the main looper run for two seconds and prints the text that
 * is showing. On the guide screen it jumps to the third page and clicks it to go on. Once Home is
 * up, it switches through four tabs, prints each one with the name of the tab's Activity, and
 * draws the window into a PNG. show and collect walk the view tree depth first.
 */
package com.lordalor.mhpapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordalor.home.Home;
import com.lordalor.stub.MhpServer;
import com.lordalor.testing.RealTabs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): runs the app in Robolectric with the backend stand-in, from the
 * manifest's MAIN/LAUNCHER Activity through the guide to Home, and prints each screen's visible
 * text; Home's tabs are saved as target/start-tabN.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Activity.class, RealTabs.NoSandbox.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		MhpServer.start();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Takes the first match. The launcher query is narrowed to the app's own package, so an
		// empty result throws here.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
		intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
		Activity activity = null;
		// && binds tighter than ||, so the loop ends exactly when the screen just built is a Home.
		while (intent != null && activity == null || !(activity instanceof Home)) {
			// visible() attaches the window, so the decor view gets a real size for drawing and
			// for isShown.
			activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().visible().get();
			// Moves the paused main looper's clock two seconds on, so messages the screen posted
			// with delays up to that long are run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			show(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
			if (activity instanceof Navigation) {
				// The guide's last page: a tap goes on.
				android.support.v4.view.ViewPager pager = activity.findViewById(R.id.navigation);
				pager.setCurrentItem(2, false);
				// Lets the pager lay out and attach the page it jumped to before any click.
				shadowOf(Looper.getMainLooper()).idle();
				// Clicks every page view the pager holds rather than picking one by child index.
				for (int i = 0; i < pager.getChildCount(); i++) {
					pager.getChildAt(i).performClick();
				}
			}
			// Pops the Intent this screen started; it becomes the next screen to build.
			intent = shadowOf(activity).getNextStartedActivity();
		}
		Home home = (Home) activity;
		for (int i = 0; i < 4; i++) {
			home.getTabHost().setCurrentTab(i);
			// Gives the newly selected tab's Activity two seconds of looper time to load before
			// its text is read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			View decor = home.getWindow().getDecorView();
			show("Home tab " + i + " (" + home.getLocalActivityManager().getCurrentActivity().getClass().getSimpleName() + ")", decor);
			// createBitmap rejects a zero width or height, so the decor must already be laid out
			// with a size.
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			// Under GraphicsMode NATIVE this renders real pixels into the bitmap.
			decor.draw(new android.graphics.Canvas(bitmap));
			// FileOutputStream fails if the target directory is missing, since the path is
			// relative to the working directory.
			try (FileOutputStream out = new FileOutputStream("target/start-tab" + i + ".png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}

	private static void show(String title, View root) {
		StringBuilder text = new StringBuilder();
		collect(root, text);
		System.out.println("=== " + title + ":" + text);
	}

	// A subtree whose root is not shown is skipped whole, and isShown also checks the ancestors.
	// For example, a layout holding a TextView "登录" and a hidden EditText adds only " [登录]".
	private static void collect(View v, StringBuilder text) {
		if (!v.isShown()) {
			return;
		}
		// Buttons and EditTexts are TextViews too, so their text is collected; empty ones add
		// nothing.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			text.append(" [").append(((TextView) v).getText()).append(']');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), text);
			}
		}
	}
}
