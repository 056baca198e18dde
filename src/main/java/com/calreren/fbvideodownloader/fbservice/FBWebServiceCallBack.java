/*
 * Contract through which the web service reports results: a parsed model object, an error string,
 * or a list of items.
 */
package com.calreren.fbvideodownloader.fbservice;

import com.calreren.fbvideodownloader.model.InstaData;

import java.util.ArrayList;

public interface FBWebServiceCallBack {
    public void onSuccess(Object response);
    public void onFailure(Object response);
    void onInstaSuccess(ArrayList<InstaData> response);
}
