/*
 * Read-only wrapper around a Gif list, null until filled directly.
 */
package com.dalvono.gifs.models;

import java.util.ArrayList;

public class SearchResultModel {
    private ArrayList<Gif> gifs;

    public ArrayList<Gif> getGifs() {
        return gifs;
    }
}
