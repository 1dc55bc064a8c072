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

import x2.a3_2;
import x2.j4_2;

import callbacks.SurfaceCallback;

/**
 * Camera preview that decodes QR codes. showScanning accepts one code and gives up after 10
 * seconds.
 */
public class QrScanView extends RelativeLayout {
    public static final int DEFAULT_ID = 0;

    public SurfaceView cameraSurface;

    public f3.a_2 cameraManager;

    /**
     * Message 0 passes scannedValue to listener, which must be set before a code is found. Nothing
     * is delivered once the weak reference is cleared.
     */
    public final class ScanHandler extends Handler {
        public final WeakReference<QrScanView> ownerRef;
        public ScanHandler(QrScanView owner) {
            this.ownerRef = new WeakReference<>(owner);
        }

        @Override
        public final void handleMessage(Message msg) {
            QrScanView impl = (QrScanView) this.ownerRef.get();
            if (impl != null && msg.what == 0) {
                QrScanView.this.listener.onScanResult(QrScanView.this.scannedValue);
            }
        }
    }

    /**
     * Built in the constructor, so messages are handled on the looper of the thread that creates
     * the view.
     */
    public ScanHandler handler = new ScanHandler(this);

    public String scannedValue = null;

    /**
     * Returns a new bitmap with filtering. For example, rotating a 640x480 source by 90 gives
     * 480x640.
     */
    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public interface ScanCallback2 {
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
        View _view = inflater.inflate(R.layout.view_qr_scan, this, false);
        cameraSurface = _view.findViewById(R.id.cameraSurface);

        surfaceContainer = _view.findViewById(R.id.vg_scan_surface);
        pictureView = _view.findViewById(R.id.iv_scan_picture);
        serialContainer = _view.findViewById(R.id.vg_scan_serial);
        serialText = _view.findViewById(R.id.tv_scan_serial);

        Button rescanButton = _view.findViewById(R.id.bt_scan_rescan);
        rescanButton.setOnClickListener(new SwitchClickListener(this, 1));

        if (cameraManager == null) {
            Context context1 = getContext();
            a3_2 detectHints = new a3_2();
            // 256: QR code format
            detectHints.f = 256;
            j4_2 detector = new j4_2(context1, detectHints);

            f3.b_2<g3.a_2> processor = new g3.b_2(detector);

            Context context2 = getContext();
            f3.a_2 cameraManager = new f3.a_2();
            if (context2 == null) {
                throw new IllegalArgumentException("No context supplied.");
            }

            cameraManager.a = context2;
            cameraManager.d = 0;
            cameraManager.g = 29.8F;
            cameraManager.h = 1024;
            cameraManager.i = 1024;
            cameraManager.j = true;
            cameraManager.m = cameraManager.new c_2(processor);
            this.cameraManager = cameraManager;

            cameraSurface.getHolder().addCallback(new SurfaceCallback(this));

            // The result handler is set under processor.a's lock.
            f3.b_2.b_3<g3.a_2> resultHandler = new ScanResultHandler(this);
            synchronized (processor.a) {
                processor.b = resultHandler;
            }
        }

        addView(_view);
    }

    public ScanCallback2 listener;
    public ScanTimeoutTask timeoutTask;

    public void setListener(ScanCallback2 listener) {
        this.listener = listener;
    }

    /**
     * An empty scannedValue lets ScanResultHandler accept the next code.
     */
    public final void showScanning() {
        scannedValue = "";
        cameraSurface.setVisibility(VISIBLE);
        serialContainer.setVisibility(GONE);
        surfaceContainer.setVisibility(VISIBLE);
        pictureView.setVisibility(GONE);

        timeoutTask = new ScanTimeoutTask(this);
        // Only the latest task is kept, so stopScanning cancels only that one.
        new Timer().schedule(timeoutTask, 10 * 1000);
    }

    public final void stopScanning() {
        cameraSurface.setVisibility(GONE);
        pictureView.setVisibility(GONE);
        if (timeoutTask != null) {
            timeoutTask.cancel();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        f3.a_2 cameraManager = this.cameraManager;
        if (cameraManager != null) {
            // The camera is released under cameraManager.b, the same lock ScanResultHandler holds
            // while taking a picture.
            synchronized (cameraManager.b) {
                cameraManager.b();
                cameraManager.m.a();
            }
        }
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The preview buffer is square, its height taken from its width: 1080 wide gives
        // 1080x1080.
        int width = cameraSurface.getWidth();
        cameraSurface.getHolder().setFixedSize(width, width);
    }
}
