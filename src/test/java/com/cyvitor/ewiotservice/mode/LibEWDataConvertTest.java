/*
 * Round-trips values through EWDataConvert: buildData wraps a typed value in a frame, and the get
 * methods check the frame and unpack the value. One converter is reused through the first test, so
 * its sequence counter is part of what is checked.
 */
package com.cyvitor.ewiotservice.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class LibEWDataConvertTest {

    @Test
    public void builtFramesParseBackToTheirValues() throws Exception {
        EWDataConvert ew = new EWDataConvert();
        // The first frame built by a converter carries sequence 0 in byte 2.
        byte[] frame = ew.buildData(100, 500, 2);
        // header, sequence, length of the encoded [type, 0, value...]: 4 bytes plus CRC and key
        assertEquals((byte) 0xFF, frame[0]);
        assertEquals((byte) 0xAA, frame[1]);
        assertEquals(0, frame[2]);
        assertEquals(7, frame[3]);
        assertEquals(11, frame.length);
        assertEquals(500, ew.getIntValue(frame));
        // The second build on the same converter carries sequence 1, so the counter advances with
        // each frame.
        assertEquals(1, ew.buildData(1, 0, 1)[2]);
        // Longs take 8 value bytes. Strings and dates use their own overloads, with no size
        // argument.
        assertEquals(33333333L, ew.getLongValue(ew.buildData(1, 33333333L, 8)));
        assertEquals("1234567890abc . : !", ew.getStringValue(ew.buildData(1, "1234567890abc . : !")));
        Date date = new Date(130, 11, 31, 23, 59, 58);
        // Dates are compared through toString, so they must match only down to the second, in the
        // default time zone.
        assertEquals(date.toString(), ew.getDateValue(ew.buildData(1, date)).toString());
    }

    @Test
    public void corruptOrShortFramesThrow() {
        EWDataConvert ew = new EWDataConvert();
        byte[] frame = ew.buildData(100, 500, 2);
        // Byte 6 lies in the encoded part after the 4-byte header, so flipping one bit breaks its
        // check. The second frame is a bare header with length 0. Any exception passes, while
        // returning normally fails.
        frame[6] ^= 0x01;
        for (byte[] bad : new byte[][]{frame, {(byte) 0xFF, (byte) 0xAA, 0, 0}}) {
            try {
                ew.getIntValue(bad);
                fail();
            } catch (Exception expected) {
            }
        }
    }
}
