/*
 * Thread that keeps calling xmppManager.connect, sleeping before each try, until the connection is
 * authenticated, the thread is interrupted, or flag is cleared. An interrupt during sleep reports
 * reconnectionFailed to the connection listener, if one is set.
 */
package com.dalrafen.task;

import android.util.Log;

/**
 * A thread class for recon.
 */
public class ReconnectionThread extends Thread {

	private static final String LOGTAG = LogUtil.makeLogTag(ReconnectionThread.class);

	private XmppManager xmppManager;
	private boolean flag = true;
	private int waiting;

	ReconnectionThread(XmppManager xmppManager) {
		this.xmppManager = xmppManager;
		this.waiting = 0;
		reconnectThread = this;
	}
	
	private Thread reconnectThread;
	
	/**
	 * Delay in seconds by the number of attempts made: 0 to 2 give 30, 3 and 4 give 60, and more
	 * give 100. For example, the fourth attempt waits 60 seconds.
	 */
	private int waiting() {
		if (waiting < 3) {
			return 30;
		}
		if (waiting < 5) {
			return 60;
		} else {
			return 100;
		}
	}

	protected void doWork() {
		
			try {
				while (!this.isInterrupted() && xmppManager != null && !xmppManager.getConnection().isAuthenticated() && flag) {
					Log.d(LOGTAG, "Trying to reconnect in " + waiting() + " seconds");
					Thread.sleep(waiting() * 1000L);
					xmppManager.connect();
					waiting++;
				}  
			} catch (InterruptedException e) {
				if (xmppManager!=null && xmppManager.getConnectionListener()!=null){
					xmppManager.getConnectionListener().reconnectionFailed(e);
				}
			}
	} 
	
	   public synchronized boolean isShutDown(){
		   return flag;
	   }

	@Override
	public void run() {
		doWork();
	}
	
	   /**
	    * Clears flag and interrupts the thread to cut a pending sleep short; a second call finds
	    * reconnectThread null and interrupts nothing.
	    */
	   public synchronized void shutDownThread(){
	       flag = false;
	       Thread moribund = reconnectThread;
	       reconnectThread = null;
	       if (moribund != null)
	       {
	           moribund.interrupt();
	       }
	   }
	
	
	
}
