/*
 * Contract for a task handler: AnalysisData takes a TaskField plus an IDoTaskListener, through
 * which the handler sends task data, replies or download settings, while StopPro and DoReadPro
 * stop or resume work.
 */
package com.dalrafen.task;


import com.dalrafen.struct.DownInfo;
public interface ITaskAnalysis {

    /**
     * Boolean is boxed, so callers must check for null before unboxing it into a boolean.
     */
    public
    /**
     * 
     * @param TaskField
     * @return 如果任务完成，则为true否则为NULL
     * **/
    Boolean AnalysisData(TaskField TaskField,IDoTaskListener iDoTaskListener);
    /**
     * 停止当前任务 
     * **/
    boolean StopPro();
    /**
     * 继续未完成的任务
     * **/
    boolean DoReadPro();

/**
	 * 完成指定字节数的返回值
	 * **/
	public interface ICallBack{
		void CallBack(Object Receiving);
	}

/**
	 * 处理任务开始接口
	 * **/
	public  interface IDoTaskListener{
		/**
		 * 发送任务指令
		 * **/
		public boolean SendTaskInfo(TaskField TaskField);
		/**
		 *  发送任务指令
		 * **/
		public boolean SendTaskInfo(TaskField TaskField,IListen ICallBack);
		/**
		 * 发送下载的设置数据
		 * **/
		public boolean SendTaskInfo(DownInfo Obj);
	}

/**
	 * 物联网传入的指令回调方法接口
	 * 
	 * ***/
	public interface IListen{
		/**
		 * 
		 * @param Receiving ，从物联网上接收的流
		 * **/
		boolean Listen(Object Receiving);
	}
}
