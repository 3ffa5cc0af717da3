/*
 * Status flag read through isStatus, plus a list of TrendDatils entries.
 */
package com.dalvono.gifs.models;

import java.util.ArrayList;

public class Trends {
    private boolean status;
    private ArrayList<TrendDatils> gifs;

    public boolean isStatus() {
        return status;
    }

    public ArrayList<TrendDatils> getGifs() {
        return gifs;
    }
}
