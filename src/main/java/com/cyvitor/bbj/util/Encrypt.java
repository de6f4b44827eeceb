/*
 * Wraps a byte payload for transport and unwraps it again. EncodeData appends a 16-bit
 * table-driven CRC, high byte first. It then adds up all bytes into one wrapping byte, XORs every
 * byte with it and appends that byte. DecodeData reverses the order: DecodeXorSum takes the last
 * byte as the key and XORs the rest back in place. DecodeCrc then checks the last two bytes
 * against a fresh CRC, and either the payload is copied out or null comes back on failure. The
 * _CRC_BUILD_ helpers compute a single table entry by bit shifts.
 */
package com.cyvitor.bbj.util;

import java.util.Arrays;

public class Encrypt {

    public static final int _CRT_VALUE_ = 0x8432;

    static public byte _u16to8h_(int v) {
        return (byte)(v>>8);
    }

    static public byte _u16to8l_(int v) {
        return (byte)(v);
    }

    /**
     * lb is masked so its sign bit does not spread, and the final mask drops anything above 16
     * bits; for example, 0x12 and (byte)0xF0 give 0x12F0.
     */
    public static int _u8tou16_(byte hb, byte lb) {
        return (((hb)<<8 | (lb&0xff)) &0xffff);
    }

    static public  int _CRC_BUILD_0_(int _x){
        return _x << 8;
    }

    static public  int _CRC_BUILD_1_(int _x){
        // One bit step: shift left, and XOR the constant when bit 15 was set before the shift.
        // Results are not masked, so bits above 15 remain. For x=1, 0x100 moves through seven
        // plain shifts to 0x8000, and the eighth step gives 0x10000 ^ 0x8432, whose low 16 bits
        // equal CRC_TAB[1].
        return (_CRC_BUILD_0_(_x) << 1) ^ ((_CRC_BUILD_0_(_x)&0x8000) > 0 ? _CRT_VALUE_ : 0);
    }

    static public  int _CRC_BUILD_2_(int _x){
        return (_CRC_BUILD_1_(_x) << 1) ^ ((_CRC_BUILD_1_(_x)&0x8000) > 0 ? _CRT_VALUE_ : 0);
    }

    static public  int _CRC_BUILD_3_(int _x){
        return (_CRC_BUILD_2_(_x) << 1) ^ ((_CRC_BUILD_2_(_x)&0x8000) > 0 ? _CRT_VALUE_ : 0);
    }

    static public  int _CRC_BUILD_4_(int _x){
        return (_CRC_BUILD_3_(_x) << 1) ^ ((_CRC_BUILD_3_(_x)&0x8000) > 0 ? _CRT_VALUE_ : 0);
    }

    static public  int _CRC_BUILD_5_(int _x){
        return (_CRC_BUILD_4_(_x) << 1) ^ ((_CRC_BUILD_4_(_x)&0x8000) > 0 ? _CRT_VALUE_ : 0);
    }

    static public  int _CRC_BUILD_6_(int _x){
        return (_CRC_BUILD_5_(_x) << 1) ^ ((_CRC_BUILD_5_(_x)&0x8000) > 0 ? _CRT_VALUE_ : 0);
    }

    static public  int _CRC_BUILD_7_(int _x){
        return (_CRC_BUILD_6_(_x) << 1) ^ ((_CRC_BUILD_6_(_x)&0x8000) > 0 ? _CRT_VALUE_ : 0);
    }

    static public  int _CRC_BUILD_8_(int _x){
        return (_CRC_BUILD_7_(_x) << 1) ^ ((_CRC_BUILD_7_(_x)&0x8000) > 0 ? _CRT_VALUE_ : 0);
    }

    static public  int _CRC_BUILD_(int _x){
        return _CRC_BUILD_8_(_x);
    }

    /**
     * GetCrcCode indexes this with values 0..255, one 16-bit entry per byte value.
     */
    static final public int CRC_TAB[] = new int[] {
        0, 33842, 35926, 2148, 40094, 6316, 4296, 38138, 48398, 14652, 12632, 46442,
        8592, 42402, 44486, 10740, 65070, 31260, 29304, 63050, 25264, 59010, 61158, 27348, 17184, 50962, 53110,
        19268, 57278, 23436, 21480, 55258, 30830, 64604, 62520, 28682, 58608, 24770, 26790, 60564, 50528, 16722,
        18742, 52484, 23038, 56780, 54696, 20890, 34368, 626, 2582, 36388, 6878, 40684, 38536, 4794, 15182, 49020,
        46872, 13098, 42960, 9186, 11142, 44980, 61660, 29934, 31882, 63672, 27714, 59504, 57364, 25638, 19922,
        51680, 49540, 17846, 53580, 21886, 23834, 55592, 3826, 35520, 33444, 1686, 37484, 5726, 7738, 39432, 46076,
        14286, 16298, 48024, 12130, 43856, 41780, 9990, 34994, 3200, 1252, 32982, 5164, 36894, 39034, 7240, 13756,
        45454, 47594, 15832, 43298, 11536, 9588, 41286, 30364, 62126, 64202, 32504, 59906, 28208, 26196, 57958,
        52114, 20384, 18372, 50166, 22284, 54078, 56154, 24424, 25994, 57784, 59868, 28142, 63764, 32038, 30018,
        61808, 55428, 23734, 21714, 53472, 17434, 49192, 51276, 19582, 39844, 8086, 6130, 37824, 1850, 33544, 35692,
        3934, 9898, 41624, 43772, 11982, 47668, 15878, 13922, 45648, 7652, 39382, 37298, 5504, 33146, 1352, 3372,
        35102, 41194, 9432, 11452, 43150, 15476, 47174, 45090, 13328, 58314, 26616, 28572, 60334, 32596, 64358,
        62210, 30512, 24260, 56054, 53906, 22176, 49754, 18024, 19980, 51774, 38230, 4452, 6400, 40242, 2504, 36346,
        34206, 428, 10328, 44138, 41998, 8252, 46278, 12532, 14480, 48290, 27512, 61258, 59182, 25372, 63462, 29652,
        31664, 65410, 54902, 21060, 23072, 56850, 19176, 52954, 50878, 17036, 60728, 26890, 24942, 58716, 29094,
        62868, 65008, 31170, 20534, 54276, 56416, 22610, 52392, 18586, 16638, 50380, 4886, 38692, 40768, 7026,
        36744, 3002, 990, 34796, 44568, 10794, 8782, 42620, 12934, 46772, 48848, 15074
    };
    
    
    static public int GetCrcCode(byte data[], int length) {
        int sum = 0;
        for (int i = 0; i < length; i++) {
            // The high byte of the running sum XOR the data byte picks the entry. data[i] is
            // signed, but & 0xff keeps the index in range. Bits above 15 pile up in sum and are
            // cut by the final mask; a length of 0 gives 0.
            sum = (sum << 8) ^ CRC_TAB[(_u16to8h_(sum) ^ data[i]) & 0xff];
        }
        return (sum&0xffff);
    }

    /**
     * Returns the payload length when the last two bytes match the CRC of the bytes before them,
     * else 0. Because 0 also means failure, a 2-byte input holding only a correct CRC cannot be
     * told apart from a mismatch.
     */
    static public int DecodeCrc(byte data[], int length) {
        if (length < 2)
            return 0;
        
        length -= 2;

        if (GetCrcCode(data, length) != _u8tou16_(data[length], data[length+1]))
            return 0;
        else {
            return length;
        }
           
    }

    static public byte[] EncodeCrc(byte data[], int length) {

        int crc = GetCrcCode(data, length);
        // Works on a copy, so the caller's array is untouched; the two added bytes are then set to
        // the CRC high and low bytes.
        byte data_ext[] =  Arrays.copyOf(data, length+2);
        data_ext[length] = _u16to8h_(crc);
        data_ext[length+1] = _u16to8l_(crc);

        return data_ext;
    }

    /**
     * The byte sum wraps modulo 256, and the XOR overwrites data in place before the copy. Bytes
     * past length are dropped, and the sum takes index length. Example: {1,2,3} sums to 6 and
     * becomes {7,4,5,6}.
     */
    static public byte[] EncodeXorSum(byte data[], int length) {
            int i;
            byte sum = 0;
            for(i = 0; i < length; i++){
                sum += data[i];
            }

            for(i = 0; i < length; i++){
                data[i] = (byte) (data[i]^sum);
            }

            byte n_data[] = Arrays.copyOf(data, i+1);
            n_data[i] = sum;
        return n_data;
    }

    /**
     * Undoes EncodeXorSum in place and returns length minus one, or 0 for an empty input;
     * {7,4,5,6} turns back into {1,2,3} with 3 returned. The key byte itself is not checked.
     */
    static public int DecodeXorSum(byte data[], int length) {
        int i;
        byte sum;
        if(length > 0)
            length--;
        else
            return length;
        sum = data[length];

        for(i = 0; i < length; i++){
            data[i] =(byte) (data[i]^sum);
        }

        return length;
    }


    

    static public byte[] EncodeData(byte data[], int length) {

            // Works on the copy made by EncodeCrc, so the caller's array is not changed; the
            // result is length + 3 bytes.
            byte data_ext[] = EncodeCrc(data, length);
            return EncodeXorSum(data_ext, data_ext.length);
        
    }

    static public byte[] DecodeData(byte data[], int length) {

            // Alters data in place before any check, so a caller that needs the received bytes
            // must copy them first.
            length = DecodeXorSum(data, length);
            if(length==0)
                return null;
            if((length=DecodeCrc(data, length)) == 0)
                return null;
            return  Arrays.copyOf(data, length);
    }

 

    
    
   /**
    * Round-trips an all-zero buffer, a counting buffer, an all-0xff buffer and a 256-byte 0..255
    * buffer, and logs each result.
    */
   static public void test() {
    byte temp1[] = { (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0 };
    test(temp1);
    
    byte temp2[] = { (byte) 1, (byte) 2, (byte) 3, (byte) 4, (byte) 5, (byte) 6 };
    test(temp2);
    
    byte temp3[] = { (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff };
    test(temp3);
    
    byte temp4[] = new byte[256];
    for(int i = 0; i < temp4.length; i++)
        temp4[i] = (byte) i;
    byte temp5[] = Arrays.copyOfRange(temp2, 5, temp2.length);
    LogUtil.d("databuf:");
    test(temp4);

  }
  static public void test(byte[] tmp) {
    
    byte data_encrypt[] = EncodeData(tmp,tmp.length);
    // A null from DecodeData would make the length check below throw NullPointerException rather
    // than log false.
    byte data_out[] = DecodeData(data_encrypt,data_encrypt.length);
    boolean is_equal = true;
    if (tmp.length == data_out.length) {
      for (int i = 0; i < tmp.length; i++) {
        if (tmp[i] != data_out[i]) {
          is_equal = false;
          break;
        }
      }
    } else
      is_equal = false;
    LogUtil.e("test encrypt success:" + is_equal);
  }
  }
