package net.garterex.b2c.widget;

import android.hardware.Camera;
import android.text.TextUtils;
import android.util.SparseArray;

import java.util.TimerTask;

import callbacks.ShutterCallback;
import callbacks.PictureCallback;

/**
 * Takes the first decoded QR code, passes it to the view, cancels the timeout and takes a picture.
 */
public final class ScanResultHandler implements f3.b_2.b_3<g3.a_2> {

    public final QrScanView scanView;

    public ScanResultHandler(QrScanView scanView) {
        this.scanView = scanView;
    }

    @Override
    public final void a(f3.b_2.a_2<g3.a_2> detections) {
        SparseArray<g3.a_2> qrcodes = detections.a;
        if (qrcodes.size() != 0) {
            // Only the first detection in a frame is used.
            String value = qrcodes.valueAt(0).h;
            // Only the first code after showScanning is taken, since it sets scannedValue to "". A
            // null value also counts as empty.
            if (TextUtils.isEmpty(this.scanView.scannedValue)) {
                this.scanView.scannedValue = value;
                this.scanView.handler.sendEmptyMessage(0);

                TimerTask timerTask = this.scanView.timeoutTask;
                if (timerTask != null) {
                    timerTask.cancel();
                }

                f3.a_2 cameraManager = this.scanView.cameraManager;
                ShutterCallback shutterCallback = new ShutterCallback();
                PictureCallback pictureCallback = new PictureCallback(this.scanView);
                // The picture is taken under cameraManager.b's lock and is skipped when no camera
                // is open.
                synchronized (cameraManager.b) {
                    Camera camera = cameraManager.c;
                    if (camera != null) {
                        f3.a_2.f_2 shutterWrapper = new f3.a_2.f_2();
                        shutterWrapper.a = shutterCallback;

                        f3.a_2.e_2 pictureWrapper = cameraManager.new e_2();
                        pictureWrapper.a = pictureCallback;

                        camera.takePicture(shutterWrapper, null, null, pictureWrapper);
                    }
                }
            }
        }
    }

}
