/*
 * Checks the Facebook login header on MainActivity without a real login. Each tap on the login
 * button records a started activity, and the test answers that activity with a chosen result code
 * and extras. The tests cover a success, a second tap logging out, a cancel, an answer carrying
 * "error", and a login kept across a new launch.
 */
package com.calreren.fbvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.facebook.login.widget.LoginButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {

    /**
     * Extras of a successful answer; the header must show the joined names and the id.
     */
    private static final Intent ACCOUNT = new Intent().putExtra("id", "10001")
            .putExtra("first_name", "First").putExtra("last_name", "Last");

    /** Taps the login button and answers the login it started, as the login screen would. */
    private static void login(MainActivity activity, int resultCode, Intent answer) {
        AppDriver.tap(activity.findViewById(R.id.login_button));
        // Checks that the tap started a login rather than some other activity, before answering
        // it.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginButton.LOGIN_ACTION, started.getAction());
        shadowOf(activity).receiveResult(started, resultCode, answer);
        // Lets the result callback's UI changes run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginFillsTheHeaderAndASecondTapLogsOut() {
        MainActivity activity = AppDriver.launch();

        login(activity, Activity.RESULT_OK, ACCOUNT);
        assertEquals("Logged in successfully!!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.rvFacebook.getVisibility());
        assertEquals("First Last", activity.tvFbName.getText().toString());
        // The profile view carries the account id as its content description.
        assertEquals("10001", activity.fbProfileView.getContentDescription().toString());
        assertEquals("Logged in as..", activity.tvFbLogin.getText().toString());

        // A second tap while logged in logs out, hiding the header and resetting the label.
        AppDriver.tap(activity.findViewById(R.id.login_button));
        assertEquals(View.GONE, activity.rvFacebook.getVisibility());
        assertEquals("Login to FB account", activity.tvFbLogin.getText().toString());
    }

    @Test
    public void cancelChangesNothingErrorToastsAndAStoredLoginFillsTheHeaderAtStart() {
        MainActivity activity = AppDriver.launch();

        login(activity, Activity.RESULT_CANCELED, null);
        // A cancel shows no toast at all and leaves the header hidden.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.rvFacebook.getVisibility());
        assertEquals("Login to FB account", activity.tvFbLogin.getText().toString());

        login(activity, Activity.RESULT_OK, new Intent().putExtra("error", "Login refused"));
        assertEquals("Error occurred. Please try again later!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.rvFacebook.getVisibility());

        login(activity, Activity.RESULT_OK, ACCOUNT);
        // A new launch must restore the stored login into the header.
        MainActivity restarted = AppDriver.launch();
        assertEquals(View.VISIBLE, restarted.rvFacebook.getVisibility());
        assertEquals("First Last", restarted.tvFbName.getText().toString());
    }
}
