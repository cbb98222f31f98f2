/*
 * Bridges a broadcast to UpdateUI.RunJs. AddBroadcastJs registers a receiver for ACTION, guarded
 * by BroadcastRote.PERMISSION, and hands each matching intent on a new thread to SendMsg, which
 * passes the fun extra along. The returned receiver is what a caller needs later to unregister it.
 */
package com.dalrafen.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.talrevan.UpdateUI;

public class BroadcastJs {
	private UpdateUI updateUI;
	private static final String tag="BroadcastJs";
	private Context context;
	private BroadcastReceiver mReceiver;
	static String ACTION="com.dalrafen.Broadcast.RunJS";
	public BroadcastJs(Context context,UpdateUI updateUI){
		this.context = context;
		this.updateUI = updateUI;
	}
	
	
	final void SendMsg(Intent intent){
		try {  
			if(intent.getExtras()!=null){
				String fun = "";
				// A missing fun key runs an empty string; an intent with no extras runs nothing.
				if(intent.getExtras().containsKey("fun"))
					fun = intent.getExtras().getString("fun");
				
				updateUI.RunJs(fun);
			}

        } catch (Exception e) {  
        	// Logging is wrapped as well, so a failure while logging cannot escape the worker
        	// thread.
        	try{

            	Log.e(tag, e.getMessage()); 
        	}catch(Exception e1){}
        }
	}
	public BroadcastReceiver AddBroadcastJs(){
		  mReceiver = new BroadcastReceiver() {  
		        @Override  
		        public void onReceive(Context context, final Intent intent) {  
		        	if (ACTION.equals(intent.getAction())) { 
		        		// Each broadcast gets its own thread, so onReceive returns without waiting
		        		// for RunJs.
		        		Thread mThread=new Thread(){
		    				@Override
		    				public void run() {
		    					SendMsg(intent);

		    				}
		    			};
		    			 mThread.start();
		        	}
		        }  
		  };
		  
		  IntentFilter intentFilter = new IntentFilter(); 
		  intentFilter.addAction(ACTION);
		  context.registerReceiver(mReceiver, intentFilter, BroadcastRote.PERMISSION, null);
		  return mReceiver;
     }
}
