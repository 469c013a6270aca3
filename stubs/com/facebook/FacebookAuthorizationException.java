// Stand-in for Facebook Login's FacebookAuthorizationException: the login screen refused the authorization.
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
    public FacebookAuthorizationException(String message) { super(message); }
}
