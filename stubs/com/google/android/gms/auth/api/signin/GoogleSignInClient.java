// Stand-in for Google Sign-In's GoogleSignInClient: makes the sign-in Intent and signs out.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) { this.options = options; }

    /** The provider's screen: the host answers it (see GoogleSignIn for the result extras). */
    public Intent getSignInIntent() {
        GoogleSignIn.pending = options;
        return new Intent(GoogleSignIn.ACTION_SIGN_IN)
                .putExtra("idTokenClientId", options.idTokenClientId)
                .putExtra("serverClientId", options.serverClientId)
                .putExtra("requestEmail", options.email)
                .putStringArrayListExtra("scopes", options.scopes);
    }

    public Task<Void> signOut() {
        GoogleSignIn.account = null;
        return new Task<>(null, null);
    }
}
