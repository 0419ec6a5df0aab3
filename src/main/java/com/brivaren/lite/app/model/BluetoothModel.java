/*
 * FindBluetoothDevice fills one of these for each bonded device, with its name, its address and
 * the device object itself.
 */
package com.brivaren.lite.app.model;

import android.bluetooth.BluetoothDevice;

import java.io.Serializable;

public class BluetoothModel implements Serializable {

        public String name;
        public String address;

        public BluetoothDevice pairedDevice;

}
