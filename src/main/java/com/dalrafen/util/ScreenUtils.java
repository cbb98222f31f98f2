/*
 * Reads the activity's display size and density once and scales layout values by that density;
 * GuanJie builds force density 1.0 at 160 dpi. The static helpers use the context's current
 * density and return -1 for a null context.
 */
package com.dalrafen.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * @Description: 屏幕参数获取
 */
public class ScreenUtils {

	public int Width;
	public int Height;
	public int DensityDpi;
	public float Density = 1.0f;

	public ScreenUtils(Activity mActivity) {
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);

		this.Width = dm.widthPixels;
		this.Height = dm.heightPixels;
		this.Density = dm.density;
		this.DensityDpi = dm.densityDpi;
		if(Custom.CurrentCustomer.equals(Custom.Customer.GuanJie)){
			this.Density = 1.0f;
			this.DensityDpi = DisplayMetrics.DENSITY_DEFAULT;
		}
	}

	

	public int getScreenUnit(int val) {
		// Truncates toward zero, so with Density 1.5 a value of 15 gives 22.5, returned as 22.
		int newVal = (int) (val*this.Density);
		return newVal;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static float dpToPx(Context context, float dp) {
		if (context == null) {
			return -1;
		}
		return dp * context.getResources().getDisplayMetrics().density;
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static float pxToDp(Context context, float px) {
		if (context == null) {
			return -1;
		}
		return px / context.getResources().getDisplayMetrics().density;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static float dpToPxInt(Context context, float dp) {
		// Adding 0.5 before truncating rounds to nearest; a null context gives -1 + 0.5, which
		// truncates to 0.
		return (int) (dpToPx(context, dp) + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static float pxToDpCeilInt(Context context, float px) {
		return (int) (pxToDp(context, px) + 0.5f);
	}

}
