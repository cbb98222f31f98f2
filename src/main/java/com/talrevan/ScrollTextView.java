/*
 * Draws one text message on a transparent SurfaceView kept above other views, scrolling right to
 * left or, in vertical mode, upward with one character per line. surfaceCreated starts
 * ScrollThread on a single-thread scheduler; the thread draws, advances by speed and wraps until
 * bStop is set, either by surfaceDestroyed or when the pass counter time reaches zero. onMeasure,
 * surfaceChanged and setText keep viewWidth_plus_textLength in step with the text and view sizes.
 * ScrollThread reads and writes the package-private fields directly, without locking.
 */
package com.talrevan;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ScrollTextView extends SurfaceView implements SurfaceHolder.Callback {
	private final String TAG = "ScrollTextView";
	private SurfaceHolder holder;
	/** 滚动消息的画笔对象 **/
	private Paint paint = null;

	/**
	 * 结束当前线程
	 */
	boolean bStop = false;
	/**
	 * 滚动方向
	 */
	boolean isHorizontal = true;

	/** 滚动速度 **/
	int speed = 1;
	/** 滚动消息的的内容 **/
	private String text = "";
	/** 滚动消息的字体大小 **/
	private float textSize = 31;
	/** 滚动消息的字体的颜色 **/
	private int textColor = Color.RED;
	/** 最大滚动次数 **/
	private int times = Integer.MAX_VALUE;
	/** View的宽度 **/
	int viewWidth = 0;
	/** View的高度 **/
	int viewHeight = 0;
	/** 滚动消息的字体的宽度 **/
	private float textWidth = 0;
	/**
	 * Vertical mode only: font height times character count; for example, 10 characters at a font
	 * height of 37 give 370.
	 */
	private float textHeight = 0;
	/** 滚动消息在X轴上的坐标 **/
	float textX = 0;
	/** 滚动消息在Y轴上的坐标 **/
	float textY = 0;
	/**
	 * Distance after which the offset wraps to 0: view width plus text width horizontally, view
	 * height plus textHeight vertically. For example, a 500-pixel view and 300-pixel text wrap
	 * once textX passes 800.
	 */
	float viewWidth_plus_textLength = 0;

	/**
	 * Passes left; ScrollThread lowers it on each wrap and stops at 0, and setTimes resets it.
	 */
	int time = Integer.MAX_VALUE;
	/**
	 * Holds the chosen font name, or empty when setFontName receives an unknown name.
	 */
	private String fontName = "";

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param speed
	 *            速度
	 * @param color
	 *            颜色
	 * @param textSize
	 *            尺寸
	 */
	public ScrollTextView(Context context, int speed, int color, int textSize) {
		super(context);
		// Unlike setSpeed, this stores speed without the 0 to 10 check.
		this.speed = speed;
		this.textColor = color;
		this.textSize = textSize;
		paint = new Paint();
		paint.setColor(textColor);
		paint.setTextSize(textSize);

		holder = this.getHolder();
		holder.addCallback(this);
		setZOrderOnTop(true);// 使SurfaceView放到最顶层 （可选设置，如果没有这种需求可以不写）
		getHolder().setFormat(PixelFormat.TRANSLUCENT);// 使窗口支持透明度
																// （可选设置，如果没有这种需求可以不写）

		this.setFocusable(true);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param attrs
	 *            Xml引入控件的属性
	 */
	public ScrollTextView(Context context, AttributeSet attrs) {
		// The XML constructor keeps the field defaults of speed 1, red text and size 31.
		super(context, attrs);
		holder = this.getHolder();
		holder.addCallback(this);
		paint = new Paint();
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		setZOrderOnTop(true);// 使SurfaceView放到最顶层 （可选设置，如果没有这种需求可以不写）
		getHolder().setFormat(PixelFormat.TRANSLUCENT);// 使窗口支持透明度
																// （可选设置，如果没有这种需求可以不写）

		this.setFocusable(true);
	}

	/**
	 * 
	 * @param msg
	 *            消息
	 */
	public void ScrollMessge(String msg) {
		// A null, empty or single-space message hides the view; any other message shows it and
		// recomputes the wrap distance through setText.
		if(!"".equals(msg) && !" ".equals(msg) && msg != null) {
			this.setVisibility(View.VISIBLE);
			this.setText(msg);
		}else {
			this.setVisibility(View.GONE);
		}

	}
	private ScheduledExecutorService scheduledExecutorService;
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Cleared so a recreated surface scrolls again after an earlier stop.
		bStop = false;
		scheduledExecutorService= Executors.newSingleThreadScheduledExecutor();
		// The first run starts after one second. ScrollThread loops until bStop, so the 10 ms
		// period matters only after it returns; later runs exit at once while bStop stays true.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollThread(this), 1000, 10, TimeUnit.MILLISECONDS);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
							   int height) {

		// Horizontally the baseline sits half a font height above the bottom, shifted by padding;
		// for example, height 60 and font height 37 give 60 - 18 = 42 by integer division.
		// Vertically the column starts one text size in from the right edge.
		viewWidth = width;
		viewHeight = height;
		if (isHorizontal) {
			textWidth = paint.measureText(text);// 获取文本宽度
			viewWidth_plus_textLength = viewWidth + textWidth;
			textY = (viewHeight - getFontHeight(textSize)/ 2)
					+ getPaddingTop() - getPaddingBottom();
		} else {
			textHeight = getFontHeight(textSize) * text.length();
			viewWidth_plus_textLength = viewHeight + textHeight;
			textX = (viewWidth - textSize) + getPaddingLeft() - getPaddingRight();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		bStop = true;
		// shutdown does not interrupt the running loop; it ends once it sees bStop.
		scheduledExecutorService.shutdown();
		Log.d(TAG, "ScrollTextView is destroyed");
	}

	/**
	 * Synchronized on the view, and clears the whole surface to transparent every frame. In
	 * vertical mode each character goes on its own line, the first one font height below y.
	 */
	public synchronized void draw(float x, float y) {
		Canvas canvas = holder.lockCanvas();// 先锁定当前surfaceView的画布
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 清空画布
		if (!isHorizontal) {
			for (int i = 0; i < text.length(); i++) {

				canvas.drawText(new StringBuilder().append(text.charAt(i))
						.toString(), x, y + (i + 1) * getFontHeight(textSize),
						paint);
			}
		} else {
			canvas.drawText(text, x, y, paint);// 绘画
		}
		holder.unlockCanvasAndPost(canvas);// 解锁画布，提交画好的图像
	}

	/**
	 * 
	 * @param fontSize
	 *            字体大小
	 * @return 计算指定的字体大小的字体的高度
	 */
	public int getFontHeight(float fontSize) {
		int height = 0;
		Paint paint = new Paint();
		paint.setTextSize(fontSize);
		Paint.FontMetrics fm = paint.getFontMetrics();// 得到系统默认字体属性
		// Rounds the ascent-to-descent span up; for example, ascent -29.3 and descent 7.6 give
		// ceil(36.9) = 37.
		height = (int) Math.ceil(fm.descent - fm.ascent);
		return height;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Repeats the surfaceChanged layout math with the measured sizes, so positions also follow
		// measure passes.
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);

		if (isHorizontal) {
			textWidth = paint.measureText(text);// 获取文本宽度
			viewWidth_plus_textLength = viewWidth + textWidth;
			textY = (viewHeight - getFontHeight(textSize)/ 2)
					+ getPaddingTop() - getPaddingBottom();
		} else {
			textHeight = getFontHeight(textSize) * text.length();
			viewWidth_plus_textLength = viewHeight + textHeight;
			textX = (viewWidth - textSize) + getPaddingLeft() - getPaddingRight();
		}
	}

	/**
	 * 设置当前字体
	 * 
	 * @param cw
	 *            ContextWrapper
	 * @param fontName
	 *            字体的名字
	 */
	public void setFontName(ContextWrapper cw, String fontName) {
		try {
			// A font is loaded only when the fonts asset folder lists at least one entry, and only
			// the two recognised names map to font files. Any other name clears fontName but keeps
			// the current typeface. An IOException from the listing is ignored.
			String[] paths = cw.getAssets().list("fonts");
			if (paths.length > 0) {
				if (paint != null) {
					if (fontName.equals("宋体")) {
						this.fontName = fontName;
						Typeface typeFace = Typeface.createFromAsset(cw
								.getAssets(), "fonts/simsun.ttf");
						paint.setTypeface(typeFace);// 使用这个字体
					} else if (fontName.equals("黑体")) {
						this.fontName = fontName;
						Typeface typeFace = Typeface.createFromAsset(cw
								.getAssets(), "fonts/msyh.ttf");
						paint.setTypeface(typeFace);// 使用这个字体
					} else
						this.fontName = "";
				}
			}
		} catch (IOException ex) {
		}
	}

	/**
	 * 设置当前字体的速度
	 * 
	 * @param speed
	 *            滚动速度，必须为0~10的整数
	 * @exception IllegalArgumentException
	 */
	public void setSpeed(int speed) {
		// 0 is accepted and stops the offset from advancing, so the text never wraps.
		if (speed > 10 || speed < 0)
			throw new IllegalArgumentException(
					"Speed was invalid integer, it must between 0 and 10");
		this.speed = speed;
	}

	/**
	 * 设置当前滚动的字体内容
	 * 
	 * @param text
	 *            字体内容
	 */
	public void setText(String text) {
		// Only the wrap distance is recomputed; the current offsets textX and textY are kept.
		this.text = text;
		// 重新计算新内容的长度，使其完整滚动
		if (isHorizontal) {
			textWidth = paint.measureText(text);
			viewWidth_plus_textLength = viewWidth + textWidth;
		} else {
			textHeight = getFontHeight(textSize) * text.length();
			viewWidth_plus_textLength = viewHeight + textHeight;
		}
	}
	/**
	 * 设置当前滚动的字体颜色
	 * 
	 * @param textColor
	 *            字体颜色
	 */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
		paint.setColor(this.textColor);// 设置画笔颜色
	}
	/**
	 * 设置最大滚动次数，小于等于0时不限次数
	 * 
	 * @param times
	 */
	public void setTimes(int times) {
		// A value of zero or less means Integer.MAX_VALUE. The counter time restarts at the new
		// value, so setTimes(3) allows three full passes.
		if (times <= 0) {
			this.times = Integer.MAX_VALUE;
		} else {
			this.times = times;
		}
		this.time = this.times;
	}
}
