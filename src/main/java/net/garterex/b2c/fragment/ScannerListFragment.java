package net.garterex.b2c.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.activity.OnBackPressedCallback;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.garterex.b2c.R;

import app.bell.ActionClickListener;
import app.bell.ClickDispatcher;
import app.bell.ClickHandler;
import app.bell.ScannerAdapter;


import app.session.PrefManager;

import app.ui.listener.BaseFragment;
import app.ui.listener.MultiActionListener;
import app.ui.listener.ScannerListCallback;

import decoration.DividerDecoration;

/**
 * 스캐너 관리 화면
 */
public class ScannerListFragment extends BaseFragment {

    public static final int DEFAULT_MODE = 0;

    public RecyclerView scannerRecycler;

    public boolean editing = false;
    public ScannerAdapter scannerListAdapter;
    /** The same adapter as scannerListAdapter, under the name ClickDispatcher uses. */
    public ScannerAdapter scannerAdapter;
    /** The context this fragment is attached to, set in onAttach. */
    public Context context;
    public MenuItem deleteMenuItem;
    public Button qrButton, deleteButton;

    /**
     * The adapter is made in the constructor, not with the view. It and its selection fields
     * therefore outlive view recreation for as long as this fragment instance lives.
     */
    public ScannerListFragment() {
        // 어댑터 초기화
        scannerListAdapter = new ScannerAdapter(new MultiActionListener(this, 7));
        scannerAdapter = scannerListAdapter;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The scanner list is reloaded every time onActivityCreated runs, not only on first creation.
        viewModel.loadScanners(new ScannerListCallback(this));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

        addBackCallback(new OnBackPressedCallback(true) {

            @Override
            public void handleOnBackPressed() {
                // Back first leaves delete mode. Only outside delete mode does it ask to exit.
                if(editing) {
                    exitEditMode();
                } else {
                    confirmExit();
                }
            }

        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar.setNavigationOnClickListener(new ActionClickListener(this, 22));
        toolbar.inflateMenu(R.menu.menu_scanner_list);
        // 삭제 메뉴 항목 가져오기
        deleteMenuItem = toolbar.getMenu().findItem(R.id.menu_scanner_delete);

        // QR 버튼 바인딩
        this.qrButton = view.findViewById(R.id.bt_scanner_qr);
        this.deleteButton = view.findViewById(R.id.bt_scanner_delete);
        this.qrButton.setOnClickListener(new ClickHandler(this, 29));  // QR 버튼 핸들러 연결
        this.deleteButton.setOnClickListener(new ClickDispatcher(this,
                19));    // 스캐너 삭제 버튼 핸들러 연결

        // 캡틴 등록 유무에 따라 버튼 표시 여부 정함
        if(PrefManager.isCaptainRegistered()) {
            this.qrButton.setVisibility(View.GONE);
        } else {
            this.qrButton.setVisibility(View.VISIBLE);
        }

        // 스캐너 리스트 초기화
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        DividerDecoration decoration = new DividerDecoration
                (requireContext(), 0);

        scannerRecycler = view.findViewById(R.id.rcv_scanner);
        scannerRecycler.addItemDecoration(decoration);
        scannerRecycler.setLayoutManager(layoutManager);
        scannerRecycler.setAdapter(scannerListAdapter);
    }

    @Override
    public void onMenuItemSelected(MenuItem item) {
        // The delete menu item toggles edit mode: a first press enters it, a second press does the
        // same as exitEditMode.
        if (item.getItemId() == R.id.menu_scanner_delete) { // 삭제 버튼 클릭

            if(editing) {  // 편집 모드에서 종료
                exitEditMode();
            } else {
                editing = true; // 편집 상태 true 로 지정

                // 선택 모드로 설정하고 선택 개수 초기화
                scannerListAdapter.selectMode = true;
                // The selection restarts at the first row on every entry. notifyDataSetChanged redraws
                // all rows so that they switch to select mode.
                scannerListAdapter.selectedIndex = 0;
                scannerListAdapter.notifyDataSetChanged();
                // 삭제 아이콘을 닫기 모양으로 변경
                deleteMenuItem.setIcon(R.drawable.ic_close);
                // QR 버튼 숨김
                qrButton.setVisibility(View.GONE);
                // 큰 삭제 버튼을 표시함
                deleteButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 스캐너 삭제 편집 모드 종료. 모두 기본 상태로 초기화
     */
    public void exitEditMode() {
        // Resets the mode flag, the selection state and the menu icon that entering edit mode
        // changed.
        editing = false;
        scannerListAdapter.selectMode = false;
        scannerListAdapter.selectedIndex = 0;
        scannerListAdapter.notifyDataSetChanged();
        // 삭제 아이콘으로 되돌림
        deleteMenuItem.setIcon(R.drawable.ic_delete);
        // QR 버튼 표시 (캡틴 등록 중에는 숨김 유지)
        qrButton.setVisibility(PrefManager.isCaptainRegistered() ? View.GONE : View.VISIBLE);
        // 큰 삭제 버튼을 숨김
        deleteButton.setVisibility(View.GONE);
    }

    /**
     * Called after a scanner was deleted. Once the list is empty there is nothing left to delete,
     * so delete mode ends and the delete menu is hidden.
     */
    public void endDeleteModeIfEmpty() {
        if (scannerListAdapter.scanners.isEmpty()) {
            if (editing) {
                exitEditMode();
            }
            deleteMenuItem.setVisible(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scanner_list, container, false);
    }

}
