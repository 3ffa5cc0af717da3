/*
 * Read-only status flag plus a list of SplashData entries; the defaults are false and null.
 */
package com.dalvono.gifs.models;

import java.util.ArrayList;

public class MysplashData {
    private boolean status;
    private ArrayList<SplashData> splashData;

    public boolean getStatus() {
        return status;
    }

    public ArrayList<SplashData> getSplashData() {
        return splashData;
    }
}
