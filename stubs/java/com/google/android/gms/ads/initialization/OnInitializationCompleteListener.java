// Stand-in for Google Mobile Ads (ads are a service not rebuilt here): called once initializing is done.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus initializationStatus);
}
