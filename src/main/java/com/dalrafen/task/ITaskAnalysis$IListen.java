package com.dalrafen.task;

/**
	 * 物联网传入的指令回调方法接口
	 * 
	 * ***/
	public interface ITaskAnalysis$IListen{
		/**
		 * 
		 * @param Receiving ，从物联网上接收的流
		 * **/
		boolean Listen(Object Receiving);
	}
