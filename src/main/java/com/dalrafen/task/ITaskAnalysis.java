package com.dalrafen.task;

public interface ITaskAnalysis {

    /**
     * Returns a Boolean object, so null is a legal result besides true and false.
     */
    public
    /**
     * 
     * @param TaskField
     * @return 如果任务完成，则为true否则为NULL
     * **/
    Boolean AnalysisData(TaskField TaskField,ITaskAnalysis$IDoTaskListener iDoTaskListener);
    /**
     * 停止当前任务 
     * **/
    boolean StopPro();
    /**
     * 继续未完成的任务
     * **/
    boolean DoReadPro();
}
