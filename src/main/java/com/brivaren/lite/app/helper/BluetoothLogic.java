package com.brivaren.lite.app.helper;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.brivaren.lite.app.model.BluetoothModel;
import com.brivaren.lite.app.util.Utility;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Holds one printer connection: the adapter, socket and streams are public and shared.
 * beginListenData reads on a background thread until stopWorker is set.
 */
public class BluetoothLogic {
    private Activity activity;
    // bluetooth vars
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothSocket bluetoothSocket;
    public BluetoothDevice bluetoothDevice;

    public OutputStream outputStream;
    public InputStream inputStream;
    private Thread thread;
    private byte[] readBuffer;
    private int readBufferPosition;
    /**
     * Volatile so the worker thread sees a stop set by disconnectBT or by its own error handling.
     */
    private volatile boolean stopWorker;
    public static final int REQUEST_ENABLE_BT = 1;

    /**
     * Constructor
     * @param activity activity used for dialogs, toasts and enable requests
     */
    public BluetoothLogic(Activity activity) {
        this.activity = activity;
    }

    /**
     * Method to Find Bluetooth device
     */
    public List<BluetoothModel> FindBluetoothDevice() {
        // Returns one BluetoothModel per bonded device. The list is empty when there are none or
        // when anything throws; exceptions are logged, not rethrown. Before listing, this also
        // requests enabling Bluetooth when it is off, and then closes the printer connection.
        List<BluetoothModel> listName = new ArrayList<>();
        try {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null) {

                Utility.showOkayNotification(this.activity, "BluetoothLogic Failed", "Can't find bluetooth printer\n "
                                + "Check that the bluetooth printer is on");
                disconnectBT();
                return listName;
            }
            if (!bluetoothAdapter.isEnabled()) {
                // bluetooth is not enabled
                Intent enableBluetooth = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // REQUEST_ENABLE_BT lets the activity's onActivityResult recognise this reply.
                activity.startActivityForResult(enableBluetooth, BluetoothLogic.REQUEST_ENABLE_BT);
                disconnectBT();
            }

            Set<BluetoothDevice> pairedDevice = bluetoothAdapter.getBondedDevices();
            if (pairedDevice.size() > 0) {
                for (BluetoothDevice pairedDev : pairedDevice) {
                    BluetoothModel bluetoothModel = new BluetoothModel();
                    bluetoothModel.address = pairedDev.getAddress();
                    bluetoothModel.name = pairedDev.getName();
                    bluetoothModel.pairedDevice = pairedDev;
                    listName.add(
                            bluetoothModel
                    );



                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return listName;
    }

    /**
     * Method to Open Bluetooth Printer
     */
    public void openBluetoothPrinter(final Runnable onDone) {
        // bluetoothDevice must be set before this call. connect() blocks until the printer
        // answers, so it runs off the calling thread; the listener and then onDone, whether or
        // not the connection opened, run back on it. On success the streams are stored; any
        // failure is only logged.
        final Handler callerHandler = new Handler();
        new Thread(() -> {
            try {
                // Serial Port Profile UUID
                UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
                bluetoothSocket = bluetoothDevice.createRfcommSocketToServiceRecord(uuid);
                bluetoothSocket.connect();
                outputStream = bluetoothSocket.getOutputStream();
                inputStream = bluetoothSocket.getInputStream();
                callerHandler.post(this::beginListenData);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
                // A socket that failed to connect is closed too.
                disconnectBT();
            } finally {
                callerHandler.post(onDone);
            }
        }).start();
    }

    /**
     * Starts a worker thread that reads incoming data from the printer
     * and shows a toast for each received line
     */
    public void beginListenData() {
        // Resets the line buffer and starts a new worker each call; an earlier worker is
        // interrupted, so only one reads the stream.
        try {
            if (thread != null) {
                thread.interrupt();
            }
            // Built on the calling thread, so toasts posted from the worker run on that thread's
            // looper, which must exist.
            Handler myHandler = new Handler();
            stopWorker = false;
            readBufferPosition = 0;
            // Holds one line until its newline. A line over 1024 bytes overflows the buffer; the
            // exception is caught and stops the worker.
            readBuffer = new byte[1024];
            thread = new Thread(() -> {
                while (!Thread.currentThread().isInterrupted() && !stopWorker) {
                    try {
                        // Polls available() instead of blocking in read, so the loop can see
                        // stopWorker between packets.
                        int byteAvailable = inputStream.available();
                        if (byteAvailable > 0) {
                            byte[] packetByte = new byte[byteAvailable];
                            inputStream.read(packetByte);
                            for (int i = 0; i < byteAvailable; i++) {
                                byte b = packetByte[i];
                                // A newline ends the line: the collected bytes are decoded as
                                // US-ASCII and the position resets. The newline itself is never
                                // stored.
                                if (b == '\n') {
                                    byte[] encodeByte = new byte[readBufferPosition];
                                    System.arraycopy(readBuffer, 0, encodeByte, 0,
                                            encodeByte.length);

                                    String printingMessage = new String(encodeByte, "US-ASCII");
                                    readBufferPosition = 0;
                                    // Posted through the handler because a toast must be shown
                                    // from a looper thread.
                                    myHandler.post(() -> Toast.makeText(activity, "printing",
                                            Toast.LENGTH_SHORT).show());
                                } else {
                                    readBuffer[readBufferPosition++] = b;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any read error ends the loop; beginListenData must be called again to
                        // resume.
                        stopWorker = true;
                        Crashlytics.logException(e);
                    }
                }
            });
            thread.start();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }


    /**
     * Method to Disconnect or Close Connection to the Bluetooth Printer
     */
    public void disconnectBT() {
        // Set first so the worker stops even if a close throws. The socket is closed first, which
        // also closes its streams, so a missing or throwing stream cannot keep it open.
        try {
            stopWorker = true;
            bluetoothSocket.close();
            outputStream.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

}
