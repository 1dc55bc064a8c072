/*
 * Drives the scanner settings screen. When the view is created it reads the scanner's serial and
 * address from the shared view model, picks a U100 or U200 device object from the serial prefix,
 * binds the views, and attaches observers to a BLE view model and a Wi-Fi scan view model. If the
 * view models exist and the device is not already GATT-connected, onStart calls connect, which
 * subscribes to GATT events and starts a timed LE scan for the target address. observeCommands
 * turns each response packet into a progress tick and view updates, rebuilding multi-part values
 * in the packet buffers, and shows protocol, timeout and other errors in dialogs. onDestroy
 * disconnects the GATT link and disposes the command subscription.
 */
package net.garterex.b2c.fragment;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavOptions;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.phrase.Phrase;

import java.util.Locale;
import java.util.Objects;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import net.garterex.b2c.HfApp;
import net.garterex.b2c.R;
import net.garterex.b2c.exception.HfException;
import net.garterex.b2c.widget.ExEditText;
import net.garterex.b2c.widget.StepView;

import app.bell.ActionClickListener;
import app.bell.ClickDispatcher;
import app.bell.ClickHandler;
import app.bell.WifiListAdapter;

import buffer.PacketBuffer;

import app.ble.protocol.ChunkPacket;
import app.ble.protocol.CommandPacket;
import app.ble.protocol.CommandType;
import app.ble.protocol.CountPacket;
import app.ble.protocol.DataPacket;
import app.ble.protocol.DeviceInfoPacket;
import app.ble.protocol.DeviceNamePacket;
import app.ble.protocol.ErrorCode;
import app.ble.protocol.EventPacket;
import app.ble.protocol.Packet;
import app.ble.protocol.ReplyPacket;
import app.ble.protocol.ResultPacket;
import app.ble.protocol.TextPacket;

import app.session.PrefManager;

import app.ui.listener.BaseFragment;
import app.ui.listener.MultiActionListener;
import app.ui.listener.ScannerDialogListener;
import app.ui.listener.ScannerGattCallback;
import app.ui.listener.ScannerErrorDialogListener;
import app.ui.listener.ScannerRefreshCallback;
import app.ui.listener.ScannerStateListener;

import app.ble.BleViewModel;
import app.ble.CallbackObserver;
import app.ble.SimpleCallbackObserver;
import app.ble.WifiScanViewModel;

import device.ScannerDevice;
import device.U100Device;
import device.U200Device;

import util.AppLog;

import decoration.DividerDecoration;

/**
 * 스캐너 설정
 */
public class ScannerFragment extends BaseFragment {

    public static final int DEFAULT_FLAG = 0;

    /**
     * Both view models are created only at the end of onViewCreated. They stay null when that
     * method returns early for a missing address, a missing serial or an unknown model, which is
     * why onDestroy and onStart check scannerViewModel for null.
     */
    public BleViewModel scannerViewModel;
    public WifiScanViewModel wifiViewModel;
    /** The same view model as wifiViewModel, under the name ClickHandler uses. */
    public WifiScanViewModel wifiScanner;

    /**
     * Holds the command-stream subscription added in observeCommands, and onDestroy disposes it. A
     * CompositeDisposable that has been disposed also disposes anything added to it afterwards.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Step counter for commandProgress. showCommandProgress resets it to 1, and onNext
     * pre-increments it for every packet. With max 5, the bar reads 1 before any reply and reaches
     * 5 after the fourth packet.
     */
    public int commandCount = 0;

    public ViewGroup progressContainer;        // 진행 상태 컨테이너
    public ViewGroup contentContainer;         // 스캐너 정보/설정 컨테이너
    /**
     * After showCommandProgress runs, commandProgress is the visible bar and connectionProgress is
     * hidden; nothing in this class shows connectionProgress again.
     */
    public ProgressBar connectionProgress, commandProgress;
    public TextView progressText;          // 진행 메시지

    public ViewGroup detailContainer;  // 디테일 정보 컨테이너
    public ImageView detailImage;
    public TextView detailText;        // 정보 메시지 영역
    public TextView ssidText, idText, wifiMacText;
    /** The same view as ssidText, under the name ClickHandler uses. */
    public TextView ssidInput;

    public ExEditText passwordEdit;

    public ViewGroup wifiScanContainer;        // Wi-Fi 리스트 컨테이너
    /** The same view as wifiScanContainer, under the names ClickDispatcher and ClickHandler use. */
    public ViewGroup guideView, wifiListLayout;
    public WifiListAdapter wifiAdapter;       // Wi-Fi 리스트 어댑터
    public SwipeRefreshLayout refreshLayout;   // 리프레시

    public String deviceSerial, deviceAddress; // 디바이스 시리얼, 주소 문자열
    public FirebaseAnalytics analytics; // Firebase Analytics 인스턴스

    /**
     * Chosen in onViewCreated from the serial prefix. onNext writes the rebuilt serial and the
     * count into it, and onError reads its modelName for the analytics event.
     */
    public ScannerDevice scannerDevice;

    // 패킷 버퍼
    public PacketBuffer serialBuffer = new PacketBuffer();
    /**
     * Like serialBuffer, each of these collects the parts of one value from onNext until a packet
     * flagged complete arrives, and then the whole value is read with toBytes.
     */
    public PacketBuffer modelBuffer = new PacketBuffer();
    public PacketBuffer macBuffer = new PacketBuffer();
    public PacketBuffer ssidBuffer = new PacketBuffer();
    public PacketBuffer passwordBuffer = new PacketBuffer();

    /**
     * Registers the back handling on attach: back first reveals a hidden Wi-Fi list and navigates
     * up only once that list is already showing.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        addBackCallback(new OnBackPressedCallback(true) {

            @Override
            public void handleOnBackPressed() {
                // wifiScanContainer stays null until onViewCreated binds it, so back always
                // navigates up before binding or after onViewCreated returned early.
                if(wifiScanContainer != null && wifiScanContainer.getVisibility() == View.GONE) {
                    showWifiScan(); // 와이파이 스캔 화면이 숨겨져 있으면 표시함
                } else {
                    navigateUp();
                }
            }

        });
    }

    /**
     * The analytics instance is used only by onError to log protocol errors.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Firebase Analytics 초기화
        analytics = FirebaseAnalytics.getInstance(requireContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scanner, container, false);
    }

    /**
     * Validates the address and serial, picks the device model, binds the views, and creates both
     * view models last, so that the observers added at the end work on views that are already
     * bound.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 스캐너 시리얼을 가져옴
        deviceSerial = viewModel.scannerSerial;
        // 타겟 스캐너 주소를 가져옴
        deviceAddress = viewModel.scannerMac;

        updateStep(StepView.Step.SCANNER_SETTING,false);

        // 상단 바 내비게이션 버튼 설정
        toolbar.setNavigationOnClickListener(new ClickDispatcher(this, 18));

        // 만약 디바이스 주소나 시리얼이 비었을 경우
        if(TextUtils.isEmpty(deviceAddress)) {
            showToastText("Device address is empty");
            navigateUp();
            return;
        } else if(TextUtils.isEmpty(deviceSerial)) {
            showToastText("Device serial is empty");
            navigateUp();
            return;
        }

        // 디바이스 객체 생성
        if(deviceSerial.toUpperCase().startsWith("U100")) {
            scannerDevice = new U100Device(deviceAddress);
        } else if(deviceSerial.toUpperCase().startsWith("U200")) {
            scannerDevice = new U200Device(deviceAddress);
        } else {
            showToast(R.string.error_unknown_device_model);
            navigateUp();
            return;
        }

        // The views are bound only after the model check, so each early return above leaves them
        // null, which the null checks in the back handler and onResume allow for.
        progressContainer = view.findViewById(R.id.vg_progress_connection);
        contentContainer = view.findViewById(R.id.vg_scanner_content);
        progressText = view.findViewById(R.id.tv_progress);              // 프로그레스 텍스트 영역 바인딩
        connectionProgress = view.findViewById(R.id.progress_connection);
        commandProgress = view.findViewById(R.id.progress_command);

        detailContainer = view.findViewById(R.id.vg_scanner_detail);
        detailText = view.findViewById(R.id.tv_scanner_detail);              // 상태 정보 영역 바인딩
        detailImage = view.findViewById(R.id.iv_scanner_detail);
        ssidText = view.findViewById(R.id.tv_scanner_ssid);
        ssidInput = ssidText;
        idText = view.findViewById(R.id.tv_scanner_id);
        wifiMacText = view.findViewById(R.id.tv_scanner_wifi_mac);

        view.findViewById(R.id.bt_save).setOnClickListener(new ActionClickListener
                (this, 21));
        detailText.setOnClickListener(new ClickHandler(this, 27));

        // 와이파이 비밀번호 바인딩
        passwordEdit = view.findViewById(R.id.et_wifi_password);
        passwordEdit.setTextInputLayout(view.findViewById(R.id.til_wifi_password));

        wifiScanContainer = view.findViewById(R.id.vg_wifi_scan);   // Wi-Fi 스캔 영역 컨테이너
        guideView = wifiListLayout = wifiScanContainer;
        // Hidden until showWifiScan runs. The back callback and onResume both branch on this visibility.
        wifiScanContainer.setVisibility(View.GONE);
        // Wi-Fi 네트워크 리스트 어댑터 초기화
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        wifiAdapter = new WifiListAdapter(new ScannerStateListener(this));
        DividerDecoration decoration = new DividerDecoration(requireContext(), 0);
        RecyclerView wifiRecycler = view.findViewById(R.id.rcv_wifi);
        wifiRecycler.addItemDecoration(decoration);
        wifiRecycler.setLayoutManager(layoutManager);
        wifiRecycler.setAdapter(wifiAdapter);
        refreshLayout = view.findViewById(R.id.refresh_wifi);
        // A pull-to-refresh goes to a ScannerRefreshCallback bound to this fragment; another
        // instance of that class also receives the scan results below.
        refreshLayout.setOnRefreshListener(new ScannerRefreshCallback(this));

        // ViewModel 초기화 (기기 설정 및 동작 용)
        scannerViewModel = new ViewModelProvider(this,
                ViewModelProvider.AndroidViewModelFactory.getInstance(HfApp.instance)).get(BleViewModel.class);

        // WIFI 스캔 뷰모델 초기화
        wifiViewModel = new ViewModelProvider(this,
                ViewModelProvider.AndroidViewModelFactory.getInstance(HfApp.instance)).get(WifiScanViewModel.class);
        wifiScanner = wifiViewModel;
        // WIFI 스캔 결과 관찰자 바인딩
        wifiViewModel.scanResults.observe(this, new SimpleCallbackObserver
                (new ScannerRefreshCallback(this), 2));
        // Wi-Fi 스캔 동작 관찰자 바인딩
        wifiViewModel.scanning.observe(this, new CallbackObserver
                (new MultiActionListener(refreshLayout, 4), 3));
        // BLE 상태 관찰자 바인딩
        scannerViewModel.stateLiveData.observe(this, new CallbackObserver
                (new ScannerStateListener(this), 0));
    }

    /**
     * 설정 정보 읽기 단계로 이동
     */
    public void navigateToCheck() {
        // 설정 정보 읽기 전환 준비
        NavOptions.Builder builder = new NavOptions.Builder()
                .setPopUpTo(R.id.scannerFragment, true)
                .setEnterAnim(R.anim.slide_in_right)
                .setExitAnim(R.anim.slide_out_left2)
                .setPopEnterAnim(R.anim.slide_in_left2)
                .setPopExitAnim(R.anim.slide_out_right);
        navController.navigate(R.id.scannerCheckFragment, null, builder.build());
    }

    /**
     * 명령 진행률 표시를 시작함
     * @param max 전체 명령 수
     */
    public void showCommandProgress(int max) {
        commandCount = 1;
        commandProgress.setMax(max);
        commandProgress.setProgress(commandCount);
        connectionProgress.setVisibility(View.GONE);
        commandProgress.setVisibility(View.VISIBLE);
    }

    /**
     * 진행 메시지를 표시함
     * @param message 진행 메시지
     */
    public void showProgress(String message) {
        // The progress container is made visible only here and hidden only in onDataReceived.
        progressText.setText(message);
        progressContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 명령 전송 옵저버블 구독
     */
    public void observeCommands() {
        // The packet stream is subscribed on a computation thread and delivered on the main
        // thread, which the view updates in onNext need. The Disposable is put into disposables in
        // onSubscribe so that onDestroy ends the stream.
        scannerViewModel.responseObservable.subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Packet>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Packet packet) {
                        // 명령 종류
                        Objects.toString(packet.command);

                        // Every packet advances the bar, whatever its type, including types the
                        // switch below ignores.
                        commandProgress.setProgress(++commandCount);

                        // 명령 종류(순번)별 처리
                        switch (packet.command.ordinal()) {
                            case 0: {
                                CommandPacket cp = (CommandPacket) packet;
                                cp.toString();
                                break;
                            }
                            // The SSID may come in several parts. Only the part flagged complete
                            // updates the view, a null buffer result shows an empty SSID, and the
                            // bytes are decoded with the platform default charset.
                            case 20: {
                                DataPacket dp = (DataPacket) packet;
                                ssidBuffer.append(dp);
                                if(dp.complete) {
                                    byte[] byteSsid = ssidBuffer.toBytes();
                                    String strSsid = byteSsid != null ? new String(byteSsid) : "";

                                    ssidText.setText(strSsid);
                                }
                                break;
                            }
                            // Rebuilt in the same way as the SSID, the stored Wi-Fi password fills
                            // the password field once its last part arrives.
                            case 21: {
                                ChunkPacket cp = (ChunkPacket) packet;
                                passwordBuffer.append(cp);
                                if(cp.complete) {
                                    byte[] byteWifi = passwordBuffer.toBytes();
                                    String strWifi = byteWifi != null ? new String(byteWifi) : "";

                                    passwordEdit.setText(strWifi);
                                }
                                break;
                            }
                            // The ID arrives in one packet. Phrase puts it in place of the
                            // scanner_id placeholder in the string resource and throws if the
                            // resource has no such placeholder.
                            case 24: {
                                DeviceInfoPacket dip = (DeviceInfoPacket)packet;
                                idText.setText(Phrase.from(getResources(), R.string.scanner_id)
                                        .put("scanner_id", dip.info).format());
                                break;
                            }
                            // The rebuilt serial replaces the serial on scannerDevice, and a null
                            // buffer result stores an empty string.
                            case 28: {
                                ReplyPacket rp = (ReplyPacket) packet;
                                serialBuffer.append(rp);
                                if(rp.complete) {
                                    byte[] byteSerial = serialBuffer.toBytes();
                                    String strSerial = byteSerial != null ? new String(byteSerial) : "";

                                    scannerDevice.serial = strSerial;
                                }
                                break;
                            }
                            case 29: {
                                ResultPacket rp = (ResultPacket) packet;
                                modelBuffer.append(rp);
                                if(rp.complete) {
                                    byte[] byteModel = modelBuffer.toBytes();
                                    if(byteModel == null) {
                                        break;
                                    }
                                    new String(byteModel);
                                }
                                break;
                            }
                            case 30: {
                                EventPacket ep = (EventPacket) packet;
                                macBuffer.append(ep);
                                if(ep.complete) {
                                    byte[] byteMac = macBuffer.toBytes();
                                    if(byteMac == null) {
                                        break;
                                    }
                                    new String(byteMac);
                                }
                                break;
                            }
                            // The count is copied onto the device object as received, with no view
                            // update.
                            case 31: {
                                CountPacket cp = (CountPacket) packet;
                                scannerDevice.count = cp.count;
                                break;
                            }
                            // Like the scanner ID, the Wi-Fi MAC text arrives in one packet and is
                            // formatted into its resource through the wifi_mac placeholder.
                            case 33: {
                                TextPacket wifiMac = (TextPacket) packet;   // Wi-Fi MAC 값
                                wifiMacText.setText(Phrase.from(getResources(), R.string.scanner_wifi_mac)
                                        .put("wifi_mac", wifiMac.text)
                                        .format());
                                break;
                            }
                            case 36: {
                                DeviceNamePacket dnp = (DeviceNamePacket) packet;
                                break;
                            }
                            default:
                                break;
                        }
                    }

                    // An error ends the Rx subscription, so after any dialog shown here no more
                    // packets reach onNext.
                    @Override
                    public void onError(Throwable e) {
                        AppLog.error(e);

                        Bundle bundle;
                        if(e instanceof HfException) {
                            HfException he = (HfException)e;
                            switch (he.code) {
                                // Code 200 carries the failing packet in he.data. For a
                                // CommandPacket the echoed command is named instead of the
                                // packet's own command. The status text comes from its resource
                                // when an application context exists, and from ec.toString()
                                // otherwise.
                                case 200: {
                                    Packet p = (Packet) he.data;
                                    CommandType ct = p instanceof CommandPacket ?
                                            ((CommandPacket)p).echoCommand : p.command;
                                    ErrorCode ec = p.status;
                                    Context applicationContext = HfApp.instance.getApplicationContext();
                                    // The message is the protocol-error prefix, then the command,
                                    // then " >> ", then the status text.
                                    String printError = getString(R.string.error_scanner_protocol)
                                            + ct
                                            + " >> "
                                            + (applicationContext == null ? ec.toString()
                                                    : applicationContext.getString(ec.messageResId));

                                    showMessageDialog(printError, new ScannerErrorDialogListener
                                            (ScannerFragment.this, 2));

                                    // Firebase Analytics 데이터 설정
                                    bundle = new Bundle();
                                    bundle.putString("hb_captain",
                                            PrefManager.getCaptainId());
                                    bundle.putString("hf_model_name",
                                            scannerDevice.modelName);
                                    bundle.putString("hf_error", printError);

                                    analytics.logEvent("GATT_PRTC_ERROR", bundle);
                                    return;
                                }
                                // Code 240 carries a Byte. The int cast prints it signed, so a
                                // byte of 0xF0 appears as [-16].
                                case 240: {
                                    byte timeoutCode = (Byte) he.data;
                                    showMessageDialog(getText(R.string.ble_error_timeout) + " [" + (int) timeoutCode + "]",
                                            new ScannerErrorDialogListener(ScannerFragment.this, 3));
                                    return;
                                }
                            }
                        }

                        // Any other exception, including an HfException with another code, reaches
                        // this generic dialog with the exception message appended; a null message
                        // appears as the text "null".
                        showMessageDialog(getString(R.string.error_scanner_response)
                                + e.getMessage(), new ScannerDialogListener(ScannerFragment.this, 0));
                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    /**
     * 스캐너 연결 시도. 스캔을 시작함
     * @param targetAddress 스캐너 주소
     */
    public void connect(String targetAddress) {
        // GATT 이벤트 구독
        scannerViewModel.gattObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ScannerGattCallback(this));

        // 디바이스 스캔 시작
        BleViewModel.DeviceScanCallback scanCallback = scannerViewModel.scanCallback =
                scannerViewModel.new DeviceScanCallback(targetAddress);
        // The callback is also kept in scannerViewModel.scanCallback, so code holding the view
        // model can reach the same instance that startScan receives.
        scannerViewModel.scanTimer.start(0);
        scannerViewModel.leScanner.startScan(scanCallback);
        scannerViewModel.setState(BleViewModel.ConnectionState.SCANNING);
    }

    /**
     * The state becomes DISCONNECTING before the disconnect is tried. An exception from disconnect
     * is logged and passed to handleError instead of leaving onDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // 연결 끊기
        if(scannerViewModel != null) {
            scannerViewModel.setState(BleViewModel.ConnectionState.DISCONNECTING);
            BluetoothGatt bluetoothGatt = scannerViewModel.gatt;
            if(bluetoothGatt != null) {
                try {
                    bluetoothGatt.disconnect();
                } catch (Exception e) {
                    AppLog.error(e);
                    scannerViewModel.handleError(e);
                }
            }
        }

        // 옵저버블 해제
        disposables.dispose();
    }

    /**
     * The null check covers an onViewCreated that returned early before binding the list
     * container.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(wifiScanContainer != null && wifiScanContainer.getVisibility() == View.VISIBLE) {
            showWifiScan();
        }
    }

    /**
     * Any exception during the check counts as not connected and leads to connect. One example is
     * an invalid address rejected by getRemoteDevice. With Bluetooth off, the check is skipped and
     * connect still runs.
     */
    @Override
    public void onStart() {
        super.onStart();
        if(scannerViewModel != null) {
            // 이미 연결되어 있는지 확인
            boolean connected = false;

            try {
                if (scannerViewModel.bluetoothAdapter.isEnabled()) {
                    final BluetoothDevice device = scannerViewModel.bluetoothAdapter
                            .getRemoteDevice(deviceAddress.toUpperCase(Locale.getDefault()));
                    if (scannerViewModel.bluetoothManager.getConnectionState(device, BluetoothProfile.GATT)
                            == BluetoothProfile.STATE_CONNECTED) {
                        connected = true;
                    }
                }
            } catch (Exception e) {
                e.toString();
            }

            // 없으면 연결 시작
            if(!connected) {
                connect(deviceAddress);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Called once every queued read has been answered: the progress gives way to the scanner's
     * details, and the Wi-Fi list opens.
     */
    public void onDataReceived() {
        progressContainer.setVisibility(View.GONE);
        contentContainer.setVisibility(View.VISIBLE);
        showWifiScan();
    }

    /**
     * The name ClickDispatcher uses for showWifiScan.
     */
    public void showGuide() {
        showWifiScan();
    }

    /**
     * The name ClickDispatcher uses for navigateUp.
     */
    public void popBack() {
        navigateUp();
    }

    /**
     * Wi-Fi 스캔 화면을 표시하고 스캔을 시작함
     */
    public void showWifiScan() {
        // The list is made visible before the GPS check, so it shows even when no scan starts.
        // With GPS off, only the dialog appears, and scanning starts on a later call from onResume
        // or the back handler.
        wifiScanContainer.setVisibility(View.VISIBLE);

        // 현재 GPS가 켜져 있는지 확인
        LocationManager lm = (LocationManager) requireContext().getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so a device with network location alone counts as off
        // and gets the dialog.
        if(!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // GPS가 꺼져 있으면, 메시지 다이얼로그를 띄워서 GPS를 켤 수 있도록 설정창을 띄움
            showMessageDialog(getString(R.string.error_gps_off),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Android 위치 설정 Intent
                            Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            settingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
                            // Opens the system location settings. Returning to this screen reaches
                            // onResume, which retries the scan while the list is visible.
                            startActivity(settingsIntent);
                        }
                    });
        } else {
            // The scan starts only with GPS on, and its results come back through the scanResults
            // observer set in onViewCreated.
            wifiViewModel.startScan();
        }
    }
}
