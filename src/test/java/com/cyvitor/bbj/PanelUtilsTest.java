package com.cyvitor.bbj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Utils' Bluetooth frames: header, length, xor; and the check of the device's handshake reply. */
public class PanelUtilsTest {
    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++)
            b[i] = (byte) values[i];
        return b;
    }

    @Test
    public void framesCarryHeaderLengthAndXor() {
        assertArrayEquals(bytes(0xff, 0xaa, 0x01, 0x04, 0xfa, 0x24, 0x25, 0x06, 0xad), Utils.wrapHeadAndEncode(Utils.cmd_shake_hands));
        assertArrayEquals(bytes(0xff, 0xaa, 0x01, 0x06, 'f', 'w', '_', '0', '3', '0', 0x2f), Utils.wrapHeadAndEncode("fw_030".getBytes()));
        assertArrayEquals(bytes(0xff, 0xaa, 0x01, 0x00, 0x54), Utils.wrapHeadAndEncode(new byte[0]));
    }

    @Test
    public void handshakeReplyMustStartFa01() {
        // the reassembled frame: length byte, then the payload
        assertTrue(Utils.isDeviceSurpport(bytes(0x02, 0xfa, 0x01)));
        assertFalse(Utils.isDeviceSurpport(bytes(0x02, 0xfa, 0x02)));
        assertFalse(Utils.isDeviceSurpport(bytes(0x09, 's', 'x', '_', '0', '4', '4', ':', '1', '2')));
        // a one-byte payload is refused, not read past its end
        assertFalse(Utils.isDeviceSurpport(bytes(0x01, 0xfa)));
    }
}
