/*
 * Defines the byte codes of a serial command protocol and builds and checks its frames. Each
 * builder here returns a frame from wrapHeadAndEncode, which prefixes two header bytes, a rolling
 * send index and the payload length, then appends an XOR checksum. deCode strips that four-byte
 * prefix from incoming frames, and getSetItemValue reverses getSetItemCmd for replies. SendIndex
 * and CMDS_ACK are shared static state that build calls change. Static fields initialise in source
 * order, which the handshake frame and the index reset rely on.
 */
package com.cyvitor.bbj.command;

import com.cyvitor.bbj.util.LogUtil;

import java.util.Arrays;
import java.util.Date;

/**
 * 命令集信息
 */
public class CommandConstant {
    /**
     * Every frame built here starts with these two bytes, in this order.
     */
    public static final byte HEAD1 = (byte)0xFF;
    public static final byte HEAD2 = (byte)0xAA;
    public static final byte CLEAN_WATER_TANK_LEVEL_NORMAL = 0;    //清水桶液位
    public static final byte CLEAN_WATER_TANK_LEVEL_LOW = 1;
    public static final int DIRTY_WATER_TANK_LEVEL_NORMAL = 0;
    public static final int DIRTY_WATER_TANK_LEVEL_FULL = 1;
    public static final int DIRTY_OVERFLOW_STATUS_NORMAL = 0;
    public static final int DIRTY_OVERFLOW_STATUS_ABNORMAL = 1;
    public static final int PISS_STATUS_NO = 0;

    public static final int PISS_STATUS_GOING = 1;
    public static final int USER_TATUS_SIDEWAY = 0;
    public static final int USER_STATUS_FLAT_LAY = 1;
    public static final byte BED_WORK_MODE_MANUAL = 0;  //手动模式或者自动
    public static final byte BED_WORK_MODE_AUTO = 1;
    public static final byte CURRENT_WORK_STATUS_FREE = 0;   //当前的工作状态 空闲
    public static final byte CURRENT_WORK_STATUS_DEFECATE = 1;    //排便
    public static final byte CURRENT_WORK_STATUS_PISS = 2;      //排尿
    public static final byte CURRENT_WORK_STATUS_WASH = 3;      //喷洗
    public static final byte CURRENT_WORK_STATUS_DRYING = 4;    //烘干
    public static final byte CURRENT_WORK_STATUS_DISINFECTION = 5;  //生态抑菌
    public static final int DIRTY_TANK_LEVEL_NORMAL = 0;
    public static final int DIRTY_TANK_LEVEL_ABNORMAL = 1;
    public static final int INFRARED_DETECTION_STATUS_NORMAL = 0;
    public static final int INFRARED_DETECTION_STATUS_OBSTACLES = 1;
    public static final int INFRARED_LIGHT_STATUS_ABNORMAL = 0;
    public static final int INFRARED_LIGHT_STATUS_NORMAL = 1;
    public static final int PTC_HEATING_STATUS_CLOSE = 0;
    public static final int PTC_HEATING_STATUS_WORK = 1;
    public static final int O3_GEN_STATUS_CLOSE = 0;
    public static final int O3_GEN_STATUS_OPEN = 1;
    public static final int UV_LIGHT_STATUS_CLOSE = 0;
    public static final byte OPEN_BUTT_KEEP_SWITCH_CLOSE = 0;   //臀部保持喷洗功能
    public static final byte OPEN_BUTT_KEEP_SWITCH_OPEN = 1;
    public static final byte RAISE_BUTT_SWITCH_MOTOR_CLOSE = 0;  //提臀电机
    public static final byte RAISE_BUTT_SWITCH_MOTOR_OPEN = 1;
    public static final byte WARM_AIR_WORKMOD_CONTINUOUS = 0;    //暖风持续 或者间歇
    public static final byte WARM_AIR_WORKMOD_INTERMITTENT = 1;
    public static final int UV_LIGHT_STATUS_OPEN = 1;
    public static final byte WATER_SOURCE_STATUS_NORMAL = 0;   //水源状态
    public static final byte WATER_SOURCE_STATUS_LOW = 1;
    public static final byte WORK_MOD_AUTO = 0;
    public static final byte WORK_MOD_MANUAL = 1;
    public static final byte WORK_MOD_INCONTINENCE = 2;
    public static final int SETTING_ITEM_DEFECATE_AIR_TEMP = 18;
    /**
     * Has no initializer, so it is 0; it is not final, and CMDS_HANDSHAKE_KEY copies its value
     * once at class load, so reassigning it later changes only frames built afterwards.
     */
    public static byte CMD_TYPE_WRITE;    //设置命令
    public static byte CMD_TYPE_READ = 1;
    /**
     * Command number of acknowledgement payloads, both those built by getACKCmd and getACKBytes
     * and those the parser hands to onAck.
     */
    public static final byte CMD_NUMBER_ACK = (byte)0xFA;
    public static final byte CMD_NUMBER_DEFECATE_TIME = 0x00;   //排便时长
    public static final byte CMD_NUMBER_PISS_TIME = 0x01;
    public static final byte CMD_NUMBER_DEFECATE_WASH_TIME = 0x02;  //排便后冲洗时间
    public static final byte CMD_NUMBER_PISS_WASH_TIME = 0x03;      //排尿后冲洗时间
    public static final byte CMD_NUMBER_BUTT_WASH_TIME = 0x04;      //臀部喷洗时间
    public static final byte CMD_NUMBER_DRING_TIME = 0x05;          //干燥时间
    public static final byte CMD_NUMBER_INCONTINENCE_AUTO_TIME = 0x06;
    public static final byte CMD_NUMBER_SET_TIME = 0x07;
    public static final byte CMD_NUMBER_DEFECATE_NPRESSURE = 0x08;
    public static final byte CMD_NUMBER_DEVICE_USE_MOD = 0x09;
    /**
     * Shares 0x09 with CMD_NUMBER_DEVICE_USE_MOD, so a reply carrying 0x09 can't be told apart;
     * the parser's switch names only the other constant because Java rejects duplicate case
     * labels.
     */
    public static final byte CMD_NUMBER_WASH_DEFECATE_NPRESURE = 0x09;
    public static final byte CMD_NUMBER_DRYING_NPRESSURE = 0x0a;
    public static final byte CMD_NUMBER_BUTT_WASH_STRENGTH = 0x0b;  //臀部喷洗强度
    public static final byte CMD_NUMBER_PISS_WASH_STRENGTH = 0x0c;  //排尿清洗强度
    public static final byte CMD_NUMBER_DEFECATE_BUCKET_WASH_STRENGTH = 0x0d;
    public static final byte CMD_NUMBER_DRYING_TEMP = 0x0e;         //烘干温度
    public static final byte CMD_NUMBER_WASH_BUTT_WATER_TEMP = 0x0f;    //清洗温度
    public static final byte CMD_NUMBER_DEFECATE_BUCKET_WASH_TMP = 0x10;
    public static final byte CMD_NUMBER_PISS_BUCKET_PAD_TMP = 0x11;
    public static final byte CMD_NUMBER_DEFECATE_AIR_TEMP = 0x12;   //排便后烘干温度
    public static final byte CMD_NUMBER_OPEN_ASSIST_WASH = 0x43;
    public static final byte CMD_NUMBER_HANDSHAKE = (byte)0x96;
    public static final byte CMD_NUMBER_GET_WATER_HEAT_STATUS = 0x15;   //获取水加热状态
    public static final byte CMD_NUMBER_DEVICE_SEWAGEMODE = 0x57;

    public static final byte CMD_NUMBER_START_UP_BED = 0X32;           //床上升
    public static final byte CMD_NUMBER_START_DOWN_BED = 0x33;          //床下降
    public static final byte CMD_NUMBER_START_LEFT_UP_BED = 0x34;       //左背升
    public static final byte CMD_NUMBER_START_RIGHT_UP_BED = 0x35;      //右背升
    public static final byte CMD_NUMBER_START_UP_LEG = 0x36;            //腿抬起
    public static final byte CMD_NUMBER_START_DOWN_LEG = 0x37;          //腿下降
    public static final byte CMD_NUMBER_WORK_MOD = 0x31;
    public static final byte CMD_NUMBER_BED_WORK_MODE = 0x38;           //床体工作模式 自动或手动
    public static final byte CMD_NUMBER_LEFT_BED_UP_ANGLE = 0x39;       //左背升高行程
    public static final byte CMD_NUMBER_RIGHT_BED_UP_ANGLE = 0x3a;      //右背升高行程
    public static final byte CMD_NUMBER_BACK_BED_UP_ANGLE = 0x3b;
    public static final byte CMD_NUMBER_LEG_BED_UP_ANGLE = 0x3c;        //腿抬起行程
    public static final byte CMD_NUMBER_LEG_BED_DOWN_ANGLE = 0x3d;      //腿下降行程

    public static final byte CMD_NUMBER_BED_AUTO_TURN = 0x3f;
    public static final byte CMD_NUMBER_BED_RESET = 0X3E;

    public static final byte CMD_NUMBER_START_DEFECATE_FUNCTION = 0x27; //排便功能
    public static final byte CMD_NUMBER_START_PISS_FUNCTION = 0x28;
    public static final byte CMD_NUMBER_START_DRYING_FUNCTION = 0x29;
    public static final byte CMD_NUMBER_START_WASH_FUNCTION = 0x2A;
    public static final byte CMD_NUMBER_START_WASH_PISS_FUNCTION = 0X2B;    //尿壶清洗功能
    public static final byte CMD_NUMBER_START_WASH_BUTT_FUNCTION = 0X2C;    //臀部清洗喷洗功能
    public static final byte CMD_NUMBER_START_WASH_DEFECATE_BUKET_FUNCATION = 0X2D;     //马桶刷清洗功能
    public static final byte CMD_NUMBER_START_DISINFECTION_FUNCTION = 0x2E;
    public static final byte CMD_NUMBER_START_EMERGENCY_STOP_FUNCTION = 0x2f;
    public static final byte CMD_NUMBER_START_HEATING_BUTT_PAD_FUNCTION = 0x30;

    public static final byte CMD_NUMBER_RF_PAIRING = 0x40;          //遥控器配对
    public static final byte CMD_NUMBER_SET_VOL = 0x41;
    public static final byte CMD_NUMBER_SET_WARM_AIR_TMP_INFREE = 0x42;
    public static final byte CMD_NUMBER_WARM_AIR_SWITCH = 0x44;

    public static final byte CMD_NUMBER_SET_WARM_AIR_TMP = 0x45;
    public static final byte CMD_NUMBER_SET_WARM_AIR_WORKMOD = 0x47;
    public static final byte CMD_NUMBER_SET_WARM_AIR_STRENGTH = 0x46;

    public static final byte CMD_NUMBER_SET_OPEN_BUTT_STRENGTH = 0x48;      //臀洗强度

    public static final byte CMD_NUMBER_SET_OPEN_BUTT_KEEP_STRENGTH = 0x49; //保持臀洗强度
    public static final byte CMD_NUMBER_SET_OPEN_BUTT_KEEP_SWITCH = 0x4A;

    public static final byte CMD_NUMBER_SET_OPEN_BUTT_TIME = 0x4b;
    public static final byte CMD_NUMBER_SET_RAISE_BUTT_MOTOR_SWITCH = 0x4c;
    public static final byte CMD_NUMBER_SET_RAISE_BUTT_MOTOR_WORKTIME = 0x4d;

    public static final byte CMD_NUMBER_SET_DEFECATE_DETECT_SENSITIVITY = 0x4f; //排便灵敏度
    public static final byte CMD_NUMBER_SET_PISS_DETECT_SENSITIVITY = 0x4e;     //排尿灵敏度
    public static final byte CMD_NUMBER_SET_PISS_DETECT_ANTISHAKE_TIME = 0x50;  //排尿检测防抖时间
    public static final byte CMD_NUMBER_SET_DEFECATE_DETECT_ANTISHAKE_TIME = 0x51;

    public static final byte CMD_NUMBER_WATER_PRESURRE_TOO_HIGH_ALARM = 0x52;  //水压过高报警
    public static final byte CMD_NUMBER_EMERGENCY_CALL = 0x53;      //紧急呼叫
    public static final byte CMD_NUMBER_EMERGENCY_KEYBOARD = 0x54;  //紧急键盘
    public static final byte CMD_NUMBER_EMERGENCY_CONFESSION = 0x55;
    public static final byte CMD_NUMBER_EMERGENCY_TOILET_LEAK = 0x56;   //马桶泄露
    public static final byte CMD_NUMBER_SETTINGS_SAVE = 0x58;           //保存数据

    public static final byte CMD_NUMBER_GET_CURRENT_WORK_STATUS = 0x18;
    public static final byte CMD_NUMBER_GET_CLEAN_WATER_TANK_LEVEL = 0x19;
    public static final byte CMD_NUMBER_GET_DIRTY_WATER_TANK_LEVEL = 0x1a;
    public static final byte CMD_NUMBER_GET_INFRARED_DETECTION_STATUS = 0x1c;
    public static final byte CMD_NUMBER_GET_DIRTY_TANK_LEVEL = 0x1f;
    public static final byte CMD_NUMBER_GET_PISS_STATUS = 0x1D;
    public static final byte CMD_NUMBER_GET_USER_SIDEWAYS_STATUS = 0x20;
    public static final byte CMD_NUMBER_GET_PTC_HEATING_STATUS = 0x21;
    public static final byte CMD_NUMBER_GET_VACUUM_PUMP_STATUS = 0x22;
    public static final byte CMD_NUMBER_GET_WATER_PUMP_STATUS = 0x23;
    public static final byte CMD_NUMBER_GET_DIRTY_OVERFLOW_STATUS = 0x1E; //污水满溢
    public static final byte CMD_NUMBER_GET_WATER_SOURCE_STATUS = 0x1B; //水源状态
    public static final byte CMD_NUMBER_GET_O3_GEN_STATUS = 0x25;
    public static final byte CMD_NUMBER_GET_INFRARED_LIGHT_STATUS = 0x26;    // 红外光状态
    public static final byte CMD_NUMBER_GET_UV_LIGHT_STATUS = 0x24;     //UV灯状态

    public static final byte CMD_NUMBER_GET_INNER_AIR_TEMP = 0X17;      //获取舱内气温
    public static final byte CMD_NUMBER_GET_OUT_TEMP = 0x13;            //获取舱外温度
    public static final byte CMD_NUMBER_GET_PISS_BUCKET_TEMP = 0x14;    //获取尿壶温度


    /**
     * Handshake payload sent to the device; its second byte is CMD_TYPE_WRITE as read at class
     * load, which is 0.
     */
    public static final byte[] CMDS_HANDSHAKE_KEY = new byte[]{CMD_NUMBER_HANDSHAKE, CMD_TYPE_WRITE, 0x05, 0x01, 0x13, 0x01};
    /**
     * Expected handshake reply; the parser compares all but its last byte, so that last entry is
     * never checked.
     */
    public static final byte[] CMDS_HANDSHAKE_KEY_BACK = new byte[]{CMD_NUMBER_HANDSHAKE, CMD_TYPE_READ, 0x17, 0x01, 0x19, 0x01, 0x00};
    public static final byte[] TEST = new byte[]{0x00, 0x01};


    /**
     * Built during static initialisation, so this call takes SendIndex 0 and leaves it at 1 until
     * the later SendIndex initialiser runs; it must stay declared after CMDS_HANDSHAKE_KEY, or it
     * would wrap a null array and fail.
     */
    public static final byte[] CMDS_HANDSHAKE = wrapHeadAndEncode(CMDS_HANDSHAKE_KEY);

    // 参数值占两个字节的命令
    public static final byte[] CMD_LENS_TWO_BYTES = new byte[]{CMD_NUMBER_SET_PISS_DETECT_SENSITIVITY, CMD_NUMBER_SET_PISS_DETECT_ANTISHAKE_TIME, CMD_NUMBER_SET_DEFECATE_DETECT_ANTISHAKE_TIME};

    /**
     * 去掉4字节包头，返回命令数据
     */
    public static byte[] deCode(byte[] buf) {
        // Four bytes or fewer means no payload and yields null, so callers must null-check. The
        // header bytes and checksum are not verified here, and a frame shaped like
        // wrapHeadAndEncode's output keeps its trailing checksum byte in the copy.
        if (buf.length > 4) {
            return Arrays.copyOfRange(buf, 4, buf.length);
        }
        return null;
    }

    // 在 CMDS_HANDSHAKE 之后初始化，握手包生成后序号归零
    public static int SendIndex = 0x00;
    /**
     * Template acknowledgement payload; slot 2 is rewritten on each getACKCmd call and slot 1
     * stays 0.
     */
    public static byte[] CMDS_ACK = new byte[]{CMD_NUMBER_ACK, 0x00, 0x00};
    /**
     * Writes the acknowledged number into the shared template before wrapping; wrapHeadAndEncode
     * copies into a new array, so a returned frame doesn't change when the template is later
     * overwritten. Example: 0x07 gives payload FA 00 07 and an 8-byte frame.
     */
    public static byte[] getACKCmd(byte ackCmdNum) {
        CMDS_ACK[2] = ackCmdNum;
        return wrapHeadAndEncode(CMDS_ACK);
    }


    /**
     * Builds a two-byte acknowledgement payload with no type byte, unlike getACKCmd's three-byte
     * one, so the frame is 7 bytes long.
     */
    public static byte[] getACKBytes(byte ackCmd) {
        byte [] ack = new byte[] {CMD_NUMBER_ACK, ackCmd};
        return wrapHeadAndEncode(ack);
    }


    /**
     * XORs every byte except the last and stores the result in the last slot, so the array must be
     * non-empty and already reserve that slot. Example: 01 02 04 ?? ends as 01 02 04 07.
     */
    public static void wrapCrc(byte[] buf) {
        int len = buf.length;
        byte crc = 0;
        for (int i=0; i<len - 1; i++) {
            crc ^= buf[i];
        }
        buf[len - 1] = crc;
    }



    /**
     * Saves the received last byte, recomputes the checksum in place and compares the two;
     * afterwards the buffer's last byte holds the computed value whether or not they matched.
     */
    public static boolean isCrcCheckOk(byte[] buf) {
        byte oldCrc = buf[buf.length - 1];
        wrapCrc(buf);
        LogUtil.e("crc check old->new:" + oldCrc +  " :" + buf[buf.length - 1]);
        return oldCrc == buf[buf.length - 1];
    }


    /**
     * Payload is command number, write type and a fixed value of 1.
     */
    public static byte[] getOperatorCmds(byte cmdType) {
        return wrapHeadAndEncode(new byte[]{cmdType, CMD_TYPE_WRITE, 0x01});
    }

    /**
     * Like getOperatorCmds but with a caller-chosen third byte; both ints keep only their low 8
     * bits, so 0x1FF is sent as 0xFF.
     */
    public static byte[] getTypeCmd(int cmdType, int over) {
        return wrapHeadAndEncode(new byte[]{(byte)cmdType, CMD_TYPE_WRITE, (byte)over});
    }

    /**
     * 设置参数命令
     */
    public static byte[] getSetItemCmd(byte cmd, int value) {
        // Commands listed in CMD_LENS_TWO_BYTES carry a 16-bit value, so their payload grows from
        // 3 to 4 bytes.
        int len = 3;
        if (isLen2cmd(cmd)) {
            len = 4;
        }
        byte [] cmds = new byte[len];
        cmds[0] = cmd;
        cmds[1] = CMD_TYPE_WRITE;
        if (len == 3) {
            // One-byte values keep only the low 8 bits: 300 is sent as 0x2C.
            cmds[2] = (byte) value;
        } else {
            // High byte first: 300 becomes 0x01 then 0x2C, and bits above 16 are dropped.
            cmds[2] = (byte) ((value >> 8) & 0x00ff);
            cmds[3] = (byte) (0x00ff & value);
        }
        return wrapHeadAndEncode(cmds);
    }

    /**
     * Linear scan of the three-entry table; any command not listed is treated as having a one-byte
     * value.
     */
    public static boolean isLen2cmd(byte cmd) {
        for (int i=0; i<CMD_LENS_TWO_BYTES.length; i++) {
            if (cmd == CMD_LENS_TWO_BYTES[i]) {
                return true;
            }
        }
        return false;
    }

    public static int getSetItemValue(byte[] item) {
        // Null, a length that doesn't match the width chosen by item[0], and a real value of zero
        // all return 0, so callers can't tell them apart.
        if (item == null) {
            return 0;
        }
        if (isLen2cmd(item[0])) {
            if (item.length == 5) {
                // Two-byte replies must be exactly 5 bytes long. For example, value bytes 01 2C
                // give 256 + 44 = 300. The masks stop sign extension, so a high byte of 0x80 reads
                // as 32768.
                return ((item[2] << 8 & 0x00ffff) + (item[3] & 0x00ff));
            }
        } else {
            // One-byte replies must be exactly 4 bytes; the mask reads the byte as unsigned, so
            // 0xC8 gives 200 rather than -56.
            if (item.length == 4) {
                return item[2] & 0xff;
            }
        }
        return 0;
    }

    /**
     * 获取参数配置命令
     */
    public static byte[] getSetPramaterCmd(int cmd) {
        // Builds a two-byte request with no value: the settings-save command goes out as a write,
        // every other number as a read.
        byte [] cmds = new byte[2];
        cmds[0] = (byte)cmd;
        if (cmd == CMD_NUMBER_SETTINGS_SAVE) {
            cmds[1] = CMD_TYPE_WRITE;
        } else {
            cmds[1] = CMD_TYPE_READ;
        }
        return wrapHeadAndEncode(cmds);
    }

    /**
     * 设置设备时间
     */
    public static byte[] getSetTimeCmds() {
        // Fields come from java.util.Date in local time: the year counts from 1900 and is split
        // high byte first, and the month is 0-based, so March 2024 sends year bytes 00 7C and
        // month 2.
        Date date = new Date();
        byte [] cmds = new byte[]{CMD_NUMBER_SET_TIME, CMD_TYPE_WRITE,
                (byte)((date.getYear() & 0xff00) >> 8), (byte)(date.getYear() & 0x00ff),
                (byte)(date.getMonth() & 0x00ff),
                (byte)(date.getDate() & 0x00ff),
                (byte)(date.getHours() & 0x00ff),
                (byte)(date.getMinutes() & 0x00ff),
                (byte)(date.getSeconds() & 0x00ff)};
        return wrapHeadAndEncode(cmds);
    }

    public static byte[] wrapHeadAndEncode(byte[] cmds) {
        // Frame layout is HEAD1, HEAD2, send index, payload length, payload, checksum, hence five
        // bytes of overhead; a 3-byte payload yields an 8-byte frame.
        byte[] send = new byte[cmds.length + 5];
        send[0] = HEAD1;
        send[1] = HEAD2;
        // The post-increment shares one counter across all builders; the byte cast wraps it, so
        // index 256 is sent as 0x00 while the int keeps growing.
        send[2] = (byte) SendIndex++;
        // Counts only the payload, not the header or checksum, e.g. 3 for a getACKCmd frame.
        send[3] = (byte) (cmds.length);
        for (int i=0; i<cmds.length; i++) {
            send[i+4] = cmds[i];
        }
        // Must run last, once every byte is placed, since the checksum covers the header, index
        // and length too.
        wrapCrc(send);
        return send;
    }
}
