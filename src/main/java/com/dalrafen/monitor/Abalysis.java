package com.dalrafen.monitor;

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
        UDPClient client = new UDPClient(SERVER_HOST, SERVER_PORT);
        server.setClient(client);
        exec.execute(server);
    }
    public void stopMe(){
    	if(server!=null){
    		server.setBool(false);
    	}
    	if(exec!=null){
    		exec.shutdown();
    	}
    }
}
