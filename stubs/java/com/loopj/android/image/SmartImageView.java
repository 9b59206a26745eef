/*
 * Stand-in for the SmartImageView library, which no package registry serves: an ImageView that
 * downloads the image at a url off the UI thread, decodes it and shows it. Only the members that
 * the app uses.
 */
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class SmartImageView extends ImageView {

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageUrl(final String url) {
		// One thread per call and no cache; the library pools and caches.
		new Thread() {
			@Override
			public void run() {
				try (InputStream in = new URL(url).openStream()) {
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					if (bitmap != null) {
						post(new Runnable() {
							@Override
							public void run() {
								setImageBitmap(bitmap);
							}
						});
					}
				} catch (Exception e) {
					Log.w("SmartImageView", "cannot load " + url, e);
				}
			}
		}.start();
	}
}
