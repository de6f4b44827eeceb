/*
 * Tests CmdSendList, which decides whether a frame goes out now and keeps sent frames queued until
 * acknowledged. sendCmd returns the bytes to send, or null when nothing may go out yet.
 * haveSendCmd tells whether queued frames remain, and OnAck removes a frame by its sequence.
 */
package com.cyvitor.bbj.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.cyvitor.bbj.command.CommandConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibCmdSendListTest {

    @Test
    public void acksAndHandshakesGoOutAtOnceWithoutQueueing() {
        CmdSendList list = new CmdSendList();
        byte[] ack = CommandConstant.getACKBytes((byte) 3);
        // Acks and handshakes come back as the very same array, not a copy, and leave the queue
        // empty.
        assertSame(ack, list.sendCmd(ack));
        assertSame(CommandConstant.CMDS_HANDSHAKE, list.sendCmd(CommandConstant.CMDS_HANDSHAKE));
        assertFalse(list.haveSendCmd());
        // the next send waits for the spacing after them
        assertNull(list.sendCmd(CommandConstant.getSetItemCmd(CommandConstant.CMD_NUMBER_DRYING_TEMP, 40)));
    }

    @Test
    public void aFrameIsSentAtMostThreeTimesAsOneQueuedCopy() {
        CmdSendList list = new CmdSendList();
        byte[] frame = CommandConstant.getSetItemCmd(CommandConstant.CMD_NUMBER_DRYING_TEMP, 40);
        // The same frame passed three times is returned each time but queued only once. After the
        // third send it is dropped, so nothing remains to send.
        assertArrayEquals(frame, list.sendCmd(frame));
        assertArrayEquals(frame, list.sendCmd(frame));
        assertEquals(1, list.sendCmdArrayList.size());
        assertArrayEquals(frame, list.sendCmd(frame));
        assertFalse(list.haveSendCmd());
    }

    @Test
    public void anAckRemovesTheFrameWithItsSequence() {
        CmdSendList list = new CmdSendList();
        byte[] first = CommandConstant.getSetItemCmd(CommandConstant.CMD_NUMBER_DRYING_TEMP, 40);
        byte[] second = CommandConstant.getSetItemCmd(CommandConstant.CMD_NUMBER_DRING_TIME, 3);
        list.sendCmd(first);
        list.sendCmd(second);
        // Index 2 of a set-item frame is its sequence byte. The ack matches only the second frame,
        // leaving the first queued as the same array.
        list.OnAck(second[2]);
        assertEquals(1, list.sendCmdArrayList.size());
        assertSame(first, list.sendCmdArrayList.get(0).getSendcmd());
    }
}
