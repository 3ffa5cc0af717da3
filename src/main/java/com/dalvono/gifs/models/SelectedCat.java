package com.dalvono.gifs.models;

import java.util.ArrayList;

/**
 * One page of Gifs with its paging fields held as floats: the current page, the last page, the
 * total and the next page's URL.
 */
public class SelectedCat {
    private float current_page;
    private ArrayList<Gif> data;
    private float last_page;
    private String next_page_url;
    private float total;

    /**
     * Sets only data and current_page; last_page and total stay 0, and next_page_url stays null
     * until setNext_page_url is called.
     */
    public SelectedCat(ArrayList<Gif> data, float current_page) {
        this.data = data;
        this.current_page = current_page;
    }

    public float getCurrent_page() {
        return current_page;
    }

    public ArrayList<Gif> getData() {
        return data;
    }

    public float getLast_page() {
        return last_page;
    }

    public String getNext_page_url() {
        return next_page_url;
    }

    public void setNext_page_url(String next_page_url) {
        this.next_page_url = next_page_url;
    }

    public float getTotal() {
        return total;
    }
}
