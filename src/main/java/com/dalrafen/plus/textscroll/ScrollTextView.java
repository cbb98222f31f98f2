/*
 * Scrolls one line of text across a transparent SurfaceView drawn above other windows. When the
 * surface is created, a single-thread scheduler starts ScrollThread. That loop draws the text,
 * advances its offset by speed and sleeps between frames until bStop is set, which
 * surfaceDestroyed does before shutting the scheduler down. initView must run before the surface
 * changes or setText is called, because both measure the text with paint.
 */
package com.dalrafen.plus.textscroll;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ScrollTextView extends SurfaceView implements
		SurfaceHolder.Callback {
	private final String TAG = "ScrollTextView";
	private SurfaceHolder holder;
	private ScheduledExecutorService scheduledExecutorService;
	private Paint paint = null;
	private volatile boolean bStop = false; // 用来停止线程
	private boolean isHorizontal = true; // 滚动字幕的方向
	private int speed = 1; // 滚动速度
	private String text = ""; // 文本内容
	private float textSize = 31;
	private int textColor = 0xffff0000;
	private int viewWidth = 0;
	private int viewHeight = 0;
	private float textWidth = 0;
	private float textHeight = 0;
	private float textX = 0;
	private float textY = 0;
	/**
	 * Distance one pass travels: the view size plus the text length along the scroll direction.
	 */
	private float viewWidth_plus_textLength = 0;
	/**
	 * Passes left before the loop stops itself; each completed pass takes one off.
	 */
	private int time = Integer.MAX_VALUE;

	public ScrollTextView(Context context) {
		super(context);
		holder = getHolder();
		holder.addCallback(this);
		this.setZOrderOnTop(true);
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
	}

	public void initView(int scrollSpeed, int color, int size, int opacity) {
		speed = scrollSpeed;
		textColor = color;
		textSize = size;
		paint = new Paint();
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		// Paint alpha runs from 0 to 255, so opacity 255 is fully opaque.
		paint.setAlpha(opacity);
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int w, int h) {
		viewWidth = w;
		viewHeight = h;
		if (isHorizontal) {
			textWidth = paint.measureText(text);
			viewWidth_plus_textLength = viewWidth + textWidth;
			textY = textSize;
		} else {
			textHeight = getFontHeight(textSize) * text.length(); // 垂直滚动显示的文本高度纯粹是为了边界判断
			viewWidth_plus_textLength = viewHeight + textHeight;
			textX = textSize;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		Log.d(TAG, "ScrollTextView is oncreate");
		bStop = false;
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// The loop inside ScrollThread does not return until bStop is true, so the first run
		// starts after one second and keeps the single thread busy. The 30 ms sleep, not the 100
		// ms period, sets the frame pace.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollThread(), 1000,
				100, TimeUnit.MILLISECONDS);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		bStop = true; // 当Actiivty destroy时，终止循环
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
			scheduledExecutorService = null;
		}
		Log.d(TAG, "ScrollTextView is destroyed");
	}

	/**
	 * 计算文本的高度
	 * 
	 * @param fontSize
	 *            当前文本的fontSize float类型
	 * @return int
	 */
	public int getFontHeight(float fontSize) {
		Paint paint = new Paint();
		paint.setTextSize(fontSize);
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.ascent);
	}

	/**
	 * 设置滚动文本
	 * 
	 * @param text
	 */
	public void setText(String text) {
		this.text = text;
		invalidate();
		// Empty text skips measuring and keeps the previous pass length; the offset reset below
		// restarts a horizontal pass from the right edge.
		if (!(text.equals(""))) {
			if (isHorizontal) {
				textWidth = paint.measureText(text);
				viewWidth_plus_textLength = viewWidth + textWidth;
				textY = textSize;
			} else {
				textHeight = getFontHeight(textSize) * text.length(); // 垂直滚动显示的文本高度纯粹是为了边界判断
				viewWidth_plus_textLength = viewHeight + textHeight;
				textX = textSize;
			}
		}
		textX = 0;
	}

	public void setTextColor(int color) {
		textColor = color;
		paint.setColor(textColor);
	}

	/**
	 * 设置滚动速度
	 * 
	 * @param speed
	 */
	public void setSpeed(int speed) {
		// Accepts 0 to 10 inclusive; 0 leaves the text standing still.
		if (speed > 10 || speed < 0) {
			throw new IllegalArgumentException(
					"Speed was invalid integer, it must between 0 and 10");
		} else {
			this.speed = speed;
		}
	}

	public synchronized void draw(float X, float Y) {
		Canvas canvas = holder.lockCanvas();
		// Clearing to transparent erases the previous frame, so only the new position shows over
		// what lies beneath.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		if (isHorizontal) {
			canvas.drawText(text, X, Y, paint);
		} else {
			for (int i = 0; i < text.length(); i++) {
				// Vertical text is drawn one character per line, each textSize lower than the
				// last.
				canvas.drawText(String.valueOf(text.charAt(i)), X, Y + (i + 1)
						* textSize, paint);
			}
		}
		holder.unlockCanvasAndPost(canvas);
	}

	class ScrollThread implements Runnable {
		public void run() {
			while (!bStop) {
				if (isHorizontal) {
					// X = viewWidth - textX starts the text at the right edge. With width 800,
					// text 200 wide and speed 2, a pass ends after about 500 frames, once X is
					// past -200 and the text has left the view.
					draw(viewWidth - textX, (float) (textY * 0.8));
					textX += speed;
					if (textX > viewWidth_plus_textLength) {
						textX = 0;
						time--;
					}
				} else {
					// textY grows by speed each frame, so the column rises from the bottom edge.
					draw(0, viewHeight - textY);
					textY += speed;
					if (textY > viewWidth_plus_textLength) {
						textY = 0;
						time--;
					}
				}
				if (time <= 0) {
					bStop = true;
				}
				try {
					Thread.sleep(30);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void ScrollMessge(String m) {
		// null, an empty string and a single space all hide the view, clear the text and shut the
		// scheduler down; any other text shows the view and restarts the pass through setText.
		if ("".equals(m) || " ".equals(m) || m == null) {
			this.setVisibility(View.GONE);
			this.setText("");
			if (scheduledExecutorService != null) {
				scheduledExecutorService.shutdown();
				scheduledExecutorService = null;
			}
		} else {
			this.setVisibility(View.VISIBLE);
			this.setText(m);
		}
	}

	public void setFontName(ContextWrapper c, String fontName) {
		int fontLengh = 0;
		try {
			fontLengh = c.getAssets().list("fonts").length;
		} catch (IOException e1) {
			return;
		}
		// Nothing changes when the fonts asset folder is empty or initView has not yet created
		// paint; names other than the two below also leave the typeface as it is.
		if (fontLengh < 1 || paint == null) {
			return;
		}
		Typeface typeFace;
		if (fontName.equals("宋体")) {
			typeFace = Typeface.createFromAsset(c.getAssets(),
					"fonts/simsun.ttf");
			paint.setTypeface(typeFace);
		} else if (fontName.equals("黑体")) {
			typeFace = Typeface.createFromAsset(c.getAssets(), "fonts/msyh.ttf");
			paint.setTypeface(typeFace);
		}
	}

}
