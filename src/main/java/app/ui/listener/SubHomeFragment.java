/*
 * Home screen fragment that shows the stored store and login names, an empty-state panel with
 * help, and a pull-to-refresh list of calls. onViewCreated binds the views and attaches listeners.
 * onActivityCreated subscribes to the view model's callList and reportInfo data and requests call
 * info only when model.code does not already hold today's date. While the fragment is resumed, a
 * Timer runs CallExpiryTimerTask, and onPause cancels it. updateCallStatus picks the next status
 * for a call item and hands it to the view model.
 */
package app.ui.listener;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

import app.bell.ActionClickListener;
import app.bell.CallListAdapter;
import app.bell.ClickDispatcher;
import app.ble.ApiViewModel;
import app.ble.CallbackObserver;
import app.ble.ErrorForwarder;
import app.ble.StoreRegisterHandler;
import app.ble.StringObserver;
import app.session.PrefManager;
import callback.FragmentCallback;
import listeners.CompositeCallback;
import net.garterex.b2c.R;
import net.garterex.b2c.network.response.ApiCallItem;
import network.ApiFactory;

public class SubHomeFragment
        extends BaseFragment
        implements CallListAdapter.OnCallActionListener {

    public static final int DEFAULT_MODE = 0;

    public SwipeRefreshLayout refreshLayout;

    public TextView dailyCountView;
    public TextView monthlyCountView;

    public ImageView emptyImage;

    public ViewGroup emptyContainer;
    public ViewGroup helpContainer;

    // 접수 내역 표시
    public RecyclerView callRecycler;
    public CallListAdapter callAdapter;
    /**
     * Created together with refreshTimer on every resume, because a cancelled Timer cannot
     * schedule again and would throw IllegalStateException.
     */
    public CallExpiryTimerTask refreshTask;
    public Timer refreshTimer;


    public SubHomeFragment() {

    }


    /**
     * Only stops the pull-to-refresh spinner; refreshLayout must already be bound by
     * onViewCreated.
     */
    @Override
    public final void onReset() {
        refreshLayout.setRefreshing(false);
    }



    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public final View onCreateView(
            @NonNull LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_sub_home, container, false);
    }



    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView labelStore = view.findViewById(R.id.tv_home_store);
        TextView labelProfile = view.findViewById(R.id.tv_home_profile);

        labelStore.setText(PrefManager.getStoreName());
        labelProfile.setText(PrefManager.getLoginName());


        // 접수 목록 새로고침
        refreshLayout = view.findViewById(R.id.refresh_call);
        refreshLayout.setOnRefreshListener(new MultiActionListener(this, 5));


        // 빈 화면
        emptyImage = view.findViewById(R.id.iv_empty);

        dailyCountView = view.findViewById(R.id.tv_call_daily);
        monthlyCountView = view.findViewById(R.id.tv_call_monthly);

        emptyContainer = view.findViewById(R.id.inc_home_empty);
        helpContainer = view.findViewById(R.id.inc_home_help);

        view.findViewById(R.id.vg_empty_help_open).setOnClickListener(new ScannerClickListener(this, 2));
        view.findViewById(R.id.iv_empty_help_close).setOnClickListener(new ClickDispatcher(this, 25));

        // Must run after emptyImage and emptyContainer are assigned above, since the guard inside
        // reads both.
        showEmptyAnimation();

        view.findViewById(R.id.tv_empty_goto_scanner_setting).setOnClickListener(new ActionClickListener(this, 28));


        // 접수 목록
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);

        callAdapter = new CallListAdapter(this);

        callRecycler = view.findViewById(R.id.rcv_call);

        callRecycler.setLayoutManager(layoutManager);
        callRecycler.setAdapter(callAdapter);
    }



    // 빈 화면이 보이면 안내 이미지 애니메이션 재생
    public final void showEmptyAnimation() {
        // Skips when the image is not bound yet, the empty panel is INVISIBLE or GONE, or the
        // fragment has no context.
        if (emptyImage == null || emptyContainer.getVisibility() != View.VISIBLE || getContext() == null) {
            return;
        }

        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_fade);

        // Overrides the duration from the animation resource with 500 ms.
        animation.setDuration(500);

        emptyImage.setAnimation(animation);
        emptyImage.animate();
    }



    // 도움말 감추기
    public final void hideHelpBanner() {
        final View target = helpContainer;

        // Uses the activity field's application context, so activity must be set when this runs.
        Animation animation = AnimationUtils.loadAnimation(this.activity.getApplicationContext(), R.anim.slide_out_bottom);

        target.startAnimation(animation);
        // Setting the listener right after startAnimation still catches the end event, because the
        // animation only begins on a later drawing pass.
        animation.setAnimationListener(new HideOnAnimationEndListener(target));
    }



    // 흐름 규칙과 현재 상태에 따라 보낼 상태 값 결정
    public final void updateCallStatus(@NonNull ApiCallItem item) {
        String flag;

        int flowRule = item.getFlowRule();
        String status = item.getStatus();

        // With flow rule 2 the status steps R to P, then P to C, and any other status sends
        // nothing. Under every other rule, any status except C is sent as C; for example, flow
        // rule 1 with R sends C. A null status returns under rule 2 and sends C otherwise.
        if (2 == flowRule) {
            if ("R".equals(status)) {
                flag = "P";
            } else if ("P".equals(status)) {
                flag = "C";
            } else {
                return;
            }
        } else {
            if ("C".equals(status)) {
                return;
            }

            flag = "C";
        }

        viewModel.sendCallCommand(item, flag);
    }



    @Override
    public final void onPause() {
        // refreshTask is null if onResume never ran. Cancelling the timer also ends its thread.
        if (refreshTask != null) {
            refreshTimer.cancel();
        }

        super.onPause();
    }



    @Override
    public final void onResume() {
        super.onResume();

        refreshTask = new CallExpiryTimerTask(this);
        (refreshTimer = new Timer()).schedule(refreshTask, 1000, 10000L);
    }



    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Both observers are bound to the view lifecycle owner, so they stop when the view is
        // destroyed and are added again on the next creation.
        viewModel.callList.observe(getViewLifecycleOwner(), new StringObserver(new FragmentCallback(this, 9), 3));

        viewModel.reportInfo.observe(getViewLifecycleOwner(), new CallbackObserver(new CompositeCallback(this, 8), 2));


        ApiViewModel model = viewModel;
        ReportInfoCallback callback = new ReportInfoCallback();

        // Formats in the device's default time zone as yyyy-MM-dd; the same string is compared
        // with model.code and passed to StoreRegisterHandler.
        final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));

        // 오늘 날짜로 아직 요청하지 않았을 때만 요청
        if (TextUtils.isEmpty(model.code) || model.code.equals(today) == false) {
            model.requestApi(ApiFactory.createCaptainApi().getCallInfo(), new StoreRegisterHandler(model, today, callback), new ErrorForwarder(model, 11));
        }
    }
}
