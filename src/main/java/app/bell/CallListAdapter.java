/*
 * Binds call items to row views in a RecyclerView. Each row shows its position as an ordinal, a
 * count, a shortened relative time, the table, the message and the user name, and its buttons
 * depend on the call status and on whether the logged-in user owns the call. The holder keeps the
 * bound item and a path back to the adapter, which ActionClickListener uses to reach the adapter's
 * listener when accept is clicked.
 */
package app.bell;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import util.DateParser;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.session.PrefManager;
import net.garterex.b2c.HfApp;
import net.garterex.b2c.R;
import net.garterex.b2c.data.HfTheme;
import net.garterex.b2c.network.response.ApiCallItem;

public final class CallListAdapter extends RecyclerView.Adapter {

    /**
     * Only stored here; ActionClickListener kind 0 reads it through the holder and casts it to
     * SubHomeFragment.
     */
    public final OnCallActionListener listener;
    public Context context;
    /**
     * Fixed at construction from HfApp.isKorean(), so a later language change does not alter the
     * ordinals of an existing adapter.
     */
    public boolean korean = false;
    /**
     * Backs both getItemCount and onBindViewHolder, so a position indexes directly into this list.
     */
    public ArrayList<ApiCallItem> items = new ArrayList<ApiCallItem>();

    public CallListAdapter(OnCallActionListener listener) {
        this.listener = listener;
        korean = HfApp.isKorean();
    }

    public interface OnCallActionListener {

    }


    // 기본 메서드 시작!!


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is refreshed from the parent on each creation, and the row layout comes from
        // the current theme, so holders created after a theme change use its layout.
        context = parent.getContext();
        HfTheme theme = PrefManager.getTheme();
        View view = LayoutInflater.from(context).inflate(theme.getLayoutCallId(), parent, false);
        return new CallViewHolder(view);
    }



    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CallViewHolder callHolder = (CallViewHolder) holder;

        callHolder.item = items.get(position);

        // Korean puts the 1-based number before the suffix, so position 2 gives " / 3번째"; English
        // uses 1st, 2nd and 3rd for the first three rows and th after that, so position 4 gives "
        // / 5th".
        String index = "";
        if (korean) {
            index = " / " + (position + 1) + "번째";
        } else {
            switch (position + 1) {
                case 1:
                    index = " / 1st";
                    break;
                case 2:
                    index = " / 2nd";
                    break;
                case 3:
                    index = " / 3rd";
                    break;
                default:
                    index = " / " + (position + 1) + "th";
                    break;
            }
        }
        callHolder.indexText.setText(index);
        callHolder.countText.setText(String.valueOf(callHolder.item.getCnt()));

        // 진행중인 메시지가 2개 이상일 경우에만 카운트를 표시한다.
        if (callHolder.item.getCnt() > 1) {
            callHolder.countText.setVisibility(View.VISIBLE);
        } else {
            callHolder.countText.setVisibility(View.GONE);
        }

        // 시간 표시
        long regTime = DateParser.parse(callHolder.item.getReg_dt()).getTime();
        long nowTime = System.currentTimeMillis();
        long diffTime = Math.abs(nowTime - regTime);

        // 단위를 정하기 위한 기준 변수
        long interval;

        if (diffTime < 1 * 60 * 1000) {
            // 1분 이내: seconds ago
            interval = 1 * 1000;
        } else if (diffTime < 60 * 60 * 1000) {
            // 1시간 이내: minutes ago
            interval = 60 * 1000;
        } else if (diffTime < 24 * 60 * 60 * 1000) {
            // 1일 이내: hours ago
            interval = 60 * 60 * 1000;
        } else {
            // 1일 이상: days ago
            interval = 24 * 60 * 60 * 1000;
        }
        CharSequence relativeTime = DateUtils.getRelativeTimeSpanString(regTime, nowTime, interval);

        // 시간 단위 표기를 짧게 줄인다.
        relativeTime = relativeTime.toString().replace("hours", "hr");
        relativeTime = relativeTime.toString().replace("hour", "hr");

        relativeTime = relativeTime.toString().replace("minutes", "min");
        relativeTime = relativeTime.toString().replace("minute", "min");

        relativeTime = relativeTime.toString().replace("seconds", "sec");
        relativeTime = relativeTime.toString().replace("second", "sec");

        callHolder.timeText.setText(String.valueOf(relativeTime));

        // 테이블 번호
        callHolder.tableText.setText(String.valueOf(callHolder.item.getTable()));

        // 메시지
        callHolder.messageText.setText(callHolder.item.getMessage());

        // 고객 이름
        callHolder.userText.setText(callHolder.item.getUser_name());

        // 접수 버튼 클릭
        callHolder.acceptButton.setOnClickListener(new ActionClickListener(callHolder, 0));

        // 정보취소 버튼 클릭
        callHolder.cancelButton.setOnClickListener(new ClickHandler(callHolder, 1));

        // 처리완료 버튼 클릭
        callHolder.doneButton.setOnClickListener(new ClickDispatcher(callHolder, 0));

        // 상태별로 버튼과 상태 문구의 표시를 바꾼다.
        switch (callHolder.item.getStatus()){
            // For status P the accept button is hidden; the owner of the call, matched by user id
            // against the login id, gets the cancel and done buttons, and anyone else sees the
            // status group instead.
            case "P": {
                callHolder.acceptButton.setVisibility(View.GONE);

                // 내 아이디로 되어 있다면 정보취소, 처리완료 보이도록
                if (callHolder.item.getUser_id().equals(PrefManager.getLoginId())) {
                    callHolder.processButtonGroup.setVisibility(View.VISIBLE);
                    callHolder.statusGroup.setVisibility(View.GONE);
                } else {    // 다른사람이면 콜 접수 문구 보이게
                    callHolder.processButtonGroup.setVisibility(View.GONE);
                    callHolder.statusGroup.setVisibility(View.VISIBLE);
                }
                break;
            }
            // Status C shows only the status group, with no buttons.
            case "C": {
                callHolder.acceptButton.setVisibility(View.GONE);
                callHolder.processButtonGroup.setVisibility(View.GONE);
                callHolder.statusGroup.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                // Any other status, including unrecognized ones, shows only the accept button.
                callHolder.acceptButton.setVisibility(View.VISIBLE);

                // 버튼들을 안보이게 바꾼다.
                callHolder.processButtonGroup.setVisibility(View.GONE);
                callHolder.statusGroup.setVisibility(View.GONE);
            }


        }

    }

    // 자식 뷰홀더 시작 !!

    public final class CallViewHolder extends RecyclerView.ViewHolder {

        public ApiCallItem item; // 바인딩된 아이템
        public ViewGroup statusGroup;
        public TextView indexText;
        public TextView countText;
        public TextView timeText;
        public TextView tableText;
        public TextView messageText;
        public TextView userText;
        public Button acceptButton;
        public ViewGroup processButtonGroup;
        public Button cancelButton;
        public Button doneButton;


        public CallViewHolder(View v) {
            super(v);

            indexText = v.findViewById(R.id.tv_index);
            countText = v.findViewById(R.id.tv_count);
            timeText = v.findViewById(R.id.tv_time);
            tableText = v.findViewById(R.id.tv_table);
            messageText = v.findViewById(R.id.tv_message);
            userText = v.findViewById(R.id.tv_user);
            acceptButton = v.findViewById(R.id.bt_accept);
            cancelButton = v.findViewById(R.id.bt_cancel);
            doneButton = v.findViewById(R.id.bt_done);
            processButtonGroup = v.findViewById(R.id.vg_process_button);
            statusGroup = v.findViewById(R.id.vg_status);
        }

        // 이 뷰홀더를 만든 어댑터
        public CallListAdapter getAdapter() {
            // Returns the enclosing adapter instance, which is how a click on the holder reaches
            // the adapter's listener.
            return CallListAdapter.this;
        }


    }


}
