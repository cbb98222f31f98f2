/*
 * Receives elevator monitoring frames over UDP on a background thread, decodes them into
 * AnalysisInfo, shows them through UpdateUI and acknowledges each decoded frame through UDPClient.
 * run opens the socket, and each datagram longer than 30 bytes whose first byte is 0x68 goes to
 * parse, which picks a byte layout by the type code in bytes 6 and 7. The summary text goes to the
 * UI for the first report, every 50th after it and every alarm, then response sends a 10-byte
 * reply. Frames are ignored until setClient supplies a client, and setRunning(false) ends the
 * loop.
 */
package com.dalrafen.monitor;

import android.os.Message;
import android.util.Log;

import com.talrevan.UpdateUI;
import com.dalrafen.monitor.AnalysisInfo.DIRECTION;
import com.dalrafen.monitor.AnalysisInfo.DOOR_STATE;
import com.dalrafen.monitor.AnalysisInfo.ELEVATOR_STATE;
import com.dalrafen.monitor.AnalysisInfo.FLATLAYER;
import com.dalrafen.monitor.AnalysisInfo.HAVEPERSON;
import com.dalrafen.monitor.AnalysisInfo.POWER_STATUS;
import com.dalrafen.monitor.AnalysisInfo.WARN;
import com.dalrafen.monitor.AnalysisInfo.WARN_REASON_ID;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

public class UDPServer implements Runnable {
	private int port;
	/**
	 * Boxed and volatile so a stop requested from another thread is seen by the receive loop.
	 */
	private volatile Boolean running = true;
	/**
	 * Volatile so setRunning can close the socket that run opened on the receiver thread.
	 */
	private volatile DatagramSocket dSocket;
	/**
	 * Backing buffer for the single reused DatagramPacket; run copies each datagram out before
	 * parsing, so later receives cannot change a frame in use.
	 */
	private byte[] msg = new byte[1024];
	UpdateUI updateUI;
	public static final int MSG_UI_SCROLL_MESSAGE = 0x0203;
	/**
	 * Report counter that wraps from 49 to 0 and decides which non-alarm reports reach the UI.
	 */
	int time = 0;
	/**
	 * Last decoded frame, replaced on each valid datagram.
	 */
	public AnalysisInfo ans;
	/**
	 * Channel for acknowledgements; while null, run skips parsing and replying.
	 */
	public UDPClient client;




	/**
	 * Turns each nibble into its decimal value, high nibble first, so {0x01, 0x23} gives "0123",
	 * and then drops a single leading '0', giving "123".
	 */
	public static String bcd2Str(byte[] bytes) {
		StringBuffer temp = new StringBuffer(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			temp.append((byte) ((bytes[i] & 0xf0) >>> 4));
			temp.append((byte) (bytes[i] & 0x0f));
		}
		return temp.toString().substring(0, 1).equalsIgnoreCase("0") ? temp.toString().substring(1) : temp.toString();

	}
	/**
	 * Little-endian: bytes[0] is the lowest byte, so {0x10, 0x00, 0x00, 0x00} gives 16; the masks
	 * stop sign extension of the higher bytes.
	 */
	public static int bytesToInt(byte[] bytes){
        return  (bytes[0]&0xff) | ((bytes[1]<<8)&0xff00) | ((bytes[2]<<16)&0xff0000)  |((bytes[3]<<24)&0xff000000);
    }

	/**
	 * Packs a digit string two characters per byte, first character in the high nibble; an odd
	 * length gets a leading '0', so "123" becomes "0123" and then {0x01, 0x23}. Letters map from
	 * 10 upward, so "af" gives 0xAF.
	 */
	public static byte[] str2Bcd(String asc) {
		int len = asc.length();
		int mod = len % 2;

		if (mod != 0) {
			asc = "0" + asc;
			len = asc.length();
		}

		byte abt[] = new byte[len];
		if (len >= 2) {
			len = len / 2;
		}

		byte bbt[] = new byte[len];
		abt = asc.getBytes();
		int j, k;

		for (int p = 0; p < asc.length()/2; p++) {
			if ( (abt[2 * p] >= '0') && (abt[2 * p] <= '9')) {
				j = abt[2 * p] - '0';
			} else if ( (abt[2 * p] >= 'a') && (abt[2 * p] <= 'z')) {
				j = abt[2 * p] - 'a' + 0x0a;
			} else {
				j = abt[2 * p] - 'A' + 0x0a;
			}

			if ( (abt[2 * p + 1] >= '0') && (abt[2 * p + 1] <= '9')) {
				k = abt[2 * p + 1] - '0';
			} else if ( (abt[2 * p + 1] >= 'a') && (abt[2 * p + 1] <= 'z')) {
				k = abt[2 * p + 1] - 'a' + 0x0a;
			}else {
				k = abt[2 * p + 1] - 'A' + 0x0a;
			}

			int a = (j << 4) + k;
			byte b = (byte) a;
			bbt[p] = b;


		}

		return bbt;
	}
	// A valid frame starts with 0x68
	private boolean verify(byte[] bytes) {
		if (byte2Hex(bytes[0]).equals("68"))  {
				return true;


		}
		return false;
	}
    /**
     * Always two lower-case hex digits, e.g. 0x0A gives "0a", so parse compares type codes with
     * equalsIgnoreCase.
     */
    public String byte2Hex(byte b)
    {
    	StringBuffer buffer = new StringBuffer();
        String s = Integer.toHexString(b & 0xff);
        if (s.length()<2) {
			buffer.append(0);
		}
        buffer.append(s);
        return buffer.toString();
    }
    public UDPServer(int port, UpdateUI updateUI) {
        this.port = port;
        this.updateUI = updateUI;
    }
	public Boolean isRunning() {
		return running;
	}
	/**
	 * Inverse of bytesToInt: 258 gives {0x02, 0x01, 0x00, 0x00}.
	 */
	public byte[] intToByte(int i) {
		byte[] bytes = new byte[4];
		bytes[0] = (byte)(0xff & i);
		bytes[1] = (byte)((0xff00 & i) >> 8);
		bytes[2] = (byte)((0xff0000 & i) >> 16);
		bytes[3] = (byte)((0xff000000 & i) >> 24);
		return bytes;
	}

	/**
	 * Type code "001A" is a status report and "0016" an alarm report; any other code returns an
	 * AnalysisInfo with nothing set. Enum fields stay null for byte values that no branch matches.
	 */
	public AnalysisInfo parse(byte[] data) {
		AnalysisInfo ai = new AnalysisInfo();
		// Two header bytes become four hex digits, e.g. 0x00, 0x1A gives "001A".
		String hs = byte2Hex( data[6]);
		hs+=byte2Hex(data[7]);
        Log.i("tag", "type:" + hs);
		if (hs.equalsIgnoreCase("001A")) {
			ai.setCurrentLayer(data[8]);
            Log.i("tag", "33" + data[9]);
			DIRECTION direction = null;
			// 0 and 15 both mean no movement; any other value outside 0 to 2 leaves direction
			// null.
			if (data[9] == 0 || data[9] == 15) {
				direction = DIRECTION.NONE;
			}
			if (data[9] == 1) {
				direction = DIRECTION.UP;
			}
			if (data[9] == 2) {
				direction = DIRECTION.DOWN;
			}
			ai.setDirection(direction);
			if (data[10] == 0) {
				ai.setDoorState(DOOR_STATE.OPEN);
			} else {
				ai.setDoorState(DOOR_STATE.CLOSE);

			}
			if (data[11] == 0) {
				ai.setHavePerson(HAVEPERSON.NO);
			} else {
				ai.setHavePerson(HAVEPERSON.YES);
			}
			if (data[12] ==0 ) {
				ai.setFlatLayer(FLATLAYER.NO);
			} else {
				ai.setFlatLayer(FLATLAYER.YES);
			}
			// Run and door-open counts are four-byte little-endian fields at 13 to 16 and 17 to
			// 20.
			ai.setRunCount( bytesToInt(new byte[]{data[13], data[14], data[15], data[16]}));
			ai.setOpenDoorCount( bytesToInt(new byte[]{data[17], data[18], data[19], data[20]}));
			ai.setWaitLayer(data[21]);
			ELEVATOR_STATE elevatorState = null;
			if (data[22] == 0) {
				elevatorState = ELEVATOR_STATE.NORMAL;
			}
			if (data[22] == 1) {
				elevatorState = ELEVATOR_STATE.FAULT;
			}
			if (data[22] == 2) {
				elevatorState = ELEVATOR_STATE.MAINTAIN;
			}
			if (data[22] == 3) {
				elevatorState = ELEVATOR_STATE.DRIVER;
			}
			if (data[22] == 4) {
				elevatorState = ELEVATOR_STATE.SPECIAL;
			}
			ai.setElevatorState(elevatorState);
			String speed = "";
			// The two bytes are joined as decimal text, so 1 and 5 give 1.5 but 1 and 25 give
			// 1.25; the second byte is not a count of tenths.
			speed = data[23] + "."
					+ data[24];
			ai.setRunningSpeed(Float.parseFloat(speed));
			POWER_STATUS powerStatus = null;
			if (data[25] == 0) {
				powerStatus = POWER_STATUS.NORMAL;
			}
			if (data[25] == 1) {
				powerStatus = POWER_STATUS.POWER_FAILURE;
			}
			if (data[25] == 2) {
				powerStatus = POWER_STATUS.BATTERY_VOLTAGE_IS_LOW;
			}
			ai.setPowerStatus(powerStatus);

			ai.setAmbientTemperature(data[26]);
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.YEAR, data[27]);
			calendar.set(Calendar.MONTH, data[28]);
			calendar.set(Calendar.DAY_OF_MONTH, data[29]);
			calendar.set(Calendar.HOUR_OF_DAY, data[30]);
			calendar.set(Calendar.MINUTE, data[31]);
			calendar.set(Calendar.SECOND, data[32]);
			// Six BCD bytes give the twelve digits that the yyMMddHHmmss pattern reads; if parsing
			// fails the time is set to null.
			String date = bcd2Str(new byte[]{data[27],data[28],data[29],data[30],data[31],data[32]});
			DateFormat simpledateformat = new SimpleDateFormat(
					"yyMMddHHmmss");
			Date date_parse = null;
			try {
				date_parse = simpledateformat.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			ai.setHappenTime(date_parse);
			ai.setRemark(data[33]);
			ai.setDecide("001A");
		} else if (hs.equalsIgnoreCase("0016")) {
			if (data[8] == 0) {
				ai.setWarn(WARN.NORMAL);
			} else {
				ai.setWarn(WARN.ALARM);

			}
			WARN_REASON_ID warnReasonId = null;
			// Reason codes run from 1 to 7; 0 or any other value leaves the reason null.
			if (data[9] == 1) {
				warnReasonId = WARN_REASON_ID.LOCKED_INSIDE;
			}
			if (data[9] == 2) {
				warnReasonId = WARN_REASON_ID.RUNTOP;
			}
			if (data[9] == 3) {
				warnReasonId = WARN_REASON_ID.BUTTOM;
			}
			if (data[9] == 4) {
				warnReasonId = WARN_REASON_ID.SPEEDING;
			}
			if (data[9] == 5) {
				warnReasonId = WARN_REASON_ID.UNFLATLAYER;
			}
			if (data[9] == 6) {
				warnReasonId = WARN_REASON_ID.POWER_FAILURE;
			}
			if (data[9] == 7) {
				warnReasonId = WARN_REASON_ID.BATTERY_IS_DEPLETED;
			}
			ai.setWarnReasonId(warnReasonId);
			ai.setCurrentLayer(data[10]);
			DIRECTION direction = null;
			if (data[11]== 0 || data[11] == 15) {
				direction = DIRECTION.NONE;
			}
			if (data[11] == 1) {
				direction = DIRECTION.UP;
			}
			if (data[11] == 2) {
				direction = DIRECTION.DOWN;
			}
			ai.setDirection(direction);
			if (data[12] == 0) {
				ai.setDoorState(DOOR_STATE.OPEN);
			} else {
				ai.setDoorState(DOOR_STATE.CLOSE);

			}
			if (data[13] == 0) {
				ai.setHavePerson(HAVEPERSON.NO);
			} else {
				ai.setHavePerson(HAVEPERSON.YES);
			}
			if (data[14] ==0 ) {
				ai.setFlatLayer(FLATLAYER.NO);
			} else {
				ai.setFlatLayer(FLATLAYER.YES);
			}
			ai.setRunCount(bytesToInt(new byte[]{data[15], data[16], data[17], data[18]}));
			ai.setOpenDoorCount(bytesToInt(new byte[]{data[19], data[20], data[21], data[22]}));
			ai.setWaitLayer(data[23]);
			ELEVATOR_STATE elevatorState = null;
			if (data[24] == 0) {
				elevatorState = ELEVATOR_STATE.NORMAL;
			}
			if (data[24] == 1) {
				elevatorState = ELEVATOR_STATE.FAULT;
			}
			if (data[24] == 2) {
				elevatorState = ELEVATOR_STATE.MAINTAIN;
			}
			if (data[24] == 3) {
				elevatorState = ELEVATOR_STATE.DRIVER;
			}
			if (data[24] == 4) {
				elevatorState = ELEVATOR_STATE.SPECIAL;
			}
			ai.setElevatorState(elevatorState);
			String speed = "";
			speed = data[25] + "."
					+ data[26];
			ai.setRunningSpeed(Float.parseFloat(speed));
			POWER_STATUS powerStatus = null;
			if (data[27] == 0) {
				powerStatus = POWER_STATUS.NORMAL;
			}
			if (data[27] == 1) {
				powerStatus = POWER_STATUS.POWER_FAILURE;
			}
			if (data[27] == 2) {
				powerStatus = POWER_STATUS.BATTERY_VOLTAGE_IS_LOW;
			}
			ai.setPowerStatus(powerStatus);
			ai.setAmbientTemperature(data[28]);
			ai.setRemark(data[29]);
			// The alarm layout carries no timestamp: the time of receipt stands in
			ai.setHappenTime(new Date());
			ai.setDecide("0016");
		}
        Log.i("tag", "ll:" + ai.getCurrentLayer());
		return ai;
	}
	// Acknowledges a frame: header echoed with byte 5 set to 0x81, then checksum and end byte
	public void response(byte[] data) {

		byte[] bt = new byte[10];
		for (int i = 0; i < data.length; i++) {
			if (i <= 7) {
				if (i == 5) {
					bt[i] = (byte) 0x81;
				} else {
					bt[i] = data[i];
				}
			}
		}
		// Checksum is the low byte of the sum of bytes 0 to 7; adding signed bytes changes only
		// the high bits, so the cast still keeps the right low 8 bits. A sum of 0x1F3 gives 0xF3.
		int a = 0;
        for (int i = 0; i < bt.length; i++ ){
            if (i <= 7){
				a = a+bt[i];
            }
        }
		bt[8]= (byte) a;
		// Fixed end byte. If data is shorter than 8 bytes, the missing header bytes stay zero.
		bt[9] = (byte) 0x0f;
		String s ="";
		for (int i = 0; i < bt.length; i++)
		{
			s+=byte2Hex(bt[i]);
		}
		Log.i("android sever send", s );
		client.send(bt);
	}

	@Override
	public void run() {
		DatagramPacket dPacket = new DatagramPacket(msg, msg.length);
		try {
			dSocket = new DatagramSocket(port);
			// The flag is read once per loop pass; setRunning(false) also closes the socket, so a
			// receive that waits ends at once.
			while (running) {
				try {
					// receive shrinks the packet length to the last datagram's size, so it is
					// reset each pass; datagrams longer than 100 bytes are cut to 100.
					dPacket.setLength(100);
					dSocket.receive(dPacket);
                    Log.i("tag","dPacket:"+dPacket.getLength());
					// Copies just the received bytes, so the shared buffer can be reused on the
					// next receive.
					byte[] res = Arrays.copyOf(dPacket.getData(), dPacket.getLength());
					String s ="recive:";
					for (int i = 0; i < res.length; i++)
					{
						s+=byte2Hex(res[i]);
					}
					Log.i("android sever received", s );
					Log.i("android sever received", "recive:" + res.length);



				// The length check only guards the header and most fields; the status layout reads
				// up to index 33, and a shorter frame throws inside parse and is dropped by the
				// RuntimeException handler.
				if (client != null && res.length > 30) {
                    Log.i("tag", "OK1");
					if (verify(res)) {
                        Log.i("tag", "OK2");
						// Parsing happens before the reply, so a frame that fails to parse gets no
						// acknowledgement.
						ans= parse(res);

						Message msg = new Message();
						msg.what=MSG_UI_SCROLL_MESSAGE;
						String sb     =  "";
						if (ans.getWarn() == WARN.ALARM) {
							sb += "警告:"+ ans.getWarnReasonId().toString()+"\n";
						}
						sb += "当前楼层:" + ans.getCurrentLayer() + "\n" +
								"运行方向:" + ans.getDirection().toString() +"\n" +
								"门状态:" + ans.getDoorState() +"\n" +
								"开门次数:" + ans.getOpenDoorCount() + "\n" +
								"运行次数:" + ans.getRunCount() + "\n" +
								"待梯层:" + ans.getWaitLayer() + "\n"+
								"平层:" + ans.getFlatLayer()+"\n" +
								"运行速度:"+ ans.getRunningSpeed()+"\n"+
								"环境温度:"+ ans.getAmbientTemperature()+"\n" +
								"电梯状态:"+ ans.getElevatorState()+"\n"+
								"电源:"+ans.getPowerStatus()+"\n"+
								"是否有人:"+ans.getHavePerson().toString()+"\n"+
								"事发时间:" + ans.getHappenTime().toLocaleString() + "\n";
								// Show every 50th report, alarms always
								if (time == 0 || ans.getWarn() == WARN.ALARM) {
									updateUI.UpdateScrollMessage(sb, "");
								}
						// Counts every valid report, alarms included, and wraps at 50 so time == 0
						// comes round again.
						time++;
						if (time == 50) {
							time = 0;
						}
						response(res);
					}
				}

						} catch (IOException e) {
							e.printStackTrace();
						} catch (RuntimeException e) {
							// Catches out-of-range indexes and null enum fields used in the
							// summary text, so one bad frame does not end the thread.
							Log.w("tag", "malformed frame dropped", e);
						}
			}
			// Closes the socket when the loop ends; it may already be closed by setRunning.
			dSocket.close();
		} catch (SocketException e1) {
			e1.printStackTrace();
		}

	}
	public void setRunning(Boolean running) {
		this.running = running;
		// Closing here releases a receive that is waiting, so the thread stops without waiting for
		// another datagram.
		if (!running && dSocket != null) {
			dSocket.close();
		}
	}
	/**
	 * Must be set before frames are handled; until then, datagrams are received and logged but not
	 * parsed or answered.
	 */
	public void setClient(UDPClient client){
		this.client = client;
	}

}
