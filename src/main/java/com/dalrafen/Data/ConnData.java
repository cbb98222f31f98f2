/*
 * Wraps one Smack XMPPConnection together with a success flag and an error message, so a
 * connection attempt's outcome can be passed around as one object.
 */
package com.dalrafen.Data;

import org.jivesoftware.smack.XMPPConnection;

public class ConnData {
	private XMPPConnection mConnection;
	/**
	 * Starts false and changes only through setIsOk, so a fresh instance reads as not connected.
	 */
	private boolean isOk=false;
	
	private String mErrorMsg;
	   public ConnData(XMPPConnection connection) { 
	        this.mConnection = connection; 
	    } 

	    public XMPPConnection getConnection() { 
	        return mConnection; 
	    }

		public String getErrorMsg() {
			return mErrorMsg;
		}

		public boolean getIsOk() {
			return isOk;
		}

		public void setConnection(XMPPConnection connection) {
			this.mConnection = connection;
		}

		public void setErrorMsg(String errorMsg) {
			this.mErrorMsg = errorMsg;
		}

		public void setIsOk(boolean isOk) {
			this.isOk = isOk;
		}	
}
