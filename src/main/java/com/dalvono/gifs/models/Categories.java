/*
 * Read-only holder of a category count and a Category list; with no setters, they stay 0 and null
 * unless filled directly.
 */
package com.dalvono.gifs.models;

import java.util.ArrayList;

public class Categories {
    private int categoriesCount;
    private ArrayList<Category> categories;

    public int getCategoriesCount() {
        return categoriesCount;
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }
}
