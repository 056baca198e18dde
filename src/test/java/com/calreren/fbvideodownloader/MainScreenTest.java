/*
 * Robolectric tests of the main screen. Each test starts from a fresh MainActivity given by
 * AppDriver.launch. One test checks that every bound view exists and what the screen shows at
 * start. One checks the intents that the rate and review links start. One checks the two-press
 * rule for leaving with back.
 */
package com.calreren.fbvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void launcherStartsMainScreenWithEveryBoundView() {
        MainActivity activity = AppDriver.launch();

        // This list mixes the activity's own view fields with three views looked up only by id, so
        // a field left unbound and an id missing from the layout both fail this check.
        for (Object view : new Object[]{activity.etLinkBox, activity.llDownloadButton, activity.rrPasteLayout,
                activity.rrLoading, activity.mainCoLayout, activity.rvVideoQuality, activity.tvRateUs, activity.tvPath,
                activity.backView, activity.tvWriteReview, activity.toolbar, activity.fbProfileView, activity.tvFbLogin,
                activity.rvFacebook, activity.tvFbName, activity.findViewById(R.id.tvGoToGallery),
                activity.findViewById(R.id.login_button), activity.findViewById(R.id.adView)}) {
            assertNotNull(view);
        }
        // Rows 0 and 2 are the first and last of the three, so the list must run from high to low
        // quality; the middle row is not checked.
        assertEquals(3, activity.rvVideoQuality.getChildCount());
        assertEquals("High quality", AppDriver.qualityRow(activity, 0));
        assertEquals("Low quality", AppDriver.qualityRow(activity, 2));
        assertEquals(activity.getString(R.string.downloadpath), activity.tvPath.getText().toString());
        assertEquals("Ad banner", ((TextView) activity.findViewById(R.id.adView)).getText().toString());
    }

    @Test
    public void rateUsOpensMarketAndWriteReviewOpensMail() {
        MainActivity activity = AppDriver.launch();

        AppDriver.tap(activity.tvRateUs);
        // getNextStartedActivity takes the started intents off a queue in order, so each tap is
        // checked against the intent that it started and not an earlier one.
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.calreren.fbvideodownloader"), market.getData());

        AppDriver.tap(activity.tvWriteReview);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("Review on FB/Insta video downloader.", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the presence of an "API: " line in the mail body is checked; the rest of the body
        // is not fixed here.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("API: "));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        MainActivity activity = AppDriver.launch();

        activity.onBackPressed();
        assertEquals("Please click BACK again to exit!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Moving the main looper's clock on by exactly two seconds makes the next press count as a
        // first press again, so a gap of 2000 ms is already too long to exit.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        // No time passes between this press and the previous one, so it falls inside the window
        // and finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
