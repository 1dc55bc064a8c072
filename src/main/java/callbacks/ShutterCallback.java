/*
 * A CameraSource.ShutterCallback whose onShutter does nothing.
 */
package callbacks;

import com.google.android.gms.vision.CameraSource;

/**
 * The QR view takes its picture without a shutter action.
 */
public final class ShutterCallback implements CameraSource.ShutterCallback {

    @Override
    public void onShutter() {
    }
}
