/*
 * Wraps a list of strings that callers read and replace through the getter and setter.
 */
package com.dalvono.gifs.models;

import java.util.ArrayList;

public class GifsList {
    private ArrayList<String> gifsList;

    public ArrayList<String> getGifsList() {
        return gifsList;
    }

    public void setGifsList(ArrayList<String> gifsList) {
        this.gifsList = gifsList;
    }
}
