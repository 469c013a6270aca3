// Stand-in for Google Sign-In's GoogleSignIn: reads the host's answer to the sign-in Intent.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.SIGN_IN";
    /** Result extras: the account's e-mail, or an error status code (int). */
    public static final String EXTRA_EMAIL = "email", EXTRA_ERROR = "error";
    public static final String DEFAULT_EMAIL = "google.user@example.com";
    public static final int SIGN_IN_CANCELLED = 12501;
    static GoogleSignInOptions pending = GoogleSignInOptions.DEFAULT_SIGN_IN;
    static GoogleSignInAccount account;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    /** No data (a cancelled screen) or an error extra fail with ApiException; otherwise the account signs in. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) return new Task<>(null, new ApiException(SIGN_IN_CANCELLED, "sign in cancelled"));
        if (data.hasExtra(EXTRA_ERROR)) return new Task<>(null, new ApiException(data.getIntExtra(EXTRA_ERROR, 8), "sign in failed"));
        String email = data.hasExtra(EXTRA_EMAIL) ? data.getStringExtra(EXTRA_EMAIL) : DEFAULT_EMAIL;
        account = new GoogleSignInAccount(pending.serverClientId != null ? "google:" + email : null);
        return new Task<>(account, null);
    }
}
