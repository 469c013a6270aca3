// Stand-in for Google Sign-In's GoogleSignInOptions: what a sign-in asks the provider for.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;
import java.util.ArrayList;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();
    String idTokenClientId, serverClientId;
    boolean email;
    final ArrayList<String> scopes = new ArrayList<>();

    public static final class Builder {
        private final GoogleSignInOptions o = new GoogleSignInOptions();

        public Builder(GoogleSignInOptions from) {
            o.idTokenClientId = from.idTokenClientId;
            o.serverClientId = from.serverClientId;
            o.email = from.email;
            o.scopes.addAll(from.scopes);
        }

        public Builder requestIdToken(String clientId) { o.idTokenClientId = clientId; return this; }

        public Builder requestServerAuthCode(String clientId) { o.serverClientId = clientId; return this; }

        public Builder requestEmail() { o.email = true; return this; }

        public Builder requestScopes(Scope scope, Scope... more) {
            o.scopes.add(scope.getScopeUri());
            for (Scope s : more) o.scopes.add(s.getScopeUri());
            return this;
        }

        /**
         * Hands out the builder's own object, so later builder calls still change it; Google's
         * build() returns a new GoogleSignInOptions.
         */
        public GoogleSignInOptions build() { return o; }
    }
}
