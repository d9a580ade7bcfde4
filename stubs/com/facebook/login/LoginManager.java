// Stand-in for the Facebook SDK's sign-in. It starts the sign-in screen for a result with the
// asked permissions; no such screen exists here, so whoever plays the user answers the request.
// RESULT_OK signs in with those permissions, any other result cancels.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {

    private static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final int REQUEST_CODE = 64206;

    private static final LoginManager instance = new LoginManager();

    private ArrayList<String> askedPermissions = new ArrayList<>();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        askedPermissions = new ArrayList<>(permissions);
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, askedPermissions);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    AccessToken.setCurrentAccessToken(new AccessToken(askedPermissions));
                    callback.onSuccess(new LoginResult());
                } else {
                    callback.onCancel();
                }
            }
        });
    }
}
