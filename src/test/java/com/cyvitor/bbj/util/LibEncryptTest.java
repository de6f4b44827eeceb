/*
 * Runs the same inputs through the two Encrypt classes, the bbj util one and the ewiotservice one.
 * The checks show the two agree, that each round-trips its own encoding, and that each rejects
 * damaged input.
 */
package com.cyvitor.bbj.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The frame codec: CRC-16 (polynomial 0x8432) then an XOR with the byte sum, in both copies. */
@RunWith(RobolectricTestRunner.class)
public class LibEncryptTest {
    /**
     * Includes 0x80 and 0xFF, so bytes with the sign bit set go through the codec.
     */
    static final byte[] DATA = {1, 2, 3, 4, 5, 6, (byte) 0x80, (byte) 0xFF};

    @Test
    public void bothCopiesComputeTheSameCrc() {
        byte[] check = "123456789".getBytes();
        // The string "123456789" must give 0x3424 from both classes.
        assertEquals(0x3424, Encrypt.GetCrcCode(check, check.length));
        assertEquals(0x3424, com.cyvitor.ewiotservice.mode.Encrypt.GetCrcCode(check, check.length));
    }

    @Test
    public void encodedDataDecodesBackInBothCopies() {
        // Each call gets its own clone, so neither encoding can change DATA or the other's input.
        // Eight bytes in give eleven out, and both classes must produce identical bytes.
        byte[] a = Encrypt.EncodeData(DATA.clone(), DATA.length);
        byte[] b = com.cyvitor.ewiotservice.mode.Encrypt.EncodeData(DATA.clone(), DATA.length);
        assertArrayEquals(a, b);
        assertEquals(DATA.length + 3, a.length);
        assertArrayEquals(DATA, Encrypt.DecodeData(a, a.length));
        assertArrayEquals(DATA, com.cyvitor.ewiotservice.mode.Encrypt.DecodeData(b, b.length));
    }

    @Test
    public void aCorruptedByteIsRefusedByBothCopies() {
        byte[] a = Encrypt.EncodeData(DATA.clone(), DATA.length);
        // Flipping one bit of byte 2 must make DecodeData return null rather than wrong data. b is
        // cloned after the flip, so both classes get the same damaged frame.
        a[2] ^= 0x10;
        byte[] b = a.clone();
        assertNull(Encrypt.DecodeData(a, a.length));
        assertNull(com.cyvitor.ewiotservice.mode.Encrypt.DecodeData(b, b.length));
    }
}
