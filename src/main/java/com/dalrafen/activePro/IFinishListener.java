package com.dalrafen.activePro;

/**
 * CheckTime calls this when its countdown ends; DoPlayThread implements it.
 */
public interface IFinishListener {
	public void TimeOver();
}
