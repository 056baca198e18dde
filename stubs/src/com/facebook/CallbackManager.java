// Stand-in for the Facebook SDK's CallbackManager (sign-in service): the activity hands it its
// results, and it answers the login callback that LoginButton registered.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return new LoginCallbackManager();
        }
    }
}
