/*
 * One trend entry: its own id, a gif_id and the nested Gif object.
 */
package com.dalvono.gifs.models;

public class TrendDatils {
    private int id;
    private int gif_id;
    private Gif gifs_trends;

    public int getId() {
        return id;
    }

    public int getGif_id() {
        return gif_id;
    }

    public Gif getGifs_trends() {
        return gifs_trends;
    }
}
