/*
 * Immutable record of one category: an id, a name with its name_ar counterpart, an image string
 * and a gifs_count, all set once by the constructor and read through getters.
 */
package com.dalvono.gifs.models;

public class Category {
    private int id;
    private String name;
    private String name_ar;
    private String image;
    private int gifs_count;

    public Category(int id, String name, String name_ar, String image, int gifs_count) {
        this.id = id;
        this.name = name;
        this.name_ar = name_ar;
        this.image = image;
        this.gifs_count = gifs_count;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getName_ar() {
        return name_ar;
    }

    public String getImage() {
        return image;
    }

    public int getGifs_count() {
        return gifs_count;
    }
}
