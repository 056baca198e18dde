// Stand-in for the Facebook SDK's GraphRequest (sign-in service): the "me" request answers on the
// main thread with the fields asked for that the token's account holds (id, first_name,
// last_name). No Facebook server is reached.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject account = new JSONObject();
                try {
                    account.put("id", accessToken.getUserId())
                            .put("first_name", accessToken.getFirstName())
                            .put("last_name", accessToken.getLastName());
                    String fields = parameters.getString("fields");
                    JSONObject me = new JSONObject();
                    // With no "fields" parameter only the id comes back, and any requested field
                    // other than id, first_name and last_name is left out. The real Graph API can
                    // return many more fields of an account.
                    for (String field : (fields == null ? "id" : fields).split(",")) {
                        if (account.has(field)) {
                            me.put(field, account.get(field));
                        }
                    }
                    callback.onCompleted(me, new GraphResponse(me));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }

    public interface GraphJSONObjectCallback {

        void onCompleted(JSONObject object, GraphResponse response);
    }
}
