package com.dalrafen.task;

import com.dalrafen.struct.DownInfo;

/**
	 * 处理任务开始接口
	 * **/
	public  interface ITaskAnalysis$IDoTaskListener{
		/**
		 * 发送任务指令
		 * **/
		public boolean SendTaskInfo(TaskField TaskField);
		/**
		 *  发送任务指令
		 * **/
		public boolean SendTaskInfo(TaskField TaskField,ITaskAnalysis$IListen ICallBack);
		/**
		 * 发送下载的设置数据
		 * **/
		public boolean SendTaskInfo(DownInfo Obj);
	}
