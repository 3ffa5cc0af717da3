/*
 * Immutable pair of a logo string and a message, both fixed by the constructor.
 */
package com.dalvono.gifs.models;

public class SplashData {
    private String logo;
    private String msg;

    public SplashData(String logo, String msg) {
        this.logo = logo;
        this.msg = msg;
    }

    public String getLogo() {
        return logo;
    }

    public String getMsg() {
        return msg;
    }
}
