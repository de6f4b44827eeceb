/*
 * Tests the device list of MyPickerDialog and the CircleView status dot. The picker shows the
 * found clients held by the EasyBluetoothManager singleton. The test therefore fills that list
 * directly and asks the dialog to refresh, instead of scanning.
 */
package com.cyvitor.bbj.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ListView;

import com.cyvitor.bbj.R;
import com.cyvitor.ewiotservice.util.SpUtilHelper;
import com.sz.easyway.blutoothlibrary.BluetoothClient;
import com.sz.easyway.blutoothlibrary.EasyBluetoothManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The device picker of the tester's network setup follows the scan's list, also when it empties;
 * a status dot made in code takes its color and draws. */
@RunWith(RobolectricTestRunner.class)
public class PanelPickerDialogTest {
    /**
     * Builds a shadow device with the given address and name, wrapped in a BluetoothClient with
     * null as its second argument.
     */
    private static BluetoothClient client(String mac, String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(mac);
        shadowOf(device).setName(name);
        return new BluetoothClient(device, null);
    }

    @Test
    public void pickerListsTheTestersFoundAndEmpties() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Both singletons are initialised on this activity. Clearing bluetoothManager first makes
        // init create a fresh manager, so the found list belongs to this test.
        SpUtilHelper.init(activity);
        EasyBluetoothManager.bluetoothManager = null;
        EasyBluetoothManager.init(activity);
        // The list returned is the manager's own, so what is added to it is what the dialog reads.
        ArrayList<BluetoothClient> found = EasyBluetoothManager.getInstance().getNewBluetoothClient();
        found.add(client("00:11:22:33:44:01", "HOME_BR09U2"));
        found.add(client("00:11:22:33:44:02", "Phone"));
        MyPickerDialog picker = new MyPickerDialog(activity);
        picker.BluetoothShowDialog();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.paired_devices);
        // Two clients are found but only one row shows. The next step proves that row is
        // HOME_BR09U2, because with only Phone left the list is empty.
        assertEquals(1, list.getChildCount());

        // a new scan drops the tester and finds another device
        found.remove(0);
        // OnBluetoothUpFault(0) makes the dialog reread the found list, and idling lets the
        // ListView lay out its rows again.
        picker.OnBluetoothUpFault(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void dotMadeInCodeTakesItsColorAndDraws() {
        CircleView dot = new CircleView(Robolectric.setupActivity(Activity.class));
        // The color is given as hex digits with no leading #; 0000FF must end up as Color.BLUE on
        // the paint.
        dot.setColor("0000FF");
        // Laid out to 10 by 10 before drawing, so the view has a size that matches the bitmap.
        dot.layout(0, 0, 10, 10);
        dot.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        assertEquals(Color.BLUE, dot.mPaint.getColor());
    }
}
