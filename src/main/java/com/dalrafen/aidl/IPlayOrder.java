package com.dalrafen.aidl;

/**
 * Callback pair: onExcute receives an item, disExcute takes no argument.
 */
public interface IPlayOrder { 
	public abstract void onExcute(ProjectItem item);	
	public abstract void disExcute();
}
