/*
 * Handles the login that follows registration. Success opens the profile registration screen, and
 * an error shows the server message after a fixed prefix.
 */
package app.ui.listener;

import androidx.navigation.NavOptions;

import text.TextBuilders;
import net.garterex.b2c.R;
import net.garterex.b2c.fragment.RegisterFormFragment;
import net.garterex.b2c.network.response.ApiLoginCaptain;
import net.garterex.b2c.network.response.BaseResponse;
import network.ValueCallback;

public final class RegisterLoginCallback implements ValueCallback<ApiLoginCaptain> {

    public final RegisterFormFragment fragment;

    public RegisterLoginCallback(RegisterFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(ApiLoginCaptain response) {
        // Popping back to the splash fragment (non-inclusive, because of false) clears the screens
        // between splash and here, so back from the profile screen lands on splash. The four
        // animations slide in from the right and reverse on pop.
        NavOptions navOptions = new NavOptions.Builder()
                .setPopUpTo(R.id.splashFragment, false)
                .setEnterAnim(R.anim.slide_in_right)
                .setExitAnim(R.anim.slide_out_left2)
                .setPopEnterAnim(R.anim.slide_in_left2)
                .setPopExitAnim(R.anim.slide_out_right)
                .build();
        fragment.navController.navigate(R.id.registerProfileFragment, null, navOptions);
    }

    @Override
    public void onError(BaseResponse.Error error) {
        fragment.showMessage(TextBuilders.start("로그인실패 : ").append(error.getMessage()).toString());
    }
}
