// Stand-in for the Facebook SDK's AccessToken (sign-in service): a token is the account that a
// login answer carried, kept in the app's SharedPreferences like a stored login. No Facebook
// server is reached.
package com.facebook;

import android.content.Context;
import android.content.SharedPreferences;

public class AccessToken {

    private static final String PREFERENCES = "com.facebook.AccessToken.standin";
    private static Context applicationContext;
    private final String userId;
    private final String firstName;
    private final String lastName;

    AccessToken(String userId, String firstName, String lastName) {
        this.userId = userId;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    /** Where the current token is kept; LoginButton hands it on when it is created. */
    public static void setApplicationContext(Context context) {
        applicationContext = context.getApplicationContext();
    }

    static Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * Each call builds a new token, unlike the SDK, which hands back the one current token it
     * keeps.
     */
    public static AccessToken getCurrentAccessToken() {
        if (applicationContext == null) {
            return null;
        }
        SharedPreferences preferences = applicationContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String userId = preferences.getString("id", null);
        return userId == null ? null : new AccessToken(userId, preferences.getString("first_name", ""), preferences.getString("last_name", ""));
    }

    /** Stores the token (null logs out) and tells every AccessTokenTracker. */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken oldAccessToken = getCurrentAccessToken();
        SharedPreferences.Editor editor = applicationContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().clear();
        if (accessToken != null) {
            editor.putString("id", accessToken.userId)
                    .putString("first_name", accessToken.firstName)
                    .putString("last_name", accessToken.lastName);
        }
        editor.commit();
        AccessTokenTracker.notifyTrackers(oldAccessToken, accessToken);
    }

    public String getUserId() {
        return userId;
    }

    String getFirstName() {
        return firstName;
    }

    String getLastName() {
        return lastName;
    }
}
