/*
 * Runs the single screen that checks a copied Facebook video link or Instagram post link, resolves
 * it through FBWebservice and hands the media URL to the system DownloadManager. A link arrives in
 * one of two ways. The paste button reads the clipboard. A "VideoLink" extra is picked up by
 * onResume and onNewIntent; that path shows an interstitial first, then fills the text box and
 * clicks the download button itself. The download button sends text containing "facebook" through
 * downloadFacebookVideo and getVideoUrl, and all other text through downloadInstaVideoImage; both
 * paths end in startDownload. The rrLoading overlay and the isFromNotification flag are shared by
 * these callbacks, and the screen also shows the Facebook login state, ads and a reorderable
 * quality list.
 */
package com.calreren.fbvideodownloader;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calreren.fbvideodownloader.adapter.SimpleItemTouchHelperCallback;
import com.calreren.fbvideodownloader.adapter.VideoQualityAdapter;
import com.calreren.fbvideodownloader.fbservice.FBWebServiceCallBack;
import com.calreren.fbvideodownloader.fbservice.FBWebservice;
import com.calreren.fbvideodownloader.model.InstaData;
import com.calreren.fbvideodownloader.model.QualityModel;
import com.calreren.fbvideodownloader.model.VideoDetailModel;
import com.calreren.fbvideodownloader.utils.Constants;
import com.calreren.fbvideodownloader.utils.Prefs;
import com.calreren.fbvideodownloader.utils.Util;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.login.widget.ProfilePictureView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";
    @BindView(R.id.etLinkBox)
    EditText etLinkBox;
    @BindView(R.id.llDownloadButton)
    LinearLayout llDownloadButton;
    @BindView(R.id.rrPasteLayout)
    RelativeLayout rrPasteLayout;
    @BindView(R.id.rrLoading)
    RelativeLayout rrLoading;
    @BindView(R.id.mainCoLayout)
    RelativeLayout mainCoLayout;
    @BindView(R.id.rvVideoQuality)
    RecyclerView rvVideoQuality;
    @BindView(R.id.tvRateUs)
    TextView tvRateUs;
    @BindView(R.id.tvPath)
    TextView tvPath;
    @BindView(R.id.backView)
    View backView;
    @BindView(R.id.tvWriteReview)
    TextView tvWriteReview;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Rows for the quality list. onCreate replaces this list with the result of
     * Util.getQualityList and gives that same list to the adapter, so the adapter and the touch
     * helper work on this data.
     */
    private List<QualityModel> qualityModelList = new ArrayList<>();
    private VideoQualityAdapter videoQualityAdapter;
    private DownloadManager downloadManager;
    private static final int REQUEST_CODE = 1;
    /**
     * Set once a "VideoLink" extra has been taken. It keeps onResume from handling the same extra
     * twice and tells startDownload to close the task after enqueuing. Nothing here sets it back
     * to false, so each activity instance handles at most one such link.
     */
    private boolean isFromNotification = false;
    /**
     * mInterstitialAd serves the paste button and reloads after each close. mInterstitialAdNew is
     * created for each incoming link, and its listener drives that link's handling. onStop
     * detaches and drops both.
     */
    private InterstitialAd mInterstitialAd = null;
    private InterstitialAd mInterstitialAdNew = null;
    public static final String failed_state = "failed";
    /**
     * Set by the first back press and cleared 2000 ms later by a posted Runnable; a second press
     * while it is set exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    @BindView(R.id.fbProfileView)
    ProfilePictureView fbProfileView;
    @BindView(R.id.tvFbLogin)
    TextView tvFbLogin;
    @BindView(R.id.rvFacebook)
    RelativeLayout rvFacebook;
    @BindView(R.id.tvFbName)
    TextView tvFbName;
    /**
     * Receives login results only through the forwarding in onActivityResult; without that call
     * the login button's FacebookCallback is not reached.
     */
    CallbackManager callbackManager;
    AccessTokenTracker accessTokenTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // The field is still null this early in the instance, so the loading overlay always starts
        // hidden; onNewIntent shows it again for an incoming link.
        if (mInterstitialAdNew == null) {
            rrLoading.setVisibility(View.GONE);
        }
        // A launch flagged "fromService" finishes the activities of this task's affinity. The call
        // does not stop onCreate, so the rest of the setup below still runs.
        if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().getBoolean("fromService", false)) {
            finishAffinity();
        }

        // Whatever text is on the clipboard now is saved under "lastCopied" in the "MY_PREFS_NAME"
        // preferences. Any null step (no service, no clip, no first item, no text) skips the
        // write.
        SharedPreferences preferences = getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        /* get clipboard service */
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (clipboard != null) {
            ClipData clipData = clipboard.getPrimaryClip();
            if (clipData != null) {
                ClipData.Item item = clipData.getItemAt(0);
                if (item != null) {
                    CharSequence pasteText = item.getText();
                    if (pasteText != null) {
                        String message = pasteText.toString();
                        editor.putString("lastCopied", message);
                        editor.apply();
                        editor.commit();
                    }

                }
            }

        }
        // Started on each creation; startService on a service that is already running does not
        // create a second instance.
        startService(new Intent(MainActivity.this, ClipBoardService.class));
        qualityModelList = Util.getQualityList(this);
        videoQualityAdapter = new VideoQualityAdapter(qualityModelList, this, false);
        LinearLayoutManager lmb = new LinearLayoutManager(getApplicationContext());
        rvVideoQuality.setLayoutManager(lmb);
        rvVideoQuality.setItemAnimator(new DefaultItemAnimator());
        rvVideoQuality.setAdapter(videoQualityAdapter);

        // The callback wraps the adapter, so drag and swipe gestures on rvVideoQuality are passed
        // to it and act on the shared quality list.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(videoQualityAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(rvVideoQuality);

        downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);

        LoginButton loginButton = (LoginButton) findViewById(R.id.login_button);
        // Only "public_profile" read permission is asked for; the Graph "me" requests below then
        // ask for the id and name fields.
        loginButton.setReadPermissions(Arrays.asList("public_profile"));
        callbackManager = CallbackManager.Factory.create();
        tvPath.setText(R.string.downloadpath);
        // With a token left from an earlier session, the profile panel is filled without a new
        // login. The asynchronous "me" request reads id, first_name and last_name, shows
        // rvFacebook, sets the picture by id and joins the two names with a space. If any of those
        // keys is missing, getString throws JSONException and the panel stays as it was.
        if (AccessToken.getCurrentAccessToken() != null) {
            GraphRequest request = GraphRequest.newMeRequest(
                    AccessToken.getCurrentAccessToken(),
                    new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject object, GraphResponse response) {
                            if (object != null) {
                                String id = null;
                                try {
                                    id = object.getString("id");
                                    String firstName = object.getString("first_name");
                                    String lastName = object.getString("last_name");
                                    rvFacebook.setVisibility(View.VISIBLE);
                                    fbProfileView.setProfileId(id);
                                    tvFbName.setText(firstName + " " + lastName);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,first_name,last_name,email,gender,birthday");
            request.setParameters(parameters);
            request.executeAsync();
        }
        // A successful login repeats the same profile lookup with the new token. onCancel does
        // nothing, so a dismissed login leaves the screen unchanged, and onError only shows a
        // toast and logs the exception.
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                if (loginResult.getAccessToken() == null) {
                    Toast.makeText(MainActivity.this, "Log out!", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(MainActivity.this, "Logged in successfully!!", Toast.LENGTH_SHORT).show();
                    GraphRequest request = GraphRequest.newMeRequest(
                            loginResult.getAccessToken(),
                            new GraphRequest.GraphJSONObjectCallback() {
                                @Override
                                public void onCompleted(JSONObject object, GraphResponse response) {
                                    if (object != null) {
                                        String id = null;
                                        try {
                                            id = object.getString("id");
                                            String firstName = object.getString("first_name");
                                            String lastName = object.getString("last_name");
                                            rvFacebook.setVisibility(View.VISIBLE);
                                            fbProfileView.setProfileId(id);
                                            tvFbName.setText(firstName + " " + lastName);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                    Bundle parameters = new Bundle();
                    parameters.putString("fields", "id,first_name,last_name,email,gender,birthday");
                    request.setParameters(parameters);
                    request.executeAsync();
                }

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException exception) {
                Toast.makeText(MainActivity.this, "Error occurred. Please try again later!", Toast.LENGTH_SHORT).show();
                exception.printStackTrace();
            }
        });

        // Only the login label changes here. The name and picture are filled in by the Graph
        // requests above. The tracker is stopped in onDestroy.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                if (currentAccessToken == null) {
                    rvFacebook.setVisibility(View.GONE);
                    tvFbLogin.setText("Login to FB account");
                } else {
                    tvFbLogin.setText("Logged in as..");
                }
            }
        };

        // The banner loads once here. The paste interstitial loads with its own request, and after
        // each close it reloads using the banner's adRequest captured by the listener, so an ad
        // can be ready for the next paste.
        MobileAds.initialize(this, getString(R.string.admob_id));
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        if (!isFromNotification) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_id));
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.d(TAG, "onAdFailedToLoad: " + errorCode);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    mInterstitialAd.loadAd(adRequest);
                }
            });
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the Calligraphy library can apply its fonts to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks for the extra on every resume as well as on new intents. getIntent still returns
        // the launching intent because onNewIntent here never calls setIntent, so only the
        // isFromNotification guard prevents handling the same link again.
        onNewIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {

        // Flow for an incoming "VideoLink": show the overlay, mark the link as taken, then load a
        // new interstitial. A loaded ad is shown at once, and the link is handled when it closes.
        if (intent != null && intent.getExtras() != null) {
            Bundle extra = intent.getExtras();
            if (extra.containsKey("VideoLink") && !isFromNotification) {
                rrLoading.setVisibility(View.VISIBLE);
                isFromNotification = true;
                String url = extra.getString("VideoLink");
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                mInterstitialAdNew = new InterstitialAd(this);
                mInterstitialAdNew.setAdUnitId(getString(R.string.interstitial_ad_id));
                mInterstitialAdNew.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        mInterstitialAdNew.show();
                    }

                    // Without an ad to show, the link is handled as if the ad had closed.
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                        Log.d(TAG, "onAdFailedToLoad: " + errorCode);
                        onAdClosed();
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // The extra's URL is checked and put in the text box.
                        if (url != null) {
                            // A valid link turns the button blue and clicks it, which runs the
                            // download branch of onViewClicked with the link now in the box. An
                            // invalid link only shows a toast and turns the button grey.
                            if (checkForValidLink(url)) {
                                etLinkBox.setText(url);
                                llDownloadButton.setBackground(getResources().getDrawable(R.drawable.btn_download_blue));
                                llDownloadButton.performClick();
                            } else {
                                Toast.makeText(MainActivity.this, "Invalid link! Please check Link!", Toast.LENGTH_SHORT).show();
                                llDownloadButton.setBackground(getResources().getDrawable(R.drawable.btn_download_gray));
                            }
                        }
                    }
                });
                mInterstitialAdNew.loadAd(adRequest);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Listeners are detached before the ads are dropped, so no ad callback reaches this
        // activity after it stops. After a stop, the paste button finds a null field and skips the
        // interstitial.
        if (mInterstitialAdNew != null) {
            mInterstitialAdNew.setAdListener(null);
            mInterstitialAdNew = null;
        }
        if (mInterstitialAd != null) {
            mInterstitialAd.setAdListener(null);
            mInterstitialAd = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the tracker that its constructor started, so token changes no longer update views
        // of a destroyed activity.
        accessTokenTracker.stopTracking();
    }

    /**
     * Builds one DownloadManager request into the public "FBInstaDownloader" folder. The file is
     * named by the current time in milliseconds, with .mp4 for Facebook and Instagram videos and
     * .jpg for Instagram images. Any exception, for example a null Facebook title or a URL the
     * Request rejects, is logged and only hides the overlay.
     */
    private void startDownload(String url, String title, boolean fb, boolean isInstaVideo) {
        File direct = new File(Environment.getExternalStorageDirectory() + "/" + "FBInstaDownloader");

        if (!direct.exists()) {
            direct.mkdirs();
        }
        try {
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // Allowed on Wi-Fi or mobile data, but not while roaming.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            request.setAllowedOverRoaming(false);
            request.setDescription("Video Downloader");
            if (fb) {
                // A Facebook title longer than 30 characters is cut to its first 29 plus "..": a
                // 40-character title shows 29 characters, while one of exactly 30 is shown whole.
                if (title.length() > 30) {
                    request.setTitle("Downloading \"" + title.substring(0, 29) + "..\"");
                } else {
                    request.setTitle("Downloading \"" + title + "\"");
                }
            } else {
                request.setTitle("Downloading " + title);
            }
            request.setVisibleInDownloadsUi(true);
            // The download appears in the Downloads UI, and its notification stays visible after
            // it completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            if (fb) {
                request.setDestinationInExternalPublicDir("/FBInstaDownloader", System.currentTimeMillis() + ".mp4");
            } else {
                if (isInstaVideo) {
                    request.setDestinationInExternalPublicDir("/FBInstaDownloader", System.currentTimeMillis() + ".mp4");
                } else {
                    request.setDestinationInExternalPublicDir("/FBInstaDownloader", System.currentTimeMillis() + ".jpg");
                }
            }

            downloadManager.enqueue(request);
            if (rrLoading.getVisibility() == View.VISIBLE) {
                rrLoading.setVisibility(View.GONE);
            }
            // For an incoming link, the task is closed once the download is queued, and
            // DownloadManager carries on without the activity. API 16 to 20 uses finishAffinity,
            // API 21 and up uses finishAndRemoveTask, and below 16 nothing is closed.
            if (isFromNotification) {
                rrLoading.setVisibility(View.GONE);
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)) {
                    finishAffinity();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    finishAndRemoveTask();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (rrLoading.getVisibility() == View.VISIBLE) {
                rrLoading.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded first so the login button's callback receives the login result before the
        // superclass handles it.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each call generates a new Blowfish key and encrypts the UTF-8 bytes of the link with it.
     * FBWebservice.getVideoUrl receives the key and the ciphertext rather than the plain link. Any
     * exception before that call returns, such as no Blowfish provider, hides the overlay, clears
     * the box and shows a generic toast.
     */
    public void downloadFacebookVideo(final String url) {
        FBWebservice fbWebservice = new FBWebservice(this);

        try {
            SecretKey m_key = null;
            Cipher cipher = null;
            KeyGenerator generator = KeyGenerator.getInstance("Blowfish");
            m_key = generator.generateKey();
            cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.ENCRYPT_MODE, m_key);
            byte[] encryptedVideoURL = cipher.doFinal(url.getBytes(Charset.forName("utf-8")));
            cipher.init(Cipher.DECRYPT_MODE, m_key);

            fbWebservice.getVideoUrl(this, m_key, encryptedVideoURL, new FBWebServiceCallBack() {
                @Override
                public void onSuccess(Object object) {
                    try {
                        VideoDetailModel videoDetailModel = (VideoDetailModel) object;
                        // Only the first result is used: its URL list goes through getVideoUrl for
                        // the quality choice, and its title becomes the download title, with
                        // startDownload hiding the overlay. A ClassCastException, a null status,
                        // an empty result list or a bad quality preference lands in the outer
                        // catch below.
                        if (videoDetailModel != null && videoDetailModel.getStatus().equals("success")) {
                            etLinkBox.setText("");
                            startDownload(getVideoUrl(videoDetailModel.getResult().get(0).getUrls()),
                                    videoDetailModel.getResult().get(0).getTitle(),
                                    true, false);
                            Toast.makeText(MainActivity.this, "Your video is downloading now!", Toast.LENGTH_SHORT).show();
                        } else {
                            // A non-success status hides the overlay, shows the service's message
                            // and leaves the link in place.
                            rrLoading.setVisibility(View.GONE);
                            if (videoDetailModel != null) {
                                try {
                                    String message = videoDetailModel.getMessage();
                                    if (message != null) {
                                        Toast.makeText(MainActivity.this, message, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    rrLoading.setVisibility(View.GONE);
                                    etLinkBox.setText("");
                                    Toast.makeText(MainActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        rrLoading.setVisibility(View.GONE);
                        etLinkBox.setText("");
                        Toast.makeText(MainActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Object object) {
                    // A failure only hides the overlay. The link stays in the box for another try,
                    // and no message is shown.
                    rrLoading.setVisibility(View.GONE);
                }

                @Override
                public void onInstaSuccess(ArrayList<InstaData> socialData) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            rrLoading.setVisibility(View.GONE);
            etLinkBox.setText("");
            Toast.makeText(MainActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
        }
    }

    public void downloadInstaVideoImage(String url) {
        FBWebservice fbWebservice = new FBWebservice(this);
        // "__a=1" is added to the link's query, or starts one.
        fbWebservice.getInstalVideoandImage(this, url + (url.contains("?") ? "&" : "?") + "__a=1", new FBWebServiceCallBack() {
            @Override
            public void onSuccess(Object object) {
                // Single item: a video is saved as .mp4 and an image as .jpg, both from
                // getDisplay_url. A null item changes nothing here, so the overlay and text box
                // stay as they are.
                InstaData data = (InstaData) object;


                if (data != null) {
                    rrLoading.setVisibility(View.GONE);
                    etLinkBox.setText("");
                    if (data.isIs_video()) {
                        Toast.makeText(MainActivity.this, "Your Insta video is downloading now!", Toast.LENGTH_SHORT).show();
                        startDownload(data.getDisplay_url(), "Instagram Video", false, true);

                    } else {
                        Toast.makeText(MainActivity.this, "Your Insta image is downloading now!", Toast.LENGTH_SHORT).show();
                        startDownload(data.getDisplay_url(), "Instagram Image", false, false);

                    }
                }
            }

            @Override
            public void onFailure(Object object) {
                rrLoading.setVisibility(View.GONE);
            }

            @Override
            public void onInstaSuccess(ArrayList<InstaData> socialData) {

                // The overlay is hidden and the box cleared even for a null list. Each entry is
                // queued separately, in list order, with the same video or image choice; an empty
                // list still shows the toast but queues nothing.
                rrLoading.setVisibility(View.GONE);
                etLinkBox.setText("");
                if (socialData != null) {
                    Toast.makeText(MainActivity.this, "Your Instagram contents are downloading now!", Toast.LENGTH_SHORT).show();
                    for (int i = 0; i < socialData.size(); i++) {
                        if (socialData.get(i).isIs_video()) {
                            startDownload(socialData.get(i).getDisplay_url(), "Instagram Video", false, true);
                        } else {
                            startDownload(socialData.get(i).getDisplay_url(), "Instagram Image", false, false);
                        }
                    }
                }
            }
        });
    }

    @OnClick({R.id.tvRateUs, R.id.tvWriteReview, R.id.rrPasteLayout, R.id.llDownloadButton, R.id.tvGoToGallery})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.tvRateUs: {
                // Opens the store app by its market URI, as its own document and without a history
                // entry. If no app handles that URI, the web store page for the same package opens
                // instead.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
            break;
            case R.id.tvWriteReview: {
                // Prefills a mail draft with the device model, manufacturer and API level. If no
                // app handles mailto, the ActivityNotFoundException is only logged and nothing
                // opens.
                String manufacturer = android.os.Build.MANUFACTURER;
                String model = android.os.Build.MODEL;
                int version = android.os.Build.VERSION.SDK_INT;

                String to = "support@app.example";

                Uri uri = Uri.parse("mailto:" + to);

                Intent myAppLinkToMail = new Intent(Intent.ACTION_SENDTO, uri);
                myAppLinkToMail.putExtra(Intent.EXTRA_SUBJECT, "Review on FB/Insta video downloader.");
                myAppLinkToMail.putExtra(Intent.EXTRA_TEXT, "Model: " + model + "\nManufacturer: " + manufacturer + "\nAPI: " + version + "\n\nPlease add your feedback here.\n\n\n");
                try {
                    startActivity(myAppLinkToMail);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            break;
            case R.id.rrPasteLayout:
                // The clipboard is read again here rather than taken from the "lastCopied"
                // preference. The interstitial is shown only if it has already loaded, so pasting
                // never waits for an ad.
                if (checkForValidLink(getLatCopiedText())) {
                    Toast.makeText(this, "Grab your favourite post by clicking on download!", Toast.LENGTH_SHORT).show();
                    if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }

                    etLinkBox.setText(getLatCopiedText());
                    llDownloadButton.setBackground(getResources().getDrawable(R.drawable.btn_download_blue));
                } else {
                    Toast.makeText(this, "Invalid link! Please check Link!", Toast.LENGTH_SHORT).show();
                    llDownloadButton.setBackground(getResources().getDrawable(R.drawable.btn_download_gray));
                }
                break;
            case R.id.llDownloadButton:
                // Blank or whitespace-only text stops here. The typed text is not passed through
                // checkForValidLink: any text containing "facebook" takes the Facebook path, and
                // everything else takes the Instagram path.
                if (etLinkBox.getText().toString().trim().length() == 0) {
                    Toast.makeText(this, "Please add download URL first!", Toast.LENGTH_SHORT).show();
                    return;
                }
                final String url = etLinkBox.getText().toString().trim();
                rrLoading.setVisibility(View.VISIBLE);
                try {
                    if (url.contains("facebook")) {
                        downloadFacebookVideo(url);
                    } else {
                        downloadInstaVideoImage(url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    rrLoading.setVisibility(View.GONE);
                    etLinkBox.setText("");
                    Toast.makeText(MainActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tvGoToGallery: {
                startActivity(new Intent(this, GalleryActivity.class));
            }
            break;
        }


    }

    /**
     * Returns "" at the first missing step, so callers such as checkForValidLink never get null
     * from here. Only the first clip item's text is read.
     */
    private String getLatCopiedText() {
        /* get clipboard service */
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (clipboard == null) return "";

        ClipData clipData = clipboard.getPrimaryClip();
        if (clipData == null) return "";

        ClipData.Item item = clipData.getItemAt(0);
        if (item == null) return "";

        CharSequence pasteText = item.getText();
        if (pasteText == null) return "";

        return pasteText.toString();
    }

    static boolean checkForValidLink(String copiedLink) {
        Log.d(TAG, "checkForValidLink1: " + (!copiedLink.contains("http")));
        Log.d(TAG, "checkForValidLink2: " + (!copiedLink.contains("www.instagram.com") || !copiedLink.contains("www.facebook.com")));
        Log.d(TAG, "checkForValidLink3: " + (copiedLink.contains("www.facebook.com") && !copiedLink.contains("/videos/")));
        if (!copiedLink.contains("http") || (!copiedLink.contains("www.instagram.com") && !copiedLink.contains("www.facebook.com")) || (copiedLink.contains("www.facebook.com")) && !copiedLink.contains("/videos/")) {
            return false;
        } else {
            return true;
        }
    }

    public void openBottomSheet(View view) {
    }

    /**
     * Walks the quality preference from lowest to highest priority, so the
     * last non-null URL found is the preferred one.
     */
    private String getVideoUrl(ArrayList<VideoDetailModel.Urls> urls) {
        // With the default "012", the loop checks urls[2], then urls[1], then urls[0]. If all
        // three have URLs, urls[0] wins; if only urls[1] and urls[2] do, urls[1] wins. With "210",
        // urls[2] wins whenever it has one. No URL at all, or a null list, leaves "". The
        // preference must hold at least three digits, each a valid index into urls; otherwise
        // charAt, parseInt or get throws, and the caller's catch reports "Something went wrong!".
        String video_url = "";
        String qualityPrefValue = Prefs.getString(Constants.VIDEO_QUALITY_PREF_KEY, "012");
        int i;
        for (i = 2; i >= 0; i--) {
            if (urls != null && urls.get(Integer.parseInt(String.valueOf(qualityPrefValue.charAt(i)))).getUrl() != null) {
                video_url = urls.get(Integer.parseInt(String.valueOf(qualityPrefValue.charAt(i)))).getUrl();
                Log.d(TAG, "getVideoUrl: url " + video_url);
                Log.d(TAG, "getVideoUrl: i " + String.valueOf(qualityPrefValue.charAt(i)));
            }
        }
        Log.d(TAG, "getVideoUrl: final url " + video_url);
        return video_url;
    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit!", Toast.LENGTH_SHORT).show();

        // The Handler is created on the UI thread, so the reset also runs there, 2000 ms after the
        // first press.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }
}
