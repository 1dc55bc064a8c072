/*
 * Camera picture callback for a QrScanView. It turns the captured image bytes into a bitmap and
 * swaps the camera preview for the still result.
 */
package callbacks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.google.android.gms.vision.CameraSource;

import net.garterex.b2c.widget.QrScanView;

/**
 * Shows the picture taken when a code was read (turned upright) in place of the preview, with the
 * code's value below it.
 */
public final class PictureCallback implements CameraSource.PictureCallback {

    public final QrScanView view;

    public PictureCallback(QrScanView view) {
        this.view = view;
    }

    @Override
    public void onPictureTaken(byte[] data) {
        // decodeByteArray returns null for data it cannot decode. The views below are switched
        // anyway, so the picture view keeps whatever image it had before.
        Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (picture != null) {
            // The back camera's sensor lies sideways to the portrait screen.
            view.pictureView.setImageBitmap(QrScanView.rotateBitmap(picture, 90));
        }
        view.pictureView.setVisibility(View.VISIBLE);
        view.cameraSurface.setVisibility(View.GONE);
        // scannedValue must already be set on the view when the picture arrives.
        view.serialText.setText(view.scannedValue);
        view.serialContainer.setVisibility(View.VISIBLE);
    }
}
