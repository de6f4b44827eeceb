/*
 * Declares the conversions between typed values and byte packets. get*Value reads a value out of a
 * received buffer and may throw, while each buildData overload encodes a value under a command id,
 * with len setting the byte width.
 */
package com.cyvitor.ewiotservice.mode;

import java.util.Date;

public interface IDataConvert {
    //从Buf中获取数据
    int getIntValue(byte[] buf) throws Exception;
    long getLongValue(byte[] buf) throws Exception;
    float getFloatValue(byte[] buf) throws Exception;
    Date getDateValue(byte[] buf) throws Exception;
    String getStringValue(byte[] buf) throws Exception;
    //将数据转成Buf的格式;
    byte[] buildData(int cmdID,String value);
    byte[] buildData(int cmdID,int buf, int len);
    byte[] buildData(int cmdID,long buf, int len);
    byte[] buildData(int cmdID,float buf, int len);

    byte[] buildData(int cmdID,Date date);
}
