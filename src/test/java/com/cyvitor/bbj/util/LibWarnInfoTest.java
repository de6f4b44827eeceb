/*
 * Checks WarnInfo, which keeps a status per warning code and builds one line of text from the
 * active warnings.
 */
package com.cyvitor.bbj.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibWarnInfoTest {

    @Test
    public void eachWarningHasItsOwnTextJoinedInTableOrder() {
        WarnInfo warn = new WarnInfo(RuntimeEnvironment.getApplication());
        // A status of 1 turns a warning on and reports true. The expected text lists the four
        // warnings in the class's own order, each followed by a space, not in the order they were
        // set. 0x1A shows here with status 2.
        assertTrue(warn.updateWarnStatus(0x54, 1));
        warn.updateWarnStatus(0x53, 1);
        warn.updateWarnStatus(0x52, 1);
        warn.updateWarnStatus(0x1A, 2);
        assertEquals("污水箱已满 水压过高 紧急呼叫 按键板异常 ", warn.getWarnInfo());
    }

    @Test
    public void clearedOrUnknownStatusesShowNothing() {
        WarnInfo warn = new WarnInfo(RuntimeEnvironment.getApplication());
        warn.updateWarnStatus(0x19, 1);
        // For 0x19, both 0 and 2 report false, leaving an empty string and no warning.
        assertFalse(warn.updateWarnStatus(0x19, 0));
        assertFalse(warn.updateWarnStatus(0x19, 2));
        assertEquals("", warn.getWarnInfo());
        assertFalse(warn.isHaveWarnInfo());
    }
}
