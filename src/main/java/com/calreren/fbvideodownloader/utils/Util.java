package com.calreren.fbvideodownloader.utils;

import android.content.Context;

import com.calreren.fbvideodownloader.R;
import com.calreren.fbvideodownloader.model.QualityModel;

import java.util.ArrayList;
import java.util.List;

public class Util {

    /**
     * The three qualities in the saved order. Each rank is the index of that quality in the
     * lookup service's urls, so it also picks its name from the video_quality_names array.
     */
    public static List<QualityModel> getQualityList(Context context) {
        String[] names = context.getResources().getStringArray(R.array.video_quality_names);
        // Nothing saved yet means the order "012".
        String order = Prefs.getString(Constants.VIDEO_QUALITY_PREF_KEY, "012");
        List<QualityModel> qualityModelList = new ArrayList<>();
        for (int i = 0; i < order.length(); i++) {
            // Each character must be a digit below names.length, or the index throws. For example,
            // "102" yields names[1], names[0], names[2] with ranks 1, 0, 2.
            int rank = Character.getNumericValue(order.charAt(i));
            qualityModelList.add(new QualityModel(names[rank], rank));
        }
        return qualityModelList;
    }
}
