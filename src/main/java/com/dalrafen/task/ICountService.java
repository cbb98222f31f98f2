/*
 * Single-method interface exposing an int count; implementers decide what is counted.
 */
package com.dalrafen.task;

public interface ICountService {
	 	//访问计数的方法
	 	public int getCount();
	}
