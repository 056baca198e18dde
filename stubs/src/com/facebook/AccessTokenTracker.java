// Stand-in for the Facebook SDK's AccessTokenTracker (sign-in service): every tracker created in
// the running app hears each change of the current AccessToken until it stops tracking.
package com.facebook;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AccessTokenTracker {

    private static final List<AccessTokenTracker> trackers = new ArrayList<>();
    private final Context applicationContext = AccessToken.getApplicationContext();

    public AccessTokenTracker() {
        trackers.add(this);
    }

    public void stopTracking() {
        trackers.remove(this);
    }

    protected abstract void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken);

    static void notifyTrackers(AccessToken oldAccessToken, AccessToken currentAccessToken) {
        // Trackers of an app that is no longer running are dropped.
        for (Iterator<AccessTokenTracker> it = trackers.iterator(); it.hasNext(); ) {
            if (it.next().applicationContext != AccessToken.getApplicationContext()) {
                it.remove();
            }
        }
        for (AccessTokenTracker tracker : new ArrayList<>(trackers)) {
            // Called at once, unlike the SDK's trackers, which hear a local broadcast.
            tracker.onCurrentAccessTokenChanged(oldAccessToken, currentAccessToken);
        }
    }
}
