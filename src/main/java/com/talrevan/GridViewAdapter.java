/*
 * Fills a grid from a MenuItemData: the item count and titles come from it, and each cell is a
 * menu_item view whose text shows the title in white, bold, size 20. refreshData swaps the data
 * source and tells the grid to redraw.
 */
package com.talrevan;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class GridViewAdapter extends BaseAdapter {

	Context mContext;
	LayoutInflater mLayoutInflater;
	MenuItemData mMenuItemData;

	public GridViewAdapter(Context context, MenuItemData menuItemData) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		mMenuItemData = menuItemData;
	}

	@Override
	public int getCount() {
		return mMenuItemData.getCount();
	}

	@Override
	public Object getItem(int pos) {
		// Returns the position itself, not the menu data.
		return pos;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with a null parent ignores the root layout params from the XML; recycled
			// views skip this step.
			convertView = mLayoutInflater.inflate(R.layout.menu_item, null);
		}
		TextView item_textview = (TextView) convertView.findViewById(R.id.item_textview);
		item_textview.setText(mMenuItemData.getTitle(pos));
		// The float overload is in scaled pixels (sp).
		item_textview.setTextSize(20);
		item_textview.setTextColor(Color.WHITE);
		// Draws a synthetic bold over the normal typeface.
		item_textview.getPaint().setFakeBoldText(true);
		return convertView;
	}

	public void refreshData(MenuItemData menuItemData) {
		mMenuItemData = menuItemData;
		// Without this call the grid keeps showing the old count and titles.
		notifyDataSetChanged();
	}

}
