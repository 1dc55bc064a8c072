/*
 * Hosts a camera preview that scans QR codes and shows the captured result. The constructor builds
 * a back-camera CameraSource that feeds a QR-only BarcodeDetector, whose processor is
 * ScanResultHandler, and attaches a SurfaceCallback to the preview surface. showScanning clears
 * scannedValue and arms a ten-second ScanTimeoutTask. The first detection after that stores the
 * value, cancels the task and reaches the listener through ScanHandler, while a timeout reaches it
 * through post. stopScanning and detachment both cancel the timers, and detachment also releases
 * the camera.
 */
package net.garterex.b2c.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.Timer;

import net.garterex.b2c.R;

import app.ui.listener.SwitchClickListener;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import callbacks.SurfaceCallback;

public class QrScanView extends RelativeLayout {
    public static final int DEFAULT_ID = 0;

    public SurfaceView cameraSurface;

    public CameraSource cameraManager;

    /**
     * Created while the view is being constructed, so it binds to that thread's Looper, normally
     * the main thread, and delivers onScanResult there rather than on the detector thread. The
     * weak reference only gates delivery: message 0 is dropped once the view has been collected.
     */
    public final class ScanHandler extends Handler {
        public final WeakReference<QrScanView> ownerRef;
        public ScanHandler(QrScanView owner) {
            this.ownerRef = new WeakReference<>(owner);
        }

        @Override
        public final void handleMessage(Message msg) {
            QrScanView owner = this.ownerRef.get();
            if (owner != null && msg.what == 0) {
                QrScanView.this.listener.onScanResult(QrScanView.this.scannedValue);
            }
        }
    }

    public ScanHandler handler = new ScanHandler(this);

    public String scannedValue = null;

    /**
     * Rotates the whole bitmap by angle degrees with filtering; createBitmap sizes the output to
     * the rotated bounds, so a 640x480 source rotated by 90 becomes 480x640.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public interface ScanCallback {
        void onScanResult(String scannedValue);
        void onScanTimeout();
    }

    public ViewGroup surfaceContainer;
    public ImageView pictureView;
    public ViewGroup serialContainer;
    public TextView serialText;

    public QrScanView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.view_qr_scan, this, false);
        cameraSurface = contentView.findViewById(R.id.cameraSurface);

        surfaceContainer = contentView.findViewById(R.id.vg_scan_surface);
        pictureView = contentView.findViewById(R.id.iv_scan_picture);
        serialContainer = contentView.findViewById(R.id.vg_scan_serial);
        serialText = contentView.findViewById(R.id.tv_scan_serial);

        Button rescanButton = contentView.findViewById(R.id.bt_scan_rescan);
        rescanButton.setOnClickListener(new SwitchClickListener(this, 1));

        if (cameraManager == null) {
            // 256: QR code format
            BarcodeDetector detector = new BarcodeDetector.Builder(getContext()).setBarcodeFormats(Barcode.QR_CODE).build();

            Context viewContext = getContext();
            if (viewContext == null) {
                throw new IllegalArgumentException("No context supplied.");
            }

            CameraSource cameraManager = new CameraSource.Builder(viewContext, detector)
                    .setFacing(CameraSource.CAMERA_FACING_BACK)
                    .setRequestedFps(29.8F)
                    .setRequestedPreviewSize(1024, 1024)
                    .setAutoFocusEnabled(true)
                    .build();
            this.cameraManager = cameraManager;

            cameraSurface.getHolder().addCallback(new SurfaceCallback(this));

            // The detector sets the result handler under its own lock.
            Detector.Processor<Barcode> resultHandler = new ScanResultHandler(this);
            detector.setProcessor(resultHandler);
        }

        addView(contentView);
    }

    /**
     * Must be set before showScanning arms the timer or a code is detected, because both the
     * handler and the timeout task call it without a null check.
     */
    public ScanCallback listener;
    public ScanTimeoutTask timeoutTask;
    public Timer timeoutTimer;

    public void setListener(ScanCallback listener) {
        this.listener = listener;
    }

    public final void showScanning() {
        // An empty value reopens ScanResultHandler's gate, which accepts a detection only while
        // scannedValue is empty.
        scannedValue = "";
        cameraSurface.setVisibility(VISIBLE);
        serialContainer.setVisibility(GONE);
        surfaceContainer.setVisibility(VISIBLE);
        pictureView.setVisibility(GONE);

        // On each call, ScanTimeoutTask fires ten seconds (10 * 1000 ms) later unless a detection
        // or stopScanning cancels it first.
        timeoutTask = new ScanTimeoutTask(this);
        // Only the latest task and its timer are kept; the previous timer's thread is ended here.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        (timeoutTimer = new Timer()).schedule(timeoutTask, 10 * 1000);
    }

    public final void stopScanning() {
        cameraSurface.setVisibility(GONE);
        pictureView.setVisibility(GONE);
        if (timeoutTask != null) {
            timeoutTask.cancel();
        }
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }

        CameraSource cameraManager = this.cameraManager;
        if (cameraManager != null) {
            // release stops the camera and the frame processing under the camera source's lock,
            // the same lock takePicture holds.
            cameraManager.release();
        }
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        int width = cameraSurface.getWidth();
        cameraSurface.getHolder().setFixedSize(width, width);
    }
}
