/*
 * Read-only holder of like, share and download counters plus a Gif list; without setters or a
 * constructor they default to 0 and null.
 */
package com.dalvono.gifs.models;

import java.util.ArrayList;

public class GifDatils {
    private int likeCounter;
    private int shareCounter;
    private int downloadCounter;
    private ArrayList<Gif> gifs;

    public int getLikeCounter() {
        return likeCounter;
    }

    public int getShareCounter() {
        return shareCounter;
    }

    public int getDownloadCounter() {
        return downloadCounter;
    }

    public ArrayList<Gif> getGifs() {
        return gifs;
    }
}
