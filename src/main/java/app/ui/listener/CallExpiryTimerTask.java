/*
 * Runs on a timer to prune the call list held in the owner's view model, using the user's retain
 * and answer-expire limits, which are given in minutes. Each run reads userInfo and callList,
 * keeps calls that are still fresh or have other statuses, and posts the filtered list back to
 * callList. Nothing is posted if either source is null, both limits are zero, no staff token is
 * stored, or the list is empty.
 */
package app.ui.listener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;

import app.session.PrefManager;
import net.garterex.b2c.network.response.ApiCallItem;

public final class CallExpiryTimerTask extends TimerTask {
    public final SubHomeFragment owner;

    public CallExpiryTimerTask(SubHomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        /*
         * Drops calls whose retain or answer-expire time has passed
         */
        if (owner.viewModel.callList == null) {
            return;
        }

        if (owner.viewModel.userInfo.getValue() == null) {
            return;
        }

        // Minutes become milliseconds: a retain of 5 gives 5 * 60 * 1000 = 300000 ms.
        long lastCallRetain = owner.viewModel.userInfo.getValue().getCallRetainTimeMin() * 60 * 1000;
        long answerExpire = owner.viewModel.userInfo.getValue().getExpireTimeMin() * 60 * 1000;
        // With both limits zero, no call can expire, so the run ends before reading the list.
        if (lastCallRetain == 0 && answerExpire == 0) {
            return;
        }

        List<ApiCallItem> calls = owner.viewModel.callList.getValue();
        if (PrefManager.hasStaffToken() && calls != null && calls.size() > 0) {
            ArrayList<ApiCallItem> newList = new ArrayList<>();
            for (ApiCallItem item : calls) {
                // A "C" call is dropped once its age passes the retain time; retain 0 sets no
                // limit, as answer expire 0 does for "R" calls.
                if (item.getStatus().equals("C")) {
                    Date callingTime = util.DateParser.parse(item.getMod_dt());
                    long now = System.currentTimeMillis();
                    // Age runs from the item's parsed mod_dt to the current wall-clock time.
                    long age = now - callingTime.getTime();
                    if (lastCallRetain != 0 && age > lastCallRetain) {
                        item.getCall_no();
                    } else {
                        newList.add(item);
                    }
                } else {
                    if (item.getStatus().equals("R")) {
                        Date callingTime = util.DateParser.parse(item.getMod_dt());
                        long now = System.currentTimeMillis();
                        long age = now - callingTime.getTime();
                        // R calls get one extra minute of grace. With an answer expire of 3
                        // minutes (180000 ms), a call is dropped only once its age exceeds 240000
                        // ms.
                        if (answerExpire != 0 && age > (answerExpire + 60 * 1000)) {
                            item.getCall_no();
                        } else {
                            newList.add(item);
                        }
                    } else {
                        newList.add(item);
                    }
                }
            }
            // postValue hands the rebuilt list to the main thread, which LiveData needs when
            // called from this timer thread.
            owner.viewModel.callList.postValue(newList);
        }
    }
}
