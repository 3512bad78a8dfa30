package com.lordalor.componet;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;

/**
 * Loads images from URLs on background threads and keeps them in a memory cache. Create it and
 * call loadDrawable on the UI thread.
 */
public class AsyncLoadImage {

	/**
	 * Soft references let the system take cached images back when memory runs low. The map is
	 * only touched on the UI thread.
	 */
	private HashMap<String, SoftReference<Drawable>> imageCache;
	private Handler handler;

	public AsyncLoadImage() {
		imageCache = new HashMap<String, SoftReference<Drawable>>();
		handler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Returns the cached image of url, or null after starting its download. A downloaded image is
	 * cached and then handed to callback on the UI thread; a failed download calls nothing.
	 */
	public Drawable loadDrawable(final String imageUrl, final ImageCallback callback) {
		if (imageCache.containsKey(imageUrl)) {
			Drawable drawable = imageCache.get(imageUrl).get();
			if (drawable != null) {
				return drawable;
			}
		}
		new Thread() {
			@Override
			public void run() {
				final Drawable drawable = loadImageFromUrl(imageUrl);
				if (drawable != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
							callback.imageLoad(drawable, imageUrl);
						}
					});
				}
			}
		}.start();
		return null;
	}

	private static Drawable loadImageFromUrl(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				return Drawable.createFromStream(in, "src");
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public interface ImageCallback {
		public void imageLoad(Drawable imageDrawable, String url);
	}
}
