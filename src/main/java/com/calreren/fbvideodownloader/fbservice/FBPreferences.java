/*
 * Stores the login flag and several string settings in one private SharedPreferences file. The
 * constructor opens the file and creates a single editor that every put method reuses, and each
 * put commits at once. The getters read straight from the file and return false or an empty string
 * when a key has never been written.
 */
package com.calreren.fbvideodownloader.fbservice;

import android.content.Context;
import android.content.SharedPreferences;

public class FBPreferences {

    /**
     * Opened by name from the application context, so every instance reads and writes the same
     * stored values.
     */
    private SharedPreferences mySharedPreference;
    /**
     * Created once in the constructor and shared by all put methods; each of them commits right
     * after its own change.
     */
    private SharedPreferences.Editor mySharedEditor;
    private static String LOGIN_STATUS = "LoginStatus";
    private static String GCM_REGISTER_ID = "gcm_id";
    private static String PRODUCT_URL = "product_url";
    private static String CATEGORY_URL = "category_url";
    private static String ARRAY = "array";

    public FBPreferences(Context mycontext) {
        mySharedPreference = mycontext.getApplicationContext().getSharedPreferences("LEVARE_USER",
                Context.MODE_PRIVATE);
        mySharedEditor = mySharedPreference.edit();
    }

    public void clear() {
        // Removes every key in the file, including the login flag and the stored URLs, and commits
        // synchronously, so later getters return their defaults (false or "").
        mySharedEditor.clear();
        mySharedEditor.commit();
    }
    public void putLoginStatus(Boolean signStatus) {
        mySharedEditor.putBoolean(LOGIN_STATUS, signStatus);
        mySharedEditor.commit();
    }

    public Boolean getLoginStatus() {
        // An absent key reads as false, so a fresh install counts as signed out.
        return mySharedPreference.getBoolean(LOGIN_STATUS, false);
    }
    public  void putCountryCode( String countryCode){
        // This key is an inline literal rather than one of the constants above, so putCountryCode
        // and getCountryCode must keep the same spelling.
        mySharedEditor.putString("Country_code",countryCode);
        mySharedEditor.commit();
    }

    public  String getCountryCode(){
        return mySharedPreference.getString("Country_code","");
    }
    public  void putGCMRegisterId(String reg_Id){
        mySharedEditor.putString(GCM_REGISTER_ID,reg_Id);
        mySharedEditor.commit();
    }
    public  String getGcmRegisterId(){
        return mySharedPreference.getString(GCM_REGISTER_ID,"");
    }

    public  void putProductUrl(String productUrl){
        mySharedEditor.putString(PRODUCT_URL,productUrl);
        mySharedEditor.commit();
    }

    public String getProductUrl(){
        return mySharedPreference.getString(PRODUCT_URL,"");
    }

    public  void putCategoryUrl(String CategoryUrl){
        mySharedEditor.putString(CATEGORY_URL,CategoryUrl);
        mySharedEditor.commit();
    }

    public String getCategoryUrl(){
        return mySharedPreference.getString(CATEGORY_URL,"");
    }

    public  void putUserId(String UserId){
        mySharedEditor.putString("UserId",UserId);
        mySharedEditor.commit();
    }
    public String getUserId(){
        return mySharedPreference.getString("UserId","");
    }

}
