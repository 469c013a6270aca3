// Stand-in for Facebook Login's LoginManager: starts the login screen (an Intent the host answers) and reads its result.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    public static final int REQUEST_CODE = 0xface;
    /** Request extra: the read permissions. Result extras: the account's e-mail, or an error message. */
    public static final String EXTRA_PERMISSIONS = "permissions", EXTRA_EMAIL = "email", EXTRA_ERROR = "error";
    public static final String DEFAULT_EMAIL = "facebook.user@example.com";
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() { return instance; }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        fragment.startActivityForResult(new Intent(ACTION_LOGIN).putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions)), REQUEST_CODE);
    }

    /**
     * A manager not made by CallbackManager.Factory fails here with ClassCastException, where
     * Facebook's LoginManager throws FacebookException.
     */
    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Impl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (data != null && data.hasExtra(EXTRA_ERROR)) {
                callback.onError(new FacebookAuthorizationException(data.getStringExtra(EXTRA_ERROR)));
            } else if (resultCode != Activity.RESULT_OK) {
                callback.onCancel();
            } else {
                // Unlike the real SDK, the token is built from the e-mail extra, falling back to
                // DEFAULT_EMAIL.
                String email = data != null && data.hasExtra(EXTRA_EMAIL) ? data.getStringExtra(EXTRA_EMAIL) : DEFAULT_EMAIL;
                AccessToken.setCurrentAccessToken(new AccessToken("facebook:" + email));
                callback.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken()));
            }
        });
    }

    public void logOut() { AccessToken.setCurrentAccessToken(null); }
}
