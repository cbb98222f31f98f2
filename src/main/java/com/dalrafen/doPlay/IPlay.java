/*
 * Completion callback; SchdulePlay passes an empty string, SchduleTimerTask a time.
 */
package com.dalrafen.doPlay;

public interface IPlay {
	void FinishCallBack(String timer);
}
