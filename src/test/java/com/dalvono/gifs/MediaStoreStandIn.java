package com.dalvono.gifs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Stands in for Android's MediaStore ("media"), which Robolectric lacks: it knows the given files and
 * answers their DATA column, one row for an item URI (.../media/N, the N-th file), all for a folder URI.
 */
public class MediaStoreStandIn extends ContentProvider {
    private List<String> files;

    public static void install(String... files) {
        Robolectric.buildContentProvider(MediaStoreStandIn.class).create("media").get().files = Arrays.asList(files);
    }

    /** Writes a small valid GIF to the file, making its folder. */
    public static File gif(File file) throws IOException {
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "gif", file);
        return file;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
        String last = uri.getLastPathSegment();
        for (int i = 0; i < files.size(); i++) {
            if (!last.matches("\\d+") || Integer.parseInt(last) == i + 1) cursor.addRow(new Object[]{files.get(i)});
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
