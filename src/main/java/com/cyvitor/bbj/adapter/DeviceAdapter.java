/*
 * Shows Bluetooth clients in a list view, one row per client with a name, address, signal icon and
 * a button whose label and action depend on the client's getState value. Callers change the shared
 * list with the add, remove and clear methods. The list view then pulls rows through getCount,
 * getItem and getView, and button presses reach the OnDeviceClickListener.
 */
package com.cyvitor.bbj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sz.easyway.blutoothlibrary.BluetoothClient;
import com.cyvitor.bbj.R;
import com.cyvitor.ewiotservice.util.SpUtilHelper;

import java.util.ArrayList;

public class DeviceAdapter  extends BaseAdapter {

    /**
     * Set by setBoundedAdapter and never reset here; while true, rows that are neither connecting
     * nor connected get a connect button.
     */
    public boolean isBoundedAdapter = false;
    public OnDeviceClickListener mListener;
    public ArrayList<BluetoothClient> bleDeviceList;
    public Context context;
    public boolean mydata;

    public DeviceAdapter(Context context) {
        this.context = context;
        bleDeviceList = new ArrayList<>();
    }

    /**
     * Stores the caller's list by reference, so later add, remove and clear calls change that same
     * list. None of the mutating methods call notifyDataSetChanged, so the caller must do so for
     * the list view to redraw.
     */
    public void setBleDeviceList(ArrayList<BluetoothClient> bleDeviceList,boolean myflag) {
        this.bleDeviceList = bleDeviceList;
        mydata=myflag;
    }
    /**
     * Removing first keeps one entry per client as judged by equals, and moves a client already
     * present to the end: [A,B] plus A gives [B,A].
     */
    public void addDevice(BluetoothClient client){
        removeDevice(client);
        bleDeviceList.add(client);
    }
    public void removeDevice(BluetoothClient client){
        for (int i=0;i<bleDeviceList.size();i++) {
            if (client.equals(bleDeviceList.get(i))) {
                bleDeviceList.remove(i);
            }
        }
    }
    public void clear(){
        bleDeviceList.clear();
    }
    public void clearConnectedDevice(){
        // After a removal the index steps back, so the element that slid into slot i is checked
        // too; states [3,3,0] lose both connected entries and leave [0].
        for (int i = 0; i < bleDeviceList.size(); i++) {
            // state 3: connected
            if(bleDeviceList.get(i).getState() == 3) {
                bleDeviceList.remove(i);
                i--;
            }
        }
    }
    /**
     * Keeps only state-3 entries, with the same step back after each removal.
     */
    public void clearScanDevice(){
        for (int i = 0; i < bleDeviceList.size(); i++) {
            if(bleDeviceList.get(i).getState() != 3) {
                bleDeviceList.remove(i);
                i--;
            }
        }
    }
    public interface OnDeviceClickListener {
        void onConnect(BluetoothClient bleDevice);

        void onDisConnect(BluetoothClient bleDevice);
    }

    public void setBoundedAdapter() {
        this.isBoundedAdapter = true;
    }
    public void setOnDeviceClickListener(OnDeviceClickListener listener) {
        this.mListener = listener;
    }
    @Override
    public int getCount() {
        return bleDeviceList.size();
    }

    @Override
    public BluetoothClient getItem(int position) {
        // A position at or past the end gives null instead of throwing, and getView then skips
        // filling the row; a negative position still throws from the list.
        if (position >= bleDeviceList.size())
            return null;
        return bleDeviceList.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }
    /**
     * Maps an RSSI reading to a bar icon: -1 to -60 gives four bars, -61 to -70 three, -71 to -80
     * two, and below -80 one, while 0 or any positive value gives the empty icon. For example, -65
     * fails the first test and passes the second, giving icon_wifi_3.
     */
    public int getSignalStrength(int rssi) {
        int sresId;
        if (rssi < 0 && rssi >= -60) {
            sresId = R.drawable.icon_wifi_4;
        } else if (rssi < -60 && rssi >= -70) {
            sresId = R.drawable.icon_wifi_3;
        } else if (rssi < -70 && rssi >= -80) {
            sresId = R.drawable.icon_wifi_2;
        } else if (rssi < -80) {
            sresId = R.drawable.icon_wifi_1;
        } else {
            sresId = R.drawable.icon_wifi_0;
        }
        return sresId;
    }
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag; a new row is inflated, and its
        // child views are looked up once and stored in a new holder.
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        }
        else {
            view = View.inflate(context, R.layout.adapter_device, null);
            holder = new ViewHolder();
            view.setTag(holder);
            holder.txt_name = view.findViewById(R.id.txt_name);
            holder.txt_mac = view.findViewById(R.id.txt_mac);
            holder.txt_state = view.findViewById(R.id.tv_state);
            holder.rssi = view.findViewById(R.id.rssi);
            holder.layout_connected= view.findViewById(R.id.layout_connected);
            holder.btn_disconnect_connect_unbound = view.findViewById(R.id.btn_disconnect);
        }
        final BluetoothClient bluetoothClient = getItem(position);
        if (bluetoothClient != null) {
            String mac =  bluetoothClient.getAddress();
            // Prefers a name saved under the MAC address, then the client's own name, and shows
            // the MAC itself when both are empty.
            String blename=SpUtilHelper.getmSpUtil().getString(mac);
            if(blename.equals(""))
            {
                blename =  bluetoothClient.getName();
            }
            if ( !blename.equals(""))
                holder.txt_name.setText(blename);
            else
                holder.txt_name.setText(mac);
            holder.txt_mac.setVisibility(View.VISIBLE);
            holder.rssi.setVisibility(View.VISIBLE);
            holder.txt_mac.setText(mac);
            holder.rssi.setImageResource(getSignalStrength( bluetoothClient.getRssi()));
            // states 1 and 2: connecting, 3: connected, anything else: not connected
            int state = bluetoothClient.getState();
            if (state != 1 && state != 2) {
                if (state != 3) {
                    // Only a bound adapter offers a connect action; otherwise the button is
                    // hidden.
                    if (isBoundedAdapter) {
                        holder.btn_disconnect_connect_unbound.setText(R.string.bt_disp_state_connect);
                        holder.btn_disconnect_connect_unbound.setVisibility(View.VISIBLE);
                        holder.txt_state.setText("");
                    } else {
                        holder.btn_disconnect_connect_unbound.setVisibility(View.GONE);
                        holder.txt_state.setText("");
                    }
                } else {
                    holder.btn_disconnect_connect_unbound.setText(R.string.bt_disp_disconnect);
                    holder.btn_disconnect_connect_unbound.setVisibility(View.VISIBLE);
                    holder.txt_state.setText(R.string.bt_disp_connected);
                }
            } else {
                holder.txt_state.setText(R.string.title_connecting);
                holder.btn_disconnect_connect_unbound.setVisibility(View.GONE);
            }
        }
        // The listener is set again on every bind, so a recycled button acts on this row's client.
        // The state is read again at click time, so a press while connecting does nothing.
        holder.btn_disconnect_connect_unbound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    int clickState = bluetoothClient.getState();
                    if (clickState != 1 && clickState != 2) {
                        if (clickState != 3) {
                            if (isBoundedAdapter)
                                mListener.onConnect( bluetoothClient);
                        } else {
                            mListener.onDisConnect( bluetoothClient);
                        }
                    }
                }
            }
        });
        return view;
    }

    public class ViewHolder {
        public TextView txt_name;
        public TextView txt_mac;
        public TextView txt_state;
        public ImageView rssi;
        public LinearLayout layout_connected;
        public Button btn_disconnect_connect_unbound;
    }

}
