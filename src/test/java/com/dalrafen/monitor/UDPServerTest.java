package com.dalrafen.monitor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talrevan.UpdateUI;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UDPServerTest {
	private static byte[] frame(int length, int address, int type) {
		byte[] f = new byte[length];
		f[0] = 0x68;
		f[1] = (byte) address;
		f[7] = (byte) type;
		return f;
	}

	private static byte[] ack(DatagramSocket acks) throws Exception {
		DatagramPacket p = new DatagramPacket(new byte[64], 64);
		acks.receive(p);
		return Arrays.copyOf(p.getData(), p.getLength());
	}

	@Test
	public void framesAreShownAndAcknowledgedAndShortFramesIgnored() throws Exception {
		DatagramSocket probe = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		int port = probe.getLocalPort();
		probe.close();
		DatagramSocket acks = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		acks.setSoTimeout(5000);
		UDPServer server = new UDPServer(port, UpdateUI.getInstance());
		server.setClient(new UDPClient("127.0.0.1", acks.getLocalPort()));
		new Thread(server).start();
		Thread.sleep(300);
		DatagramSocket out = new DatagramSocket();
		InetAddress loopback = InetAddress.getLoopbackAddress();

		byte[] status = frame(36, 1, 0x1A);
		status[8] = 3;
		status[9] = 1;
		System.arraycopy(new byte[] { 0x24, 0x05, 0x17, 0x10, 0x20, 0x30 }, 0, status, 27, 6);
		out.send(new DatagramPacket(status, status.length, loopback, port));
		assertArrayEquals(new byte[] { 0x68, 0x01, 0, 0, 0, (byte) 0x81, 0, 0x1A, (byte) 0x04, 0x0F }, ack(acks));
		assertEquals(3, server.ans.getCurrentLayer());

		out.send(new DatagramPacket(frame(30, 2, 0x16), 30, loopback, port));
		byte[] alarm = frame(32, 3, 0x16);
		alarm[8] = 1;
		alarm[9] = 1;
		out.send(new DatagramPacket(alarm, alarm.length, loopback, port));
		byte[] got = ack(acks);
		assertEquals(3, got[1]);
		assertTrue(UpdateUI.getInstance().getMessage().contains(AnalysisInfo.WARN_REASON_ID.LOCKED_INSIDE.toString()));

		server.setRunning(false);
		out.send(new DatagramPacket(new byte[1], 1, loopback, port));
		out.close();
		acks.close();
	}

	@Test
	public void stoppingTheServerEndsItsThreadWhileItWaits() throws Exception {
		DatagramSocket probe = new DatagramSocket(0, InetAddress.getLoopbackAddress());
		int port = probe.getLocalPort();
		probe.close();
		UDPServer server = new UDPServer(port, UpdateUI.getInstance());
		Thread t = new Thread(server);
		t.start();
		Thread.sleep(300);
		server.setRunning(false);
		t.join(2000);
		assertFalse(t.isAlive());
	}
}
