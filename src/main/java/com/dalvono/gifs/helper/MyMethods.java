/*
 * Groups helpers for the app's screens. It covers fragment and action-bar handling on the host
 * activity, cutting a response body, and comparing splash data against the copy kept by MySheard.
 * It also covers scanning storage and MediaStore for image folders and gif/mp4 files, and sharing
 * through chooser intents. Other methods load a banner ad, download a GIF with Glide into
 * Downloads, and pick a random color resource. isSplashDataChanged and saveGIF need an instance,
 * and the flag field carries state between isSplashDataChanged calls on the same instance.
 */
package com.dalvono.gifs.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.dalvono.gifs.R;
import com.dalvono.gifs.models.SplashData;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.ThreadLocalRandom;

public class MyMethods {

    /**
     * gson serves only the emptiness test on stored splash data; flag keeps the name of the splash
     * field that last differed.
     */
    Gson gson = new Gson();
    String flag;

    public static void addFragment(Activity activity, Fragment fragment) {
        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The pop is queued before this transaction is committed, so it runs first; the new
        // fragment is added without addToBackStack, so Back does not remove it.
        fragmentManager.popBackStack();
        fragmentTransaction.add(R.id.content_frame, fragment);
        fragmentTransaction.commit();
    }

    /**
     * The activity must be an AppCompatActivity with a support action bar; otherwise the cast or
     * the null action bar throws.
     */
    public static void showActionBar(Activity activity) {

        ((AppCompatActivity) activity).getSupportActionBar().show();
    }

    /**
     * Same precondition as showActionBar.
     */
    public static void hideActionBar(Activity activity) {
        ((AppCompatActivity) activity).getSupportActionBar().hide();
    }
    /**
     * Returns the text after the first "\"data\":" marker and drops one trailing '}'. For example,
     * {"data":[1,2]} gives [1,2]. If the input has no marker, parts[1] throws
     * ArrayIndexOutOfBoundsException. A second marker cuts the result short.
     */
    public static String urlFeltring(String response) {

        String parts[]=response.split("\"data\":");

        String  s;
        if (parts[1] != null && parts[1].length() > 0 && parts[1].charAt(parts[1].length() - 1) == '}') {
            s  = parts[1].substring(0, parts[1].length() - 1);
        }
        else {
            s= parts[1];
        }

        return s;
    }
    /**
     * Returns "nun" when logo and message both match ignoring case, "logo" or "msg" when only that
     * one differs, and "both" when both differ; any difference stores the new data. Example:
     * stored ("a.gif", "Hi") against ("b.gif", "HI") saves, sets flag to "logo" and returns
     * "logo", because the messages match ignoring case.
     */
    public String isSplashDataChanged(SplashData splashData,Context context) {

        // With nothing stored, getSplashData gives an empty logo and the welcome message; the
        // stored logo and message must be non-null for the comparisons below.
        SplashData storedData=new MySheard(context).getSplashData();
        if (!gson.toJson(storedData).isEmpty()){
            if (!storedData.getLogo().equalsIgnoreCase(splashData.getLogo())){
                new MySheard(context).setSplashData(splashData);
                flag="logo";
            }
            if (!storedData.getMsg().equalsIgnoreCase(splashData.getMsg())){
                new MySheard(context).setSplashData(splashData);
                flag="msg";

            }
            // storedData still holds the values read at the start, so these tests compare against
            // the old data even after the saves above.
            if (storedData.getLogo().equalsIgnoreCase(splashData.getLogo()) && storedData.getMsg().equalsIgnoreCase(splashData.getMsg())) {
                return "nun";
            }else if (storedData.getLogo().equalsIgnoreCase(splashData.getLogo())
                    || storedData.getMsg().equalsIgnoreCase(splashData.getMsg())) {
                // flag was set in this call by whichever one of the two tests above failed.
                return  flag;
            }
            else {
                new MySheard(context).setSplashData(splashData);
                // When both differ, flag ends as "msg" but the result is "both".
                return "both";
            }
        }

        else {
            new MySheard(context).setSplashData(splashData);
            return "nun";
        }
    }
    /**
     * Returns each distinct directory, nested ones included, that holds a file with one of these
     * lower-case extensions. Matching is case-sensitive. A directory that cannot be listed gives an
     * empty list.
     */
    public static ArrayList<String> getImagesFile(File dir) {
        ArrayList<String> dirs=new ArrayList<>();

        File listFile[] = dir.listFiles();
        if (listFile != null && listFile.length > 0) {
            for (int i = 0; i < listFile.length; i++) {
                if (listFile[i].isDirectory()) {
                    // Each call adds only folders holding matching files, its own and those found
                    // below, so results from different subtrees do not repeat.
                    dirs.addAll(getImagesFile(listFile[i]));
                } else {
                    if (listFile[i].getName().endsWith(".png")
                            || listFile[i].getName().endsWith(".jpg")
                            || listFile[i].getName().endsWith(".jpeg")
                            || listFile[i].getName().endsWith(".gif")
                            || listFile[i].getName().endsWith(".bmp")
                            || listFile[i].getName().endsWith(".webp")) {
                        // Cuts the path at its last '/' to get the folder; "/sdcard/Pics/a.png"
                        // gives "/sdcard/Pics".
                        String parentDir=listFile[i].getPath().substring(0,listFile[i].getPath().lastIndexOf('/'));
                        // Keeps a folder from being added once per image it holds.
                        if (!dirs.contains(parentDir)) {
                            dirs.add(parentDir);
                        }
                    }
                }
            }
        }
        return dirs;
    }
    /**
     * Lists gif and mp4 files that sit in folders MediaStore reports as holding images; folders
     * with no indexed image are not searched.
     */
    public static ArrayList<String> getFilePaths(Context context) {

        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Log.d("My_nav_rate", "MediaStore1 :" + "\t" + "_data" + "\t" + uri.toString());
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = null;
        ArrayList<String> mediaPaths = new ArrayList<String>();
        // The TreeSet drops repeated folders and keeps them in path order, so each folder is
        // listed once.
        SortedSet<String> dirList = new TreeSet<String>();
        String[] dirNames = null;

        if(uri!= null){
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
        }

        if(cursor != null && cursor.moveToFirst()) {
            do {
                String temp = cursor.getString(0);
                // Strips the file name: "/sdcard/DCIM/x.jpg" becomes "/sdcard/DCIM".
                temp = temp.substring(0, temp.lastIndexOf("/"));
                try{
                    dirList.add(temp);
                }
                catch (Exception e){ }
            } while(cursor.moveToNext());
            // dirNames is filled only when the query returned rows; otherwise dirList is empty,
            // the loop below does not run, and the null array is never indexed.
            dirNames = new String[dirList.size()];
            dirList.toArray(dirNames);
        }
        if (cursor != null) cursor.close();

        for (int i = 0; i < dirList.size(); i++) {
            File root = new File(dirNames[i]);
            File[] list = root.listFiles();

            if(list != null){
                for (File child : list) {
                    try{
                        // contains, not endsWith, so "clip.mp4.part" also matches, while mixed
                        // case such as ".Gif" does not.
                        if (child.getName().contains(".gif") || child.getName().contains(".GIF") || child.getName().contains(".MP4") || child.getName().contains(".mp4")) {
                            mediaPaths.add(child.getAbsolutePath());
                        }
                    }catch ( Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }

        return mediaPaths;
    }

    public static void shareGif(String  url,Context context) {
        String filesDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        File sendFile = new File(filesDir, "sharingGif.gif");
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("image/gif");
        sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File("/storage/emulated/0/GIFs App/_12-28-19_05-42-18.gif")));
        // createChooser shows the app picker on each share instead of going to a default app.
        context.startActivity(Intent.createChooser(sendIntent, "Share Emoji"));
    }
    public  static void shareApp(Context context) {
        // Any exception while building or starting the intent is caught and dropped, so a failure
        // shows nothing.
        try {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "My application name");
            String sAux = "\nLet me recommend you this application\n\n";
            sAux = sAux + "https://play.google.com/store/apps/details?id="+"com.dalvono.gifs"+"\n\n";
            sendIntent.putExtra(Intent.EXTRA_TEXT, sAux);
            context.startActivity(Intent.createChooser(sendIntent, "choose one"));
        } catch (Exception e) { }
    }
    public static  void adMob(Context context,View view ,String adUnitId) {
        MobileAds.initialize(context, "ca-app-pub-0000000000000000~0000000000");
        AdView mAdView = new AdView(context);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(adUnitId);

        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }});
        AdView  mBannerAd;
        // The ad request goes to the AdView found in the given view; a view without R.id.adView
        // makes findViewById return null and loadAd throw.
        mBannerAd = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mBannerAd.loadAd(adRequest);
    }
    public String getRealPathFromURI(Uri contentUri, Context context) {
        String path = null;
        String[] proj = { MediaStore.MediaColumns.DATA };
        // The provider must return a cursor, since a null one throws at moveToFirst; a query with
        // no rows leaves path null.
        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
        if (cursor.moveToFirst()) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            path = cursor.getString(column_index);
        }
        cursor.close();
        return path;
    }
    public void saveGIF(Context context, String url) {

        // asFile makes Glide download the source into its cache and hand back that file rather
        // than a decoded image.
        Glide.with(context)
                .asFile()
                .load(url)
                .apply(new RequestOptions()
                        .format(DecodeFormat.PREFER_ARGB_8888)
                        .override(Target.SIZE_ORIGINAL)
                )
                .into(new Target<File>() {
                    @Override public void onLoadStarted(@Nullable Drawable placeholder) { }
                    // A failed download ends here with nothing saved and no message.
                    @Override public void onLoadFailed(@Nullable Drawable errorDrawable) { }
                    @Override public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        // Runs once the cached file is ready and copies it out to the Downloads
                        // folder.
                        storeImage(resource,context);
                    }
                    @Override public void onLoadCleared(@Nullable Drawable placeholder) { }
                    // Glide skips asking the target for a size when the request has an override
                    // size, as SIZE_ORIGINAL gives above, so this empty callback does not hold up
                    // the load.
                    @Override public void getSize(@NonNull SizeReadyCallback cb) { }
                    @Override public void removeCallback(@NonNull SizeReadyCallback cb) { }
                    @Override public void setRequest(@Nullable Request request) { }
                    @Nullable @Override public Request getRequest() { return null; }
                    @Override public void onStart() { }
                    @Override public void onStop() { }
                    @Override public void onDestroy() { }
                });
    }

    private void storeImage(File resource, Context context) {
        // If the folder cannot be made, the save stops here without a message.
        File pictureFile = getOutputMediaFile();
        if (pictureFile == null) {
            return;
        }
        try (FileOutputStream fos = new FileOutputStream(pictureFile);
             FileInputStream fis = new FileInputStream(resource)) {

            FileChannel src = fis.getChannel();
            FileChannel dest = fos.getChannel();

            // The Toast below is reached only when the copy returns without throwing.
            src.transferTo(0, src.size(), dest);
            fos.close();
            fis.close();

            Toast.makeText(context, "Image Downloaded", Toast.LENGTH_SHORT).show();
        } catch (FileNotFoundException e) {
            // Copy errors only print a stack trace; the user sees no message.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private  File getOutputMediaFile() {
        Log.d("Image_Downloaded", "getOutputMediaFile");

        // The target is a GIFs folder under the public Downloads directory; mkdirs also creates
        // any missing parents.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS) + "/GIFs");

        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        // The file name is fixed, so each save overwrites the previous Splash.gif.
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator + "Splash.gif");
        Log.d("Image_Downloaded", "mediaFile : \t" + mediaFile.getPath());

        return mediaFile;
    }

    // These are the Android Material Color IDs

    private static final int[] MATERIAL_COLOR_IDS = {
            R.color.material_red,
            R.color.material_pink,
            R.color.material_purple,
            R.color.material_deep_purple,
            R.color.material_indigo,
            R.color.material_blue,
            R.color.material_light_blue,
            R.color.material_cyan,
            R.color.material_teal,
            R.color.material_green,
            R.color.material_light_green,
            R.color.material_lime,
            R.color.material_yellow,
            R.color.material_amber,
            R.color.material_orange,
            R.color.material_deep_orange,
            R.color.material_brown,
            R.color.material_grey,
            R.color.material_blue_grey};

    /**
     * nextInt's upper bound is exclusive, giving an index from 0 to 18 over the 19 IDs. The result
     * is a color resource ID that callers must resolve through a context, for example with
     * ContextCompat.getColor.
     */
    public static int getRandomMaterialColorId() {
        return MATERIAL_COLOR_IDS[ThreadLocalRandom.current().nextInt(0, MATERIAL_COLOR_IDS.length)];
    }
}
