/*
 * Handles two store-related replies; the constructor used decides which. Type 0 checks a scanned
 * store QR lookup: an error goes to the RegisterQrResponseCallback. A store with no number, or
 * with any captain, opens a contact dialog, and a store with none records the scanned code and
 * store number on the owner before success is reported. Type 1 caches a report info reply and
 * stores the pending code on the owner, with the usual auth and error routing.
 */
package app.ble;

import android.text.TextUtils;


import net.garterex.b2c.R;
import net.garterex.b2c.network.response.ApiReportInfo;
import net.garterex.b2c.network.response.ApiScannerStore;
import net.garterex.b2c.network.response.BaseResponse;

import app.ui.listener.DialogClickListener;
import app.ui.listener.RegisterQrResponseCallback;

import network.SuccessCallback;
import network.ValueCallback;

import callback.ResultCallback;

public final class StoreRegisterHandler implements ResultCallback {

  /**
   * Set only by the constructors: 0 when the callback comes before the pending code, 1 when the
   * pending code comes first.
   */
  public final int type;
  public final ApiViewModel owner;
  public final String pendingCode;
  public final ValueCallback callback;

  @SuppressWarnings("unchecked")
  @Override public void onResult(Object value) {
    switch (type) {
    case 0: {
        // Every type 0 branch casts the callback to RegisterQrResponseCallback, so that
        // constructor must be given one even though its parameter is declared as SuccessCallback.
        ApiScannerStore scannerStore = (ApiScannerStore) value;
        int errorCode = scannerStore.getResponseCode();
        // This branch checks only for -1, so codes 301, 302 and 304 are reported as ordinary
        // errors here, not sent to onAuthFailed.
        if (errorCode != -1) {
          BaseResponse.Error error = scannerStore.getError();
          error.toString();
          ((RegisterQrResponseCallback)callback).onError(error);
        } else {
          // A missing store number is handled like an already-claimed store: both show
          // error_register_already with a type 4 DialogClickListener on the callback's fragment.
          if (scannerStore.getStoreNo() == null) {
            RegisterQrResponseCallback qrResponseCallback = (RegisterQrResponseCallback)callback;
            qrResponseCallback.fragment.showContactDialog(R.string.error_register_already,
                    new DialogClickListener(qrResponseCallback, 4));
          } else {
            // Only a store without a captain can be registered
            if (scannerStore.getCaptainCount() == 0) {
              // pendingCode becomes the owner's scannedCode and the store number its
              // storeNo before onSuccess runs.
              owner.scannedCode = pendingCode;
              owner.storeNo = scannerStore.getStoreNo();
              if (!TextUtils.isEmpty(scannerStore.getTimezone())) {
                scannerStore.getTimezone();
              }
              ((RegisterQrResponseCallback)callback).onSuccess(scannerStore);

            } else {
              RegisterQrResponseCallback qrResponseCallback = (RegisterQrResponseCallback)callback;
              qrResponseCallback.fragment.showContactDialog(R.string.error_register_already,
                      new DialogClickListener(qrResponseCallback, 4));
            }
          }
        }
      break;
    }
    default: {
        ApiReportInfo info = (ApiReportInfo) value;
        int code = info.getResponseCode();
        switch (code) {
          case -1:
            // The report info is cached and the code stored before onSuccess, so the callback can
            // read both from the owner.
            owner.reportInfo.setValue(info);
            owner.code = pendingCode;
            callback.onSuccess(info);
            break;

          case 304:
          case 301:
          case 302:
            owner.onAuthFailed();
            break;
          default:
            BaseResponse.Error error = info.getError();
            error.toString();
            callback.onError(error);
            break;
        }
    }
    }
  }

  public StoreRegisterHandler(ApiViewModel owner,
      SuccessCallback callback,
      String pendingCode) {
    this.type = 0;
    this.owner = owner;
    this.callback = callback;
    this.pendingCode = pendingCode;
  }

  public StoreRegisterHandler(ApiViewModel owner,
      String pendingCode,
      ValueCallback callback) {
    this.type = 1;
    this.owner = owner;
    this.pendingCode = pendingCode;
    this.callback = callback;
  }
}
