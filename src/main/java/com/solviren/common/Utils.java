/*
 * Static helpers for this app: saving a Bitmap as a JPEG, copying a stream into a file, writing
 * and reading whole text files, checking for a connected network, a camera and mounted external
 * storage, measuring the soft navigation bar, and testing whether a Bitmap can still be drawn. The
 * methods are independent of each other and share no state; TAG only prefixes the log tags of
 * storeImage.
 */
package com.solviren.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class Utils {
	private final static String TAG = "Utils";


	/**
	 * A null file is logged and nothing is written. The image is encoded as JPEG at quality 100.
	 * I/O errors are logged and not thrown, so the caller cannot tell whether the file was
	 * written.
	 */
	public static void storeImage(Bitmap image, File pictureFile) {
		if (pictureFile == null) {
			AppLogger.d(TAG+"#storeImage", "Error creating media file, check storage permissions: ");
			return;
		}
		try {
			FileOutputStream fos = new FileOutputStream(pictureFile);
			image.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
		} catch (FileNotFoundException e) {
			AppLogger.d(TAG+"#storeImage", "File not found: " + e.getMessage());
		} catch (IOException e) {
			AppLogger.d(TAG+"#storeImage", "Error accessing file: " + e.getMessage());
		}
	}

	/**
	 * Returns true at the first network whose state is CONNECTED. It returns false when the
	 * service or the network list is null. Because the method is synchronized and static,
	 * concurrent callers take turns on the Utils class lock.
	 */
	public synchronized static boolean isNetAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			final NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++)
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
			}
		}
		return false;
	}

	public static boolean checkCameraHardware(Context context) {
		if (context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Only the MEDIA_MOUNTED state counts, so storage that is mounted read-only gives false.
	 */
	public static boolean checkSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState());
	}

	/**
	 * Returns false when the copy failed, leaving a missing or partial file.
	 */
	public static boolean copyInputStreamToFile(InputStream in, File file) {
		// Starts as null so the finally block can tell whether the output file was ever opened.
		OutputStream out = null;

		try {
			out = new FileOutputStream(file);
			byte[] buf = new byte[1024];
			int len;
			// Copies in chunks of up to 1024 bytes until read returns -1 at the end of the stream;
			// for example, 2500 bytes are written as 1024, 1024 and 452.
			while((len=in.read(buf))>0){
				out.write(buf,0,len);
			}
			Log.i("fcopy","File saved at "+file.getAbsolutePath());
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// Ensure that the streams are closed even if there's an exception.
			try {
				// The caller's input stream is closed here too, after the output, on both success
				// and failure. Errors on close are only printed and do not change the result.
				if ( out != null ) {
					out.close();
				}
				// If you want to close the "in" InputStream yourself then remove this
				// from here but ensure that you close it yourself eventually.
				in.close();
			}
			catch ( IOException e ) {
				e.printStackTrace();
			}
		}
	}

	public static void writeToFile(String data, File file) {

		try {
			// Any existing file is replaced by a new empty one, so the data is never appended to
			// old content.
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			// Uses the platform default charset. Both streams are closed, also when the write fails.
			try (final FileOutputStream fos = new FileOutputStream(file);
				 final OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fos)) {
				outputStreamWriter.append(data);
			}
		} catch (IOException e) {
			// Failures are only logged, and the caller gets no signal.
			Log.e("Exception", "File write failed: " + e.toString());
		}
	}

	/**
	 * The text of a note file, each line ending in '\n'; a read error returns what was read.
	 */
	public static String readFromFile(File file) {
		// Each line terminator is normalised to '\n', and one is added after the last line; for
		// example, "a\r\nb" reads as "a\nb\n". A missing file raises FileNotFoundException, which
		// is an IOException, so the result is "".
		StringBuilder text = new StringBuilder();
		try {
			BufferedReader br = new BufferedReader(new FileReader(file));
			String line;
			while ((line = br.readLine()) != null) {
				text.append(line);
				text.append('\n');
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return text.toString();
	}

	/**
	 * Returns the full display height minus the height available to the app; for example, real
	 * 1920 and usable 1794 give 126. Below API 17, or when the heights are equal, it returns 0.
	 */
	@SuppressLint("NewApi")
	public static int getSoftButtonsBarHeight(Activity activity) {
	    // getRealMetrics is only available with API 17 and +
	    if (Build.VERSION.SDK_INT >= 17) {
	        DisplayMetrics metrics = new DisplayMetrics();
	        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	        int usableHeight = metrics.heightPixels;
	            // The same metrics object is refilled, which is why the usable height is saved
	            // first.
	            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
	            int realHeight = metrics.heightPixels;
	            if (realHeight > usableHeight)
	                return realHeight - usableHeight;
	            else
	                return 0;
	    }
	    return 0;
	}
	/**
	 * True only for a bitmap that is non-null and not recycled.
	 */
	public static boolean isBitmapReady(Bitmap yourBitmap) {
		return (yourBitmap != null && !yourBitmap.isRecycled());
	}
}
