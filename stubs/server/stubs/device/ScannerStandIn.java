// Stand-in for the BLE scanner (U100/U200), which cannot be had here: advertises at its MAC over Robolectric's Bluetooth shadows and answers the app's Nordic UART protocol (notes/ble.md appendix A).
package stubs.device;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One scanner. Frames: a request is [cmd, len, payload.., sum] (sum = all bytes & 0xFF with its own
 * slot 0); each write gets one notification. Setters (0x09, 0x20..0x2B) and the closing 0x35 get an
 * ECHO [00, 02, cmd, status, sum]; chunked setters (0x20, 0x21, 0x23, 0x28, 0x29, 0x2A) carry a part
 * flag (01 = last) and are kept once complete. Getters: 0xFF device info, 0x34 scanner id, 0x3C/0x3E
 * MAC (20 bytes), 0x30..0x3A text values in parts of up to 16 bytes ([cmd, n+1, last?, data.., sum],
 * the next part on each repeat of the request), 0x3B port; a value it does not hold is answered
 * [cmd, 01, 20] (NO_SAVED_INFORMATION), an unknown command by an ECHO with 10 (NOT_SUPPORTED_COMMAND).
 */
public final class ScannerStandIn {

    public static final UUID SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID WRITE = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID NOTIFY = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static final List<Integer> CHUNKED = Arrays.asList(0x20, 0x21, 0x23, 0x28, 0x29, 0x2A);

    public final String mac;
    public final String scannerId;
    public final String info;
    /** Every frame the app wrote, in order. */
    public final List<byte[]> written = new CopyOnWriteArrayList<>();
    /** What the scanner holds, by setter code (0x20 SSID, 0x21 password, 0x28 domain, 0x2B port, ..). */
    public final Map<Integer, byte[]> settings = new LinkedHashMap<>();
    /** How many more frames it answers; then it hears nothing more and sends nothing (out of range). */
    public int answersLeft = Integer.MAX_VALUE;
    public boolean configured;
    public BluetoothGatt gatt;
    public BluetoothGattCallback appCallback;

    private final Map<Integer, ByteArrayOutputStream> incoming = new HashMap<>();
    private final Map<Integer, Integer> readCursor = new HashMap<>();
    private final Handler air = new Handler(Looper.getMainLooper());
    private BluetoothGattCharacteristic notify;

    /** Switches Bluetooth on (as the host would), advertises at mac and accepts a GATT connection. */
    public ScannerStandIn(Context context, String mac, String scannerId, String info) {
        this.mac = mac.toUpperCase();
        this.scannerId = scannerId;
        this.info = info;
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(this.mac);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -50, 0L));
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    /** Text held under a setter code (0x20 SSID, 0x21 password, 0x28 domain, 0x29/0x2A paths), or null. */
    public String text(int setter) {
        byte[] value = settings.get(setter);
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }

    /** The server port written with 0x2B, or -1. */
    public int port() {
        byte[] value = settings.get(0x2B);
        return value == null ? -1 : ((value[0] & 0xFF) << 8) | (value[1] & 0xFF);
    }

    public void hold(int setter, String value) {
        settings.put(setter, value.getBytes(StandardCharsets.UTF_8));
    }

    /** The link drops with this GATT status (0 normal, 8 supervision timeout, 133 GATT error). */
    public void drop(int status) {
        air.post(() -> appCallback.onConnectionStateChange(gatt, status, BluetoothProfile.STATE_DISCONNECTED));
    }

    private void accept(BluetoothGatt newGatt) {
        gatt = newGatt;
        appCallback = shadowOf(newGatt).getGattCallback();
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        notify.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        shadowOf(newGatt).addDiscoverableService(service);
        // Every event of the link goes on to the app; a written frame is also answered.
        shadowOf(newGatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                appCallback.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                appCallback.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                appCallback.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                appCallback.onCharacteristicWrite(g, c, status);
                received(c.getValue().clone());
            }
        });
        // The scanner answers the connection request after connectGatt has returned.
        air.post(() -> shadowOf(newGatt).notifyConnection(mac));
    }

    private synchronized void received(byte[] frame) {
        written.add(frame);
        if (answersLeft-- <= 0) {
            return;
        }
        byte[] reply = answer(frame);
        air.post(() -> {
            notify.setValue(reply);
            appCallback.onCharacteristicChanged(gatt, notify);
        });
    }

    private byte[] answer(byte[] frame) {
        int cmd = frame[0] & 0xFF;
        byte[] unsummed = frame.clone();
        unsummed[unsummed.length - 1] = 0;
        if (frame.length < 3 || sum(unsummed) != frame[frame.length - 1]) {
            return echo(cmd, 0x03);
        }
        if (cmd == 0x35) {
            configured = true;
            return echo(cmd, 0x00);
        }
        if (CHUNKED.contains(cmd)) {
            ByteArrayOutputStream parts = incoming.computeIfAbsent(cmd, k -> new ByteArrayOutputStream());
            parts.write(frame, 3, frame[1] - 1);
            if (frame[2] == 1) {
                settings.put(cmd, parts.toByteArray());
                incoming.remove(cmd);
            }
            return echo(cmd, 0x00);
        }
        if (cmd == 0x09 || (cmd >= 0x24 && cmd <= 0x2B)) {
            settings.put(cmd, Arrays.copyOfRange(frame, 2, 2 + frame[1]));
            return echo(cmd, 0x00);
        }
        switch (cmd) {
            case 0xFF: {
                byte[] text = info.getBytes(StandardCharsets.UTF_8);
                byte[] out = new byte[text.length + 6];
                out[0] = (byte) 0xFF;
                out[1] = (byte) (text.length + 3);
                out[2] = 1;
                out[3] = 0;
                out[4] = 2;
                System.arraycopy(text, 0, out, 5, text.length);
                return summed(out);
            }
            case 0x34: {
                byte[] id = settings.containsKey(0x24) ? settings.get(0x24) : scannerId.getBytes(StandardCharsets.UTF_8);
                return summed(frame(cmd, id));
            }
            case 0x3C:
            case 0x3E:
                return summed(frame(cmd, mac.getBytes(StandardCharsets.UTF_8)));
            case 0x3B:
                return settings.containsKey(0x2B) ? summed(frame(cmd, settings.get(0x2B))) : new byte[] {(byte) cmd, 1, 0x20};
            case 0x30:
            case 0x31:
            case 0x38:
            case 0x39:
            case 0x3A:
                return part(cmd, settings.get(cmd - 0x10));
            default:
                return echo(cmd, 0x10);
        }
    }

    /** The next part of a held text value; the cursor starts over once the last part is sent. */
    private byte[] part(int cmd, byte[] value) {
        if (value == null || value.length == 0) {
            return new byte[] {(byte) cmd, 1, 0x20};
        }
        int from = readCursor.getOrDefault(cmd, 0);
        int to = Math.min(value.length, from + 16);
        boolean last = to == value.length;
        readCursor.put(cmd, last ? 0 : to);
        byte[] out = new byte[to - from + 4];
        out[0] = (byte) cmd;
        out[1] = (byte) (to - from + 1);
        out[2] = (byte) (last ? 1 : 0);
        System.arraycopy(value, from, out, 3, to - from);
        return summed(out);
    }

    private static byte[] frame(int cmd, byte[] payload) {
        byte[] out = new byte[payload.length + 3];
        out[0] = (byte) cmd;
        out[1] = (byte) payload.length;
        System.arraycopy(payload, 0, out, 2, payload.length);
        return out;
    }

    private static byte[] echo(int cmd, int status) {
        return summed(new byte[] {0x00, 0x02, (byte) cmd, (byte) status, 0});
    }

    private static byte[] summed(byte[] out) {
        out[out.length - 1] = sum(out);
        return out;
    }

    private static byte sum(byte[] bytes) {
        int sum = 0;
        for (byte b : bytes) {
            sum += b & 0xFF;
        }
        return (byte) sum;
    }
}
