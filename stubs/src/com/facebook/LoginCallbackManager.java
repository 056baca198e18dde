// Part of the Facebook SDK stand-in (sign-in service): reads the answer to the login that
// LoginButton started. An answer with an account ("id", "first_name", "last_name") logs it in,
// one with "error" is an error, and a cancelled one is a cancel.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

public class LoginCallbackManager implements CallbackManager {

    public static final int LOGIN_REQUEST_CODE = 0xFB01;
    private FacebookCallback<LoginResult> loginCallback;

    public void registerLoginCallback(FacebookCallback<LoginResult> loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE || loginCallback == null) {
            return false;
        }
        if (resultCode != Activity.RESULT_OK || data == null) {
            loginCallback.onCancel();
        } else if (data.hasExtra("error")) {
            loginCallback.onError(new FacebookException(data.getStringExtra("error")));
        } else {
            AccessToken accessToken = new AccessToken(data.getStringExtra("id"), data.getStringExtra("first_name"), data.getStringExtra("last_name"));
            AccessToken.setCurrentAccessToken(accessToken);
            loginCallback.onSuccess(new LoginResult(accessToken));
        }
        return true;
    }
}
