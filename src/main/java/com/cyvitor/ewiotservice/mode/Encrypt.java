/*
 * Wraps a byte block with a 16-bit table-driven checksum and a one-byte XOR mask, and reverses
 * both. EncodeData appends the checksum high byte first via appendCrc. EncodeXorSum then XORs
 * every byte with the sum of all bytes and appends that sum, giving len+3 bytes. DecodeData undoes
 * the mask with xorWithLastByte. verifyCrc then recomputes the checksum over the remaining data
 * and yields its length, or 0 on mismatch, and the result is the data without its three extra
 * bytes.
 */
package com.cyvitor.ewiotservice.mode;

import java.util.Arrays;

public class Encrypt {

	public final static int _CRT_VALUE_ = 0x8432;
	public static final int[] CRC_TAB = {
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
	
	
	
	/**
	 * Each _CRC_BUILD_n_ step shifts the previous step's value left one bit and XORs in
	 * _CRT_VALUE_ when bit 15 was set before the shift. _CRC_BUILD_ applies eight such steps to
	 * tmp_crc shifted left 8.
	 */
	public static int _CRC_BUILD_0_(int tmp_crc) { return(tmp_crc<<8); }
	public static int _CRC_BUILD_1_(int tmp_crc) { return (_CRC_BUILD_0_(tmp_crc)<<1)^(((_CRC_BUILD_0_(tmp_crc)&0x8000)>0? _CRT_VALUE_: 0)); }
	public static int _CRC_BUILD_2_(int tmp_crc) { return (_CRC_BUILD_1_(tmp_crc)<<1)^(((_CRC_BUILD_1_(tmp_crc)&0x8000)>0? _CRT_VALUE_: 0)); }
	public static int _CRC_BUILD_3_(int tmp_crc) { return (_CRC_BUILD_2_(tmp_crc)<<1)^(((_CRC_BUILD_2_(tmp_crc)&0x8000)>0? _CRT_VALUE_: 0)); }
	public static int _CRC_BUILD_4_(int tmp_crc) { return (_CRC_BUILD_3_(tmp_crc)<<1)^(((_CRC_BUILD_3_(tmp_crc)&0x8000)>0? _CRT_VALUE_: 0)); }
	public static int _CRC_BUILD_5_(int tmp_crc) { return (_CRC_BUILD_4_(tmp_crc)<<1)^(((_CRC_BUILD_4_(tmp_crc)&0x8000)>0? _CRT_VALUE_: 0)); }
	public static int _CRC_BUILD_6_(int tmp_crc) { return (_CRC_BUILD_5_(tmp_crc)<<1)^(((_CRC_BUILD_5_(tmp_crc)&0x8000)>0? _CRT_VALUE_: 0)); }
	public static int _CRC_BUILD_7_(int tmp_crc) { return (_CRC_BUILD_6_(tmp_crc)<<1)^(((_CRC_BUILD_6_(tmp_crc)&0x8000)>0? _CRT_VALUE_: 0)); }
	public static int _CRC_BUILD_8_(int tmp_crc) { return (_CRC_BUILD_7_(tmp_crc)<<1)^(((_CRC_BUILD_7_(tmp_crc)&0x8000)>0? _CRT_VALUE_: 0)); }
	                                           
	public static int _CRC_BUILD_(int tmp_crc)  { return (_CRC_BUILD_8_(tmp_crc));}
    public static byte _u16to8l_(int v)    { return (byte)((v)&0xff);}
	public static byte _u16to8h_(int v)    { return (byte)((v)>>8);}
	public static int _u8tou16_(byte h, byte l)  { return (((h<<8) | (l & 0xff)) & 0xffff);  }
	
	public Encrypt() {
		
	}
	
	/**
	 * For each byte, the table index is bits 8 to 15 of the running value XORed with the unsigned
	 * input byte. The new value is the old one shifted left 8, XORed with the table entry. Bits
	 * pushed above bit 15 never move back down, so masking once at the end is enough. An empty
	 * range yields 0.
	 */
	public static int GetCrcCode(byte[] buf,int len) {

		int crc =0;
		int j;

		for (int i =0; i<len; i++){
			j   = (((crc)>>8) & 0x00ff);
			j ^= buf[i]&0xff;
			crc = (crc<<8)^CRC_TAB[j]; 
		}
		return(crc&0x00ffff);
	}
	
	/**
	 * 
	 * @param buf 解码的数据
	 * @param len 解码的数据长度
	 * @return 返回解码的数据,否则空
	 */
	public static byte[] DecodeData(byte[] buf,int len) {
		// Works in place: xorWithLastByte rewrites the caller's array, so callers that need the
		// original must pass a copy. A buffer of 0 or 1 bytes gives 0 here and null as the result.
		int ret = xorWithLastByte(buf, len);
		if (ret == 0) {
			return null;
		}
		// A payload of length 0 also returns null even with a matching checksum, since a 0 length
		// is read as failure. Encoding an empty array therefore never decodes back.
		ret = verifyCrc(buf, ret);
		if (ret == 0) {
			return null;
		}
		return Arrays.copyOf(buf, ret);
	}
	/**
	 * 编码数据包含CRC
	 * @param buf 编码的数据
	 * @param len 需要编码的数据长度
	 * @return 返回的数据长度比len多3个字节
	 */
	public static byte[] EncodeData(byte[] buf, int len) {
		// appendCrc copies buf, so the in-place masking in EncodeXorSum never touches the caller's
		// array.
		byte[] ret = appendCrc(buf, len);
		return EncodeXorSum(ret, ret.length);	
	}

	public static int verifyCrc(byte[] buf, int len) {
		if (len < 2) {
			return 0;
		}
		len -= 2;
		int ret = GetCrcCode(buf, len);
		// The stored checksum is read high byte first, matching the order appendCrc writes it.
		if (ret != _u8tou16_(buf[len], buf[len + 1])) {
			return 0;
		}
		return len;
	}
	
	public static byte[] appendCrc(byte[] buf, int len) {
		int ret = GetCrcCode(buf, len);
		byte[] outBuf = Arrays.copyOf(buf, len + 2);
		outBuf[len + 0] = _u16to8h_(ret);
		outBuf[len + 1] = _u16to8l_(ret);
		return outBuf;
	}
	public static int xorWithLastByte(byte[] buf, int len) {
		int ret = len;
		if (ret > 0) {
			ret--;
			// The last byte is the mask written by EncodeXorSum. Loading it as an int sign-extends
			// it, but the XOR into a byte keeps only the low 8 bits, which equal the stored byte,
			// so this undoes the encoding mask.
			int sum = buf[ret];
			
			for (int i = 0; i < ret; i++) {
				buf[i] ^=  sum;
			}
		}
		return ret;
	}
	
	/**
	 * 
	 * @param buf 编码的数据
	 * @param len 需要编码的数据长度
	 * @return 返回编码完成的数据,长度为线编码数据+1,比len多1个字节的数据,最后一个数据为校验数据的值
	 */
	public static byte[] EncodeXorSum(byte[] buf,int len) {
		// sum adds signed bytes, so it may be negative or exceed 255; only its low 8 bits affect
		// the masked bytes and the appended last byte. For 01 02 03 the sum is 6, giving 07 04 05
		// 06. buf is masked in place before being copied.
		int sum = 0;
		int i;
		for(i=0; i<len; i++){
			sum += buf[i];
		}
		for (i=0; i<len; i++){
			 buf[i] ^= sum;
		}
		byte[] ret = Arrays.copyOf(buf, len+1);
		ret[i] =(byte)sum;
		return ret;
	}
	
	/**
	 * Round-trips an all-zero, a small, an all-0xff and a 256-byte buffer through EncodeData and
	 * DecodeData.
	 */
	public static void test() {
		byte buf1[] = { 0, 0, 0, 0, 0, 0 };
		test(buf1);
		byte buf2[] = { 1, 2, 3, 4, 5, 6 };
		test(buf2);
		byte buf3[] = { (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff };
		test(buf3);
		byte buf4[] = new byte[256];
		for(int i = 0; i < buf4.length;i++){
			buf4[i]  = (byte)i;
		}
		Arrays.copyOfRange(buf2, 5, buf2.length);
		test(buf4);
	}

	public static void test(byte[] buf) {
		byte[] encData = Encrypt.EncodeData(buf, buf.length);
		byte[] decode = Encrypt.DecodeData(encData, encData.length);
		if (buf.length == decode.length) {
			for (int i = 0; i < buf.length && buf[i] == decode[i]; i++) {
			}
		}
	}

	
}
