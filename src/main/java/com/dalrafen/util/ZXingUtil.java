/*
 * Encodes text into ZXing bit matrices and turns them into black-and-white bitmaps, trimming the
 * white border down to a margin of 5% of the width. write2D returns the QR code bitmap, or null if
 * encoding throws. write1D encodes Code 128 but discards the bitmap it builds.
 */
package com.dalrafen.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

public class ZXingUtil {

	// 生成二维码 QRCode
	public static Bitmap write2D(String content, int imgWidth, int imgHeight) {
			Bitmap image = null;
		try {
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			// Encoding as UTF-8 lets content beyond ASCII go into the code.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix byteMatrix = new MultiFormatWriter().encode(content,
					BarcodeFormat.QR_CODE, imgWidth, imgHeight, hints);

			// For example, a width of 300 gives a 15-pixel margin.
			int PADDING_SIZE_MIN = Double.valueOf(imgWidth * 0.05).intValue();
			image = toBufferedImage(byteMatrix, PADDING_SIZE_MIN);
			} catch (Exception e) {
			e.printStackTrace();
		}
		return image;
	}

	// 生成一维码 Code_128
	public static void write1D(String path, String content, String suffix,
			int imgWidth, int imgHeight) {
		// Width is at least 95 pixels, so smaller requests are raised to 95.
		int codeWidth = 80 + 15;
		codeWidth = Math.max(codeWidth, imgWidth);
		try {
			BitMatrix byteMatrix = new MultiFormatWriter().encode(content,
					BarcodeFormat.CODE_128, codeWidth, imgHeight, null);
			int PADDING_SIZE_MIN = Double.valueOf(codeWidth * 0.05).intValue();
			toBufferedImage(byteMatrix, PADDING_SIZE_MIN);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static Bitmap toBufferedImage(BitMatrix bitMatrix,int PADDING_SIZE_MIN) {
		int QR_WIDTH = bitMatrix.getWidth();
		int QR_HEIGHT = bitMatrix.getHeight();
		Bitmap image = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
		int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
		 // Records the first dark module in row-major order, which for a QR code is the top-left
		 // corner of its finder pattern and so gives the border size on both axes.
		 boolean isFirstBlackPoint = false;
		 int startX = 0;
		 int startY = 0;
		for (int y = 0; y < QR_HEIGHT; y++) {
			for (int x = 0; x < QR_WIDTH; x++) {
				if (bitMatrix.get(x, y)) {
					pixels[y * QR_WIDTH + x] = 0xff000000;
					if (!isFirstBlackPoint) {
						isFirstBlackPoint = true;
						startX = x;
						startY = y;
					}
				}else{
					pixels[y * QR_WIDTH + x] = 0xffffffff;
				}
			}
		}
		image.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);

		// 裁掉多余的白边，只保留 PADDING_SIZE_MIN 宽的边距
		if (startX <= PADDING_SIZE_MIN) {
			return image;
		}

		int x = startX - PADDING_SIZE_MIN;
		int y = startY - PADDING_SIZE_MIN;
		if (x < 0 || y < 0) {
			return image;
		}
		// The crop assumes equal borders on both sides: a 300-pixel matrix with startX 30 and
		// margin 15 keeps x from 15 to 284, a width of 270.
		int w = QR_WIDTH - 2 * x;
		int h = QR_HEIGHT - 2 * y;
		Bitmap bitmapQR = Bitmap.createBitmap(image, x, y, w, h);
		return bitmapQR;
	}
}
