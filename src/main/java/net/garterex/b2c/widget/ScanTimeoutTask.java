/*
 * Runs on the Timer thread when the scan window ends and passes onScanTimeout to the view's UI
 * thread through post.
 */
package net.garterex.b2c.widget;

import java.util.TimerTask;

public final class ScanTimeoutTask extends TimerTask {
    public final QrScanView scanView;

    @Override
    public final void run() {
        QrScanView scanView = this.scanView;
        scanView.post(scanView.listener::onScanTimeout);
    }
    public ScanTimeoutTask(QrScanView scanView) {
        super();
        this.scanView = scanView;
    }
}
