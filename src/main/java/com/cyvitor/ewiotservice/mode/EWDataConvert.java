/*
 * Turns ints, longs, strings and dates into framed, checksummed byte packets, and reads such
 * packets back into values. Every buildData overload first lays the value out as payload bytes.
 * wrapType then prepends a type byte and a command byte, and wrapHeadAndEncode runs
 * Encrypt.EncodeData and prefixes a four-byte header. The get*Value methods reverse this through
 * deCode, which drops the header, decodes and checks the body, and strips the two prefix bytes.
 * The instance counter sendIndex is the only per-object state that changes between calls, while
 * the static toString shares one StringBuffer across all callers.
 */
package com.cyvitor.ewiotservice.mode;

import android.util.Log;

import java.util.Arrays;
import java.util.Date;

public class EWDataConvert implements IDataConvert{

    public static final String TAG = "EWDataConvert";

    public static final byte HEAD1 = (byte)0xff;
    public static final byte HEAD2 = (byte)0xaa;
    /**
     * Sequence number written into byte 2 of each frame and incremented once per frame. Only its
     * low 8 bits are sent, so the frame after index 255 carries 0 again.
     */
    public int sendIndex;
    public static byte CMD_TYPE_READ = 0x01;
    public static byte CMD_TYPE_WRITE = 0x00;

        /**
         * Requires more than 4 bytes and skips the 4 header bytes without checking them. Working
         * on a copy keeps DecodeData's in-place XOR from altering the caller's frame. DecodeData
         * returns null when the checksum does not match. The decoded body starts with the type and
         * command bytes added by wrapType, so those 2 are dropped and only the value bytes are
         * returned.
         */
        private byte[] deCode(byte[] buf) throws Exception {
        if(buf == null || buf.length <= 4){
            throw new Exception("decode buf null or too short");
        }
        byte[] b = Arrays.copyOfRange(buf,4,buf.length);
        byte[] decode = Encrypt.DecodeData(b,b.length);
        Log.d(TAG,"decode:"+toString(decode));
        if(decode != null){
            if(decode.length < 2)
                throw new Exception("should not hanppen this");
            return Arrays.copyOfRange(decode,2,decode.length);
        }
        throw new Exception("decodeDataError");
    }

    /**
     * Result layout is type, CMD_TYPE_WRITE, then the value bytes. For type 100 and value bytes 00
     * 0a it returns 64 00 00 0a; the second byte is always 0x00 here.
     */
    private byte[] wrapType(byte[] buf,int type){
        byte[] d =  new byte[buf.length+2];
        d[0] = (byte)type;
        d[1] = CMD_TYPE_WRITE;
        for(int i = 0; i < buf.length;i++){
            d[i+2] = buf[i];
        }
        Log.d(TAG,"befor wraptype:"+ toString(buf) + " after:"+toString(d));
        return d;
    }

    public static void printLog(byte[] buf){
        Log.d(TAG,"bytes buf:" + toString(buf));
    }

    /**
     * Frame layout is FF AA, the low byte of sendIndex, the low byte of the encoded length, then
     * the encoded bytes. EncodeData adds 3 bytes (2 checksum, 1 mask), so a 4-byte body from
     * wrapType becomes 7 encoded bytes and an 11-byte frame.
     */
    private byte[] wrapHeadAndEncode(byte[] buf){
        byte[] b = Encrypt.EncodeData(buf,buf.length);
        byte[] ret = new byte[b.length+4];
        ret[0] = HEAD1;
        ret[1] = HEAD2;
        ret[2] = (byte)sendIndex ;
        sendIndex++;
        ret[3] = (byte)b.length;
        for(int i = 0; i < b.length;i++){
            ret[i+4] = b[i];
        }
        Log.d(TAG,"after wrapHead and encode:"+ toString(ret));
        return ret;
    }

    /**
     * Reads the value bytes big-endian: each step shifts the result left 8 bits and ORs in the
     * next byte masked to 0..255, so 01 f4 gives 500. Bytes are not sign-extended, so a 2-byte ff
     * ff reads as 65535. With more than 4 bytes, the earlier ones shift out of the int. The hex
     * strings in the loop only feed the log line.
     */
    @Override
    public int getIntValue(byte[] buf) throws Exception{
        byte[] b = deCode(buf);
        int ret = 0;
        for(int i = 0; i < b.length;i++){
            String hex = Integer.toHexString(ret);
            int f = ret<<8;
            String fh = Integer.toHexString(f);
            int m = b[i] & 0xff;
            String mh = Integer.toHexString(b[i]);
            int p = f|m;
            String ph = Integer.toHexString(p);
            Log.e(TAG,i+":"+hex+" <<8:"+fh+"|" + mh +"="+ph);

            ret <<= 8;
            ret |= (b[i] & 0xff );
        }

        Log.d(TAG,toString(b) + "="+ Integer.toHexString(ret) +" value:" +ret);
        return ret;
    }

    /**
     * Uses the same big-endian accumulation into a long. Up to 8 value bytes fit, and fewer than 8
     * always give a non-negative result.
     */
    @Override
    public long getLongValue(byte[] buf)  throws Exception{
        byte[] b = deCode(buf);
        long ret = 0;
        for(int i = 0; i < b.length;i++){
            ret <<= 8;
            ret |= (b[i] & 0xff);
        }
        return ret;
    }

    @Override
    public float getFloatValue(byte[] buf) throws Exception {
        throw new Exception("TODO");
    }

    /**
     * Expects exactly 7 value bytes in the order written by buildData(int, Date): a two-byte year
     * as returned by Date.getYear (years since 1900), then the 0-based month, day, hours, minutes
     * and seconds. The result starts from the current time, so its milliseconds come from the
     * moment of decoding rather than from the packet.
     */
    @Override
    public Date getDateValue(byte[] buf) throws Exception{
        byte[] b = deCode(buf);
        if(b.length!=7)
        {
            throw new Exception("not valid data buf");
        }
        Date ret = new Date();
        ret.setYear((b[0]<<8) |(b[1] &0xff));
        ret.setMonth(b[2]);
        ret.setDate(b[3]);
        ret.setHours(b[4]);
        ret.setMinutes(b[5]);
        ret.setSeconds(b[6]);

        String str = toString(b);
        int year = (b[0]<<8) |(b[1] &0xff);
        Log.e(TAG,"Date buf:"+ str + " year:"+ year);
        return ret;
    }

    /**
     * Decodes with the platform default charset, the same one value.getBytes() uses in
     * buildData(int, String).
     */
    @Override
    public String getStringValue(byte[] buf) throws Exception{
        byte[] b = deCode(buf);
        return new String(b);
    }

    @Override
    public byte[] buildData(int type, String value) {
        byte[] b = value.getBytes();
        byte[] d = wrapType(b,type);
        return wrapHeadAndEncode(d);
    }

    /**
     * Writes the low len bytes of buf most significant first, with byte i taking the value shifted
     * right by (len-i-1)*8. For 500 with len 2 that is 01 f4; with len 1 only f4 survives, which
     * reads back as 244. The cast to long lets len exceed 4, filling the extra leading bytes from
     * the sign: 00 for positive values, ff for negative ones.
     */
    @Override
    public byte[] buildData(int type,int buf, int len) {
        byte[] buff = new byte[len];
        for(int i = 0 ; i < buff.length;i++){
            buff[i] = (byte)(((long)buf>>(len-i-1)*8)&0xff);
        }
        Log.d(TAG,"int Hex:"+Integer.toHexString(buf) + " bufHex:" + toString(buff));
        byte[] b = wrapType(buff,type);
        return wrapHeadAndEncode(b);
    }

    /**
     * Uses the same most-significant-first layout for a long, so 3333333 with len 6 becomes 00 00
     * 00 32 dc d5.
     */
    @Override
    public byte[] buildData(int type,long buf, int len) {
        byte[] buff = new byte[len];
        for(int i = 0 ; i < buff.length;i++){
            buff[i] = (byte)((buf>>(len-i-1)*8)&0xff);
        }
        Log.d(TAG,"int Hex:"+Long.toHexString(buf) + " bufHex:" + toString(buff));
        byte[] b = wrapType(buff,type);
        return wrapHeadAndEncode(b);
    }

    @Override
    public byte[] buildData(int type,float buf, int len) {
        return null;
    }

    /**
     * Packs the Date's field getters into 7 bytes: year-since-1900 as two bytes high first, then
     * month, day, hours, minutes and seconds at one byte each. A year of 2019 set through setYear
     * is stored as 07 e3.
     */
    @Override
    public byte[] buildData(int type,Date date) {
        byte[] buff = new byte[7];
        buff[0] = (byte)((date.getYear()>>8)&0xff);
        buff[1] = (byte)(date.getYear()&0xff);
        buff[2] = (byte)(date.getMonth()&0xff);
        buff[3] = (byte)(date.getDate()&0xff);
        buff[4] = (byte)(date.getHours()&0xff);
        buff[5] = (byte)(date.getMinutes()&0xff);
        buff[6] = (byte)(date.getSeconds()&0xff);
        byte[] b = wrapType(buff,type);
        return wrapHeadAndEncode(b);
    }

    /**
     * Shared by every call to toString. Each call clears it, appends each byte as unpadded
     * lowercase hex followed by a space (0x0a shows as a), and returns a new String.
     */
    public static StringBuffer sb = new StringBuffer();
    public static String toString(byte[] buf){
         sb.setLength(0);
         for(int i = 0; i < buf.length;i++){
            String hexString = Integer.toHexString(buf[i]&0xff);
            sb.append(hexString + " ");
        }
        return sb.toString();
    }

    /**
     * Builds frames for a range of values and lengths, and logs whether each one decodes back to
     * the original. Results appear only in the log.
     */
    public static void test(){
        EWDataConvert ew = new EWDataConvert();

        testInt(1,ew,4);
        testInt(10,ew,2);
        testInt(10,ew,3);
        testInt(500,ew,1);
        testInt(500,ew,2);
        testInt(Integer.MAX_VALUE,ew,4);
        testInt(Integer.MIN_VALUE,ew,6);



        testLong(0,ew,2);
        testLong(1,ew,2);
        testLong(1,ew,4);
        testLong(1,ew,5);
        testLong(3333333,ew,6);
        testLong(33333333,ew,8);

        testStr("1234567890abc",ew,0);
        testStr("1234567890abcefg",ew,20);
        testStr("1234567890abc . : !",ew,30);

        Date date = new Date();
        testDate(date,ew);
        date.setYear(2019);
        testDate(date,ew);
        date.setMonth(11);
        testDate(date,ew);

    }
    public static void testDate(Date date,EWDataConvert ew) {
        Log.d(TAG,"test data:" + date);
        byte[] buf = ew.buildData(1,date);
        printLog(buf);
        try {
            Date ret = ew.getDateValue(buf);
            Log.e(TAG,"testDate equal :"+ date + "=" + ret + ":" + ret.toString().equals(date.toString()) + " ");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The ISO-8859-1 round trip maps each byte to one char and back, so the second log line shows
     * the same bytes as the first.
     */
    public static void testInt(int value,EWDataConvert ew,int len){
        byte[] buf = ew.buildData(100,value,len);
        Log.d(TAG,"buidBuf:"+toString(buf));
        try {
            Log.d(TAG,"buidBuf1 :"+ toString(new String(buf,"ISO-8859-1").getBytes("ISO-8859-1")));
            int i1 = ew.getIntValue(buf);
            Log.e(TAG,"testInt equal :"+value+"="+i1+":"+ (i1 == value) + " len:"+ len);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void testLong(long value,EWDataConvert ew,int len){
        byte[] buf = ew.buildData(1,value,len);
        printLog(buf);
        try {
            long ret = ew.getLongValue(buf);
            Log.e(TAG,"testLong equal :"+value+"="+ret+":"+ (ret == value) + " len:"+ len);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * len is only logged; the frame length follows from the string itself.
     */
    public static void testStr(String value,EWDataConvert ew,int len){
        byte[] buf = ew.buildData(1,value);
        printLog(buf);
        try {
            String i1 = ew.getStringValue(buf);
            Log.e(TAG,"testStr equal :"+value+"="+i1+":"+ (i1.equals(value)) + " len:"+ len);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }





}
