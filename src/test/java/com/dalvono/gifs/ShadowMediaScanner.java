/*
 * Replaces MediaScannerConnection.scanFile under Robolectric so no real scan runs. For each given
 * path it posts onScanCompleted, with that path's file Uri, to the main looper, so callers see the
 * callbacks only once a test idles that looper.
 */
package com.dalvono.gifs;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/** The host's media scanner: reports each scanned path to the listener later, as Android does. */
@Implements(MediaScannerConnection.class)
public class ShadowMediaScanner {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        // Without a listener there is nothing to report; the mime types are never read.
        if (callback == null) return;
        for (String path : paths) {
            // Each path gets its own posted callback, so a scan of three paths queues three
            // separate main-looper messages.
            new Handler(Looper.getMainLooper()).post(() -> callback.onScanCompleted(path, Uri.fromFile(new File(path))));
        }
    }
}
