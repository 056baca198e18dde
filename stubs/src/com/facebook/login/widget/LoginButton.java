// Stand-in for the Facebook SDK's LoginButton (sign-in service): a tap with nobody logged in starts
// the login for a result from its activity (whoever answers the intent gives the account); a tap
// when logged in logs out.
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.LoginCallbackManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.List;

public class LoginButton extends Button {

    public static final String LOGIN_ACTION = "com.facebook.standin.LOGIN";
    private List<String> readPermissions = new ArrayList<>();

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        AccessToken.setApplicationContext(context);
        showLoginState(AccessToken.getCurrentAccessToken());
        new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                showLoginState(currentAccessToken);
            }
        };
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap while logged in logs out at once. The SDK's button by default first asks
                // in a confirmation dialog.
                if (AccessToken.getCurrentAccessToken() != null) {
                    AccessToken.setCurrentAccessToken(null);
                    return;
                }
                Intent login = new Intent(LOGIN_ACTION).putStringArrayListExtra("permissions", new ArrayList<>(readPermissions));
                // The login is an intent with this stub's own action, answered by whatever
                // activity handles it. The SDK instead runs its own login screen.
                activity().startActivityForResult(login, LoginCallbackManager.LOGIN_REQUEST_CODE);
            }
        });
    }

    public void setReadPermissions(List<String> permissions) {
        readPermissions = permissions;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((LoginCallbackManager) callbackManager).registerLoginCallback(callback);
    }

    private void showLoginState(AccessToken accessToken) {
        setText(accessToken == null ? "Log in" : "Log out");
    }

    private Activity activity() {
        Context context = getContext();
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
