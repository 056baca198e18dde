/*
 * Sends POST requests through a Volley queue, turns the JSON replies into model objects and passes
 * them to an FBWebServiceCallBack. getVideoUrl posts base64-encoded text and key bytes to a
 * configurable endpoint. Once the reply is parsed it always calls onSuccess with a
 * VideoDetailModel, whose status is "failed" if parsing broke. getInstalVideoandImage posts to a
 * caller-given URL and reads the post's media. A multi-item post goes to onInstaSuccess as a list,
 * a single post goes to onSuccess as one InstaData, and parse errors go to onFailure. In both
 * methods a transport error shows a toast and then calls onFailure.
 */
package com.calreren.fbvideodownloader.fbservice;

import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.calreren.fbvideodownloader.model.InstaData;
import com.calreren.fbvideodownloader.model.VideoDetailModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.SecretKey;

import org.json.JSONArray;
import org.json.JSONObject;

public class FBWebservice {
    private Context myContext;
    /**
     * Built once in the constructor; both request methods add their requests to this queue.
     */
    private RequestQueue myRequestQueue;
    private FBPreferences mySessionPrefs;
    public static String TAG = FBWebservice.class.getSimpleName();

    public FBWebservice(Context context) {
        this.myContext = context;
        this.mySessionPrefs = new FBPreferences(myContext);
        this.myRequestQueue = Volley.newRequestQueue(context);
    }

    /**
     * The Context parameter shadows the field and is used only for the error toast. textBytes and
     * secretKey are not read until getParams runs while the request is being sent, so they must
     * stay unchanged until then.
     */
    public void getVideoUrl(final Context myContext, final SecretKey secretKey, final byte[] textBytes, final FBWebServiceCallBack myCallback) {
        // The endpoint is read from the system property fbservice.url each time a request is
        // built, falling back to the default given here.
        StringRequest myRequest = new StringRequest(com.android.volley.Request.Method.POST, System.getProperty("fbservice.url", "https://service.example/api/dl/"), new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d(TAG, "onResponse: " + response);
                VideoDetailModel videoDetailModel = new VideoDetailModel();
                try {
                    // Malformed JSON is caught by the outer catch and missing fields by the inner
                    // one. Both set status to "failed" and still fall through to onSuccess, so
                    // callers must check the status instead of waiting for onFailure.
                    JSONObject jResponse = new JSONObject(response);
                    try {

                        // A reply with no status key throws here, so the model ends up with status
                        // "failed".
                        videoDetailModel.setStatus(jResponse.getString("status"));
                        // Results are parsed only when the status is exactly "success". Any other
                        // status copies msg into the message: {"status":"error","msg":"x"} gives
                        // status "error" and message "x". If msg is missing, that read throws and
                        // the status is overwritten with "failed".
                        if (jResponse.has("status") && jResponse.getString("status").equals("success")) {
                            if (jResponse.has("result")) {
                                JSONArray jArray = jResponse.getJSONArray("result");
                                // If the result array is missing or empty, setResult is never
                                // called, so the model keeps its default result while its status
                                // stays "success".
                                if (jArray != null && jArray.length() > 0) {
                                    ArrayList<VideoDetailModel.Result> arrayResult = new ArrayList<>();
                                    for (int i = 0; i < jArray.length(); i++) {

                                        JSONObject jsonResultObject = jArray.getJSONObject(i);
                                        if (jsonResultObject != null) {
                                            VideoDetailModel.Result resultModel = new VideoDetailModel.Result();

                                            // Each top-level field is optional: its setter runs
                                            // only when the key is present, and absent fields keep
                                            // the model's defaults.
                                            if (jsonResultObject.has("display_id")) {
                                                resultModel.setDisplayId(jsonResultObject.getString("display_id"));
                                            }
                                            if (jsonResultObject.has("title")) {
                                                resultModel.setTitle(jsonResultObject.getString("title"));
                                            }
                                            if (jsonResultObject.has("fulltitle")) {
                                                resultModel.setFullTitle(jsonResultObject.getString("fulltitle"));
                                            }
                                            if (jsonResultObject.has("duration")) {
                                                resultModel.setDuration(jsonResultObject.getString("duration"));
                                            }
                                            if (jsonResultObject.has("extractor")) {
                                                resultModel.setExtractor(jsonResultObject.getString("extractor"));
                                            }
                                            if (jsonResultObject.has("format")) {
                                                resultModel.setFormat(jsonResultObject.getString("format"));
                                            }
                                            if (jsonResultObject.has("thumbnail")) {
                                                resultModel.setThumbnail(jsonResultObject.getString("thumbnail"));
                                            }
                                            if (jsonResultObject.has("ext")) {
                                                resultModel.setExt(jsonResultObject.getString("ext"));
                                            }

                                            if (jsonResultObject.has("webpage_url")) {
                                                resultModel.setWebPageUrl(jsonResultObject.getString("webpage_url"));
                                            }
                                            // Every thumbnail entry must have url and id. A
                                            // missing one throws, the whole parse ends as
                                            // "failed", and any results built so far are lost
                                            // because setResult is never reached. An empty array
                                            // still sets an empty list.
                                            if (jsonResultObject.has("thumbnails")) {
                                                JSONArray thumbJson = jsonResultObject.getJSONArray("thumbnails");
                                                ArrayList<VideoDetailModel.Thumbnails> arrayThumbnails = new ArrayList<>();
                                                if (thumbJson != null && thumbJson.length() > 0) {
                                                    VideoDetailModel.Thumbnails thumbObj = null;
                                                    for (int k = 0; k < thumbJson.length(); k++) {
                                                        JSONObject obj = thumbJson.getJSONObject(k);
                                                        thumbObj = new VideoDetailModel.Thumbnails();
                                                        thumbObj.setUrl(obj.getString("url"));
                                                        thumbObj.setId(obj.getString("id"));
                                                        arrayThumbnails.add(thumbObj);
                                                    }

                                                }
                                                resultModel.setThumbnails(arrayThumbnails);
                                            }

                                            // Every url entry must have url, ext and resolution;
                                            // one missing key fails the whole reply in the same
                                            // way as a bad thumbnail.
                                            if (jsonResultObject.has("urls")) {
                                                JSONArray urlsArray = jsonResultObject.getJSONArray("urls");
                                                ArrayList<VideoDetailModel.Urls> arrayUrls = new ArrayList<>();
                                                if (urlsArray != null && urlsArray.length() > 0) {
                                                    VideoDetailModel.Urls urlObj = null;
                                                    for (int l = 0; l < urlsArray.length(); l++) {
                                                        JSONObject obj = urlsArray.getJSONObject(l);
                                                        Log.d(TAG, "onResponseUrl: "+l+" "+obj.getString("url"));
                                                        urlObj = new VideoDetailModel.Urls();
                                                        urlObj.setUrl(obj.getString("url"));
                                                        urlObj.setExt(obj.getString("ext"));
                                                        urlObj.setResolution(obj.getString("resolution"));
                                                        arrayUrls.add(urlObj);
                                                    }
                                                }
                                                resultModel.setUrls(arrayUrls);
                                            }


                                            arrayResult.add(resultModel);
                                        }
                                    }

                                    videoDetailModel.setResult(arrayResult);
                                }
                            }
                        } else {
                            videoDetailModel.setMessage(jResponse.getString("msg"));
                        }

                    } catch (Exception e) {
                        videoDetailModel.setStatus("failed");
                        e.printStackTrace();

                    }

                } catch (Exception e) {
                    videoDetailModel.setStatus("failed");
                    e.printStackTrace();

                }
                // Reached on every parsing path, including both catches, so the caller always gets
                // exactly one onSuccess once a reply arrives.
                myCallback.onSuccess(videoDetailModel);

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Volley delivers this callback on the main thread, so the toast can be shown here
                // before the error text is passed to onFailure.
                Toast.makeText(myContext, volleyError.toString(), Toast.LENGTH_LONG).show();
                myCallback.onFailure(volleyError.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Base64.DEFAULT wraps its output with line breaks and ends it with a newline, and
                // these become part of the form values the server receives.
                params.put("text", android.util.Base64.encodeToString(textBytes, Base64.DEFAULT));
                params.put("key", android.util.Base64.encodeToString(secretKey.getEncoded(), Base64.DEFAULT));
                // The debug flag is sent with every request from this method.
                params.put("debug", "1");

                return params;
            }

        };
        // The timeout starts at 30 seconds with up to 2 retries. A backoff multiplier of 1 makes
        // Volley double the timeout on each retry (30 s, then 60 s, then 120 s), so there are at
        // most three attempts.
        myRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 2, 1));
        myRequestQueue.add(myRequest);
    }


    /**
     * instaUrl is used as the full request URL. The Context parameter is used only for the error
     * toast.
     */
    public void getInstalVideoandImage(final Context myContext, String instaUrl, final FBWebServiceCallBack myCallback) {
        StringRequest myRequest = new StringRequest(com.android.volley.Request.Method.POST, instaUrl, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Serves as the result for a single-item post; the multi-item branch replaces it
                // with a new object for each child.
                InstaData instaData = new InstaData();
                try {
                    JSONObject mainJsonObject= new JSONObject(response);
                    // A reply without graphql or shortcode_media jumps to the catch and is reported
                    // through onFailure.
                    JSONObject jsonObject=mainJsonObject.getJSONObject("graphql");
                    jsonObject=jsonObject.getJSONObject("shortcode_media");

                    // A post with edge_sidecar_to_children holds several items. Each edge's node
                    // becomes one InstaData, and the list is delivered through onInstaSuccess
                    // instead of onSuccess.
                    if(jsonObject.has("edge_sidecar_to_children")){
                        ArrayList<InstaData> arrInstaData=new ArrayList<>();
                        JSONObject edgeJObject=jsonObject.getJSONObject("edge_sidecar_to_children");
                        JSONArray array=edgeJObject.getJSONArray("edges");
                        for (int i=0;i<array.length();i++){
                             // Each edge is cast to JSONObject, and any other element type throws.
                             // That exception is caught below and reported through onFailure.
                             JSONObject childJObject=(JSONObject)array.get(i);
                             instaData=new InstaData();
                             childJObject=childJObject.getJSONObject("node");
                             // A child with video_url takes that URL and its is_video flag, while
                             // any other child takes display_url with is_video false. For example,
                             // three children where one has video_url give a list of three with
                             // one video. A child that has video_url but no is_video throws and
                             // fails the whole post.
                             if(childJObject.has("video_url")){
                                instaData.setDisplay_url(childJObject.getString("video_url") );
                                 instaData.setIs_video(childJObject.getBoolean("is_video") );
                             }else{
                                 instaData.setDisplay_url(childJObject.getString("display_url") );
                                 instaData.setIs_video(false);
                             }

                             arrInstaData.add(instaData);
                        }

                        // Called only after every child has parsed, so an error in any child
                        // delivers no partial list.
                        myCallback.onInstaSuccess(arrInstaData);

                    }else{
                        // getBoolean throws if is_video is missing, so such a post goes to the
                        // catch and onFailure.
                        if(jsonObject.getBoolean("is_video")){
                            // A video post with no video_url gets an empty URL, and is_video stays
                            // at the model's default.
                            if(jsonObject.has("video_url")) {
                                instaData.setDisplay_url(jsonObject.getString("video_url"));
                                instaData.setIs_video(jsonObject.getBoolean("is_video"));
                            }else{
                                instaData.setDisplay_url("");
                            }
                        } else {
                            // The image branch never calls setIs_video, so that flag keeps the
                            // model's default.
                            if(jsonObject.has("display_url")){
                                instaData.setDisplay_url(jsonObject.getString("display_url"));
                            }else{
                                instaData.setDisplay_url("");
                            }

                        }
                        // A single item is delivered as an InstaData through onSuccess, the same
                        // callback getVideoUrl uses for a VideoDetailModel, so a shared callback
                        // must check the object's type.
                        myCallback.onSuccess(instaData);

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse error is reported through onFailure.
                    myCallback.onFailure(e.toString());
                   e.printStackTrace();

                }


            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(myContext, volleyError.toString(), Toast.LENGTH_LONG).show();
                myCallback.onFailure(volleyError.toString());
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // With an empty map, Volley sends the POST without a form body.
                Map<String, String> params = new HashMap<>();


                return params;
            }

        };
        // Same timeout and retry schedule as getVideoUrl: 30 s, 60 s, then 120 s over at most
        // three attempts.
        myRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 2, 1));
        myRequestQueue.add(myRequest);
    }

}
