/*
 * Shows one GIF full-screen over a small bitmap copy of itself, with its title, description and
 * like, share and download counters, and lets the user like, share, download or open it in a
 * larger view. Setup in onActivityCreated takes the gif id and link from the arguments or, when
 * there are none, from values kept in MySheard. It then asks the server for the gif's details,
 * which refresh the counters and text and are cached back into MySheard. Download and share both
 * go through saveGIF: Glide fetches the file, then storeImage copies it into a "GIFs App" folder
 * under external storage. Each like, share or download is posted through interActive, which adds
 * one to the shown counter when the server reports success. The window enters full-screen during
 * setup and leaves it on back, stop and destroy.
 */
package com.dalvono.gifs.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.dalvono.gifs.R;
import com.dalvono.gifs.helper.MyMethods;
import com.dalvono.gifs.helper.MySheard;
import com.dalvono.gifs.models.GifDatils;
import com.dalvono.gifs.models.GifsList;
import com.dalvono.gifs.models.InterActiveResult;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

public class GifViewWithDetails extends Fragment {
    /**
     * OpenGif plays the animated gif and is looked up later, just before Glide loads into it; blur
     * gets a small still bitmap of the same link.
     */
    GifImageView blur,OpenGif;
    ImageView backImg,viewFullScreen;
    /**
     * The one address used for both Glide loads, for the full view and for saving.
     */
    String link;
    TextView like,download,share,gifName,desc;
    /**
     * Builds the server paths for both the details request and every counter post.
     */
    int gifID;
    /**
     * Set once in setup, so every download made while this fragment lives carries the same
     * timestamp in its file name.
     */
    Date date;
    ProgressBar progress;
    /**
     * Set in onAttach; gives the fragment manager used by addFragment and the context for the
     * failure toast.
     */
    FragmentActivity myContext;
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int STORAGE_PERMISSION_CODE = 113;
    /**
     * Stays null without arguments, and string joining then turns it into the text "null".
     */
    String back=null;
    MySheard mySheard;
    Gson gson;
    RequestQueue queue;
    /**
     * Replaced by each parse, from the cache or from the server.
     */
    GifDatils gifDatils;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gif_view_with_details, container, false);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MyMethods.adMob(getContext(),getView(),"ca-app-pub-0000000000000000/0000000000");
        mySheard=new MySheard(getContext());
        queue= Volley.newRequestQueue(getContext());
        backImg=getView().findViewById(R.id.backImg1);
        blur=getView().findViewById(R.id.blur);
        viewFullScreen=getView().findViewById(R.id.viewFullScreen);
        like=getView().findViewById(R.id.like);
        download=getView().findViewById(R.id.download);
        share=getView().findViewById(R.id.share);
        gifName=getView().findViewById(R.id.imag_name);
        desc=getView().findViewById(R.id.desc);
        progress=getView().findViewById(R.id.progress);
        gson = new Gson();
        date = new Date();
        gifDatils=new GifDatils();
        // With arguments, the link comes from "LinkToDatels" and the id from "idToDatels"; "back"
        // may be absent and stay null.
        if (getArguments() != null) {
            back=(getArguments().getString("back"));
            link=(getArguments().getString("LinkToDatels").toString());
            gifID=(getArguments().getInt("idToDatels"));
        }else{
            link=(mySheard.getOpendLinkSheard());
            gifID=(mySheard.getDatilsID());
            gifDatils=gson.fromJson(mySheard.getGifDatils(),GifDatils.class);
            like.setText(gifDatils.getLikeCounter()+"");
            share.setText(gifDatils.getShareCounter()+"");
            download.setText(gifDatils.getDownloadCounter()+"");
            desc.setText(gifDatils.getGifs().get(0).getDescription());
            gifName.setText(gifDatils.getGifs().get(0).getTitle());
        }
        // With back null the stored name is "GifViewWithDetailsnull"; with back "x" it is
        // "GifViewWithDetailsx".
        mySheard.setCurrentFragment("GifViewWithDetails"+back);
        // Asynchronous; the views are filled only in its listener.
        getGifDetils();
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back returns to the gallery and restores the normal window, since this screen
                // set full-screen.
                addFragment(new GifGallery());
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
        });
        viewFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendData(link,new ViewFullSingleGif());
            }
        });
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                interActive("like_counter");
            }
        });
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When permission has to be asked for, checkPermission returns false and nothing
                // is saved. A grant does not start the save either, so the user has to tap again.
                // The progress bar shown here is hidden by onLoadFailed or storeImage.
                if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,STORAGE_PERMISSION_CODE)){
                    progress.setVisibility(View.VISIBLE);
                    saveGIF(getContext(),link,"d");
                }
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "sh" writes to the fixed toShare.gif, so it needs the storage permission as a
                // download does. The share counter is posted at once, whatever the save does.
                if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,STORAGE_PERMISSION_CODE)){
                    saveGIF(getContext(),link,"sh");
                    interActive("share_counter");
                }
            }
        });

        OpenGif=getView().findViewById(R.id.OpenGif);
        // One color serves as the placeholder for both loads, so the two views match while
        // loading.
        int placeholderColor = MyMethods.getRandomMaterialColorId();
        Glide.
                with(getContext())
                .asGif()
                .load(link)
                .placeholder(placeholderColor)
                .error(R.drawable.error)
                .into(OpenGif);

            // override(70) makes Glide decode the still bitmap at 70 by 70 for the blur view
            // instead of at full size.
            RequestOptions requestOptions = new RequestOptions().override(70);
            Glide.with(getContext())
                    .asBitmap()
                    .load(link)
                    .apply(requestOptions)
                    .placeholder(placeholderColor)
                    .error(R.drawable.error)
                    .into(blur);


        // The force-not-fullscreen flag that back, stop and destroy add is cleared first, then
        // full-screen is set.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        MyMethods.hideActionBar(getActivity());
        // Setting a listener, even this empty one, makes OpenGif clickable; a tap does nothing.
        OpenGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity or this cast throws ClassCastException.
        myContext = (FragmentActivity) context;
    }
    /**
     * Pops the top back-stack entry, then swaps content_frame to the given fragment, tagged by its
     * toString(). The pop is requested before the commit, and this transaction is not added to the
     * back stack.
     */
    public void addFragment(Fragment fragment){
        FragmentManager manager=myContext.getSupportFragmentManager();
        FragmentTransaction transaction=manager.beginTransaction();
        manager.popBackStack();

        transaction.replace(R.id.content_frame,fragment,fragment.toString());
        transaction.commit();
    }
    @Override
    public void onDestroy() {
        // Leaves full-screen so that the next screen shows the status bar again.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        super.onDestroy();
    }
    @Override
    public void onStop() {
        // Leaves full-screen on stop as well, so going to the background also restores the normal
        // window.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        super.onStop();
    }
    /**
     * Tints each non-null compound drawable, in any of the four positions, with the given color
     * resource using SRC_IN. The icon keeps its shape and alpha but takes that color, as the like
     * icon turns red after a like succeeds.
     */
    private void setTextViewDrawableColor(TextView textView, int color) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(textView.getContext(), color), PorterDuff.Mode.SRC_IN));
            }
        }
    }
    /**
     * Hands the link over under "LinkToFullView" and swaps the screen through addFragment, which
     * also pops this one.
     */
    private void sendData(String link,Fragment fragment){
        Bundle bundle=new Bundle();
        bundle.putString("LinkToFullView",link);
        fragment.setArguments(bundle);
        addFragment(fragment);
    }
    /**
     * GETs the details for gifID and passes the reply through urlFeltring. The filtered JSON is
     * cached in MySheard before parsing; it is what the no-argument path reads next time. Errors
     * are ignored, and the views keep whatever they showed before.
     */
    public void getGifDetils(){
        StringRequest request=new StringRequest(
                com.android.volley.Request.Method.GET,
                "https://gifs-api.example/api/gifs/"+gifID+"/show",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        response= MyMethods.urlFeltring(response);
                        mySheard.setGifDatils(response);
                        gifDatils=gson.fromJson(response,GifDatils.class);
                        like.setText(gifDatils.getLikeCounter()+"");
                        share.setText(gifDatils.getShareCounter()+"");
                        download.setText(gifDatils.getDownloadCounter()+"");
                        // An app language of "ar", in any case, picks the Arabic fields. Adding ""
                        // turns a missing field into the text "null".
                        if (mySheard.getAppLanguge().equalsIgnoreCase("ar")){
                            desc.setText(gifDatils.getGifs().get(0).getDescription_ar()+"");
                            gifName.setText(gifDatils.getGifs().get(0).getTitle_ar()+"");

                        }else {
                            desc.setText(gifDatils.getGifs().get(0).getDescription()+"");
                            gifName.setText(gifDatils.getGifs().get(0).getTitle()+"");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        queue.add(request);
    }
    /**
     * POSTs to the gif's path ending in the given counter name: "like_counter", "download_counter"
     * or "share_counter". On a true status the shown number is raised locally instead of being
     * fetched again; for example, a like counter showing "12" becomes "13". parseInt needs the
     * view's text to be a plain integer, as it is once set from the details.
     */
    public void interActive(final String interActive){
        StringRequest request=new StringRequest(
                com.android.volley.Request.Method.POST,
                "https://gifs-api.example/api/gifs/"+gifID+"/"+interActive,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("interActive","response:\t"+response);
                        response=MyMethods.urlFeltring(response);
                       InterActiveResult interActiveResult=new Gson().fromJson(response,InterActiveResult.class);
                       if (interActiveResult.getStatus()){

                                   if (interActive.equalsIgnoreCase("like_counter")){
                                       setTextViewDrawableColor(like,R.color.red);
                                       like.setText((Integer.parseInt(like.getText().toString())+1)+"");
                                       Log.d("interActive","response:\tlike_counter");
                                   }else if (interActive.equalsIgnoreCase("download_counter")){
                                       Log.d("interActive","response:\tdownload_counter");
                                       download.setText((Integer.parseInt(download.getText().toString())+1)+"");
                                   }else if (interActive.equalsIgnoreCase("share_counter")){
                                       Log.d("interActive","response:\tshare_counter");
                                       share.setText((Integer.parseInt(share.getText().toString())+1)+"");
                                   }
                       }else {
                           // A false status shows the server's message; if the message is absent,
                           // joining it with "" shows "null".
                           Toast.makeText(myContext,""+interActiveResult.getMsg(),Toast.LENGTH_SHORT).show();
                       }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("interActive","error:\t"+error);
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> param=new HashMap<>();
                param.put("imei_number","1");
                return param;
            }

        };
        queue.add(request);
    }
    /**
     * Has Glide fetch the original file at SIZE_ORIGINAL and hand it to storeImage along with the
     * caller's context and mode, "d" for a download or "sh" for a share. Because override gives a
     * size, Glide does not wait for getSize, whose empty body never reports one. The target keeps
     * no request, so getRequest always returns null.
     */
    public void saveGIF(final Context context, final String url,final String from){

        Glide.with(context)
                .asFile()
                .load(url)
                .apply(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).override(Target.SIZE_ORIGINAL))
                        .into(new Target<File>() {
                            @Override
                            public void onStart() {

                            }
                            @Override
                            public void onStop() {

                            }
                            @Override
                            public void onDestroy() {

                            }
                            @Override
                            public void onLoadStarted(@Nullable Drawable placeholder) {

                            }
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                // Hides the progress bar that the download click showed; a share
                                // never shows it.
                                progress.setVisibility(View.GONE);
                                Log.d("Service_ImageDownloaded","onLoadFailed");
                            }
                            @Override
                            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                                // The file given here is Glide's cached copy; storeImage copies it
                                // to its destination.
                                storeImage(resource,context,from);
                            }
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                            @Override
                            public void getSize(@NonNull SizeReadyCallback cb) {

                            }
                            @Override
                            public void removeCallback(@NonNull SizeReadyCallback cb) {

                            }
                            @Override
                            public void setRequest(@Nullable Request request) {

                            }
                            @Nullable
                            @Override
                            public Request getRequest() {
                                return null;
                            }
                        });
    }

    /**
     * getOutputMediaFile picks the destination and, for "sh", already opens the share chooser. A
     * null result means the folder could not be made, and the method returns without copying
     * anything.
     */
    private void storeImage(File image,Context context,String from){
        File pictureFile = getOutputMediaFile(from);
        if (pictureFile == null) {
            return;
        }

        try (FileOutputStream outStream = new FileOutputStream(pictureFile);
             FileInputStream inStream = new FileInputStream(image)) {
            FileChannel inChannel = inStream.getChannel();
            FileChannel outChannel = outStream.getChannel();
            // Copies the whole file through the channels, from position 0 for its full size. The
            // try block closes both streams again, and closing twice has no effect on these
            // streams.
            inChannel.transferTo(0, inChannel.size(), outChannel);
            outStream.close();
            inStream.close();
            Log.d("Service_ImageDownloaded","Image Downloaded");
            // Only a download is counted, scanned and saved as one: a share's toShare.gif is none.
            if (from.equalsIgnoreCase("d")){
                interActive("download_counter");
                Toast.makeText(context, "Image Downloaded", Toast.LENGTH_SHORT).show();
                // Rebuilds the same path that getOutputMediaFile used, from the same title text
                // and date, so the scanned path matches the written file while the title is
                // unchanged.
                String root = Environment.getExternalStorageDirectory().getAbsolutePath();
                File myDir = new File(root + "/GIFs App");
                File file = new File(myDir.getPath() + File.separator + gifName.getText().toString().replace('/', '_') +
                        "_" + DateFormat.format("MM-dd-yy_hh-mm-ss", date.getTime()) + ".gif");

                // Adds the new file to the media store; the listener runs after the scan and
                // records the path.
                MediaScannerConnection.scanFile(getContext(), new String[]{file.toString()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {
                                Log.i("Service_ImageDownloaded", "Scanned " + path + ":");
                                Log.i("Service_ImageDownloaded", "-> uri=" + uri);
                                ArrayList<String> stringArray=new ArrayList<>();
                                GifsList gifsList=new GifsList();
                                // A stored list equal to "null", in any case, means none has been
                                // saved yet, so the first path starts a new GifsList. Later paths
                                // are parsed, appended and written back with no duplicate check.
                                if (mySheard.getSavedGifsList().equalsIgnoreCase("null")){
                                    stringArray.add(path);
                                    gifsList.setGifsList(stringArray);
                                    mySheard.setSavedGifsList(gson.toJson(gifsList));

                                }else {
                                    String savedGifs=mySheard.getSavedGifsList();
                                    GifsList savedList=gson.fromJson(savedGifs,GifsList.class);
                                    savedList.getGifsList().add(path);
                                    mySheard.setSavedGifsList(gson.toJson(savedList));
                                }

                            }
                        });
            }
            // Reached after a successful copy in either mode.
            progress.setVisibility(View.GONE);
        } catch (FileNotFoundException e) {
            Log.d("Service_ImageDownloaded","e\t"+e.getMessage());
            progress.setVisibility(View.GONE);
            e.printStackTrace();
        } catch (IOException e) {
            Log.d("Service_ImageDownloaded","e2\t"+e.getMessage());
            progress.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }
    /**
     * Creates the "GIFs App" folder under the external storage root when it is missing, and
     * returns null if mkdirs fails. A share always uses the fixed toShare.gif, so each share
     * overwrites the last one. A download's file name comes from the title and date.
     */
    private  File getOutputMediaFile(String from){

        Log.d("Service_ImageDownloaded","getOutputMediaFile");
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        File myDir = new File(root + "/GIFs App");

        if (!myDir.exists()) {
            Log.d("Service_ImageDownloaded","Not exists");
            if (!myDir.mkdirs()) {
                return null;
            }
            Log.d("Service_ImageDownloaded","mkdirs null");

        }
        File mediaFile=null;

        if (from.equalsIgnoreCase("sh")){
            mediaFile = new File(myDir.getPath() + File.separator + "toShare.gif");
            // The chooser is started here; storeImage writes the file after this method returns.
            ShareGif(mediaFile);

        }else {
            // The pattern is MM-dd-yy_hh-mm-ss with a 12-hour hh. Title "Cat" gives a name like
            // Cat_MM-dd-yy_hh-mm-ss.gif with the digits filled in. A '/' in the title becomes '_',
            // so the file stays in the folder.
            mediaFile = new File(myDir.getPath() + File.separator + gifName.getText().toString().replace('/', '_') +
                    "_" + DateFormat.format("MM-dd-yy_hh-mm-ss", date.getTime()) + ".gif");

        }

        Log.d("Service_ImageDownloaded","mediaFile : \t"+mediaFile.getPath());
        return mediaFile;
    }
    private void ShareGif(File file) {
        // The FileProvider authority is the package name plus ".provider", and it must match a
        // provider the app declares for this folder, or getUriForFile throws
        // IllegalArgumentException. The text extra is share_text, a newline and the app link from
        // MySheard.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/gif");
        Context context = getContext().getApplicationContext();
        Uri contentUri = FileProvider.getUriForFile(getContext(), context.getPackageName() + ".provider", file);
        shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_text)+"\n"+mySheard.getAppLink());
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        startActivity(Intent.createChooser(shareIntent, "Share image"));
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == STORAGE_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            } else {
                Toast.makeText(getActivity(), "Storage Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Returns true when the permission is already held, showing a toast on every such call.
     * Otherwise it requests the permission with the given code and returns false.
     */
    public boolean checkPermission(String permission, int requestCode)
    {
        // Checking if permission is not granted
        if (ContextCompat.checkSelfPermission(getActivity(), permission)  == PackageManager.PERMISSION_DENIED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
            return false;
        } else {
            Toast.makeText(getActivity(), "Permission already granted", Toast.LENGTH_SHORT).show();
            return true;
        }
    }
}
