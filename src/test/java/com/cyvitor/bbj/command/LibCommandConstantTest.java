/*
 * Checks how CommandConstant builds outgoing frames and reads incoming ones. Frames are laid out
 * as 0xFF 0xAA, a sequence byte, a length byte, the payload and a closing XOR byte, and the tests
 * pin each of these parts. The static bytes helper is also used by the parser tests.
 */
package com.cyvitor.bbj.command;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibCommandConstantTest {

    /**
     * Each int is cut to its low 8 bits, so literals such as 0xFA or 180 can be written unsigned.
     */
    static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) b[i] = (byte) v[i];
        return b;
    }

    @Test
    public void framesCarryHeaderSequenceLengthPayloadAndXor() {
        // SendIndex is static and shared. Setting it here fixes the sequence bytes: each frame
        // built below takes the next one, so the save frame gets 8.
        CommandConstant.SendIndex = 5;
        // The length 3 counts payload bytes only. The last byte XORs every earlier byte: 0xFF^0xAA
        // = 0x55, then ^5 ^3 ^0x0E ^0x00 ^0x2D gives 0x70.
        assertArrayEquals(bytes(0xFF, 0xAA, 5, 3, 0x0E, 0x00, 45, 0x70),
                CommandConstant.getSetItemCmd(CommandConstant.CMD_NUMBER_DRYING_TEMP, 45));
        // two-byte settings go high byte first
        assertArrayEquals(bytes(0xFF, 0xAA, 6, 4, 0x4E, 0x00, 0x02, 0x58, 0x43),
                CommandConstant.getSetItemCmd(CommandConstant.CMD_NUMBER_SET_PISS_DETECT_SENSITIVITY, 600));
        // a read asks with type 1, the settings save goes out as a write
        byte[] read = CommandConstant.getSetPramaterCmd(CommandConstant.CMD_NUMBER_WORK_MOD);
        // Bytes 4 and 5 are the command number and the access type.
        assertArrayEquals(bytes(0x31, 0x01), java.util.Arrays.copyOfRange(read, 4, 6));
        byte[] save = CommandConstant.getSetPramaterCmd(CommandConstant.CMD_NUMBER_SETTINGS_SAVE);
        assertArrayEquals(bytes(0x58, 0x00), java.util.Arrays.copyOfRange(save, 4, 6));
        assertEquals(8, save[2]);
    }

    @Test
    public void checksumAcceptsAWholeFrameAndRefusesACorruptOne() {
        byte[] frame = CommandConstant.getACKCmd((byte) 7);
        // The check gets a copy, so the frame stays the same for the corrupted case whatever
        // isCrcCheckOk does to its argument.
        assertTrue(CommandConstant.isCrcCheckOk(frame.clone()));
        // Changing one byte after the checksum was built makes the XOR disagree.
        frame[6] = 8;
        assertFalse(CommandConstant.isCrcCheckOk(frame));
    }

    @Test
    public void decodedRepliesGiveSettingValues() {
        // deCode drops the 4 header bytes and keeps the checksum
        byte[] oneByte = CommandConstant.deCode(bytes(0xFF, 0xAA, 0x10, 3, 0x06, 0x01, 180, 0x00));
        assertArrayEquals(bytes(0x06, 0x01, 180, 0x00), oneByte);
        assertEquals(180, CommandConstant.getSetItemValue(oneByte));
        assertEquals(600, CommandConstant.getSetItemValue(bytes(0x4E, 0x01, 0x02, 0x58, 0x00)));
        // 0x07, 0xD0 read high byte first: 7 * 256 + 208 = 2000.
        assertEquals(2000, CommandConstant.getSetItemValue(bytes(0x50, 0x01, 0x07, 0xD0, 0x00)));
        // a length that does not fit the command's width reads 0
        assertEquals(0, CommandConstant.getSetItemValue(bytes(0x4E, 0x01, 0x02, 0x00)));
    }
}
