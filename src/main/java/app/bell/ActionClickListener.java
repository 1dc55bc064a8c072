/*
 * Handles clicks for many screens through one View.OnClickListener: the integer kind picks a
 * switch branch, and target is cast to the fragment or view holder that branch expects. Most
 * branches call a method on that target to navigate, switch a mode, or validate input and then
 * start a request through an ApiViewModel with a response handler and an error handler. The
 * scanner branch builds the full list of BLE configuration packets, puts them into the
 * BleViewModel's dataQueue and starts sending with sendNextData. The listener holds only its two
 * final fields, so repeated clicks run the same branch against the same target.
 */
package app.bell;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.NavOptions;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import network.ApiFactory;
import app.ble.BleViewModel;
import app.ble.protocol.CommandType;
import app.ble.protocol.Packet;
import app.ble.ApiViewModel;
import app.ble.CaptainIdResponseHandler;
import app.ble.ErrorForwarder;
import app.ble.StoreRegisterHandler;
import app.ble.TermsAndListResponseHandler;
import app.ble.TokenRegisterHandler;
import app.ble.BaseResponseHandler;
import device.ScannerDevice;
import app.ui.listener.CallSettingResponseCallback;
import app.ui.listener.FindIdCallback;
import app.ui.listener.ProfileEditCallback;
import app.ui.listener.RegisterQrResponseCallback;
import app.ui.listener.SleepVerifyCodeCallback;
import app.ui.listener.SubHomeFragment;
import util.PacketChecksum;
import net.garterex.b2c.R;
import net.garterex.b2c.fragment.BellHelpListFragment;
import net.garterex.b2c.fragment.BellQrFragment;
import net.garterex.b2c.fragment.BellQrHelpFragment;
import net.garterex.b2c.fragment.BellSettingFragment;
import net.garterex.b2c.fragment.CallSettingFragment;
import net.garterex.b2c.fragment.CaptainInfoFragment;
import net.garterex.b2c.fragment.CaptainLoginFragment;
import net.garterex.b2c.fragment.CompleteWizardFragment;
import net.garterex.b2c.fragment.ContactFragment;
import net.garterex.b2c.fragment.FindIdGuideFragment;
import net.garterex.b2c.fragment.FindIdQrFragment;
import net.garterex.b2c.fragment.FindPasswordVerifyFragment;
import net.garterex.b2c.fragment.MainFragment;
import net.garterex.b2c.fragment.ProfileEditFragment;
import net.garterex.b2c.fragment.ProfileSettingFragment;
import net.garterex.b2c.fragment.RegisterFormFragment;
import net.garterex.b2c.fragment.RegisterProfileFragment;
import net.garterex.b2c.fragment.RegisterQrFragment;
import net.garterex.b2c.fragment.RegisterTermsFragment;
import net.garterex.b2c.fragment.ScannerCompleteGuideFragment;
import net.garterex.b2c.fragment.ScannerFragment;
import net.garterex.b2c.fragment.ScannerListFragment;
import net.garterex.b2c.fragment.ScannerWizard1Fragment;
import net.garterex.b2c.fragment.ScannerWizard4Fragment;
import net.garterex.b2c.fragment.SleepFragment;
import net.garterex.b2c.fragment.SplashFragment;
import net.garterex.b2c.fragment.StartWizardFragment;
import net.garterex.b2c.fragment.TermsFragment;

/**
 * Pairs a branch selector with the object it acts on; the constructor takes target before kind, so
 * new ActionClickListener(holder, 0) selects the call-accept branch for that holder.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Values 0 to 28 each have their own case; any other value, negative ones included, runs the
     * default branch.
     */
    public final int kind;
    /**
     * Must be an instance of the class that the branch selected by kind casts to, otherwise the
     * first click throws ClassCastException; for kind 0 it is a CallListAdapter.CallViewHolder.
     */
    public final Object target;
    /**
     * Reads kind once and runs exactly one branch; every branch ends in a return or a throw, so no
     * case falls through into the next.
     */
    @Override public void onClick(View view) {
        int action = this.kind;
        switch (action) {
            case 0: {
                // The holder's item is read when the click happens, not when the listener was
                // attached, so a recycled holder reports the call bound to it last; the adapter's
                // listener must be a SubHomeFragment, since it is cast before updateCallStatus is
                // called.
                CallListAdapter.CallViewHolder callViewHolder = (CallListAdapter.CallViewHolder)this.target;
                CallListAdapter.OnCallActionListener listener = callViewHolder.getAdapter().listener;
                ((SubHomeFragment)listener).updateCallStatus(callViewHolder.item);
                
                return;
            }
            case 1: {
                BellHelpListFragment bellHelpListFragment = (BellHelpListFragment)this.target;
                bellHelpListFragment.navigateTo(R.id.action_bellHelpList_to_c500BatteryHelp, null);
                
                return;
            }
            case 2: {
                BellQrFragment bellQrFragment = (BellQrFragment)this.target;
                // The serial is cleared before each switch, so neither mode starts with the
                // other's value; a visibility of 0 is View.VISIBLE, so a showing serial input
                // switches the screen to QR mode, and otherwise to serial mode.
                bellQrFragment.serialLiveData.setValue("");
                if (bellQrFragment.serialContainer.getVisibility() == 0) {
                    bellQrFragment.showQrMode();
                    
                    return;
                }
                bellQrFragment.showSerialMode();
                
                return;
            }
            case 3: {
                BellQrHelpFragment bellQrHelpFragment = (BellQrHelpFragment)this.target;
                bellQrHelpFragment.confirmExit();
                
                return;
            }
            case 4: {
                BellSettingFragment bellSettingFragment = (BellSettingFragment)this.target;
                bellSettingFragment.navigateTo(R.id.action_bellSetting_to_bellList, null);
                
                return;
            }
            case 5: {
                CallSettingFragment callSettingFragment = (CallSettingFragment)this.target;
                // The fields are checked in order and only the first empty one gets focus and the
                // error, so an empty retain field hides an empty expire field until retain is
                // filled.
                String retain = callSettingFragment.retainInput.getText().toString();
                String expire = callSettingFragment.expireInput.getText().toString();
                if (TextUtils.isEmpty(retain)) {
                    callSettingFragment.retainInput.requestFocus();
                    callSettingFragment.retainInput.setError(R.string.error_empty);
                    
                    return;
                }
                if (TextUtils.isEmpty(expire)) {
                    callSettingFragment.expireInput.requestFocus();
                    callSettingFragment.expireInput.setError(R.string.error_empty);
                    
                    return;
                }
                try {
                    // Non-numeric text or a number beyond int range lands in the catch and shows a
                    // toast, while negative values end the click with no message. Expire may not
                    // exceed defaultExpireMinutes: if that field is 60, an expire of 60 is saved
                    // and 61 sets the max-time error.
                    int retainValue = Integer.parseInt(retain);
                    int expireValue = Integer.parseInt(expire);
                    if (retainValue < 0 || expireValue < 0) return;
                    if (expireValue <= callSettingFragment.defaultExpireMinutes) {
                        // Only expire and retain carry values; the three null arguments go to
                        // updateSettings as null, and the callback is built around this fragment.
                        callSettingFragment.viewModel.updateSettings(null, expireValue, retainValue, null, null, new CallSettingResponseCallback(callSettingFragment));
                        
                        return;
                    }
                    callSettingFragment.expireInput.setError(R.string.error_expired_time_max);
                    
                    return;
                } catch (NumberFormatException e) {
                    callSettingFragment.showToast(R.string.error_input_number_only);
                    
                    return;
                }
                
            }
            case 6: {
                CaptainInfoFragment captainInfoFragment = (CaptainInfoFragment)this.target;
                captainInfoFragment.navigateTo(R.id.action_captainInfo_to_password, null);
                
                return;
            }
            case 7: {
                CaptainLoginFragment captainLoginFragment = (CaptainLoginFragment)this.target;
                captainLoginFragment.attemptLogin(view);
                
                return;
            }
            case 8: {
                CompleteWizardFragment completeWizardFragment = (CompleteWizardFragment)this.target;
                completeWizardFragment.navigateToSplash();
                
                return;
            }
            case 9: {
                ContactFragment contactFragment = (ContactFragment)this.target;
                String phone = contactFragment.getString(R.string.support_phone);
                // ACTION_DIAL only opens the dialer with the support_phone number filled in; the
                // user still places the call, so no call permission is involved.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone));
                contactFragment.startActivity(intent);
                
                return;
            }
            case 10: {
                FindIdGuideFragment findIdGuideFragment = (FindIdGuideFragment)this.target;
                Objects.requireNonNull(findIdGuideFragment);
                // popUpTo the guide fragment with inclusive true removes the guide from the back
                // stack, so back from the QR screen does not return to it.
                NavOptions navOptions = new NavOptions.Builder().setPopUpTo(R.id.findIdGuideFragment, true).setEnterAnim(R.anim.slide_in_right).setExitAnim(R.anim.slide_out_left2).setPopEnterAnim(R.anim.slide_in_left2).setPopExitAnim(R.anim.slide_out_right).build();
                findIdGuideFragment.navController.navigate(R.id.findIdQrFragment, null, navOptions);
                
                return;
            }
            case 11: {
                FindIdQrFragment findIdQrFragment = (FindIdQrFragment)this.target;
                // The serial is forwarded exactly as the LiveData holds it to the guest API's
                // findCaptainId; results reach FindIdCallback through CaptainIdResponseHandler,
                // and TokenRegisterHandler is passed as the third argument.
                String serial = findIdQrFragment.serialLiveData.getValue();
                ApiViewModel apiViewModel = findIdQrFragment.viewModel;
                FindIdCallback callback = new FindIdCallback(findIdQrFragment);
                Objects.requireNonNull(apiViewModel);
                apiViewModel.requestApi(ApiFactory.createGuestApi().findCaptainId(serial), new CaptainIdResponseHandler(callback, 1), new TokenRegisterHandler(apiViewModel, 8));
                
                return;
            }
            case 12: {
                FindPasswordVerifyFragment findPasswordVerifyFragment = (FindPasswordVerifyFragment)this.target;
                boolean isValid = true;
                // Emptiness is checked after trimming, so whitespace alone counts as empty; the
                // verification result is consulted only when an email is present, and a null
                // LiveData counts as not verified.
                if (TextUtils.isEmpty(findPasswordVerifyFragment.emailInput.getText().toString().trim())) {
                    findPasswordVerifyFragment.emailInput.setError(findPasswordVerifyFragment.getString(R.string.error_empty));
                    isValid = false;
                }
                else if (!(findPasswordVerifyFragment.verifyResultLiveData == null ? Boolean.FALSE : (Boolean)findPasswordVerifyFragment.verifyResultLiveData.getValue())) {
                    findPasswordVerifyFragment.emailInput.setError(findPasswordVerifyFragment.getString(R.string.error_email_verify));
                    isValid = false;
                }
                
                if (isValid) {
                    // Popping up to this fragment inclusively drops the verify screen, so back
                    // from the password input screen does not return here.
                    NavOptions navOptions = new NavOptions.Builder().setPopUpTo(R.id.findPasswordVerifyFragment, true).setEnterAnim(R.anim.slide_in_right).setExitAnim(R.anim.slide_out_left2).setPopEnterAnim(R.anim.slide_in_left2).setPopExitAnim(R.anim.slide_out_right).build();
                    NavController navController = findPasswordVerifyFragment.navController;
                    // The reset token is passed under the "token" argument. A null token throws
                    // even after the checks above have passed.
                    String resetToken = findPasswordVerifyFragment.resetToken;
                    // The token is copied from the first map into a second and from there into a
                    // Bundle under the same "token" key, which is what the destination receives.
                    HashMap arguments = new HashMap();
                    if (resetToken != null) {
                        arguments.put("token", resetToken);
                        HashMap arguments2 = new HashMap();
                        arguments2.putAll(arguments);
                        Bundle bundle = new Bundle();
                        if (arguments2.containsKey("token")) {
                            bundle.putString("token", (String)arguments2.get("token"));
                        }
                        navController.navigate(R.id.action_findPasswordVerify_to_findPasswordInput, bundle, navOptions);
                        
                        return;
                    }
                    throw new IllegalArgumentException("Argument \"token\" is marked as non-null but was passed a null value.");
                }
                
                return;
            }
            case 13: {
                MainFragment mainFragment = (MainFragment)this.target;
                // Switches MainFragment to the tab at index 2 without any navigation action.
                mainFragment.selectTab(2);
                
                return;
            }
            case 14: {
                ProfileEditFragment profileEditFragment = (ProfileEditFragment)this.target;
                // The keyboard closes before validation, whether or not the name is accepted; the
                // name is trimmed, so an all-space name gets the empty-profile toast.
                profileEditFragment.hideKeyboard(profileEditFragment.nameInput);
                String nameText = profileEditFragment.nameInput.getText().toString().trim();
                if (!TextUtils.isEmpty(nameText)) {
                    // An empty currentId throws IllegalArgumentException instead of showing a
                    // message, so the fragment must hold a profile id before this button is
                    // pressed.
                    String profileId = profileEditFragment.currentId;
                    ApiViewModel apiViewModel = profileEditFragment.viewModel;
                    ProfileEditCallback callback = new ProfileEditCallback(profileEditFragment, profileId, nameText);
                    Objects.requireNonNull(apiViewModel);
                    if (TextUtils.isEmpty(profileId)) {
                        throw new IllegalArgumentException("프로필 아이디가 없습니다.");
                    }
                    if (TextUtils.isEmpty(nameText)) {
                        throw new IllegalArgumentException("프로필 이름이 없습니다.");
                    }
                    // The callback already holds the id and new name, and this request goes to the
                    // captain API rather than the guest API used by the find-id, register and
                    // sleep branches.
                    apiViewModel.requestApi(ApiFactory.createCaptainApi().updateStaffName(profileId, nameText), new TermsAndListResponseHandler(apiViewModel, callback, 3), new TokenRegisterHandler(apiViewModel, 5));
                    
                    return;
                }
                profileEditFragment.showToast(R.string.error_profile_empty);
                
                return;
            }
            case 15: {
                ProfileSettingFragment profileSettingFragment = (ProfileSettingFragment)this.target;
                // When the adapter holds 5 profiles, the error view is shown and no navigation happens.
                if (profileSettingFragment.profileAdapter.getItemCount() == 5) {
                    profileSettingFragment.errorView.setVisibility(View.VISIBLE);
                    
                    return;
                }
                profileSettingFragment.navigateTo(R.id.action_profileSetting_to_profileAdd, null);
                
                return;
            }
            case 16: {
                RegisterFormFragment registerFormFragment = (RegisterFormFragment)this.target;
                registerFormFragment.toggleEmailVerification();
                
                return;
            }
            case 17: {
                RegisterProfileFragment registerProfileFragment = (RegisterProfileFragment)this.target;
                registerProfileFragment.showAddProfileDialog();
                
                return;
            }
            case 18: {
                RegisterQrFragment registerQrFragment = (RegisterQrFragment)this.target;
                // An empty or null serial ends the click silently; otherwise the serial goes both
                // into getScannerStore and into StoreRegisterHandler alongside the callback, and
                // errors go to ErrorForwarder.
                String serial = registerQrFragment.serialData.getValue();
                if (!TextUtils.isEmpty(serial)) {
                    ApiViewModel apiViewModel = registerQrFragment.viewModel;
                    RegisterQrResponseCallback callback = new RegisterQrResponseCallback(registerQrFragment);
                    Objects.requireNonNull(apiViewModel);
                    apiViewModel.requestApi(ApiFactory.createGuestApi().getScannerStore(serial), new StoreRegisterHandler(apiViewModel, callback, serial), new ErrorForwarder(apiViewModel, 8));
                    
                    return;
                }
                
                return;
            }
            case 19: {
                RegisterTermsFragment registerTermsFragment = (RegisterTermsFragment)this.target;
                registerTermsFragment.openTerms(1);
                
                return;
            }
            case 20: {
                ScannerCompleteGuideFragment scannerCompleteGuideFragment = (ScannerCompleteGuideFragment)this.target;
                Objects.requireNonNull(scannerCompleteGuideFragment);
                // popUpTo mainFragment with inclusive false clears everything above the main
                // screen but keeps it, so back from the bell QR screen lands on main rather than
                // on this guide.
                NavOptions navOptions = new NavOptions.Builder().setPopUpTo(R.id.mainFragment, false).setEnterAnim(R.anim.slide_in_right).setExitAnim(R.anim.slide_out_left2).setPopEnterAnim(R.anim.slide_in_left2).setPopExitAnim(R.anim.slide_out_right).build();
                scannerCompleteGuideFragment.navController.navigate(R.id.bellQrFragment, null, navOptions);
                
                return;
            }
            case 21: {
                ScannerFragment scannerFragment = (ScannerFragment)this.target;
                // The SSID and password are copied from the inputs into the device object first,
                // because the packets below are built from scannerDevice, not from the views.
                scannerFragment.scannerDevice.password = scannerFragment.passwordEdit.getText().toString();
                scannerFragment.scannerDevice.ssid = scannerFragment.ssidText.getText().toString();
                ScannerDevice scannerDevice = scannerFragment.scannerDevice;
                Objects.requireNonNull(scannerDevice);
                // Packets go into the list in this order: optional scanner ID, AP SSID, AP
                // password, server domain, port, alive and signal paths, send type, UUID filter,
                // beacon setting, then the two configure-complete commands last.
                ArrayList packetsList = new ArrayList();
                // Each hand-built packet below is laid out as command code, payload length,
                // payload, checksum; the name packet is allocated at name length plus 3, so a
                // 6-byte name gives 9 bytes.
                if (!TextUtils.isEmpty(scannerDevice.deviceName)) {
                    byte[] nameBytes = scannerDevice.deviceName.getBytes();
                    byte nameLength = (byte)nameBytes.length;
                    ByteBuffer buffer = ByteBuffer.allocate(nameLength + 3);
                    buffer.put(CommandType.SET_SCANNER_ID.code);
                    buffer.put(nameLength);
                    buffer.put(nameBytes);
                    // The checksum is calculated over the whole backing array while its last slot
                    // is still zero and then written into that slot; every other hand-built packet
                    // follows the same pattern.
                    buffer.put(PacketChecksum.calculate(buffer.array()));
                    packetsList.add(buffer.array());
                }
                packetsList.addAll(Packet.buildChunks(CommandType.SET_AP_SSID, scannerDevice.ssid));
                packetsList.addAll(Packet.buildChunks(CommandType.SET_AP_PASS, scannerDevice.password));
                packetsList.addAll(Packet.buildChunks(CommandType.SET_SERVER_DOMAIN, scannerDevice.serverDomain));
                int port = scannerDevice.serverPort;
                // Ports outside 0 to 65535 throw here, after the earlier packets are built but
                // before anything is sent.
                if (port < 0 || port > 65535) {
                    throw new IllegalArgumentException("Port는 65535이하의 양수만 허용함");
                }
                // The port payload is two bytes, high byte first: 8080 becomes 31 then 144, so the
                // packet is code, 2, 31, 144, checksum, five bytes in all.
                ByteBuffer portBuffer = ByteBuffer.allocate(5);
                portBuffer.put(CommandType.SET_SERVER_PORT.code);
                portBuffer.put((byte)2);
                portBuffer.put((byte)(port >> 8 & 255));
                portBuffer.put((byte)(port & 255));
                portBuffer.put(PacketChecksum.calculate(portBuffer.array()));
                packetsList.add(portBuffer.array());
                // The alive and signal commands carry the same path string.
                packetsList.addAll(Packet.buildChunks(CommandType.SET_SERVER_ALIVE, "/scanner/v2"));
                packetsList.addAll(Packet.buildChunks(CommandType.SET_SERVER_SIGNAL, "/scanner/v2"));
                // Send-type packet: code, length 1, a single payload byte of 3, checksum.
                ByteBuffer minuteBuffer = ByteBuffer.allocate(4);
                minuteBuffer.put(CommandType.SET_SEND_TYPE.code);
                minuteBuffer.put((byte)1);
                minuteBuffer.put((byte)3);
                minuteBuffer.put(PacketChecksum.calculate(minuteBuffer.array()));
                packetsList.add(minuteBuffer.array());
                String uuid = "9786df81-43c1-4c19-9d7e-5efcf3d8210e";
                byte[] uuidBytes;
                if (TextUtils.isEmpty(uuid)) {
                    uuidBytes = new byte[16];
                }
                else {
                    // Removing the four dashes leaves 32 hex digits; each pair is parsed in base
                    // 16 into one byte, giving 16 bytes. An odd digit count throws with the
                    // cleaned length in the message.
                    String cleanedUuid = uuid.replace("-", "");
                    if (cleanedUuid.length() % 2 == 0) {
                        uuidBytes = new byte[(int)((double)cleanedUuid.length() / 2)];
                        int index = 0;
                        while (index < uuidBytes.length) {
                            int offset = index * 2;
                            uuidBytes[index] = (byte)Integer.parseInt(cleanedUuid.substring(offset, offset + 2), 16);
                            ++index;
                        }
                    }
                    else {
                        StringBuilder errorBuilder = new StringBuilder();
                        errorBuilder.append("길이가 맞지 않습니다 : ");
                        errorBuilder.append(cleanedUuid.length());
                        throw new IllegalArgumentException(errorBuilder.toString());
                    }
                }
                // Only a 16-byte UUID goes on to build the remaining packets; any other length
                // reaches the bare IllegalArgumentException at the end of this branch, and nothing
                // is sent.
                if (uuidBytes.length == 16) {
                    // 20 bytes: code, length 17, a leading byte of 1, the 16 UUID bytes, checksum;
                    // the 17 counts the leading byte plus the UUID.
                    ByteBuffer uuidBuffer = ByteBuffer.allocate(20);
                    uuidBuffer.put(CommandType.SET_UUID_FILTER.code);
                    uuidBuffer.put((byte)17);
                    uuidBuffer.put((byte)1);
                    uuidBuffer.put(uuidBytes);
                    uuidBuffer.put(PacketChecksum.calculate(uuidBuffer.array()));
                    packetsList.add(uuidBuffer.array());
                    // Beacon-setting packet: code, length 5, five zero bytes, checksum, eight
                    // bytes in all.
                    ByteBuffer connectionBuffer = ByteBuffer.allocate(8);
                    connectionBuffer.put(CommandType.SET_BEACON_ENABLE.code);
                    connectionBuffer.put((byte)5);
                    connectionBuffer.put((byte)0);
                    connectionBuffer.put((byte)0);
                    connectionBuffer.put((byte)0);
                    connectionBuffer.put((byte)0);
                    connectionBuffer.put((byte)0);
                    connectionBuffer.put(PacketChecksum.calculate(connectionBuffer.array()));
                    packetsList.add(connectionBuffer.array());
                    // Both closing packets have an empty payload, so each is code, 0, checksum;
                    // the set command goes in before the get command.
                    ByteBuffer commitBuffer = ByteBuffer.allocate(3);
                    commitBuffer.put(CommandType.SET_CONFIGURE_COMPLETE.code);
                    commitBuffer.put((byte)0);
                    commitBuffer.put(PacketChecksum.calculate(commitBuffer.array()));
                    packetsList.add(commitBuffer.array());
                    ByteBuffer resetBuffer = ByteBuffer.allocate(3);
                    resetBuffer.put(CommandType.GET_CONFIGURE_COMPLETE.code);
                    resetBuffer.put((byte)0);
                    resetBuffer.put(PacketChecksum.calculate(resetBuffer.array()));
                    packetsList.add(resetBuffer.array());
                    // The progress display is sized to the full packet count, and the command
                    // observer is attached, before sendNextData starts the queue.
                    scannerFragment.showCommandProgress(packetsList.size());
                    scannerFragment.observeCommands();
                    BleViewModel bleViewModel = scannerFragment.scannerViewModel;
                    Objects.requireNonNull(bleViewModel);
                    if (packetsList.size() < 1) {
                        bleViewModel.errorEmitter(bleViewModel.responseEmitter, new IllegalArgumentException("저장 요청 패킷이 없습니다."));
                        
                        return;
                    }
                    // The connection state becomes SET_DATA and dataQueue is replaced by this
                    // list, both before sendNextData is called.
                    bleViewModel.setState(BleViewModel.ConnectionState.SET_DATA);
                    bleViewModel.dataQueue = packetsList;
                    bleViewModel.sendNextData();
                    
                    return;
                }
                throw new IllegalArgumentException();
            }
            case 22: {
                ScannerListFragment scannerListFragment = (ScannerListFragment)this.target;
                // In edit mode the button only leaves edit mode; the exit confirmation appears
                // only when not editing.
                if (scannerListFragment.editing) {
                    scannerListFragment.exitEditMode();
                    
                    return;
                }
                scannerListFragment.confirmExit();
                
                return;
            }
            case 23: {
                ScannerWizard1Fragment scannerWizard1Fragment = (ScannerWizard1Fragment)this.target;
                scannerWizard1Fragment.navigateTo(R.id.scannerWizard2Fragment, null);
                
                return;
            }
            case 24: {
                ScannerWizard4Fragment scannerWizard4Fragment = (ScannerWizard4Fragment)this.target;
                Objects.requireNonNull(scannerWizard4Fragment);
                NavOptions navOptions = new NavOptions.Builder().setPopUpTo(R.id.scannerWizard1Fragment, true).setEnterAnim(R.anim.slide_in_right).setExitAnim(R.anim.slide_out_left2).setPopEnterAnim(R.anim.slide_in_left2).setPopExitAnim(R.anim.slide_out_right).build();
                // popUpTo scannerWizard1Fragment inclusive removes every wizard step from the back
                // stack, so back from the scanner screen skips the whole wizard.
                scannerWizard4Fragment.navController.navigate(R.id.scannerFragment, null, navOptions);
                
                return;
            }
            case 25: {
                SleepFragment sleepFragment = (SleepFragment)this.target;
                // Only the email is checked for emptiness, and an empty one ends the click with no
                // message; the verification code is sent as typed, empty or not.
                sleepFragment.hideKeyboard(view);
                Editable email_text = sleepFragment.emailEdit.getText();
                Objects.requireNonNull(email_text);
                String email = email_text.toString();
                Editable code_text = sleepFragment.emailVerifyEdit.getText();
                Objects.requireNonNull(code_text);
                String code = code_text.toString();
                if (!TextUtils.isEmpty(email)) {
                    ApiViewModel apiViewModel = sleepFragment.viewModel;
                    SleepVerifyCodeCallback callback = new SleepVerifyCodeCallback(sleepFragment);
                    Objects.requireNonNull(apiViewModel);
                    apiViewModel.requestApi(ApiFactory.createGuestApi().verifySleep(email, code), new BaseResponseHandler(callback, 0), new ErrorForwarder(apiViewModel, 7));
                    
                    return;
                }
                
                return;
            }
            case 26: {
                SplashFragment splashFragment = (SplashFragment)this.target;
                splashFragment.navigateTo(R.id.action_splash_to_registerTerms, null);
                
                return;
            }
            case 27: {
                StartWizardFragment startWizardFragment = (StartWizardFragment)this.target;
                startWizardFragment.confirmExit();
                
                return;
            }
            case 28: {
                SubHomeFragment subHomeFragment = (SubHomeFragment)this.target;
                subHomeFragment.navigateTo(R.id.scannerListFragment, null);
                
                return;
            }
            default: {
                // Reached for kind 29 and any other value without its own case, so target must be
                // a TermsFragment whenever kind is outside 0 to 28.
                TermsFragment termsFragment = (TermsFragment)this.target;
                termsFragment.showTerms(2);
                
                return;
            }
        }
    }
    
    /**
     * Stores the pair unchanged; nothing here ties kind to the class of target, so a mismatch
     * surfaces only when a click runs the branch.
     */
    public ActionClickListener(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }
}
