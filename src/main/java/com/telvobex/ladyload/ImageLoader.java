package com.telvobex.ladyload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows local images in ImageViews: each file is decoded off the UI thread, sampled down to about
 * the required size, and kept in a memory cache. A view that was given another path in the
 * meantime is left alone.
 */
public class ImageLoader {
	private final Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	private final Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	private final ExecutorService executorService = Executors.newFixedThreadPool(3);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void DisplayImage(final String path, final ImageView imageView, final int requiredSize) {
		final String key = path + "#" + requiredSize;
		imageViews.put(imageView, key);
		Bitmap bitmap = memoryCache.get(key);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		imageView.setImageDrawable(null);
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap decoded = decodeFile(path, requiredSize);
				if (decoded == null)
					return;
				memoryCache.put(key, decoded);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (key.equals(imageViews.get(imageView)))
							imageView.setImageBitmap(decoded);
					}
				});
			}
		});
	}

	/** The largest power-of-two sampling that keeps both sides at least requiredSize. */
	private static Bitmap decodeFile(String path, int requiredSize) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		int scale = 1;
		while (bounds.outWidth / scale / 2 >= requiredSize && bounds.outHeight / scale / 2 >= requiredSize)
			scale *= 2;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(path, options);
	}
}
