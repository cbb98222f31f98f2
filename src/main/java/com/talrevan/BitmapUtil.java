/*
 * Loads a raw image resource as a Bitmap scaled down toward a target height. It reads the image
 * bounds first and then decodes the image with a sample size taken from those bounds.
 */
package com.talrevan;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {
	public BitmapUtil() {
	}

	public static Bitmap loadOneBitmapFromProcess(Resources res, int resId,
			int reqHeight) {
		Bitmap bm = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Bounds-only pass: it fills outWidth and outHeight without allocating pixels, so the size
		// is known before the real decode.
		opts.inJustDecodeBounds = true;
		InputStream is = res.openRawResource(resId);
		BitmapFactory.decodeStream(is, null, opts);
		try {
			is.close();
		} catch (IOException e) {
		}

		// A height of 0 means the bounds pass could not read the image, so null is returned.
		if (opts.outHeight != 0) {
			opts.inJustDecodeBounds = false;
			// Integer ratio, for example 1440 / 720 = 2, which decodes at half size; an image
			// shorter than reqHeight gives 0, which the decoder treats as 1.
			opts.inSampleSize = opts.outHeight / reqHeight;

			opts.inJustDecodeBounds = false;
			opts.inInputShareable = true;
			opts.inPurgeable = true;

			is = res.openRawResource(resId);
			Bitmap decoded = BitmapFactory.decodeStream(is, null, opts);

			try {
				is.close();
				bm = decoded;
			} catch (IOException e) {
			}

		}
		return bm;
	}

	public static Bitmap readBitMap(Context context, int resId) {
		return loadOneBitmapFromProcess(context.getResources(), resId, 720);
	}
}
