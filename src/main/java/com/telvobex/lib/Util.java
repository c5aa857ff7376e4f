/*
 * Gathers file reading, writing, unzipping and deleting, bitmap capture and saving, and video
 * duration reading. It also builds views already fitted with FrameLayout.LayoutParams. The view
 * builders share params(), which decides from the gravity which margins receive x and y, and
 * frame(), image() and text(), which attach those params to a new view. The file helpers print or
 * swallow their errors and return null, 0 or nothing, except unzip, which throws.
 */
package com.telvobex.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvobex.ladyload.Utils;
import com.torvibex.transparent.BuildConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers, and views placed in a FrameLayout: each createXxx(context, x, y, w, h) gets
 * FrameLayout.LayoutParams(w, h) with the gravity its name says, x the margin (for a centred one
 * the offset) from its horizontal side and y from its vertical side.
 */
public class Util {

	/** The whole file as text, or null when it can't be read. */
	public static String readFileText(String path) {
		try {
			// The whole file is loaded into memory and decoded as UTF-8. Any failure, including a
			// missing file, returns null.
			return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean checkExitFile(String path) {
		// True for a folder as well as a file.
		return new File(path).exists();
	}

	/** Deletes a file, or a folder with all it holds. */
	public static boolean deleteDir(File dir) {
		// listFiles gives null for a plain file, which ends the recursion. Children are deleted
		// first because File.delete removes only empty folders.
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteDir(child);
			}
		}
		// Only the result for dir itself is returned, so a child that stayed behind shows up as
		// false here.
		return dir.delete();
	}

	public static boolean createDirIfNotExistsFullPaht(String path) {
		File dir = new File(path);
		// True when the path already exists, even if it is a file rather than a folder.
		return dir.exists() || dir.mkdirs();
	}

	/** Makes <external storage>/<package name><path>. */
	public static boolean createDirIfNotExists(String path) {
		// For example, "/x" gives <external storage>/<application id>/x. The path is joined as
		// given, so it needs its own leading slash.
		return createDirIfNotExistsFullPaht(Environment.getExternalStorageDirectory().getPath()
				+ "/" + BuildConfig.APPLICATION_ID + path);
	}

	public static void unzip(String zipPath, String destDir) throws IOException {
		ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath));
		try {
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				// Each entry is written under destDir by its stored name, which may include
				// subfolders.
				File target = new File(destDir, entry.getName());
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// Parent folders are made for each file, because an archive need not list its
				// folders before their files.
				target.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(target);
				// ZipInputStream reports end of data at the end of the current entry, so each copy
				// holds just that entry.
				Utils.CopyStream(zip, out);
				out.close();
			}
		} finally {
			// The zip is closed even when an entry fails; the IOException still reaches the
			// caller.
			zip.close();
		}
	}

	public static void writeToFile(Context context, String path, String text) {
		try {
			// Missing parent folders are created first. Files.write then replaces any existing
			// content with the UTF-8 text.
			new File(path).getParentFile().mkdirs();
			Files.write(new File(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void savePhotoBitmapFullPaht(Bitmap bitmap, String folder, String name) {
		try {
			// The folder is created if needed, and an existing file of that name is overwritten.
			createDirIfNotExistsFullPaht(folder);
			OutputStream out = new FileOutputStream(new File(folder, name));
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** What the view shows now; a view not laid out yet gives a 1x1 bitmap. */
	public static Bitmap getBitmapFromView(View view) {
		// createBitmap rejects a zero width or height, so each side is raised to at least 1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1),
				Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
		// The view is drawn in its current state, in its own coordinates, onto the new bitmap.
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Duration in milliseconds, 0 when it can't be read. */
	public static long getDurationVideo(String path) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(path);
			// The duration comes back as text in milliseconds. If it is missing, extractMetadata
			// gives null and parseLong throws, and that lands in the 0 result.
			return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
		} catch (Exception e) {
			return 0;
		} finally {
			try {
				// Release runs on every path, and its own failure is ignored so it can't replace
				// the result.
				retriever.release();
			} catch (Exception e) {
			}
		}
	}

	public static void setTextAppearance(TextView textView, Context context, int resId) {
		// Below API 23 only the overload taking a context exists; from 23 on the one-argument form
		// is used.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			textView.setTextAppearance(context, resId);
		} else {
			textView.setTextAppearance(resId);
		}
	}

	private static FrameLayout.LayoutParams params(int x, int y, int w, int h, int gravity) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
		params.gravity = gravity;
		// Only RIGHT sends x to the right margin; LEFT and CENTER_HORIZONTAL both use the left
		// margin. In FrameLayout a left margin on a centred child moves it right, so x=10 shifts
		// it 10 px.
		if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT) {
			params.rightMargin = x;
		} else {
			params.leftMargin = x;
		}
		// Likewise, only BOTTOM sends y to the bottom margin. With Gravity.BOTTOM | Gravity.RIGHT
		// and x=10, y=20, the view sits 10 px from the right edge and 20 px above the bottom.
		if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
			params.bottomMargin = y;
		} else {
			params.topMargin = y;
		}
		return params;
	}

	private static FrameLayout frame(Context context, FrameLayout.LayoutParams params) {
		FrameLayout frame = new FrameLayout(context);
		frame.setLayoutParams(params);
		return frame;
	}

	private static ImageView image(Context context, FrameLayout.LayoutParams params) {
		ImageView image = new ImageView(context);
		image.setLayoutParams(params);
		return image;
	}

	private static TextView text(Context context, FrameLayout.LayoutParams params) {
		TextView text = new TextView(context);
		text.setLayoutParams(params);
		return text;
	}

	public static FrameLayout createLayerTop(Context c, int x, int y, int w, int h) {
		// createFrameTop builds the same layout.
		return frame(c, params(x, y, w, h, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
	}

	public static FrameLayout createLayerBottom(Context c, int x, int y, int w, int h) {
		// createFrameBottom and createFrameBottomCenter build the same layout.
		return frame(c, params(x, y, w, h, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
	}

	public static FrameLayout createLayerLeft(Context c, int x, int y, int w, int h) {
		return frame(c, params(x, y, w, h, Gravity.LEFT | Gravity.CENTER_VERTICAL));
	}

	public static FrameLayout createLayerRight(Context c, int x, int y, int w, int h) {
		return frame(c, params(x, y, w, h, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
	}

	public static FrameLayout createLayerBottomLEFT(Context c, int x, int y, int w, int h) {
		return frame(c, params(x, y, w, h, Gravity.BOTTOM | Gravity.LEFT));
	}

	public static FrameLayout createLayerBottomRIGHT(Context c, int x, int y, int w, int h) {
		return frame(c, params(x, y, w, h, Gravity.BOTTOM | Gravity.RIGHT));
	}

	/** A full-width layer of the given height, y from the top, filled with color. */
	public static FrameLayout createLayerTop_Center2(Context c, int x, int y, int color, int h) {
		// The fourth argument here is the fill colour, not a width. x still becomes a left margin,
		// shifting the full-width layer right.
		FrameLayout frame = frame(c, params(x, y, FrameLayout.LayoutParams.MATCH_PARENT, h,
				Gravity.TOP | Gravity.CENTER_HORIZONTAL));
		frame.setBackgroundColor(color);
		return frame;
	}

	public static FrameLayout createFrameTop(Context c, int x, int y, int w, int h) {
		return frame(c, params(x, y, w, h, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
	}

	public static FrameLayout createFrameBottom(Context c, int x, int y, int w, int h) {
		return frame(c, params(x, y, w, h, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
	}

	public static FrameLayout createFrameCenter(Context c, int x, int y, int w, int h) {
		return frame(c, params(x, y, w, h, Gravity.CENTER));
	}

	public static FrameLayout createFrameBottomCenter(Context c, int x, int y, int w, int h) {
		return frame(c, params(x, y, w, h, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
	}

	public static ImageView createImageView(Context c, int x, int y, int w, int h) {
		// Plain top-left placement: x and y are the left and top margins.
		return image(c, params(x, y, w, h, Gravity.TOP | Gravity.LEFT));
	}

	public static ImageView createImageViewCenter(Context c, int x, int y, int w, int h) {
		return image(c, params(x, y, w, h, Gravity.CENTER));
	}

	public static ImageView createImageViewCenterTop(Context c, int x, int y, int w, int h) {
		return image(c, params(x, y, w, h, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
	}

	/** A button at the bottom centre, y up from the bottom. */
	public static ImageView createImageViewCenterButton(Context c, int x, int y, int w, int h) {
		return image(c, params(x, y, w, h, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
	}

	public static ImageView createImageViewLeftCenter(Context c, int x, int y, int w, int h) {
		return image(c, params(x, y, w, h, Gravity.LEFT | Gravity.CENTER_VERTICAL));
	}

	public static TextView createTextViewCenter(Context c, int x, int y, int w, int h) {
		return text(c, params(x, y, w, h, Gravity.CENTER));
	}

	public static TextView createTextViewTopCener(Context c, int x, int y, int w, int h) {
		return text(c, params(x, y, w, h, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
	}

	public static TextView createTextViewBottom(Context c, int x, int y, int w, int h) {
		return text(c, params(x, y, w, h, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
	}

	public static TextView createTextViewCENTERLEFT(Context c, int x, int y, int w, int h) {
		// Vertically centred at the left edge, so y moves it down from the centre and x is its
		// distance from the left.
		return text(c, params(x, y, w, h, Gravity.CENTER_VERTICAL | Gravity.LEFT));
	}
}
