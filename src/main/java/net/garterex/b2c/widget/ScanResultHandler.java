/*
 * A detector callback that turns the first QR code seen in a scan session into a result for
 * QrScanView. It runs on the detector's thread, writes scannedValue directly and hands delivery to
 * the view's ScanHandler. QrScanView.showScanning is what reopens it for the next code.
 */
package net.garterex.b2c.widget;

import android.text.TextUtils;
import android.util.SparseArray;

import java.util.TimerTask;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;

import callbacks.ShutterCallback;
import callbacks.PictureCallback;

public final class ScanResultHandler implements Detector.Processor<Barcode> {

    public final QrScanView scanView;

    public ScanResultHandler(QrScanView scanView) {
        this.scanView = scanView;
    }

    @Override
    public final void receiveDetections(Detector.Detections<Barcode> detections) {
        SparseArray<Barcode> qrcodes = detections.getDetectedItems();
        if (qrcodes.size() != 0) {
            String value = qrcodes.valueAt(0).rawValue;
            // Only the first decoded value counts: null (before any showScanning) or "" passes,
            // and later frames are ignored until showScanning resets the field. When one frame
            // holds several codes, the one at index 0 is taken.
            if (TextUtils.isEmpty(this.scanView.scannedValue)) {
                this.scanView.scannedValue = value;
                this.scanView.handler.sendEmptyMessage(0);

                TimerTask timerTask = this.scanView.timeoutTask;
                if (timerTask != null) {
                    timerTask.cancel();
                }

                CameraSource cameraManager = this.scanView.cameraManager;
                ShutterCallback shutterCallback = new ShutterCallback();
                PictureCallback pictureCallback = new PictureCallback(this.scanView);
                // The picture is taken under the camera source's lock and is skipped when no
                // camera is open.
                cameraManager.takePicture(shutterCallback, pictureCallback);
            }
        }
    }

    @Override
    public final void release() {
    }
}
