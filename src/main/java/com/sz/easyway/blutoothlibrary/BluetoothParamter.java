/*
 * Holds fixed UUIDs for serial and GATT links, plus two settable choices: the GATT service UUID
 * and the SPP UUID. UUIDselect chooses between the two GATT service UUIDs. A value of 0 selects
 * EW_GATTSERVICE_UUID, and any other value selects EW_GATTSERVICE_UUID1.
 */
package com.sz.easyway.blutoothlibrary;

import java.util.UUID;

public class BluetoothParamter {

    /**
     * UUID value
     */
    public static final UUID MY_UUID = UUID
            .fromString("00001101-0000-1000-8000-00805f9b34fb");
    public static final UUID MY_UUID_SECURE = UUID
            .fromString("fa87c0d0-afac-11de-8a39-0800200c9a66");
    public static final UUID MY_UUID_INSECURE = UUID
            .fromString("8ce255c0-200a-11e0-ac64-0800200c9a66");

    // bluetooth gatt uuid
    public static final UUID EW_GATTSERVICE_UUID = UUID.fromString("0000ae00-0000-1000-8000-00805f9b34fb");
    public static final UUID EW_GATTSERVICE_UUID1 = UUID.fromString("91c59da2-fa4d-4cfa-9fd2-b174f76667a5");

    public static final UUID EW_GATTSERVICE_UUID_SIID = UUID.fromString("669dc4dc-0434-433c-a7a3-fac7aa388703");
    public static final UUID EW_GATTSERVICE_UUID_PW = UUID.fromString("90e61c79-6e04-48e2-9790-acb6e657c68a");
    public static final UUID EW_GATTSERVICE_UUID_CMD = UUID.fromString("6c7bd268-00d1-443d-ab5a-84e6bd6650e6");

    public static int UUIDselect = 0;

    /**
     * Set once when the class loads, so a later change to UUIDselect shows here only after
     * getGATTService_UUID runs.
     */
    public static UUID GATTSERVICE_UUID = (UUIDselect == 0) ? EW_GATTSERVICE_UUID : EW_GATTSERVICE_UUID1;
    public static UUID SPP_UUID = MY_UUID;


    public static UUID getGATTService_UUID() {
        // Recomputed from UUIDselect on each call, so any value given to setGATTService_UUID is
        // replaced here. For example, with UUIDselect at 1 this returns EW_GATTSERVICE_UUID1 even
        // after a custom UUID was set.
        BluetoothParamter.GATTSERVICE_UUID = (UUIDselect == 0) ? EW_GATTSERVICE_UUID : EW_GATTSERVICE_UUID1;
        return GATTSERVICE_UUID;
    }

    public static UUID getSppUUID() {
        return SPP_UUID;
    }


    public static void setGATTService_UUID(UUID serviceUUID) {
        GATTSERVICE_UUID = serviceUUID;
    }

    public static void setSPP_UUID(UUID serviceUUID) {
        SPP_UUID = serviceUUID;
    }


}
