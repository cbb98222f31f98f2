/*
 * Sends a byte array as one UDP datagram to a fixed host and port, opening a new socket for each
 * send and closing it afterwards.
 */
package com.dalrafen.monitor;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class UDPClient {
	
	// 服务端监听端口
    private int server_port;
    
    private String server_host;

    private DatagramSocket dSocket = null;
    	
	public UDPClient(String host, int port) {
        this.server_host = host;
        this.server_port = port;
    }
	
	public void send(byte msgs[]){
		InetAddress address = null;
		try {
			// The host name is resolved again on every call.
			address = InetAddress.getByName(server_host);
		} catch (UnknownHostException e2) {
			e2.printStackTrace();
		}
		
		try {
			// An unbound socket takes a free local port that can change per call, and it is closed
			// right after sending, so no reply is read here.
			dSocket = new DatagramSocket();
		} catch (SocketException e1) {
			e1.printStackTrace();
		}

		DatagramPacket dPacket = new DatagramPacket(msgs, msgs.length,address,server_port);
			
		try {
 			dSocket.send(dPacket);
		} catch (IOException e) {
			e.printStackTrace();
		}
		dSocket.close();
	}
}
