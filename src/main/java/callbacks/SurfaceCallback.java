/*
 * SurfaceHolder callback that ties the QR view's camera manager to the preview surface's lifetime:
 * start on create, stop on destroy.
 */
package callbacks;

import android.view.SurfaceHolder;

import java.io.IOException;

import net.garterex.b2c.widget.QrScanView;

import util.AppLog;

/**
 * Runs the QR view's camera while its preview surface exists.
 */
public final class SurfaceCallback implements SurfaceHolder.Callback {

    public final QrScanView view;

    public SurfaceCallback(QrScanView view) {
        this.view = view;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Throws SecurityException without the CAMERA permission.
            view.cameraManager.start(holder);
        } catch (IOException | SecurityException e) {
            // A failed start is only logged; nothing here retries it.
            AppLog.error(e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        view.cameraManager.stop();
    }
}
