/*
 * Broadcast receiver that passes network changes on to registered IConnect listeners.
 * addConnectListener registers a listener once and calls its OnConnected at once if a network is
 * already up. onReceive reads the active network on each broadcast and has DoConnectWork call
 * OnConnected or OnDisConnected on every listener. removeConnectListener calls OnDisConnected
 * before dropping the listener.
 */
package com.dalrafen.ebplayer.Framework.Data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConnectivityReceiver extends BroadcastReceiver {
	
	private static final String LOGTAG = null;
	
	public static interface IConnect
	{
		public boolean isConnect();
		public void OnConnected();
		public void OnDisConnected();
		
	}

	/**
	 * Copy-on-write list, so iteration in DoConnectWork runs over a snapshot and a callback may
	 * add or remove listeners without a ConcurrentModificationException.
	 */
	private Collection     connects = new CopyOnWriteArrayList();
	private Context        context;
	

	protected void DoConnectWork(boolean isConnected) {
				
		Iterator iterator = connects.iterator();
		while (iterator.hasNext()){
			IConnect conn = (IConnect)iterator.next();	
			if(isConnected) {
				conn.OnConnected();
			}else {
				conn.OnDisConnected();
			}
		}
	
	}

	public ConnectivityReceiver(Context context)
	{
		this.context = context;	
	}
	
	public void addConnectListener(IConnect connect)
	{
		if(connect != null)
		{
			
			if (!connects.contains(connect)){
				
				connects.add(connect);
			}
			
			NetworkInfo info = ((ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			// A listener that was already registered still gets OnConnected again here when the
			// network is up.
			if (info != null && info.isConnected())
				connect.OnConnected();
			
		}
	
	}
	
	
	
	@Override
    public void onReceive(Context context, Intent intent) {

        Log.d(LOGTAG, "ConnectivityReceiver.onReceive()...");

        final String action = intent.getAction();

        Log.d(LOGTAG, "action=" + action);

        // Get active network info  
        NetworkInfo networkInfo = ((ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();

        // An active network that is not connected and no active network at all both count as
        // disconnected.
        if (networkInfo != null) {  

            Log.d(LOGTAG, "Network Type  = " + networkInfo.getTypeName());   
            Log.d(LOGTAG, "Network State = " + networkInfo.getState());
            
                    
            if (networkInfo.isConnected()) {   
                
                Log.d(LOGTAG, "Network connected");
                DoConnectWork(true);
                
            } else {
                DoConnectWork(false);
            }
           
        } else {
            Log.d(LOGTAG, "Network unavailable");
            DoConnectWork(false);
        }
    }

	public void removeConnectListener(IConnect connect)
	{
		connect.OnDisConnected();
		connects.remove(connect);
	}
}
