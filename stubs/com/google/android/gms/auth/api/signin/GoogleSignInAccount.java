// Stand-in for Google Sign-In's GoogleSignInAccount: the signed-in stand-in account.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String serverAuthCode;

    GoogleSignInAccount(String serverAuthCode) { this.serverAuthCode = serverAuthCode; }

    public String getServerAuthCode() { return serverAuthCode; }
}
