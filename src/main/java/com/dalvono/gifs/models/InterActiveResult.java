/*
 * Read-only status flag and message pair, defaulting to false and null.
 */
package com.dalvono.gifs.models;

public class InterActiveResult {
    private boolean status;
    private String msg;

    public boolean getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
