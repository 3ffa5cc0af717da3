/*
 * Immutable record of one GIF item: ids, English texts each paired with an "_ar" field, an image
 * size and dimensions, the image string, an app string and updated_at. Every field is set once by
 * the fifteen-argument constructor and read back through plain getters.
 */
package com.dalvono.gifs.models;

public class Gif {
    private int id;
    private int user_id;
    private int category_id;
    private String title;
    private String title_ar;
    private String description;
    private String description_ar;
    private String keywords;
    private String keywords_ar;
    private int image_size;
    private int height;
    private int width;
    private String image;
    private String app;
    /**
     * Kept as a String; nothing here parses it into a time.
     */
    private String updated_at;

    /**
     * Arguments are positional and many share a type, so swapping, for example, height and width
     * or title and title_ar still compiles; callers must keep the declared order.
     */
    public Gif(int id, int user_id, int category_id, String title, String title_ar, String description,
               String description_ar, String keywords, String keywords_ar, int image_size, int height,
               int width, String image, String app, String updated_at) {
        this.id = id;
        this.user_id = user_id;
        this.category_id = category_id;
        this.title = title;
        this.title_ar = title_ar;
        this.description = description;
        this.description_ar = description_ar;
        this.keywords = keywords;
        this.keywords_ar = keywords_ar;
        this.image_size = image_size;
        this.height = height;
        this.width = width;
        this.image = image;
        this.app = app;
        this.updated_at = updated_at;
    }

    public int getId() {
        return id;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getTitle() {
        return title;
    }

    public String getTitle_ar() {
        return title_ar;
    }

    public String getDescription() {
        return description;
    }

    public String getDescription_ar() {
        return description_ar;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getKeywords_ar() {
        return keywords_ar;
    }

    public int getImage_size() {
        return image_size;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getImage() {
        return image;
    }

    public String getApp() {
        return app;
    }

    public String getUpdated_at() {
        return updated_at;
    }
}
