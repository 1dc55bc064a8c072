/*
 * Runs one Bluetooth LE link from scan to framed command exchange. A scan callback waits for the
 * target address, connect opens a GATT client, and the GATT callback discovers the service and
 * enables notifications; readiness is then reported through connectEmitter and stateLiveData.
 * Requests go out one at a time through writeData. Each notification is decoded in
 * onCharacteristicChanged into a Packet and pushed to responseEmitter, and a success writes the
 * next entry from commandQueue or dataQueue, so one write is outstanding at a time. Failures from
 * the callbacks, the broadcast receiver and connect all pass through failWithCode or handleError,
 * which close the client and error the connect stream.
 */
package app.ble;

import static app.ble.protocol.ErrorCode.ERROR_INVALID_RESPONSE;
import static app.ble.protocol.ErrorCode.ERROR_SUCCESS;
import static app.ble.protocol.ErrorCode.ERROR_UNKNOWN_PACKET;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.SparseArray;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import app.ble.protocol.AckPacket;
import app.ble.protocol.ChunkPacket;
import app.ble.protocol.CommandPacket;
import app.ble.protocol.CommandType;
import app.ble.protocol.CountPacket;
import app.ble.protocol.DataPacket;
import app.ble.protocol.DeviceInfoPacket;
import app.ble.protocol.DeviceNamePacket;
import app.ble.protocol.ErrorCode;
import app.ble.protocol.EventPacket;
import app.ble.protocol.LegacyPacket;
import app.ble.protocol.NoDataPacket;
import app.ble.protocol.Packet;
import app.ble.protocol.PayloadHolder;
import app.ble.protocol.ReplyPacket;
import app.ble.protocol.ResetPacket;
import app.ble.protocol.ResultPacket;
import app.ble.protocol.TextPacket;
import app.ble.table.NameTable;
import util.PacketChecksum;
import util.TimeoutTimer;
import app.ui.listener.MultiActionListener;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;
import net.garterex.b2c.exception.HfException;

/**
 * Shared by the scan callback, the GATT callback, the broadcast receiver, the timers and the
 * caller, all of which read and write the public fields below directly. Nothing here synchronizes
 * those fields, so the order in which callbacks arrive decides what they hold.
 */
public final class BleViewModel extends AndroidViewModel {


    /**
     * Values posted through setState. A scan failure returns to START, connect posts CONNECTING, a
     * successful descriptor write posts CONNECTED, errors and a clean disconnect post
     * DISCONNECTED, and an emptied command or data queue posts GET_DATA_COMPLETE or
     * SET_DATA_COMPLETE.
     */
    public enum ConnectionState {
        START,
        SCANNING,
        DISCONNECTING,
        DISCONNECTED,
        CONNECTING,
        CONNECTED,
        GET_DATA,
        GET_DATA_COMPLETE,
        SET_DATA,
        SET_DATA_COMPLETE;
    }

    /**
     * Looked up again on every write in writeData and once in onServicesDiscovered; if the device
     * does not offer it, no notification is enabled and every write returns false.
     */
    public static final UUID serviceUuid       = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * Characteristic that every outgoing frame is written to by writeData.
     */
    public static final UUID writeUuid         = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * Characteristic whose notifications carry every response decoded in onCharacteristicChanged.
     */
    public static final UUID notifyUuid        = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * The standard Client Characteristic Configuration descriptor; writing
     * ENABLE_NOTIFICATION_VALUE to it makes the device start sending notifications, and the
     * success callback for that write is what marks the link as connected.
     */
    public static final UUID clientConfigUuid  = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Applies only to disconnects with status 133 in onConnectionChanged; any other failing status
     * ends the attempt at once without a retry.
     */
    private static final int CONNECT_RETRY_LIMIT = 2;
    /**
     * Milliseconds slept in connect before connectGatt. The sleep blocks whichever thread called
     * connect, including the scan and GATT callback threads on a retry.
     */
    private static final int CONNECT_BONDING_STABLE_TIME = 500;
    /**
     * Milliseconds slept before a retry after status 133 and before every single write in
     * writeData, so each request adds at least this delay on the calling thread.
     */
    private static final int CONNECT_STABLE_TIME = 200;

    private static final int ACTION_WRITE_TIMEOUT = 8;

    private static final int ERROR_BT_DISABLED = 110;
    private static final int ERROR_CONNECTION_DROP = 120;
    private static final int ERROR_BLE_CONNECT_FAILED = 130;
    /**
     * Also compared directly with the GATT status in onConnectionChanged, so the same number both
     * selects the retry path and is the code reported once the retries run out.
     */
    private static final int ERROR_BLE_CONNECTION_FAILURE = 133;
    private static final int ERROR_SCANNING_FAILED = 150;
    /**
     * Wrapped together with the offending packet in the HfException sent to responseEmitter when a
     * decoded status is not ERROR_SUCCESS.
     */
    private static final int ERROR_PROTOCOL_ERROR = 200;

    /**
     * Cancelled as soon as the target address is seen, before the scan is stopped.
     */
    public TimeoutTimer scanTimer;
    /**
     * Started with 0 in connect once a client exists, and cancelled on descriptor success, on any
     * disconnect callback and in handleError.
     */
    public TimeoutTimer connectTimer;
    /**
     * Started with the frame's first byte on every write and cancelled at the top of every
     * notification, so any response, valid or not, stops it.
     */
    public TimeoutTimer writeTimer;

    /**
     * Starts at START; every change goes through setState, which uses postValue.
     */
    public MutableLiveData<ConnectionState> stateLiveData;
    public BluetoothManager bluetoothManager;
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothLeScanner leScanner;
    public DeviceScanCallback scanCallback;
    public GattCallback gattCallback;
    /**
     * Null whenever no client is held. Every path that closes the client also sets this to null,
     * and connect closes any previous one first, so at most one client is kept.
     */
    public BluetoothGatt gatt = null;
    public ObservableCreate responseObservable, gattObservable;
    /**
     * Receives one "Connected : <address>" item per successful link, completes on a clean
     * disconnect and is errored by handleError; once it errors or completes it is disposed and
     * later events are dropped.
     */
    public ObservableEmitter<String> connectEmitter;
    /**
     * Receives each decoded packet in order, completes when a queue runs empty and is errored on a
     * protocol failure or an empty notification.
     */
    public ObservableEmitter<Packet> responseEmitter;

    public String deviceAddress;
    /**
     * Counts retries after status 133; reset to 0 on a successful connect and when the limit is
     * reached.
     */
    public int connectRetries = 0;

    /**
     * Polled by sendNextCommand, one entry per successful non-ECHO response; connect sets it to
     * null, so it has to be filled again after every connect.
     */
    public ArrayBlockingQueue<CommandType> commandQueue;
    /**
     * Frames removed from the front by sendNextData after each successful ECHO; null and empty are
     * both treated as finished.
     */
    public ArrayList<byte[]> dataQueue;
    /**
     * Set to the frame in writeData just before the write is attempted, so it holds the frame even
     * when the write then fails.
     */
    public byte[] lastPacket;
    /**
     * Reset to 0 whenever a new command or data frame starts and incremented on each writeData
     * call. Example: a command whose reply arrives in three chunks is written three times, leaving
     * this at 3.
     */
    public int pendingWrites = 0;

    /**
     * Order matters: the adapter and scanner are read from the system service, the state receiver
     * is registered for the life of the view model, and the timers are built last.
     * getBluetoothLeScanner returns null while Bluetooth is off, so leScanner can be null if the
     * view model is created then.
     */
    public BleViewModel(Application application) {
        super(application);

        gattObservable = new ObservableCreate<>(new ScanStopListener(this));
        responseObservable = new ObservableCreate<>(new ScanStateListener(this));
        stateLiveData = new MutableLiveData<>(ConnectionState.START);

        bluetoothManager   = (BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter   = bluetoothManager.getAdapter();
        leScanner          = bluetoothAdapter.getBluetoothLeScanner();

        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Paired with the unregisterReceiver call in onCleared; without it the receiver would
        // outlive the view model.
        getApplication().registerReceiver(bluetoothStateReceiver, filter);

        scanTimer = new TimeoutTimer(new ScanStopListener(this));
        connectTimer = new TimeoutTimer(new ScanStateListener(this));
        // The write timer's listener gets ACTION_WRITE_TIMEOUT as its action code.
        writeTimer = new TimeoutTimer(new MultiActionListener(this, ACTION_WRITE_TIMEOUT));
    }

    /**
     * Runs once when the owner is finally destroyed: closes and drops the client, drops the
     * callback reference and unregisters the receiver. The receiver field is final and always set,
     * so its null check always passes and unregistration always happens.
     */
    @Override
    public final void onCleared() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }

        if (gattCallback != null) {
            gattCallback = null;
        }

        if (bluetoothStateReceiver != null) {
            getApplication().unregisterReceiver(bluetoothStateReceiver);
        }
    }

    /**
     * Builds a request with no arguments: byte 0 is the command code, byte 1 a zero length, byte 2
     * the checksum. The checksum is computed over the whole three-byte array while byte 2 is still
     * 0, so for code C it covers [C, 0x00, 0x00] and then replaces the last zero.
     */
    public final byte[] buildPacket(CommandType type) {
        ByteBuffer buffer = ByteBuffer.allocate(3);
        buffer.put(type.code);
        buffer.put((byte) 0);
        buffer.put(PacketChecksum.checksum(buffer.array()));

        return buffer.array();
    }


    /**
     * Watches adapter state for the life of the view model; only STATE_OFF acts, tearing the link
     * down through failWithCode, which also closes the client and posts DISCONNECTED.
     */
    public final BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    // A missing extra yields -1, which matches no case and is ignored, as are
                    // every on and turning state.
                    final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            // Bluetooth was turned off
                            failWithCode(ERROR_BT_DISABLED);
                            break;
                    }
                }
            }
        }
    };


    // ---------- #1. scan device ----------
    public final class DeviceScanCallback extends ScanCallback {
        /**
         * Compared ignoring case with each result's address, and also passed to connect on a
         * match.
         */
        public final String targetAddress;

        public DeviceScanCallback(String address) {
            targetAddress = address;
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            result.getDevice().getAddress();

            // The address must match, ignoring case. On a match the timer and scan stop
            // before connecting so no second result starts another connect.
            if (result.getDevice().getAddress().equalsIgnoreCase(targetAddress)) {
                scanTimer.cancel();
                leScanner.stopScan(this);

                // connect runs on the thread that delivers the scan result, including its 500 ms
                // sleep.
                connect(targetAddress);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            // failWithCode posts DISCONNECTED and then START is posted; with postValue, if both
            // are posted before the main thread runs, observers only see START.
            failWithCode(ERROR_SCANNING_FAILED);
            setState(ConnectionState.START);
        }
    }

    // ---------- #2. connect device ----------
    public final void connect(String address) {
        // Posted before the adapter check, so a disabled adapter produces CONNECTING followed by
        // DISCONNECTED.
        setState(ConnectionState.CONNECTING);

        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            failWithCode(ERROR_BT_DISABLED);
            return;
        }

        // Both queues are cleared on every connect, including the retry from onConnectionChanged,
        // so no request from a previous link is sent on the new one.
        commandQueue = null;
        dataQueue    = null;

        // Closing the previous client first keeps a single GATT client open; the callbacks it
        // already queued may still run against the fields.
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }

        // getRemoteDevice throws IllegalArgumentException for an address that is not in upper-case
        // hex form, so the address is upper-cased before the lookup; the unconverted form is what
        // gets stored in deviceAddress.
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address.toUpperCase(Locale.getDefault()));

        if (device == null) {
            failWithCode(ERROR_BLE_CONNECT_FAILED);
            return;
        }

        Application application = getApplication();
        try {
            // An interrupt is swallowed and the connect continues without the rest of the wait.
            Thread.sleep(CONNECT_BONDING_STABLE_TIME);
        } catch (InterruptedException e) {}

        // autoConnect is false, so this is a direct connection attempt. From API 26 the preferred
        // PHY is fixed to LE 1M, and earlier versions only select the LE transport.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            gatt = device.connectGatt(application, false, (gattCallback = new GattCallback()), BluetoothDevice.TRANSPORT_LE, BluetoothDevice.PHY_LE_1M_MASK);
        } else {
            gatt = device.connectGatt(application, false, (gattCallback = new GattCallback()), BluetoothDevice.TRANSPORT_LE);
        }

        // On success the address is kept for retries and the connect timer starts; a null client
        // fails at once without a retry.
        if (gatt == null) {
            failWithCode(ERROR_BLE_CONNECT_FAILED);
        } else {
            deviceAddress = address;
            connectTimer.start(0);
        }
    }


    /**
     * Runs on the Bluetooth binder thread. The first three callbacks send any exception to
     * handleError; onCharacteristicChanged has no such guard.
     */
    public final class GattCallback extends BluetoothGattCallback {

        /**
         * Connected starts service discovery, disconnected hands the status to
         * onConnectionChanged, and every other state is ignored.
         */
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            try {
                if (newState == BluetoothGatt.STATE_CONNECTED) {
                    // discoverServices returns false when discovery cannot start, and in that case
                    // no onServicesDiscovered call will follow.
                    if (!gatt.discoverServices()) {
                        failWithCode(ERROR_BLE_CONNECT_FAILED);
                    }
                } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                    onConnectionChanged(status);
                }
            } catch (Exception e) {
                e.toString();
                handleError(e);
            }
        }

        /**
         * Reads the service from the outer gatt field, not the parameter. When the service or
         * notify characteristic is missing, nothing further is reported from here and connectTimer
         * keeps running.
         */
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            try {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    BluetoothGattService service = BleViewModel.this.gatt.getService(serviceUuid);

                    if (service != null) {
                        BluetoothGattCharacteristic characteristic = service.getCharacteristic(BleViewModel.notifyUuid);

                        if (characteristic != null) {
                            // Local enabling only lets the stack deliver notifications to this
                            // callback; the descriptor write that follows is what asks the device
                            // to send them. A missing descriptor makes setValue throw a
                            // NullPointerException, which reaches handleError.
                            BleViewModel.this.gatt.setCharacteristicNotification(characteristic, true);
                            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(BleViewModel.clientConfigUuid);
                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            BleViewModel.this.gatt.writeDescriptor(descriptor);
                        }
                    }
                } else {
                    failWithCode(ERROR_BLE_CONNECT_FAILED);
                }
            } catch (Exception e) {
                e.toString();
                handleError(e);
            }
        }

        /**
         * The only descriptor written is the configuration descriptor, so a success here means
         * notifications are on and the link is ready for requests.
         */
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            try {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    onConnected();
                } else {
                    failWithCode(ERROR_BLE_CONNECT_FAILED);
                }
            } catch (Exception e) {
                e.toString();
                handleError(e);
            }
        }

        /**
         * Response frames share one layout: byte 0 is the command code, byte 1 mostly a length,
         * then the payload and usually one trailing byte, which is why many checks require length
         * + 3 bytes. Each case sets a status, and only the status and the packet type decide what
         * happens after the switch.
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            writeTimer.cancel();
            final byte[] response = characteristic.getValue();
            CommandType command = CommandType.ECHO;
            Packet responsePacket = null;

            if (response != null && response.length > 0) {
                PacketChecksum.toHex(response);

                ErrorCode errorCode = ERROR_SUCCESS;

                // A code with no CommandType gives null, skips the switch and becomes an unknown
                // packet below.
                command = CommandType.fromCode(response[0]);

                if (command != null) {
                    switch (command) {
                        // Needs at least 7 bytes: command, byte 1, two bytes at 2..3, two bytes at
                        // 4..5 and one trailing byte.
                        case GET_MAJOR_MINOR:
                            responsePacket = new ResetPacket();
                            responsePacket.command = CommandType.GET_MAJOR_MINOR;

                            if (response.length < 7) {
                                responsePacket.status = ERROR_INVALID_RESPONSE;
                            } else {
                                responsePacket.status = ERROR_SUCCESS;

                                byte[] major = new byte[2];
                                System.arraycopy(response, 2, major, 0, 2);
                                Integer.parseInt(PacketChecksum.toHex(major), 16);

                                byte[] minor = new byte[2];
                                System.arraycopy(response, 4, minor, 0, 2);
                                Integer.parseInt(PacketChecksum.toHex(minor), 16);
                            }
                            break;
                        // Byte 2 is the code of the command being echoed and byte 3 the device's
                        // status code, so a non-success byte from the device takes the protocol
                        // error path. With fewer than 4 bytes, command is left unset and the
                        // status is invalid.
                        case ECHO:
                            responsePacket = new CommandPacket();

                            if (response.length < 4) {
                                responsePacket.status = ERROR_INVALID_RESPONSE;
                            } else {
                                ((CommandPacket) responsePacket).echoCommand = CommandType.fromCode(response[2]);
                                responsePacket.command = command;
                                responsePacket.status = ErrorCode.fromCode(response[3]);
                            }
                            break;
                        case GET_DEVICE_INFO:
                            responsePacket = new DeviceNamePacket();
                            responsePacket.command = CommandType.GET_DEVICE_INFO;
                            // Byte 1 counts the three version bytes at 2..4 plus the text after
                            // them. Example: byte 1 = 10 gives "a.b.c" from bytes 2..4 and 7 text
                            // bytes from index 5. The bytes are signed, so a value of 0x80 or more
                            // prints as negative. A short frame or a negative length throws an
                            // IndexOutOfBoundsException subclass and is reported as invalid.
                            int length = response[1] - 3;
                            try {
                                ((DeviceNamePacket) responsePacket).name = response[2] + "." + response[3] + "." + response[4];
                                ((DeviceNamePacket) responsePacket).value = new String(response, 5, length).replace("HFB_", "HFB-");
                                responsePacket.status = ERROR_SUCCESS;
                            } catch (IndexOutOfBoundsException e) {
                                responsePacket.status = ERROR_INVALID_RESPONSE;
                            }
                            break;
                        // Byte 1 is the text length. Example: 8 needs at least 11 bytes, with the
                        // text at 2..9. A byte 1 of 0x80 or more is negative, passes the size
                        // check and then makes the String constructor throw, which is caught as
                        // invalid.
                        case GET_SCANNER_ID:
                            responsePacket = new DeviceInfoPacket();
                            responsePacket.command = CommandType.GET_SCANNER_ID;

                            length = response[1];

                            if (response.length < length + 3) {
                                responsePacket.status = ERROR_INVALID_RESPONSE;
                            } else {
                                try {
                                    ((DeviceInfoPacket) responsePacket).info = new String(response, 2, length);
                                    responsePacket.status = ERROR_SUCCESS;
                                } catch (IndexOutOfBoundsException e) {
                                    responsePacket.status = ERROR_INVALID_RESPONSE;
                                }
                            }
                            break;
                        // Same length rule as GET_SCANNER_ID; only command and status are set on
                        // the packet.
                        case GET_UUID:
                            responsePacket = new NoDataPacket();
                            responsePacket.command = CommandType.GET_UUID;

                            length = response[1];

                            if (response.length < length + 3) {
                                responsePacket.status = ERROR_INVALID_RESPONSE;
                            } else {
                                try {
                                    byte[] uuid = new byte[length];
                                    System.arraycopy(response, 2, uuid, 0, length);
                                    PacketChecksum.toHex(uuid);
                                    responsePacket.status = ERROR_SUCCESS;
                                } catch (IndexOutOfBoundsException e) {
                                    responsePacket.status = ERROR_INVALID_RESPONSE;
                                }
                            }
                            break;
                        // Same length rule and result as GET_UUID.
                        case GET_ES_NAMESPACE:
                            responsePacket = new NoDataPacket();
                            responsePacket.command = CommandType.GET_ES_NAMESPACE;

                            length = response[1];

                            if (response.length < length + 3) {
                                responsePacket.status = ERROR_INVALID_RESPONSE;
                            } else {
                                try {
                                    byte[] namespace = new byte[length];
                                    System.arraycopy(response, 2, namespace, 0, length);
                                    PacketChecksum.toHex(namespace);
                                    responsePacket.status = ERROR_SUCCESS;
                                } catch (IndexOutOfBoundsException e) {
                                    responsePacket.status = ERROR_INVALID_RESPONSE;
                                }
                            }
                            break;
                        case GET_ES_INSTANCE:
                            responsePacket = new ResetPacket();
                            responsePacket.command = CommandType.GET_ES_INSTANCE;

                            // Byte 1 counts the id bytes plus one extra byte after them. Example:
                            // byte 1 = 11 gives 10 id bytes at 2..11, the extra byte at 12, and
                            // needs at least 14 bytes.
                            length = response[1] - 1;

                            if (response.length < length + 4) {
                                responsePacket.status = ERROR_INVALID_RESPONSE;
                            } else {
                                try {
                                    byte[] instanceId = new byte[length];
                                    System.arraycopy(response, 2, instanceId, 0, length);
                                    byte restArgument = response[length + 2];
                                    responsePacket.status = ERROR_SUCCESS;
                                } catch (IndexOutOfBoundsException e) {
                                    responsePacket.status = ERROR_INVALID_RESPONSE;
                                }
                            }
                            break;
                        case GET_ES_URL:
                            // Needs at least 3 bytes before byte 1 is read, and then byte 1 + 3
                            // bytes in all. Each payload byte is looked up as a key in
                            // NameTable.names.
                            SparseArray<String> array = NameTable.names;

                            responsePacket = new AckPacket();
                            responsePacket.command = CommandType.GET_ES_URL;

                            if (response.length < 3) {
                                responsePacket.status = ERROR_INVALID_RESPONSE;
                            } else {
                                length = response[1];
                                if (response.length < length + 3) {
                                    responsePacket.status = ERROR_INVALID_RESPONSE;
                                } else {
                                    responsePacket.status = ERROR_SUCCESS;

                                    for (int i = 0; i < length; i++) {
                                        String name = array.get(response[i + 2]);
                                    }
                                }
                            }
                            break;
                        // Chunked reply: byte 1 is one plus the chunk size, byte 2 is 1 on the
                        // last chunk, and the chunk starts at byte 3. Example: byte 1 = 5 copies
                        // bytes 3..6. A byte 1 of 0 makes the size -1, and the resulting
                        // NegativeArraySizeException is caught here as invalid. complete = false
                        // makes the same request go out again after the emit.
                        case GET_SERVER_URL:
                            responsePacket = new LegacyPacket();
                            responsePacket.command = CommandType.GET_SERVER_URL;

                            try {
                                int size = response[1] - 1;
                                boolean complete = (response[2] == 1);
                                byte[] arr = new byte[size];

                                System.arraycopy(response, 3, arr, 0, size);
                                ((LegacyPacket) responsePacket).complete = complete;
                                ((LegacyPacket) responsePacket).payload = arr;
                                responsePacket.status = ERROR_SUCCESS;
                            } catch (Exception e) {
                                e.getMessage();
                                responsePacket.status = ERROR_INVALID_RESPONSE;
                            }
                            break;
                        // Same chunk layout as GET_SERVER_URL, except that byte 1 = 1 means no
                        // chunk follows: byte 2 is then a device status passed to setStatus, and
                        // no payload is set.
                        case GET_AP_SSID:
                            responsePacket = new DataPacket();
                            responsePacket.command = CommandType.GET_AP_SSID;

                            try {
                                if (response[1] == 1) {
                                    responsePacket.setStatus(response[2]);
                                } else {
                                    responsePacket.status = ERROR_SUCCESS;

                                    int size = response[1] - 1;
                                    boolean complete = (response[2] == 1);
                                    byte[] arr = new byte[size];

                                    System.arraycopy(response, 3, arr, 0, size);
                                    ((DataPacket) responsePacket).complete = complete;
                                    ((DataPacket) responsePacket).payload = arr;
                                }
                            } catch (Exception e) {
                                e.getMessage();
                                responsePacket.status = ERROR_INVALID_RESPONSE;
                            }
                            break;
                        // Same framing and status rule as GET_AP_SSID, with the chunk stored in a
                        // ChunkPacket.
                        case GET_AP_PASS:
                            responsePacket = new ChunkPacket();
                            responsePacket.command = CommandType.GET_AP_PASS;

                            try {
                                if (response[1] == 1) {
                                    responsePacket.setStatus(response[2]);
                                } else {
                                    responsePacket.status = ERROR_SUCCESS;

                                    int size = response[1] - 1;
                                    boolean complete = (response[2] == 1);
                                    byte[] arr = new byte[size];

                                    System.arraycopy(response, 3, arr, 0, size);
                                    ((ChunkPacket) responsePacket).complete = complete;
                                    ((ChunkPacket) responsePacket).payload = arr;
                                }
                            } catch (Exception e) {
                                e.getMessage();
                                responsePacket.status = ERROR_INVALID_RESPONSE;
                            }
                            break;
                        // Same framing and status rule as GET_AP_SSID, with the chunk stored in a
                        // ReplyPacket.
                        case GET_SERVER_DOMAIN:
                            responsePacket = new ReplyPacket();
                            responsePacket.command = CommandType.GET_SERVER_DOMAIN;

                            try {
                                if (response[1] == 1) {
                                    responsePacket.setStatus(response[2]);
                                } else {
                                    responsePacket.status = ERROR_SUCCESS;

                                    int size = response[1] - 1;
                                    boolean complete = (response[2] == 1);
                                    byte[] arr = new byte[size];

                                    System.arraycopy(response, 3, arr, 0, size);
                                    ((ReplyPacket) responsePacket).complete = complete;
                                    ((ReplyPacket) responsePacket).payload = arr;
                                }
                            } catch (Exception e) {
                                e.getMessage();
                                responsePacket.status = ERROR_INVALID_RESPONSE;
                            }
                            break;
                        // Same framing and status rule as GET_AP_SSID, with the chunk stored in a
                        // ResultPacket.
                        case GET_SERVER_ALIVE:
                            responsePacket = new ResultPacket();
                            responsePacket.command = CommandType.GET_SERVER_ALIVE;

                            try {
                                if (response[1] == 1) {
                                    responsePacket.setStatus(response[2]);
                                } else {
                                    responsePacket.status = ERROR_SUCCESS;

                                    int size = response[1] - 1;
                                    boolean complete = (response[2] == 1);
                                    byte[] arr = new byte[size];

                                    System.arraycopy(response, 3, arr, 0, size);
                                    ((ResultPacket) responsePacket).complete = complete;
                                    ((ResultPacket) responsePacket).payload = arr;
                                }
                            } catch (Exception e) {
                                e.getMessage();
                                responsePacket.status = ERROR_INVALID_RESPONSE;
                            }
                            break;
                        // Same framing as GET_AP_SSID, but when byte 1 = 1 the status comes
                        // straight from ErrorCode.fromCode instead of through setStatus.
                        case GET_SERVER_SIGNAL:
                            responsePacket = new EventPacket();
                            responsePacket.command = CommandType.GET_SERVER_SIGNAL;

                            try {
                                if (response[1] == 1) {
                                    responsePacket.status = ErrorCode.fromCode(response[2]);
                                } else {
                                    responsePacket.status = ERROR_SUCCESS;

                                    int size = response[1] - 1;
                                    boolean complete = (response[2] == 1);
                                    byte[] arr = new byte[size];

                                    System.arraycopy(response, 3, arr, 0, size);
                                    ((EventPacket) responsePacket).complete = complete;
                                    ((EventPacket) responsePacket).payload = arr;
                                }
                            } catch (Exception e) {
                                e.getMessage();
                                responsePacket.status = ERROR_INVALID_RESPONSE;
                            }
                            break;
                        case GET_SERVER_PORT:
                            // Bytes 2..3 are read as a big-endian unsigned 16-bit value. Example:
                            // 0xC3 0x50 is -15536 as a short, and masking with 0xffff gives 50000.
                            // At least 5 bytes are required.
                            ByteBuffer wrapped = ByteBuffer.wrap(response).order(ByteOrder.BIG_ENDIAN);

                            responsePacket = new CountPacket();
                            responsePacket.command = CommandType.GET_SERVER_PORT;

                            if (response.length < 5) {
                                responsePacket.status = ERROR_INVALID_RESPONSE;
                            } else {
                                try {
                                    short portNo = wrapped.getShort(2);
                                    int num = portNo & 0xffff;
                                    ((CountPacket) responsePacket).count = num;
                                    responsePacket.status = ERROR_SUCCESS;
                                } catch (IndexOutOfBoundsException e) {
                                    responsePacket.status = ERROR_INVALID_RESPONSE;
                                }
                            }
                            break;
                        // Byte 1 is the value length and the frame needs at least len + 3 bytes;
                        // only the status is set on the packet.
                        case GET_PRESSED_COMMAND:
                            responsePacket = new NoDataPacket();
                            responsePacket.command = CommandType.GET_PRESSED_COMMAND;

                            int len = response[1];

                            if (response.length < len + 3) {
                                responsePacket.status = ERROR_INVALID_RESPONSE;
                            } else {
                                responsePacket.status = ERROR_SUCCESS;
                                byte[] value = new byte[len];
                                System.arraycopy(response, 2, value, 0, len);
                            }
                            break;
                        // Only frames of exactly 4 or 5 bytes are accepted: 4 carries one power
                        // byte at 2, 5 carries two bytes at 2 and 3, and any other length is
                        // invalid.
                        case GET_TXPOWER:
                            responsePacket = new ResetPacket();
                            responsePacket.command = CommandType.GET_TXPOWER;

                            if (response.length < 4) {
                                responsePacket.status = ERROR_INVALID_RESPONSE;
                            } else if (response.length == 4) {
                                responsePacket.status = ERROR_SUCCESS;
                                byte scannerPwr1M = response[2];
                            } else if (response.length == 5) {
                                responsePacket.status = ERROR_SUCCESS;
                                byte scannerPwrCoded = response[2];
                                byte connPwr = response[3];
                            } else {
                                responsePacket.status = ERROR_INVALID_RESPONSE;
                            }
                            break;
                        // At least 9 bytes: three big-endian 16-bit fields at offsets 2, 4 and 6,
                        // followed by a trailing byte.
                        case GET_INTERVAL:
                            wrapped = ByteBuffer.wrap(response).order(ByteOrder.BIG_ENDIAN);
                            responsePacket = new AckPacket();
                            responsePacket.command = CommandType.GET_INTERVAL;

                            if (response.length < 9) {
                                responsePacket.status = ERROR_INVALID_RESPONSE;
                            } else {
                                responsePacket.status = ERROR_SUCCESS;
                                short conn_interval_min = wrapped.getShort(2);
                                short conn_interval_max = wrapped.getShort(4);
                                short conn_slave_latency = wrapped.getShort(6);
                            }
                            break;
                        // Exactly 5 bytes: command, byte 1, two version bytes at 2 and 3, and a
                        // trailing byte.
                        case GET_STM32_INFO:
                            responsePacket = new AckPacket();
                            responsePacket.command = CommandType.GET_STM32_INFO;

                            if (response.length != 5) {
                                responsePacket.status = ERROR_INVALID_RESPONSE;
                            } else {
                                try {
                                    byte major = response[2];
                                    byte minor = response[3];
                                    responsePacket.status = ERROR_SUCCESS;
                                } catch (IndexOutOfBoundsException e) {
                                    responsePacket.status = ERROR_INVALID_RESPONSE;
                                }
                            }
                            break;
                        // The frame must be exactly 20 bytes; byte 1 is the text length read from
                        // index 2. Example: 17 reads bytes 2..18. A length above 18 makes the
                        // String constructor throw, and the frame is reported as invalid.
                        case GET_DEVICE_MAC:
                            responsePacket = new AckPacket();
                            responsePacket.command = CommandType.GET_DEVICE_MAC;

                            len = response[1];

                            if (response.length != 20) {
                                responsePacket.status = ERROR_INVALID_RESPONSE;
                            } else {
                                try {
                                    String macAddress = new String(response, 2, len);
                                    responsePacket.status = ERROR_SUCCESS;
                                } catch (IndexOutOfBoundsException e) {
                                    responsePacket.status = ERROR_INVALID_RESPONSE;
                                }
                            }
                            break;
                        // Same framing as GET_DEVICE_MAC, with the text kept in the TextPacket.
                        case GET_NET_MAC:
                            responsePacket = new TextPacket();
                            responsePacket.command = CommandType.GET_NET_MAC;

                            len = response[1];

                            if (response.length != 20) {
                                responsePacket.status = ERROR_INVALID_RESPONSE;
                            } else {
                                try {
                                    ((TextPacket) responsePacket).text = new String(response, 2, len);
                                    responsePacket.status = ERROR_SUCCESS;
                                } catch (IndexOutOfBoundsException e) {
                                    responsePacket.status = ERROR_INVALID_RESPONSE;
                                }
                            }
                            break;
                        // At least 19 bytes: a flag at 2 and 16 bytes at 3..18.
                        case GET_UUID_FILTER:
                            responsePacket = new NoDataPacket();
                            responsePacket.command = CommandType.GET_UUID_FILTER;

                            if (response.length < 19) {
                                responsePacket.status = ERROR_INVALID_RESPONSE;
                            } else {
                                try {
                                    byte flag = response[2];
                                    byte[] value = new byte[16];
                                    System.arraycopy(response, 3, value, 0, 16);
                                    responsePacket.status = ERROR_SUCCESS;
                                } catch (IndexOutOfBoundsException e) {
                                    responsePacket.status = ERROR_INVALID_RESPONSE;
                                }
                            }
                            break;
                        // At least 8 bytes: five flag bytes at 2..6 and a trailing byte.
                        case GET_BEACON_ENABLE:
                            responsePacket = new ResetPacket();
                            responsePacket.command = CommandType.GET_BEACON_ENABLE;

                            if (response.length < 8) {
                                responsePacket.status = ERROR_INVALID_RESPONSE;
                            } else {
                                responsePacket.status = ERROR_SUCCESS;
                                byte uuidSvcBeaconEnable = response[2];
                                byte urlBeaconEnable = response[3];
                                byte iBeaconEnable = response[4];
                                byte irBeaconEnable = response[5];
                                byte rssiBeaconEnable = response[6];
                            }
                            break;
                        // The frame must be exactly byte 1 + 3 bytes long. Example: 11 text bytes
                        // need a 14-byte frame, and any other size is invalid.
                        case GET_NET_IP:
                            responsePacket = new AckPacket();
                            responsePacket.command = CommandType.GET_NET_IP;

                            len = response[1];

                            if (response.length != len + 3) {
                                responsePacket.status = ERROR_INVALID_RESPONSE;
                            } else {
                                try {
                                    String ipAddress = new String(response, 2, len);
                                    responsePacket.status = ERROR_SUCCESS;
                                } catch (IndexOutOfBoundsException e) {
                                    responsePacket.status = ERROR_INVALID_RESPONSE;
                                }
                            }
                            break;
                        // At least 4 bytes, with a single flag at byte 2.
                        case GET_SEND_TYPE:
                            responsePacket = new AckPacket();
                            responsePacket.command = CommandType.GET_SEND_TYPE;

                            if (response.length < 4) {
                                responsePacket.status = ERROR_INVALID_RESPONSE;
                            } else {
                                try {
                                    byte flag = response[2];
                                    responsePacket.status = ERROR_SUCCESS;
                                } catch (IndexOutOfBoundsException e) {
                                    responsePacket.status = ERROR_INVALID_RESPONSE;
                                }
                            }
                            break;
                        // Decoded commands without a case here leave the packet null, so they are
                        // turned into the unknown-packet result below.
                        default:
                            responsePacket = null;
                            break;

                    }
                }

                // Both a code that CommandType.fromCode does not map and a command with no case
                // here end up as ERROR_UNKNOWN_PACKET. echoCommand keeps the decoded command, which
                // is null when fromCode found none.
                if (responsePacket == null) {
                    responsePacket = new CommandPacket();
                    responsePacket.status = ERROR_UNKNOWN_PACKET;
                    ((CommandPacket) responsePacket).echoCommand = command;
                }

                // From here only the status and the packet type decide the route: success moves
                // the queue forward, and anything else ends the response stream.
                errorCode = responsePacket.status;

                // emitNext returns false when responseEmitter is null or disposed, and then
                // nothing more is written, so disposing the subscriber stops the sequence after
                // the current response.
                if (errorCode == ERROR_SUCCESS) {
                    if (CommandType.ECHO == responsePacket.command) {
                        // ECHO acknowledges a queued data write; send the next one.
                        if (emitNext(responseEmitter, responsePacket)) {
                            sendNextData();
                        }
                    } else {
                        if (emitNext(responseEmitter, responsePacket)) {
                            // Only PayloadHolder packets can ask for more data; every other
                            // successful type moves straight on to the next queued command.
                            if (responsePacket instanceof PayloadHolder) {
                                if (!((PayloadHolder) responsePacket).isComplete()) {
                                    // Payload arrives in parts: request the same command again.
                                    Objects.toString(responsePacket.command);
                                    writeData(buildPacket(responsePacket.command));
                                } else {
                                    sendNextCommand();
                                }
                            } else {
                                sendNextCommand();
                            }
                        }
                    }
                } else {
                    String.format("== PROTOCOL ERROR : %s >> %s ==", (responsePacket instanceof CommandPacket) ? ((CommandPacket) responsePacket).echoCommand : responsePacket.command, errorCode);

                    writeTimer.cancel();
                    // onError disposes the emitter, so later emits to it return false. No further
                    // request is sent, and the remaining queue entries stay where they are.
                    errorEmitter(responseEmitter, new HfException(ERROR_PROTOCOL_ERROR, responsePacket));
                }
            } else {
                // A null or zero-length notification ends the response stream the same way as a
                // protocol error.
                errorEmitter(responseEmitter, new IllegalArgumentException("Response is empty"));
            }
        }
    }

    /**
     * Reached from onDescriptorWrite. The connect stream gets an item but is not completed, so it
     * stays open for a later disconnect or error.
     */
    private void onConnected() {
        connectTimer.cancel();
        connectRetries = 0;
        emitNext(connectEmitter, "Connected : " + gatt.getDevice().getAddress());

        setState(ConnectionState.CONNECTED);
    }

    /**
     * The client is closed first in every case. Status 0 is a clean disconnect and completes the
     * connect stream, 133 retries, and any other status fails with ERROR_CONNECTION_DROP.
     */
    private void onConnectionChanged(int status) {
        connectTimer.cancel();

        if (gatt != null) {
            try {
                gatt.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            gatt = null;
        }

        if (status != 0) {
            if (status == ERROR_BLE_CONNECTION_FAILURE) {
                try {
                    // Waits before reconnecting. Each retry then goes through connect again,
                    // posting CONNECTING and sleeping another 500 ms, so one retry adds about 700
                    // ms on the callback thread.
                    Thread.sleep(CONNECT_STABLE_TIME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // With the counter at 0 this allows two retries, so three attempts in all. The
                // counter returns to 0 when the limit is reached or a connection succeeds.
                if (connectRetries < CONNECT_RETRY_LIMIT) {
                    connectRetries++;

                    // deviceAddress is the address stored by the last connect whose client was
                    // created, so the retry targets the same device.
                    connect(deviceAddress);
                } else {
                    connectRetries = 0;
                    failWithCode(ERROR_BLE_CONNECTION_FAILURE);
                }
            } else {
                failWithCode(ERROR_CONNECTION_DROP);
            }
        } else {
            completeEmitter(connectEmitter);
            setState(ConnectionState.DISCONNECTED);
        }
    }

    /**
     * The three emit helpers return whether the event was actually delivered, and skip delivery to
     * a null or disposed emitter.
     */
    public final boolean completeEmitter(ObservableEmitter emitter) {
        if (isEmitterActive(emitter)) {
            emitter.onComplete();
            return true;
        } else {
            return false;
        }
    }

    public final boolean errorEmitter(ObservableEmitter emitter, Throwable throwable) {
        if (isEmitterActive(emitter)) {
            emitter.onError(throwable);
            return true;
        } else {
            return false;
        }
    }

    public final <T> boolean emitNext(ObservableEmitter<T> emitter, T t) {
        if (isEmitterActive(emitter)) {
            emitter.onNext(t);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Null or disposed emitters count as inactive, so events meant for them are dropped without an
     * error.
     */
    public final boolean isEmitterActive(ObservableEmitter emitter) {
        if (emitter == null) {
            return false;
        } else if (emitter.isDisposed()) {
            new IllegalStateException("(로그확인용) Emitter is disposed.......");
            return false;
        }

        return true;
    }


    /**
     * Errors go only to the connect subscriber. A response subscriber that is waiting is left as
     * it is. A client that is still held is closed, so a link that came up is not kept.
     */
    public final void handleError(Throwable e) {
        // DISCONNECTED is posted and connectTimer cancelled before the emitter is errored, so the
        // timer cannot act on an attempt that has already failed.
        setState(ConnectionState.DISCONNECTED);
        connectTimer.cancel();
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        errorEmitter(connectEmitter, e);
    }


    /**
     * commandQueue must be non-null here because poll is called without a check, and connect sets
     * it to null. Each call sends at most one request; the next one waits for a successful
     * response in onCharacteristicChanged.
     */
    public final void sendNextCommand() {
        CommandType nextType = commandQueue.poll();

        // A new command starts its own write count; repeated requests for further chunks add to
        // it.
        pendingWrites = 0;

        // An empty queue ends the exchange: the response stream completes and GET_DATA_COMPLETE is
        // posted.
        if (nextType == null) {
            completeEmitter(responseEmitter);
            setState(ConnectionState.GET_DATA_COMPLETE);
        } else {
            nextType.toString();

            writeData(buildPacket(nextType));
        }
    }

    /**
     * Advances one frame per successful ECHO. A null or empty queue completes the response stream
     * and posts SET_DATA_COMPLETE.
     */
    public final void sendNextData() {
        boolean isEnd = (dataQueue == null || dataQueue.isEmpty());
        pendingWrites = 0;

        if (isEnd) {
            completeEmitter(responseEmitter);
            setState(ConnectionState.SET_DATA_COMPLETE);
        } else {
            writeData(dataQueue.remove(0));
        }
    }


    /**
     * Sleeps 200 ms on the calling thread, then resolves the write characteristic afresh each
     * time. A null client or missing service throws before lastPacket, the counter and the timer
     * are touched, and the method returns false. An empty frame gets past those steps but fails at
     * data[0], so the timer does not start.
     */
    public final boolean writeData(byte[] data) {
        PacketChecksum.toHex(data);

        int length = data.length;
        try {
            Thread.sleep(CONNECT_STABLE_TIME);
        } catch (InterruptedException e) {

        }

        try {
            BluetoothGattCharacteristic characteristic = gatt.getService(serviceUuid).getCharacteristic(writeUuid);
            lastPacket = data;
            pendingWrites++;
            characteristic.setValue(data);

            // The timer starts with the frame's first byte, which is the command code, before the
            // write is handed to the stack.
            writeTimer.start(data[0]);
            return gatt.writeCharacteristic(characteristic);

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Every numeric failure code is wrapped in an HfException and goes through handleError, so it
     * also closes the client and posts DISCONNECTED.
     */
    public final void failWithCode(int code) {
        handleError(new HfException(code));
    }


    // ================================================================================
    //
    //  Public 함수들
    //
    // ================================================================================
    public final void setState(ConnectionState state) {
        // postValue can be called from the scan and GATT threads. When several values are posted
        // before the main thread runs, observers receive only the last one.
        stateLiveData.postValue(state);
    }

}
