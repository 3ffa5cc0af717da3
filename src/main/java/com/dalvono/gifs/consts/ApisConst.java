/*
 * Holds the API base URL and the request timeout in milliseconds.
 */
package com.dalvono.gifs.consts;

public final class ApisConst {
   public static  final String api = "https://gifs-api.example/api/";
    public static final int MY_DEFAULT_TIMEOUT = 55000;
}
