// Stand-in for Google Mobile Ads (ads are a service not rebuilt here): the status handed after initializing.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
