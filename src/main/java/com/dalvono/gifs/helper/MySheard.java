/*
 * Persists app settings and cached server text in SharedPreferences, each value in its own private
 * preferences file, and reads them back with a default when nothing is stored. Every setter writes
 * with commit, which writes on the calling thread before returning; its result is ignored.
 * SplashData is stored as Gson JSON and parsed back. An instance holds only the given context and
 * a Gson, so any number of instances share the same stored values.
 */
package com.dalvono.gifs.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvono.gifs.R;
import com.dalvono.gifs.models.SplashData;
import com.google.gson.Gson;

import java.util.ArrayList;

public class MySheard {

    /**
     * Used for every preferences lookup and for the welcome string in getSplashData, so it must be
     * non-null.
     */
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
        // Returns "" when no link was stored.
        return prefs.getString("link", "");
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
        // Default 1 when nothing was stored.
        int catId = prefs.getInt("CatId", 1);
        return catId;
    }


    public void setCurrentFragment(String fragment) {
        SharedPreferences prefs = context.getSharedPreferences(
                "CurrentFragment", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The key "setCurrentFragment" differs from the file name "CurrentFragment"; setter and
        // getter must keep using the same pair.
        editor.putString("setCurrentFragment", fragment);
        editor.commit();
    }
    public String getCurrentFragment(){
        SharedPreferences prefs = context.getSharedPreferences(
                "CurrentFragment", Context.MODE_PRIVATE);
        // Default "GifViewWithDetails" when nothing was stored.
        return prefs.getString("setCurrentFragment", "GifViewWithDetails");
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
        // Default 2 when nothing was stored.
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
        // Default true; the primitive result is boxed, so this Boolean is never null.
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
        // Default true when nothing was stored.
        Boolean visible = prefs.getBoolean("WifiStateVisible", true);
        return visible;
    }



    public void setSplashData(SplashData splashData) {
        SharedPreferences prefs = context.getSharedPreferences(
                "splashData", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The whole object is stored as one JSON string; setSplashData(null) stores the text
        // "null".
        editor.putString("splashData", gson.toJson(splashData) );
        editor.commit();
    }

    public SplashData getSplashData() {
        SharedPreferences prefs = context.getSharedPreferences(
                "splashData", Context.MODE_PRIVATE);
        // The default is serialized so that stored and default data both go through the same
        // fromJson parse; with nothing stored, the result has an empty logo and the welcomeMsg
        // string.
        SplashData splashData = new SplashData("", context.getResources().getString(R.string.welcomeMsg));
        String json = prefs.getString("splashData",  gson.toJson(splashData));
        // Parsing the stored text "null" yields null, so a null saved by setSplashData comes back
        // as null.
        splashData = gson.fromJson(json, SplashData.class);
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
        // Default is the four-letter text "null", not a null reference, so callers must compare
        // strings.
        return prefs.getString("SplashPath", "null");

    }

    public void setLastSplashLoad(boolean loaded) {
        SharedPreferences prefs = context.getSharedPreferences(
                "LastSplashLoad", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("LastSplashLoad", loaded );
        editor.commit();
    }

    public Boolean getLastSplashLoad() {
        SharedPreferences prefs = context.getSharedPreferences(
                "LastSplashLoad", Context.MODE_PRIVATE);
        // Default false until set.
        return prefs.getBoolean("LastSplashLoad", false);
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
        // Default 1 when nothing was stored.
        return prefs.getInt("DatilsID", 1);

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
        // Default is the text "null", as in getSplashPath.
        return prefs.getString("GifDatils", "null");

    }



    public void setGifsList(String gifsList) {
        // File and key are spelled "GifsListtt" in both methods; changing only one side loses the
        // stored list.
        SharedPreferences prefs = context.getSharedPreferences(
                "GifsListtt", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("GifsListtt", gifsList );
        editor.commit();
    }

    public String getGifsList() {
        SharedPreferences prefs = context.getSharedPreferences(
                "GifsListtt", Context.MODE_PRIVATE);
        // Default is the text "null".
        return prefs.getString("GifsListtt", "null");

    }  public void setSavedGifsList(String gifsList) {
        SharedPreferences prefs = context.getSharedPreferences(
                "SavedGifsList", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("SavedGifsList", gifsList );
        editor.commit();
    } public String getSavedGifsList() {
        SharedPreferences prefs = context.getSharedPreferences(
                "SavedGifsList", Context.MODE_PRIVATE);
        // Default is the text "null".
        return prefs.getString("SavedGifsList", "null");

    }




     public void setAppLanguage(String language) {
        SharedPreferences prefs = context.getSharedPreferences(
                "AppLanguage", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("AppLanguage", language );
        editor.commit();
    }

    public String getAppLanguge() {
        SharedPreferences prefs = context.getSharedPreferences(
                "AppLanguage", Context.MODE_PRIVATE);
        // Default "en" when nothing was stored.
        return prefs.getString("AppLanguage", "en");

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
        // Default "" when nothing was stored.
        return prefs.getString("Cats", "");

    }     public void setSearchResult(String searchResult) {
        SharedPreferences prefs = context.getSharedPreferences(
                "SearchResult", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("SearchResult", searchResult );
        editor.commit();
    }

    public String getSearchResult() {
        SharedPreferences prefs = context.getSharedPreferences(
                "SearchResult", Context.MODE_PRIVATE);
        // Default is the text "null".
        return prefs.getString("SearchResult", "null");

    }
    public void setPrivacy(String privacy) {
        SharedPreferences prefs = context.getSharedPreferences(
                "Privacy", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Privacy", privacy);
        editor.commit();
    }

    public String getPrivacy() {
        SharedPreferences prefs = context.getSharedPreferences(
                "Privacy", Context.MODE_PRIVATE);
        // Unlike the getters above that return the text "null", this one returns a real null when
        // unset; getAppLink and getTrend do the same.
        return prefs.getString("Privacy", null);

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
        return prefs.getString("AppLink", null);

    }
    public void setTrend(String trend) {
        SharedPreferences prefs = context.getSharedPreferences(
                "Trend", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Trend", trend);
        editor.commit();
    }

    public String getTrend() {
        SharedPreferences prefs = context.getSharedPreferences(
                "Trend", Context.MODE_PRIVATE);
        return prefs.getString("Trend", null);

    }



    public void setNetWorkConnectionType(boolean allowMobileData) {
        SharedPreferences prefsNetWorkConnectionType = context.getSharedPreferences(
                "NetWorkConnectionType", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsNetWorkConnectionType.edit();
        editor.putBoolean("NetWorkConnectionType", allowMobileData);
        editor.commit();
    }

    public Boolean getNetWorkConnectionType() {
        SharedPreferences prefsNetWorkConnectionType = context.getSharedPreferences(
                "NetWorkConnectionType", Context.MODE_PRIVATE);
        // Default false when nothing was stored.
        return prefsNetWorkConnectionType.getBoolean("NetWorkConnectionType", false);

    }
    public void setViewType(int viewType) {
        SharedPreferences prefsViewType= context.getSharedPreferences(
                "ViewType", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefsViewType.edit();
        editor.putInt("ViewType", viewType);
        editor.commit();
    }

    public int getViewType() {
        SharedPreferences prefsViewType= context.getSharedPreferences(
                "ViewType", Context.MODE_PRIVATE);
        // Default 0 when nothing was stored.
        return prefsViewType.getInt("ViewType", 0);

    }    public ArrayList<String> MyGifsList(ArrayList<String> gifsList) {

        // Returns the same list object it receives; nothing is read from or written to
        // preferences.
        return gifsList;

    }
}
