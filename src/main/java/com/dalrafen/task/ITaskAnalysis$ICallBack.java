package com.dalrafen.task;

/**
	 * 完成指定字节数的返回值
	 * **/
	public interface ITaskAnalysis$ICallBack{
		/**
		 * Receives the value once the expected number of bytes has arrived.
		 */
		void CallBack(Object Receiving);
	}
