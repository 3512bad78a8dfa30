/*
 * Robolectric test of Common, which gets a title and a content together and shows the content in a
 * WebView. A web address is loaded as a URL; any other text is loaded as data.
 */
package com.lordalor.home.tab4;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.lordalor.mhpapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonTest {
	/**
	 * Title and content travel together as the String[] extra A.
	 */
	private Common open(String title, String content) {
		return Robolectric.buildActivity(Common.class,
				new Intent().putExtra("A", new String[] { title, content })).setup().get();
	}

	/** The title shows; a web address is loaded, anything else is shown as the text itself. */
	@Test
	public void showsTitleAndContent() {
		Common help = open("帮助中心", "http://127.0.0.1/help.html");
		assertEquals("帮助中心", ((TextView) help.findViewById(R.id.tvTitle)).getText().toString());
		// The address goes through loadUrl, while plain text goes through loadDataWithBaseURL, so
		// the second case checks its data instead.
		assertEquals("http://127.0.0.1/help.html", shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl());

		Common notice = open("预约挂号", "预约请提前一天");
		assertEquals("预约挂号", ((TextView) notice.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals("预约请提前一天", shadowOf((WebView) notice.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);
	}
}
