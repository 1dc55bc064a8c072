/*
 * Handles the terms request. On success it shows the terms for the fragment's selectedType without
 * reading the response, and on failure it shows the error message.
 */
package app.ui.listener;

import net.garterex.b2c.fragment.TermsFragment;
import net.garterex.b2c.network.response.ApiTerms;
import net.garterex.b2c.network.response.BaseResponse;
import network.ValueCallback;

public final class TermsCallback implements ValueCallback<ApiTerms> {

    public final TermsFragment fragment;

    public TermsCallback(TermsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(ApiTerms response) {
        // What is shown depends on selectedType at the moment the reply arrives.
        this.fragment.showTerms(this.fragment.selectedType);
    }

    @Override
    public final void onError(BaseResponse.Error error) {
        this.fragment.showMessage(error.getMessage());
    }
}
