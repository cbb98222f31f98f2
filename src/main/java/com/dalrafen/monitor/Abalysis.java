/*
 * Thread that starts the monitoring UDP server on port 8800 in a cached pool and gives it a
 * UDPClient to answer through; stopMe() clears the server's running flag and shuts the pool down.
 */
package com.dalrafen.monitor;

import android.content.SharedPreferences;

import com.dalrafen.util.AppConfig;
import com.talrevan.UpdateUI;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Abalysis extends Thread {
    private static final String SERVER_HOST = "192.168.0.100";
    private static final int SERVER_PORT = 8800;
    ExecutorService exec;
    UDPServer server;
    UpdateUI updateUI;
	
    public Abalysis(UpdateUI updateUI) {
    	this.updateUI = updateUI;
    }
        
    @Override
    public void run() {
        exec = Executors.newCachedThreadPool();
        server = new UDPServer(SERVER_PORT,updateUI);
        // The ACK address is a setting; the defaults are the controller's fixed address
        SharedPreferences prefs = AppConfig.getInstance().getSharedPrefs();
        // MONITOR_PORT is stored as a string and parsed here, so a non-numeric value throws
        // NumberFormatException and the server is not started.
        UDPClient client = new UDPClient(prefs.getString("MONITOR_HOST", SERVER_HOST), Integer.parseInt(prefs.getString("MONITOR_PORT", String.valueOf(SERVER_PORT))));
        server.setClient(client);
        exec.execute(server);
    }
    /**
     * Called before run(), both fields are still null and this does nothing.
     */
    public void stopMe(){
    	if(server!=null){
    		server.setRunning(false);
    	}
    	if(exec!=null){
    		exec.shutdown();
    	}
    }
}
