/*
 * Holds a list of Logo items, each carrying one image_drawer string; nothing here sets them.
 */
package com.dalvono.gifs.models;

import java.util.ArrayList;

public class TrendData {
    private ArrayList<Logo> logo;

    public ArrayList<Logo> getLogo() {
        return logo;
    }

    public static class Logo {
        private String image_drawer;

        public String getImage_drawer() {
            return image_drawer;
        }
    }
}
