/*
 * Each connect call first tears down any earlier link and moves a link counter on; the read thread
 * and the GATT callbacks keep the counter value they started with and fall silent once it has
 * moved, so only the newest link reports. State changes and BLE events are posted to the main
 * looper in call order, while received bytes go as copies to a handler that can be set or removed
 * at any time. BLE writes pass through a queue: the next write starts only when the previous
 * write's callback arrives or the previous write fails to start.
 */
package com.sz.easyway.blutoothlibrary;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;

import com.sz.easyway.blutoothlibrary.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.UUID;

/**
 * One remote device and its link: a classic RFCOMM socket with a read thread (connect), or a BLE
 * GATT connection (connectBle) on the service BluetoothParamter.getGATTService_UUID().
 * <p>
 * States, reported to the listener on the main thread and kept for getState(): 0 idle, 2
 * connecting, 3 connected, 4 connect failed, 5 link lost or stopped, 7 device unsupported.
 * Each received chunk goes to the data handler as MESSAGE_DATA_READY with a byte[] of its size.
 */
@SuppressLint("MissingPermission")
public class BluetoothClient {
    /**
     * Message what; arg1 holds the byte count and obj holds a byte[] of exactly that count.
     */
    public static final int MESSAGE_DATA_READY = 100;
    /** Client Characteristic Configuration descriptor, switches notifications on. */
    public static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final BluetoothDevice mDevice;
    private final BluetoothClientStateListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because it is set from the caller's thread and read by the read thread and the GATT
     * callbacks.
     */
    private volatile Handler mDataHandler;
    /**
     * Written before the listener post, so getState can show a state before the listener has heard
     * of it.
     */
    private volatile int mState = 0;
    private int mRssi;

    /**
     * Set only after a connect succeeds for the current link; write sends through it whenever it
     * is not null.
     */
    private volatile BluetoothSocket mSocket;
    /** Counts links: a read thread whose link was replaced or stopped reports nothing. */
    private volatile int mLink;
    private volatile BluetoothGatt mGatt;
    /**
     * Set only after service discovery finds the service; while it is null, the BLE write paths
     * and enableNotify do nothing.
     */
    private BluetoothGattService mService;
    /** GATT allows one write at a time: each entry is {descriptor or characteristic, value}. */
    private final LinkedList<Object[]> mPendingWrites = new LinkedList<>();
    /**
     * True while a GATT write has been started and its callback has not yet come; guarded by this
     * object's lock.
     */
    private boolean mWriting;

    public BluetoothClient(BluetoothDevice device, BluetoothClientStateListener listener) {
        mDevice = device;
        mListener = listener;
    }

    /** A BLE scan result: its advertising record and time are not kept, the signal strength is. */
    public BluetoothClient(BluetoothDevice device, BluetoothClientStateListener listener, byte[] scanRecord, int rssi, long timeMillis) {
        this(device, listener);
        mRssi = rssi;
    }

    public BluetoothDevice getBluetoothDevice() {
        return mDevice;
    }

    public String getAddress() {
        return mDevice.getAddress();
    }

    public String getName() {
        String name = mDevice.getName();
        return name == null ? "" : name;
    }

    public int getRssi() {
        return mRssi;
    }

    public int getState() {
        return mState;
    }

    public void setDataHandle(Handler handler) {
        mDataHandler = handler;
    }

    public void removeDataHandle() {
        mDataHandler = null;
    }

    private void setState(final int state) {
        mState = state;
        // Posts the captured state, not mState, so two quick changes each reach the listener with
        // their own value.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onConnectStateChange(BluetoothClient.this, state);
            }
        });
    }

    private void postBleEvent(final boolean connected) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (connected)
                    mListener.onBleConnect(BluetoothClient.this);
                else
                    mListener.onBleDisconnect(BluetoothClient.this);
            }
        });
    }

    private void onData(byte[] data, int length) {
        // A local copy, so a removeDataHandle call on another thread between the check and the
        // send cannot lead to a null use.
        Handler handler = mDataHandler;
        // The copy matters on the classic path, which reuses one 1024-byte buffer: a read of 20
        // bytes sends a new 20-byte array with arg1 set to 20. Null or empty data sends nothing.
        if (handler != null && data != null && length > 0)
            handler.obtainMessage(MESSAGE_DATA_READY, length, 0, Arrays.copyOf(data, length)).sendToTarget();
    }

    /**
     * Classic link: RFCOMM socket to the given service record, then a read thread.
     */
    public void connect(final UUID uuid) {
        // Closing first moves mLink on, so a thread or GATT callback of an earlier link stops
        // reporting.
        closeLinks();
        final int link = mLink;
        setState(2);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothSocket socket = null;
                InputStream in;
                try {
                    // Discovery is cancelled first because a scan that is still running slows down
                    // a connect.
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    if (adapter != null)
                        adapter.cancelDiscovery();
                    socket = mDevice.createRfcommSocketToServiceRecord(uuid);
                    // Blocks this thread until the link is up; a failure throws IOException and
                    // lands in the catch below.
                    socket.connect();
                    in = socket.getInputStream();
                } catch (IOException | RuntimeException e) {
                    LogUtil.e("connect failed: " + BluetoothClient.this, e);
                    if (socket != null)
                        closeQuietly(socket);
                    // If stop or a new connect ran during the attempt, the failure is not
                    // reported.
                    if (mLink == link)
                        setState(4);
                    return;
                }
                // Shares its lock with closeLinks: either stop ran first and the socket is closed
                // here, or the socket is published before stop can close it.
                synchronized (BluetoothClient.this) {
                    if (mLink != link) {
                        closeQuietly(socket);
                        return;
                    }
                    mSocket = socket;
                    setState(3);
                }
                // One read gives at most 1024 bytes, so a larger burst arrives as several
                // messages.
                byte[] buffer = new byte[1024];
                try {
                    while (true) {
                        // Blocks until data comes; closing the socket from another thread makes it
                        // throw, which ends the loop.
                        int n = in.read(buffer);
                        // A read of -1 means the remote side closed, and it is handled like a
                        // broken link.
                        if (n < 0)
                            throw new IOException("end of stream");
                        if (mLink != link)
                            return;
                        onData(buffer, n);
                    }
                } catch (IOException e) {
                    // stop() moves mLink on first, so only a dropped link is reported here.
                    synchronized (BluetoothClient.this) {
                        if (mLink != link)
                            return;
                        mSocket = null;
                        // Moving the counter marks this link as ended, so anything still holding
                        // its value is ignored.
                        mLink++;
                    }
                    closeQuietly(socket);
                    setState(5);
                }
            }
        }, "BluetoothClient-" + getAddress());
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * BLE link: GATT connect, service discovery, then onBleConnect and state 3.
     */
    public void connectBle() {
        closeLinks();
        int link = mLink;
        setState(2);
        // autoConnect false asks for a direct connection attempt now, rather than waiting for the
        // device to show up.
        BluetoothGatt gatt = mDevice.connectGatt(EasyBluetoothManager.getInstance().getContext(), false, new GattCallback(link));
        // With no gatt object no callbacks follow, so the failure is reported at once.
        if (gatt == null) {
            setState(4);
            return;
        }
        synchronized (this) {
            // Stored only if the link is still current and the first callback has not already
            // stored it.
            if (link == mLink && mGatt == null)
                mGatt = gatt;
        }
    }

    /** Callbacks of one GATT link; those of a link that was stopped or replaced are ignored. */
    private class GattCallback extends BluetoothGattCallback {
        private final int link;

        GattCallback(int link) {
            this.link = link;
        }

        /** The callback can come before connectGatt returns the gatt. */
        private boolean current(BluetoothGatt gatt) {
            synchronized (BluetoothClient.this) {
                if (link != mLink)
                    return false;
                if (mGatt == null)
                    mGatt = gatt;
                return true;
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            LogUtil.d("onConnectionStateChange " + BluetoothClient.this + " status:" + status + " newState:" + newState);
            if (!current(gatt))
                return;
            // On connect, services are discovered next; state 3 waits until the service is found.
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                if (!gatt.discoverServices())
                    failBle(gatt, 4);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                // State 3 is set only after discovery, so a drop during discovery counts as a
                // failed connect (4), while a later drop counts as a lost link (5) and also fires
                // onBleDisconnect.
                boolean wasConnected = mState == 3;
                failBle(gatt, wasConnected ? 5 : 4);
                if (wasConnected)
                    postBleEvent(false);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (!current(gatt))
                return;
            // The wanted service is looked up only when discovery succeeded; any other outcome
            // counts as the service missing.
            BluetoothGattService service = status == BluetoothGatt.GATT_SUCCESS
                    ? gatt.getService(BluetoothParamter.getGATTService_UUID()) : null;
            if (service == null) {
                failBle(gatt, 7);
                // The listener sees 7 and then 0, and getState ends at 0.
                setState(0);
                return;
            }
            mService = service;
            // The manager enables notifications in onBleConnect, before anyone sees state 3.
            postBleEvent(true);
            setState(3);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Older Android releases call this two-argument form, which reads the value from the
            // characteristic; the three-argument form below gets the value passed in.
            byte[] value = characteristic.getValue();
            if (current(gatt) && value != null)
                onData(value, value.length);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            if (current(gatt) && value != null)
                onData(value, value.length);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Any write completion starts the next queued write, because the status is not
            // checked.
            if (current(gatt))
                nextWrite();
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (current(gatt))
                nextWrite();
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS)
                mRssi = rssi;
        }
    }

    /**
     * Moves the counter so that later callbacks of this gatt are ignored and drops the queued
     * writes, then closes the gatt outside the lock and reports the given state.
     */
    private void failBle(BluetoothGatt gatt, int state) {
        synchronized (this) {
            mLink++;
            mGatt = null;
            mService = null;
            clearWrites();
        }
        gatt.close();
        setState(state);
    }

    /**
     * BLE: switch on notifications of every notifying characteristic of the service.
     */
    public void enableNotify() {
        // Local copies, so a concurrent closeLinks cannot turn them null partway through the loop.
        BluetoothGatt gatt = mGatt;
        BluetoothGattService service = mService;
        if (gatt == null || service == null)
            return;
        for (BluetoothGattCharacteristic ch : service.getCharacteristics()) {
            int props = ch.getProperties();
            if ((props & (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE)) == 0)
                continue;
            // Enables delivery on this side only; the descriptor write below is what tells the
            // device.
            gatt.setCharacteristicNotification(ch, true);
            BluetoothGattDescriptor cccd = ch.getDescriptor(CCCD_UUID);
            // Notification is preferred when both are offered, e.g. a characteristic with
            // NOTIFY|INDICATE gets the notification value.
            if (cccd != null)
                queueWrite(cccd, (props & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
                        ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
        }
    }

    public void readRssi() {
        BluetoothGatt gatt = mGatt;
        if (gatt != null)
            gatt.readRemoteRssi();
    }

    /**
     * Sends raw bytes: on the socket, or to the first writable characteristic of the GATT service.
     */
    public void write(byte[] data) {
        // A classic socket wins over GATT; its write runs on the caller's thread, and an I/O error
        // is logged, not thrown.
        BluetoothSocket socket = mSocket;
        if (socket != null) {
            try {
                socket.getOutputStream().write(data);
            } catch (IOException e) {
                LogUtil.e("write failed: " + this, e);
            }
            return;
        }
        BluetoothGattService service = mService;
        if (service == null)
            return;
        // Only the first characteristic in service order that has a write property gets the data.
        for (BluetoothGattCharacteristic ch : service.getCharacteristics()) {
            if ((ch.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                queueWrite(ch, data);
                return;
            }
        }
    }

    /** Wi-Fi name to the SIID characteristic. */
    public void write_siid(byte[] data) {
        writeCharacteristic(BluetoothParamter.EW_GATTSERVICE_UUID_SIID, data);
    }

    /** Wi-Fi password to the PW characteristic. */
    public void write_pw(byte[] data) {
        writeCharacteristic(BluetoothParamter.EW_GATTSERVICE_UUID_PW, data);
    }

    /** Text command to the CMD characteristic. */
    public void write_cmd(byte[] data) {
        writeCharacteristic(BluetoothParamter.EW_GATTSERVICE_UUID_CMD, data);
    }

    private void writeCharacteristic(UUID uuid, byte[] data) {
        BluetoothGattService service = mService;
        // A missing service or characteristic is only logged; nothing is sent or queued.
        BluetoothGattCharacteristic ch = service == null ? null : service.getCharacteristic(uuid);
        if (ch != null)
            queueWrite(ch, data);
        else
            LogUtil.e("no characteristic " + uuid + " on " + this);
    }

    private synchronized void queueWrite(Object target, byte[] value) {
        mPendingWrites.add(new Object[]{target, value});
        // A write already in flight means its callback will start this one.
        if (!mWriting)
            nextWrite();
    }

    private synchronized void nextWrite() {
        // Called only when no write is in flight (from queueWrite) or one has just finished (from
        // a callback), so the flag is reset first.
        mWriting = false;
        BluetoothGatt gatt = mGatt;
        while (gatt != null && !mPendingWrites.isEmpty()) {
            Object[] op = mPendingWrites.poll();
            mWriting = true;
            boolean started;
            if (op[0] instanceof BluetoothGattDescriptor) {
                BluetoothGattDescriptor descriptor = (BluetoothGattDescriptor) op[0];
                // The value is set right before the write because the object holds a single value;
                // setting it at queue time would let a later entry for the same target overwrite
                // an earlier one.
                descriptor.setValue((byte[]) op[1]);
                started = gatt.writeDescriptor(descriptor);
            } else {
                BluetoothGattCharacteristic ch = (BluetoothGattCharacteristic) op[0];
                ch.setValue((byte[]) op[1]);
                started = gatt.writeCharacteristic(ch);
            }
            if (started)
                return;
            // A refused write is dropped and the loop tries the next one, so a single refusal does
            // not stall the queue.
            mWriting = false;
        }
    }

    private synchronized void clearWrites() {
        mPendingWrites.clear();
        mWriting = false;
    }

    /**
     * Ends the link. A client that was connecting or connected reports 5 (a BLE link also
     * onBleDisconnect).
     */
    public void stop() {
        // Read before closeLinks, which clears mGatt and would hide that this was a BLE link.
        int state = mState;
        boolean ble = mGatt != null;
        closeLinks();
        if (state == 2 || state == 3) {
            setState(5);
            // onBleDisconnect is posted only to match an onBleConnect, which comes before state 3.
            if (ble && state == 3)
                postBleEvent(false);
        }
    }

    /** Closes the socket or GATT, if any, so that their callbacks no longer report. */
    private synchronized void closeLinks() {
        // Moved first, inside the lock, so a read thread or callback that checks the counter sees
        // the link as ended before its objects are closed.
        mLink++;
        BluetoothSocket socket = mSocket;
        BluetoothGatt gatt = mGatt;
        mSocket = null;
        mGatt = null;
        mService = null;
        clearWrites();
        if (socket != null)
            closeQuietly(socket);
        if (gatt != null) {
            // disconnect ends the connection and close frees the gatt; any late callbacks are
            // ignored anyway because the counter has moved.
            gatt.disconnect();
            gatt.close();
        }
    }

    private static void closeQuietly(BluetoothSocket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            LogUtil.e("close failed", e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Matches a BluetoothDevice or another client by address, so a list of clients can be
        // searched with a device.
        if (o instanceof BluetoothDevice)
            return getAddress().equals(((BluetoothDevice) o).getAddress());
        if (o instanceof BluetoothClient)
            return getAddress().equals(((BluetoothClient) o).getAddress());
        return false;
    }

    @Override
    public int hashCode() {
        return getAddress().hashCode();
    }

    @Override
    public String toString() {
        return "BluetoothClient{" + getName() + " " + getAddress() + " state:" + mState + " rssi:" + mRssi + "}";
    }
}
