// Stand-in for the Facebook SDK's ProfilePictureView (sign-in service): a plain placeholder
// picture, one solid colour per profile id, with the id as its content description.
package com.facebook.login.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ProfilePictureView extends ImageView {

    public ProfilePictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
    }

    /**
     * Fetches no picture, unlike the SDK's view.
     */
    public void setProfileId(String profileId) {
        setContentDescription(profileId);
        int hash = profileId == null ? 0 : profileId.hashCode();
        setBackgroundColor(Color.rgb(0x40 + (hash & 0x7F), 0x40 + ((hash >> 8) & 0x7F), 0x40 + ((hash >> 16) & 0x7F)));
    }
}
