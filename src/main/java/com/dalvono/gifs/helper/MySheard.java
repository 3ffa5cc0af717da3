package com.dalvono.gifs.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvono.gifs.R;
import com.dalvono.gifs.models.SplashData;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Each setting lives in its own SharedPreferences file. File names and keys, odd spellings
 * included, must stay unchanged, or values already stored can no longer be read. commit writes
 * synchronously on the calling thread, and its result is ignored.
 */
public class MySheard {

    Context context;
    Gson gson = new Gson();
    public MySheard(Context context) {
        this.context = context;
    }


    public void setOpendLinkSheard(String link) {
        SharedPreferences prefs = context.getSharedPreferences(
                "OpendLinkSheard", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("link", link);
        editor.commit();
    }public String getOpendLinkSheard(){
        SharedPreferences prefs = context.getSharedPreferences(
                "OpendLinkSheard", Context.MODE_PRIVATE);
        // Returns an empty string when no link has been saved.
        String catId = prefs.getString("link", "");
        return catId;
    }


    public void setCatId(int id) {
        SharedPreferences prefs = context.getSharedPreferences(
                "CatId", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("CatId", id);
        editor.commit();
    }
    public int getCatId(){
        SharedPreferences prefs = context.getSharedPreferences(
                "CatId", Context.MODE_PRIVATE);
        // Defaults to 1 when unset.
        int catId = prefs.getInt("CatId", 1);
        return catId;
    }


    public void setCurrentFragment(String fragment) {
        SharedPreferences prefs = context.getSharedPreferences(
                "CurrentFragment", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("setCurrentFragment", fragment);
        editor.commit();
    }
    public String getCurrentFragment(){
        SharedPreferences prefs = context.getSharedPreferences(
                "CurrentFragment", Context.MODE_PRIVATE);
        // When nothing is stored, the fragment name returned is "GifViewWithDetails".
        String catId = prefs.getString("setCurrentFragment", "GifViewWithDetails");
        return catId;
    }
    public void setRowSheard(int row) {
        SharedPreferences prefs = context.getSharedPreferences(
                "MyRowSharedPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("row", row);
        editor.commit();
    }

    public int getRowSheard() {
        SharedPreferences prefs = context.getSharedPreferences(
                "MyRowSharedPref", Context.MODE_PRIVATE);
        // Defaults to 2 when unset.
        int row = prefs.getInt("row", 2);
        return row;
    }


    public void setSlideShowVisible(boolean visible) {
        SharedPreferences prefs = context.getSharedPreferences(
                "SlideShowVisible", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("SlideShowVisible", visible);
        editor.commit();
    }

    public Boolean getSlideShowVisible() {
        SharedPreferences prefs = context.getSharedPreferences(
                "SlideShowVisible", Context.MODE_PRIVATE);
        // Visible by default.
        Boolean visible = prefs.getBoolean("SlideShowVisible", true);
        return visible;
    }


    public void setWifiStateVisible(boolean visible) {
        SharedPreferences prefs = context.getSharedPreferences(
                "WifiStateVisible", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("WifiStateVisible", visible);
        editor.commit();
    }

    public Boolean getWifiStateVisible() {
        SharedPreferences prefs = context.getSharedPreferences(
                "WifiStateVisible", Context.MODE_PRIVATE);
        // Visible by default.
        Boolean visible = prefs.getBoolean("WifiStateVisible", true);
        return visible;
    }



    public void setSplashData(SplashData splashData) {
        SharedPreferences prefs = context.getSharedPreferences(
                "splashData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("splashData", gson.toJson(splashData) );
        editor.commit();
    }

    public SplashData getSplashData() {
        SharedPreferences prefs = context.getSharedPreferences(
                "splashData", Context.MODE_PRIVATE);
        // When nothing is stored, this default is serialized so that it goes through the same
        // parse as saved data: an empty logo and the localized welcome message.
        SplashData splashData = new SplashData("", context.getResources().getString(R.string.welcomeMsg));
        String catId = prefs.getString("splashData",  gson.toJson(splashData));
        splashData = gson.fromJson(catId, SplashData.class);
       return splashData;

    }

    public void setSplashPath(String path) {
        SharedPreferences prefs = context.getSharedPreferences(
                "SplashPath", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("SplashPath", path );
        editor.commit();
    }

    public String getSplashPath() {
        SharedPreferences prefs = context.getSharedPreferences(
                "SplashPath", Context.MODE_PRIVATE);
        // A missing value comes back as the literal text "null", not as null, so callers must
        // compare against that string.
        String catId = prefs.getString("SplashPath", "null");
        return catId;

    }

    public void setLastSplashLoad(boolean bool) {
        SharedPreferences prefs = context.getSharedPreferences(
                "LastSplashLoad", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("LastSplashLoad", bool );
        editor.commit();
    }

    public Boolean getLastSplashLoad() {
        SharedPreferences prefs = context.getSharedPreferences(
                "LastSplashLoad", Context.MODE_PRIVATE);
        // Defaults to false when unset.
        Boolean catId = prefs.getBoolean("LastSplashLoad", false);
        return catId;
    }

     public void setDatilsID(int i) {
        SharedPreferences prefs = context.getSharedPreferences(
                "DatilsID", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("DatilsID", i );
        editor.commit();
    }

    public int getDatilsID() {
        SharedPreferences prefs = context.getSharedPreferences(
                "DatilsID", Context.MODE_PRIVATE);
        int catId = prefs.getInt("DatilsID", 1);
        return catId;

    }  public void setGifDatils(String gifDatils) {
        SharedPreferences prefs = context.getSharedPreferences(
                "GifDatils", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("GifDatils", gifDatils );
        editor.commit();
    }

    public String getGifDatils() {
        SharedPreferences prefs = context.getSharedPreferences(
                "GifDatils", Context.MODE_PRIVATE);
        // A missing value comes back as the text "null".
        String catId = prefs.getString("GifDatils", "null");
        return catId;

    }



    public void setGifsList(String gifsList) {
        SharedPreferences prefs = context.getSharedPreferences(
                "GifsListtt", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("GifsListtt", gifsList );
        editor.commit();
    }

    public String getGifsList() {
        SharedPreferences prefs = context.getSharedPreferences(
                "GifsListtt", Context.MODE_PRIVATE);
        // A missing value comes back as the text "null".
        String catId = prefs.getString("GifsListtt", "null");
        return catId;

    }  public void setSavedGifsList(String gifsList) {
        SharedPreferences prefs = context.getSharedPreferences(
                "SavedGifsList", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("SavedGifsList", gifsList );
        editor.commit();
    } public String getSavedGifsList() {
        SharedPreferences prefs = context.getSharedPreferences(
                "SavedGifsList", Context.MODE_PRIVATE);
        // A missing value comes back as the text "null".
        String catId = prefs.getString("SavedGifsList", "null");
        return catId;

    }




     public void setAppLanguage(String gifDatils) {
        SharedPreferences prefs = context.getSharedPreferences(
                "AppLanguage", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("AppLanguage", gifDatils );
        editor.commit();
    }

    public String getAppLanguge() {
        SharedPreferences prefs = context.getSharedPreferences(
                "AppLanguage", Context.MODE_PRIVATE);
        // Defaults to "en" when unset.
        String catId = prefs.getString("AppLanguage", "en");
        return catId;

    } public void setCats(String cats) {
        SharedPreferences prefs = context.getSharedPreferences(
                "Cats", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Cats", cats );
        editor.commit();
    }

    public String getCats() {
        SharedPreferences prefs = context.getSharedPreferences(
                "Cats", Context.MODE_PRIVATE);
        // Returns an empty string when unset.
        String catId = prefs.getString("Cats", "");
        return catId;

    }     public void setSearchResult(String gifDatils) {
        SharedPreferences prefs = context.getSharedPreferences(
                "SearchResult", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("SearchResult", gifDatils );
        editor.commit();
    }

    public String getSearchResult() {
        SharedPreferences prefs = context.getSharedPreferences(
                "SearchResult", Context.MODE_PRIVATE);
        // A missing value comes back as the text "null".
        String catId = prefs.getString("SearchResult", "null");
        return catId;

    }
    public void setPrivacy(String link) {
        SharedPreferences prefs = context.getSharedPreferences(
                "Privacy", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Privacy", link);
        editor.commit();
    }

    public String getPrivacy() {
        SharedPreferences prefs = context.getSharedPreferences(
                "Privacy", Context.MODE_PRIVATE);
        // Unlike the string getters above, a missing value here is a real null.
        String catId = prefs.getString("Privacy", null);
        return catId;

    }
    public void setAppLink(String link) {
        SharedPreferences prefs = context.getSharedPreferences(
                "AppLink", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("AppLink", link);
        editor.commit();
    }

    public String getAppLink() {
        SharedPreferences prefs = context.getSharedPreferences(
                "AppLink", Context.MODE_PRIVATE);
        // A missing value is a real null.
        String catId = prefs.getString("AppLink", null);
        return catId;

    }
    public void setTrend(String link) {
        SharedPreferences prefs = context.getSharedPreferences(
                "Trend", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Trend", link);
        editor.commit();
    }

    public String getTrend() {
        SharedPreferences prefs = context.getSharedPreferences(
                "Trend", Context.MODE_PRIVATE);
        // A missing value is a real null.
        String catId = prefs.getString("Trend", null);
        return catId;

    }



    public void setNetWorkConnectionType(boolean trend) {
        SharedPreferences prefsNetWorkConnectionType = context.getSharedPreferences(
                "NetWorkConnectionType", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsNetWorkConnectionType.edit();
        editor.putBoolean("NetWorkConnectionType", trend);
        editor.commit();
    }

    public Boolean getNetWorkConnectionType() {
        SharedPreferences prefsNetWorkConnectionType = context.getSharedPreferences(
                "NetWorkConnectionType", Context.MODE_PRIVATE);
        // Defaults to false when unset.
        Boolean catId = prefsNetWorkConnectionType.getBoolean("NetWorkConnectionType", false);
        return catId;

    }
    public void setViewType(int trend) {
        SharedPreferences prefsViewType= context.getSharedPreferences(
                "ViewType", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsViewType.edit();
        editor.putInt("ViewType", trend);
        editor.commit();
    }

    public int getViewType() {
        SharedPreferences prefsViewType= context.getSharedPreferences(
                "ViewType", Context.MODE_PRIVATE);
        // Defaults to 0 when unset.
        int catId = prefsViewType.getInt("ViewType", 0);
        return catId;

    }    public ArrayList<String> MyGifsList(ArrayList<String> trend) {

        ArrayList<String> catId=new ArrayList<>();
        // Returns the same list instance it was given.
        return trend;

    }
}
