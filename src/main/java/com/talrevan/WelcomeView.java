/*
 * Builds a paged welcome screen. show() inflates view_welcome, adds one full-size page per boot
 * image to MyScrollLayout with a start button on the last page, and then adds one dot per page.
 * Page changes reported by the scroll layout through OnViewChange move the disabled, current dot,
 * and D-pad left or right snaps one page away from it. setOnClickListener is overridden to store a
 * listener that the start button forwards its clicks to.
 */
package com.talrevan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalrafen.welcome.MyScrollLayout;
import com.dalrafen.welcome.OnViewChangeListener;

import java.util.ArrayList;
import java.util.List;

public class WelcomeView extends RelativeLayout implements OnViewChangeListener {
	/**
	 * Null until setOnClickListener is called; in that case, a start-button click does nothing.
	 */
	View.OnClickListener onClickListener;
	
	private int count;

	List ids = new ArrayList();
	private ImageView[] imgs;
	private int currentItem;
	private LinearLayout pointLayout;

	private MyScrollLayout mScrollLayout;
	Context cxt;
	Button startBtn;
	public WelcomeView(Context context) {
		super(context);
		this.cxt = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_welcome, this);

	}

	/**
	 * Must run before initView, which counts the pages this adds. For example, four ids give four
	 * pages, and only index 3 gets the start button.
	 */
	private void initImage(List ids) {
		mScrollLayout = (MyScrollLayout) findViewById(R.id.ScrollLayout);
		RelativeLayout layout[] = new RelativeLayout[ids.size()];
		for (int i = 0; i < layout.length; i++) {
			layout[i] = new RelativeLayout(cxt);
			layout[i].setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT));

			Bitmap bmp = BitmapUtil.readBitMap(cxt, (Integer) ids.get(i));
			layout[i].setBackgroundDrawable(new BitmapDrawable(bmp));

			if (i == layout.length - 1) {
				layout[i].setGravity(Gravity.CENTER_HORIZONTAL);
				startBtn = new Button(cxt);

				// Resolves to the inherited RelativeLayout.LayoutParams, so addRule applies; the
				// margins are in pixels.
				LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				lp.setMargins(8, 0, 8, 98);
				startBtn.setLayoutParams(lp);
				startBtn.setText("立即体验");
				startBtn.setTextSize(22);
				startBtn.setTextColor(getResources().getColor(R.color.white));
				startBtn.setGravity(Gravity.CENTER);
				startBtn.setPadding(30, 0, 30, 0);
				startBtn.setFocusable(true);

				startBtn.setBackgroundResource(R.drawable.start_button_bg);
				startBtn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onClickListener != null) {
							onClickListener.onClick(v);
						}
					}
				});
				layout[i].addView(startBtn);
			}
			mScrollLayout.addView(layout[i]);
		}
	}

	/**
	 * Adds one tagged dot per page, all enabled, then disables dot 0 to mark the first page. It
	 * registers for page changes last, so that callbacks find imgs ready.
	 */
	private void initView() {
		pointLayout = (LinearLayout) findViewById(R.id.llayout);
		pointLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		count = mScrollLayout.getChildCount();

		imgs = new ImageView[count];
		for (int i = 0; i < count; i++) {
			imgs[i] = new ImageView(cxt);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(5, 5, 5, 5);
			imgs[i].setLayoutParams(lp);

			imgs[i].setEnabled(true);
			imgs[i].setTag(Integer.valueOf(i));
			imgs[i].setBackgroundResource(R.drawable.point_x);
			pointLayout.addView(imgs[i]);
		}

		currentItem = 0;
		imgs[currentItem].setEnabled(false);

		mScrollLayout.SetOnViewChangeListener(this);

	}

	/**
	 * Ignores positions outside 0..count-1 and the current one. With count 4 and current 1, pos 2
	 * re-enables dot 1 and disables dot 2; pos 4 is ignored.
	 */
	private void setcurrentPoint(int pos) {
		if (pos < 0 || pos > count - 1 || currentItem == pos) {
			return;
		}
		imgs[currentItem].setEnabled(true);
		imgs[pos].setEnabled(false); 
		currentItem = pos;
	}

	@Override
	public void OnViewChange(int view) {
		setcurrentPoint(view);
	}

	/**
	 * Removing the children also drops the inflated layout, which show() inflates again.
	 */
	public void dismiss() {
		this.setVisibility(View.GONE);
		this.removeAllViews();
	}

	public View.OnClickListener getOnClickListener() {
		return onClickListener;
	}

	/**
	 * Asks the scroll layout for the neighbouring page; currentItem changes only when OnViewChange
	 * reports it. The default key handling still runs.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int move_i = 0;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			move_i = currentItem;
			move_i++;
			mScrollLayout.snapToScreen(move_i);
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			move_i = currentItem;
			move_i--;
			mScrollLayout.snapToScreen(move_i);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void setOnClickListener(View.OnClickListener onclick) {
		onClickListener = onclick;
	}
	/**
	 * Resets the id list and the layout first, so repeated calls, or one after dismiss(), do not
	 * add duplicate pages and dots.
	 */
	public void show() {
		ids.clear();
		removeAllViews();
		LayoutInflater.from(cxt).inflate(R.layout.view_welcome, this);

		ids.add(Integer.valueOf(R.drawable.boot1));
		ids.add(Integer.valueOf(R.drawable.boot2));
		ids.add(Integer.valueOf(R.drawable.boot3));
		ids.add(Integer.valueOf(R.drawable.boot4));
		initImage(ids);
		initView();
		setVisibility(View.VISIBLE);
	}
}
