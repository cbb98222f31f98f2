/*
 * Holds a global customer choice, defaulting to Release.
 */
package com.dalrafen.util;

public class Custom {
	
	public static enum Customer {
		Release, GuanJie,
	}
	
	
	public static Customer CurrentCustomer = Customer.Release;
	
}
