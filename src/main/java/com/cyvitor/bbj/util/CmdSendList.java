/*
 * Keeps outgoing command frames in a queue until they are acknowledged, and spaces out their
 * hand-outs. sendCmd passes ack and handshake frames straight through and stamps lastsendTime. Any
 * other frame is matched to a queued entry by its pack number in byte 2, or appended, and
 * getSendCmd then takes the head of the queue. Each hand-out of a queued frame raises its count,
 * and an entry leaves the queue on an ack through OnAck or once its count reaches MAX_RESEND_TIME.
 * Frames need at least five bytes, since bytes 2 and 4 are read.
 */
package com.cyvitor.bbj.util;

import com.cyvitor.bbj.command.CommandConstant;

import java.util.ArrayList;

public class CmdSendList {

	public ArrayList<SendCmd> sendCmdArrayList = new ArrayList<SendCmd>(); 
	public static final int MAX_RESEND_TIME = 3;		
	public long lastsendTime;
	/**
	 * Milliseconds. lastsendTime starts at 0, so canSend is true until resetSendTime first stamps
	 * it.
	 */
	public static final int MIN_SPACE_TIME = 300;		
	public CmdSendList() {
		
	}
	
	//距上次发送超过MIN_SPACE_TIME才允许发送
	private boolean canSend () {
		long sub = System.currentTimeMillis() - lastsendTime;
		LogUtil.e("can send:"+(sub>MIN_SPACE_TIME)+"  space time:"+sub);
		return sub > MIN_SPACE_TIME;
	}
	
	private void sleep (int time) {
		
			try {
				LogUtil.d("item send cmd: sleep");
				Thread.sleep(time);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	
	/**
	 * Only the first match is removed. Pack numbers come from a signed byte, so a pack byte of
	 * 0x80 matches an ackNumber of -128, not 128.
	 */
	public void OnAck (int ackNumber) {
		for (int i = 0;i < sendCmdArrayList.size(); i++) {
			if (ackNumber == sendCmdArrayList.get(i).getPackNumber()) {
				sendCmdArrayList.remove(i);
				LogUtil.d("cmd remove by ack:"+ackNumber+" index:"+i+" cmdListSize:"+sendCmdArrayList.size());
				break;
			}
		}
	}
	
	
		
	public byte[] getSendCmd () {
   
		if (haveSendCmd()) {
			if (canSend()) {
				byte[] sendcmd = sendCmdArrayList.get(0).getSendcmd();
				// The frame is still returned on the hand-out that reaches the limit: with a count
				// of 2, this call makes it 3, drops the entry and sends the frame once more.
				if (sendCmdArrayList.get(0).addSendTime()) {
					LogUtil.e("cmd max tiem resend  remove first.."+String.valueOf(sendCmdArrayList.get(0)));
					sendCmdArrayList.remove(0);
				}
				return sendcmd;
			} else {
				LogUtil.e("wait for send..");
			}
		} else {
			LogUtil.e("no send cmd..");
		}
		return null;
	}
	
	public boolean haveSendCmd () {
		if (sendCmdArrayList.size() > 0 ) {
			return true;
		}
		return false;
	}
	
	public void resetSendTime () {
		lastsendTime = System.currentTimeMillis();
	}
	
	public byte[] sendCmd (byte[] cmd) {
		if(cmd[4] == CommandConstant.CMD_NUMBER_ACK || cmd[4] == CommandConstant.CMD_NUMBER_HANDSHAKE) {
			resetSendTime();
			return cmd;
		}
		
		//通过发送序号去比较是否已经有了 这个指令
		for (int i = 0;i < sendCmdArrayList.size(); i++) {
			
			// A repeated pack number counts as a resend of the queued entry. The caller's array is
			// returned, or null while the spacing has not passed.
			if (cmd[2] == sendCmdArrayList.get(i).getPackNumber()) {
				if (canSend()) {
					if (sendCmdArrayList.get(i).addSendTime()) {
						LogUtil.e("cmd max tiem resend  remove.."+String.valueOf(sendCmdArrayList.get(i)));
						sendCmdArrayList.remove(i);
					}
					return cmd;
				} else {
					return null;
				}				
			}
			
		}
		SendCmd newCmd = new SendCmd(cmd);		
		sendCmdArrayList.add(newCmd);
		
		LogUtil.d("cmd list size change to:"+sendCmdArrayList.size());
		// The result is the head of the queue, which can be an older frame than cmd, or null
		// during the spacing.
		return getSendCmd();
	}
	
	//转为指令对象
	public class SendCmd {
		/**
		 * Holds the caller's array itself, so later changes to that array show in the queue.
		 */
		public byte[] sendcmd;
		public int sendtime = 0;
		
		public SendCmd (byte[] cmd) {
			sendcmd = cmd;
		}
		
		public boolean addSendTime () {
			sendtime++;
			return isMaxTime();
		}
		
		public int getPackNumber () {
			return sendcmd[2];
		}
		
		
		public byte[] getSendcmd() {
			return sendcmd;
		}


		public boolean isMaxTime () {
			return (sendtime >= MAX_RESEND_TIME);
		}
		
		public String toString () {
			return "cmd resendtime:"+sendtime+"-->";	
		}
	}

}
