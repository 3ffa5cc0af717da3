/*
 * Lets the user pick a GIF from the device, enter a title, description and category, and upload
 * them as a multipart POST to the "gifs" endpoint. onActivityCreated finds the views, fills the
 * category spinner from JSON cached in MySheard and sets the click handlers. Picking an image
 * stores its file path in imgUrl and shows a preview. The add button validates the form, shows a
 * blocking dialog and calls upLoadImg, whose Volley callbacks dismiss the dialog and reset the
 * form after a parsed success.
 */
package com.dalvono.gifs.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.dalvono.gifs.R;
import com.dalvono.gifs.consts.ApisConst;
import com.dalvono.gifs.helper.AppHelper;
import com.dalvono.gifs.helper.MySheard;
import com.dalvono.gifs.helper.VolleyMultipartRequest;
import com.dalvono.gifs.helper.VolleySingleton;
import com.dalvono.gifs.models.Categories;
import com.dalvono.gifs.models.Category;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddGif extends Fragment {

    EditText et_title,et_desc;
    Spinner spinner;
    ArrayAdapter<String> dataAdapter;
    /**
     * Category objects kept in the same order as the spinner labels, so a spinner position indexes
     * straight into this list.
     */
    ArrayList<Category> categories;

    Button add;

    RequestQueue queue;
    MySheard mySheard;
    /**
     * Id of the selected category as text; null until the spinner reports a selection.
     */
    String catId;
    /**
     * Filesystem path of the picked image, not a web URL; null means no valid pick and blocks the
     * upload.
     */
    String imgUrl = null;

    /**
     * Request code shared by openGallery and chooseImage so onActivityResult can tell their
     * results from others.
     */
    private final static int PICK_IMAGE_REQUEST = 125;
    ImageView gifView;
    ProgressBar progress;
    LinearLayout img_holder;
    ProgressDialog dialog;
    /**
     * Result of the last validation, reset to true at the start of each check.
     */
    boolean valid = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_add_gif, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // adMob calls getView, which works here because onCreateView has already returned the
        // layout.
        adMob();

        // This queue is stopped in onDestroy; the upload itself is queued through VolleySingleton.
        queue = Volley.newRequestQueue(getContext());
         mySheard = new MySheard(getActivity());
         mySheard.setCurrentFragment("AddGif");

        et_title = getView().findViewById(R.id.et_title);
        et_desc = getView().findViewById(R.id.et_desc);
        spinner = getView().findViewById(R.id.cat_sniper);
        add = getView().findViewById(R.id.addBtn);
        gifView = getView().findViewById(R.id.gifView);
        progress = getView().findViewById(R.id.progress);
        img_holder = getView().findViewById(R.id.img_holder);


        // Not cancelable, so back cannot close it; only the upload callbacks dismiss it.
        dialog = new ProgressDialog(getContext());
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.uplaodImg));
        dialog.setTitle(getString(R.string.uploading));


        categories = new ArrayList<>();
        // Backing list for the adapter; labels are added to it directly and the adapter is
        // notified after each add.
        ArrayList list = new ArrayList();
        dataAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, list);




        // Categories come from JSON cached in MySheard. A cached string of 10 characters or fewer
        // counts as no data and leaves the spinner empty.
        if (!mySheard.getCats().isEmpty()){
            if (mySheard.getCats().length()>10){

                Gson gson = new Gson();
                Categories response = gson.fromJson(mySheard.getCats(), Categories.class);

                // Both the reported count and the actual list must be above zero; otherwise the
                // spinner stays empty.
                if (response.getCategoriesCount() > 0 && response.getCategories().size() > 0){
                    // Both branches add the Category objects the same way and differ only in the
                    // label, which keeps spinner positions and category indices aligned.
                    if (mySheard.getAppLanguge().equalsIgnoreCase("ar")){

                        for (Category item : response.getCategories()) {
                            categories.add(item);
                            list.add(item.getName_ar());
                            dataAdapter.notifyDataSetChanged();
                        }
                    }
                    else {
                        for (Category item : response.getCategories()) {
                            categories.add(item);
                            list.add(item.getName());
                            dataAdapter.notifyDataSetChanged();
                        }
                    }

                }
            }
        }




        spinner.setAdapter(dataAdapter);
        // Drop-down rows are inflated only when the list opens, so setting their layout after
        // setAdapter still takes effect.
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A Spinner also reports its first selection after layout, so with at least one
                // category catId is normally the first one before any tap.
                catId = ""+categories.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });








        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // user_id is always sent as "1".
                final String title = et_title.getText().toString().trim();
                final String description = et_desc.getText().toString().trim();


                final String[] errors = {""};
                final String[] names = {""};

                // The dialog opens only after validation passes, so a failed check leaves the form
                // editable with no dialog to close.
                if (upLoadVallid(title,description,errors)) {
                    dialog.show();
                    // The category is whatever catId holds at tap time; the file at imgUrl is read
                    // later, when Volley builds the request body.
                    upLoadImg(imgUrl,title, "1", catId, description, names);
                }
            }
        });

        gifView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
            }
        });
    }

    /**
     * Runs every check instead of stopping at the first, so all problems show in one tap. Example:
     * an empty title and no image mark et_title, show the selectValidImg toast and return false.
     */
    public boolean upLoadVallid(String title,String description,String[] errors) {
        valid = true;

        // Inputs arrive trimmed, so a title of only spaces has length 0 and fails.
        if (title.length() < 1) {
            et_title.setError(getResources().getString(R.string.requiredField));

            valid = false;
        }

        if (description.length() < 1) {
            et_desc.setError(getResources().getString(R.string.requiredField));

            valid = false;
        }

        if (imgUrl == null) {
            Toast.makeText(getContext(), getString(R.string.selectValidImg), Toast.LENGTH_SHORT).show();

            valid = false;
        }
        return valid;
    }

    /**
     * Builds a multipart POST to the "gifs" endpoint, with text fields from getParams and image
     * bytes from getByteData, sets its timeout and queues it on VolleySingleton. Volley calls the
     * listeners on the main thread, so they update views directly.
     */
    private void upLoadImg(final String gifPath, final String title, final String user_id, final String category_id, final String description, final String[] keywor) {
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, ApisConst.api+"gifs",
                new com.android.volley.Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        Log.i("GifUpload", "NetworkResponse:\t " + response.toString());

                        try {
                            // The body is decoded with the platform default charset. The form is
                            // reset only when the body parses as a JSON object; the dialog is
                            // dismissed either way.
                            JSONObject jsonObject = new JSONObject(new String(response.data));
                            // Turned back into a string only for the log line.
                            String resultResponse = jsonObject.toString();

                            Log.i("GifUpload", "resultResponse:\t " + resultResponse);
                            Toast.makeText(getContext(), getString(R.string.uploadedSacsessfull), Toast.LENGTH_SHORT).show();

                            et_title.setText("");
                            et_desc.setText("");
                            gifView.setImageDrawable(getResources().getDrawable(R.drawable.gray_background,null));
                            img_holder.setVisibility(View.VISIBLE);

                            spinner.setSelection(0);
                            dialog.dismiss();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.i("GifUpload", "JSONException:\t " + e.getMessage());
                            dialog.dismiss();

                        }


                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.setVisibility(View.GONE);
                dialog.dismiss();

                // The user always sees the selectValidImg toast here; the message built below only
                // goes to the log.
                Toast.makeText(getContext(), getString(R.string.selectValidImg), Toast.LENGTH_LONG).show();

                Log.i("GifUpload","VolleyError:\t "+error);


                String message = "Unknown error";
                NetworkResponse response = error.networkResponse;
                if (response == null) {
                    // Classes are compared exactly, so only these two Volley types get a specific
                    // message; any other error without a response stays "Unknown error".
                    if (error.getClass().equals(TimeoutError.class)) {
                        message = "Request timeout";
                    } else if (error.getClass().equals(NoConnectionError.class)) {
                        message = "Failed to connect server";
                    }
                } else {
                    // Decoded with the platform default charset. Example: a 400 with
                    // {"status":"x","message":"Bad"} gives "Bad Check your inputs"; a 404 ignores
                    // the message; other codes, or a body without status or message, leave
                    // "Unknown error".
                    String result = new String(response.data);
                    try {
                        JSONObject errorJson = new JSONObject(result);
                        String status = errorJson.getString("status");
                        String messageResponse = errorJson.getString("message");

                        Log.e("Error Status", status);
                        Log.e("Error Message", messageResponse);

                        if (response.statusCode == 404) {
                            message = "Resource not found";
                        } else if (response.statusCode == 401) {
                            message = messageResponse+" Please login again";
                        } else if (response.statusCode == 400) {
                            message = messageResponse+" Check your inputs";
                        } else if (response.statusCode == 500) {
                            message = messageResponse+" Something is getting wrong";
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Log.i("Error",message);
                error.printStackTrace();

            }
        }) {

            /**
             * Passing some request message to server
             */
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Text form fields, taken from the final parameters, so they hold the form values
                // from the tap.
                Map<String, String> params = new HashMap<>();

                params.put("title", title);
                params.put("user_id", user_id);
                params.put("category_id", category_id);
                params.put("description", description);
                params.put("keywords", "كمنتمنكن");

                params.put("Content-Type", "application/json; charset=utf-8");
                return params;
            }

            // passing images or files to server
            @Override
            protected Map<String, DataPart> getByteData() {
                // The image goes under the part name "img"; if reading the file throws, the map is
                // returned without it.
                Map<String, DataPart> params = new HashMap<>();

                try {
                    params.put("img", new DataPart("55555", AppHelper.loadFile(gifPath)));

                } catch (IOException e) {
                    e.printStackTrace();
                }

                return params;
            }
        };

        // Each attempt waits up to MY_DEFAULT_TIMEOUT (55000 ms), then Volley's default retry
        // count and backoff multiplier apply.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(ApisConst.MY_DEFAULT_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        VolleySingleton.getInstance(getContext()).addToRequestQueue(multipartRequest);
    }






    /**
     * Opens a system chooser limited to image/gif; the result comes back through onActivityResult
     * under PICK_IMAGE_REQUEST.
     */
    public void chooseImage() {
        Intent intent = new Intent();
        intent.setType("image/gif");

        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent,
                "Select Picture"), PICK_IMAGE_REQUEST);
    }



    private void openGallery() {
        // Picks from the shared external image store; the chosen item's content URI comes back in
        // onActivityResult.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The else below belongs to this outer check: a result that is not OK, or that has another
        // request code, shows the toast and clears imgUrl, even if a GIF was picked earlier.
        if (resultCode == Activity.RESULT_OK && requestCode == PICK_IMAGE_REQUEST) {
            Uri imageUri = data.getData();

            // A null path means the MediaStore row has no file path; then nothing changes and no
            // toast appears.
            if (convertMediaUriToPath(imageUri) != null){
                imgUrl = convertMediaUriToPath(imageUri);
                Log.d("imgUrlimageUri", convertMediaUriToPath(imageUri));
                // Hides the empty-state holder so the preview takes its place; a successful upload
                // shows it again.
                img_holder.setVisibility(View.GONE);

                // The preview loads from the content URI, while the upload later reads the file
                // path.
                Glide.with(getContext())
                        .asGif()
                        .load(imageUri)
                        .placeholder(R.drawable.cube)
                        .error(R.drawable.cube)
                        .into(gifView);

                }
            }
             else {
            Toast.makeText(getContext(), "Please Select Valid Image", Toast.LENGTH_SHORT).show();

             imgUrl = null;
        }
    }

    /**
     * Queries the DATA column for the URI through the content resolver, reads it from the first
     * row and closes the cursor before returning the path.
     */
    public String convertMediaUriToPath(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getActivity().getContentResolver().query(uri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    @Override
    public void onDestroy() {
        // Stops the queue created in onActivityCreated before the fragment is torn down.
        queue.stop();
        super.onDestroy();
    }

    /**
     * Sends a new AdRequest to the layout's adView, found through getView, so it must run after
     * the view exists.
     */
    private void adMob(){
        AdView mAdView = new AdView(getContext());
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");


        mAdView = getView().findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

}
