/*
 * Declares a work unit that receives an ITaskAnalysis.ICallBack through Init and is driven by Run
 * and Stop.
 */
package com.dalrafen.util;

import com.dalrafen.task.ITaskAnalysis;

public interface IBaseWork {
    void Init(ITaskAnalysis.ICallBack callBack);

    void Run();

    void Stop();
}
