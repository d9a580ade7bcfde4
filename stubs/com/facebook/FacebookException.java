// Stand-in for the Facebook SDK's error of a sign-in or a share.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
