/*
 * Static Bluetooth helpers shared by the app. setBluetoothClient stores the connected
 * BluetoothClient that every write uses. Write turns a text command into bytes and passes it to
 * writeCmd, which wraps it with wrapHeadAndEncode and sends it only if a client has been set. The
 * other helpers format bytes as hex, give out a shared one-decimal number format, and check a
 * device reply's leading bytes against Feedback.
 */
package com.cyvitor.bbj;

import android.util.Log;

import com.sz.easyway.blutoothlibrary.BluetoothClient;
import com.cyvitor.bbj.data.UtilsInterface;

import java.text.DecimalFormat;

public class Utils {
    public static final byte[] cmd_shake_hands = new byte[]{(byte) 0xFA, 0x24, 0x25, 0x06};//握手

    public static final byte[] Feedback = new byte[]{(byte) 0xFA, (byte) 0x01};//设备支持返回的指令
    public static String pair = "pair";
    public static String cmd_curren = "";
    public static String get_mac = "get mac";
    public static String get_connection = "get connection";
    public static DecimalFormat mDecimalFormat;
    public static BluetoothClient mConnectBluetoothClient = null;
    public static final byte HEAD1 = (byte) 0xFF;
    public static final byte HEAD2 = (byte) 0xAA;

    public static void setBluetoothClient(BluetoothClient mConnectBluetoothClient) {
        Utils.mConnectBluetoothClient = mConnectBluetoothClient;
    }
    public static DecimalFormat getDecimalFormat1() {
        // Created on first use and then shared; pattern "0.0" always prints one decimal place, so
        // 3.14 becomes "3.1".
        if (mDecimalFormat == null) {
            mDecimalFormat = new DecimalFormat("0.0");
        }
        return mDecimalFormat;
    }

    public static void Write(String cmd) {
        writeCmd(cmd.getBytes());
    }

    public static void writeCmd(byte[] datas) {
        // The frame is built even when no client is set; in that case nothing is logged or sent.
        byte[] writeData = wrapHeadAndEncode(datas);
        if (mConnectBluetoothClient != null) {
            Log.d("Utils","Utils   蓝牙发送数据    "+UtilsInterface.getInstance().getIdentifier(writeData, 0, writeData.length - 1));
            mConnectBluetoothClient.write(writeData);
        }
    }

    /**
     * Frame layout: HEAD1, HEAD2, 0x01, the payload length, the payload, then a checksum that XORs
     * all earlier bytes. For the 6-byte "fw_030" the frame is 11 bytes, with byte 3 equal to 6,
     * the payload at 4 to 9, and the checksum at 10.
     */
    public static byte[] wrapHeadAndEncode(byte[] datas) {
        int checkNum;
        byte[] writeData = new byte[5 + datas.length];
        writeData[0] = HEAD1;
        writeData[1] = HEAD2;
        writeData[2] = (byte) 0x01;
        // Only the low 8 bits of the length are kept, so a payload of 256 bytes is labeled 0.
        writeData[3] = (byte) datas.length;
        // The bytes are sign-extended to int before XOR, but only the low 8 bits are stored, so
        // the result equals a plain byte-wise XOR.
        checkNum = writeData[0] ^ writeData[1] ^ writeData[2] ^ writeData[3];
        for (int i = 0; i < datas.length; i++) {
            writeData[i + 4] = datas[i];
            checkNum ^= datas[i];
        }
        writeData[writeData.length - 1] = (byte) checkNum;
        return writeData;
    }


    /**
     * Each of the first len bytes becomes two uppercase hex digits and a comma, so 0xFA gives
     * "FA,". len must not be larger than bytes.length.
     */
    public static String bytes2Hexs(byte[] bytes, int len) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < len; i++) {
            sb.append("0123456789ABCDEF".charAt(bytes[i] >> 4 & 0x0f));
            sb.append("0123456789ABCDEF".charAt(bytes[i] & 0x0f));
            sb.append(",");
        }
        return sb.toString();
    }

    /**
     * 判断设备是否支持这个协议
     *
     * @param head 蓝牙返回的前几个字节
     * @return 返回true 表示支持 否则不支持
     */
    public static boolean isDeviceSurpport(byte[] head) {
        // The reply must be longer than Feedback, at least 3 bytes. head[1] and head[2] are
        // compared with Feedback[0] and Feedback[1], and head[0] is never checked; a 2-byte reply
        // returns false without any comparison.
        boolean isSupport = head.length > Feedback.length ? true : false;
        if (isSupport) {
            for (int i = 0; i < Feedback.length; i++) {
                if (head[i + 1] != Feedback[i]) {
                    isSupport = false;
                    break;
                }
            }
        }
        return isSupport;
    }
}
