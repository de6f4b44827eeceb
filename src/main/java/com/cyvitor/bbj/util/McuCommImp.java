/*
 * Builds framed command packets for the microcontroller link and manages one background reader
 * thread. startRead replaces that thread, which loops while the shared service_run flag is true.
 */
package com.cyvitor.bbj.util;

import android.content.Context;
import android.os.Handler;

import java.nio.ByteBuffer;

public class McuCommImp {
	public static final String SERIAL_PORT = "/dev/ttyMT2";
	public static final int SERIAL_SPEED = 115200;
	public Context mcontext;
	
	public boolean isOpen = false;
	public static final int MSG_DATA_READY = 100;
	public Handler mHandler;
	public Thread mSerialThread;
	public boolean service_run = false;
	public boolean isMcuUpgrade = false;
	public Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			service_run = true;
			ByteBuffer bb = ByteBuffer.allocate(128);
			while (service_run) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					// startRead interrupts an old reader to end it.
					break;
				}
			}
		}
	};

	public McuCommImp(Context context, Handler handler) {
		mcontext = context;
		mHandler = handler;

	}

	/**
	 * Frame layout: 0xAA 0x55, a big-endian length of data.length + 2, the command byte, the data,
	 * then a checksum that makes bytes 2 onward sum to 0 modulo 256. Example: cmd 0x10 with data
	 * {0x01} sums to 0+3+16+1 = 20, so the checksum is (20 ^ 0xff) + 1 = 236, and 20 + 236 = 256.
	 */
	public static byte[] wrapChecksumAndHead(byte cmd, byte[] data) {
		byte[] result = new byte[6 + data.length];
		result[0] = (byte) 0xaa;
		result[1] = (byte) 0x55;
		result[2] = (byte) ((data.length + 2) >> 8);
		result[3] = (byte) ((data.length + 2) & 0xff);
		result[4] = cmd;

		int sum = result[2] + result[3] + result[4];
		for (int i = 0; i < data.length; i++) {
			result[i + 5] = data[i];
			sum = sum + data[i];
		}
		result[result.length - 1] = (byte) ((sum ^ 0xff) + 1);
		return result;
	}
	
	public void sendMcuUpdateCmd(byte[] buf) {

	}
	
	public int writeCmd(byte cmd, byte[] data) {
		return -1;
	}
	
	public boolean isOpen () {
		return isOpen;
	}
	
	public void startRead () {
		// Clearing the flag and interrupting ends the old loop at its next sleep. The flag is set
		// again before the new thread starts, so the new loop runs.
		service_run=false;
		if(mSerialThread!=null){
			mSerialThread.interrupt();
			mSerialThread=null;
		}
		mSerialThread=new Thread(mRunnable);
		service_run=true;
		mSerialThread.start();
		
	}

	public int close () {
		return -1;
		
	}

	public int open () {
		return -1;		
	}
}
