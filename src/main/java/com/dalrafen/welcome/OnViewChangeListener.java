package com.dalrafen.welcome;

/** Told the index of the page that a MyScrollLayout has moved to. */
public interface OnViewChangeListener {
	void OnViewChange(int view);
}
