/*
 * Turns drawables, bitmaps, streams and files into byte arrays held fully in memory. Images are
 * compressed into a ByteArrayOutputStream, and streams or files are read to their end. loadFile
 * reads through readFully and throws on I/O errors, while convertVideoToBytes uses its own loop
 * and returns null on error.
 */
package com.dalvono.gifs.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class AppHelper {
    public static byte[] getFileDataFromDrawable(Context context, int id) {
        Drawable drawable= ContextCompat.getDrawable(context,id);
        // The cast needs a drawable backed by a bitmap; a vector or shape drawable throws
        // ClassCastException here.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0 , byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }public static byte[] getFileDataFromDrawable(Context context, Drawable drawable) {

        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // JPEG at quality 80 gives smaller, lossy output that keeps no transparency.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }public static byte[] getFileDataFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);

        return byteArrayOutputStream.toByteArray();
    }
    public static byte[] readFully(InputStream in) throws IOException {
        byte[] buffer = new byte[8192];
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        int bytesRead;
        // read returns -1 only at end of stream, and each pass copies just bytesRead bytes, so a
        // short last read adds no stale buffer data.
        while ((bytesRead = in.read(buffer)) != -1) {
            bos.write(buffer, 0, bytesRead);
        }
        return bos.toByteArray();
    }


    // Load File

    public static byte[] loadFile(String path) throws IOException{
        InputStream in = null;

        try {
            in = new FileInputStream(path);
            return readFully(in);
        } finally {
            // Closes the stream whether readFully returns or throws; the null check covers a
            // FileInputStream constructor that threw.
            if (in != null) in.close();
        }

    }
    public static byte[] convertVideoToBytes(Uri path) {
        byte[] videoBytes;

        try
        {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            Log.d("videoBytes", "Uri : \t  " + path.getPath());
            // Uri.getPath is used as a file-system path, so only a file-type Uri leads to the real
            // file.
            try (FileInputStream fis = new FileInputStream(new File(path.getPath()))) {
                byte[] buf = new byte[1024];
                int n;
                while (-1 != (n = fis.read(buf)))
                    bos.write(buf, 0, n);
            }

            videoBytes = bos.toByteArray();



        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        Log.d("videoBytes", "videoBytes : \t  "+ videoBytes.length);


        return videoBytes;

    }

}
