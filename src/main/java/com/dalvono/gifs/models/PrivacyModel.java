/*
 * Status flag plus a list of Text items, each wrapping one privacy string; with no setters, every
 * value defaults to false or null.
 */
package com.dalvono.gifs.models;

import java.util.ArrayList;

public class PrivacyModel {
    private boolean status;
    private ArrayList<Text> privacy;

    public boolean getStatus() {
        return status;
    }

    public ArrayList<Text> getPrivacy() {
        return privacy;
    }

    public static class Text {
        private String privacy;

        public String getPrivacy() {
            return privacy;
        }
    }
}
