/*
 * Shows the privacy text: the copy cached in MySheard goes on screen at once, and then the server
 * is asked for the current text. A reply with a true status and a non-null text replaces both the
 * shown text and the cache, so later openings start from the newest copy. Failed requests are
 * ignored and the cached text stays.
 */
package com.dalvono.gifs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalvono.gifs.R;
import com.dalvono.gifs.helper.MyMethods;
import com.dalvono.gifs.helper.MySheard;
import com.dalvono.gifs.models.PrivacyModel;
import com.google.gson.Gson;

public class Privacy extends Fragment {
   TextView textView;
    MySheard mySheard;
    RequestQueue queue;
    /**
     * Holds the cached text first, then the server's value, even when that value is not shown.
     */
    private String myPrivacy;
    Gson gson;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_privacy, container, false);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        queue= Volley.newRequestQueue(getContext());
        textView=getView().findViewById(R.id.textView);
        gson=new Gson();
        mySheard=new MySheard(getContext());
        mySheard.setCurrentFragment("Privacy");
        // Shown before the request so the last saved text appears without waiting on the network.
        myPrivacy=mySheard.getPrivacy();
        textView.setText(myPrivacy);
        getPrivacy();

    }

    /**
     * GETs the privacy text and filters the reply through urlFeltring before parsing it.
     */
    private void getPrivacy(){
        StringRequest request =new StringRequest(
                Request.Method.GET,
                "https://gifs-api.example/api/gifs/privacy",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        response= MyMethods.urlFeltring(response);
                      PrivacyModel privacyModel =gson.fromJson(response, PrivacyModel.class);
                      // Read before the status check, so the reply needs at least one privacy
                      // entry.
                      myPrivacy=privacyModel.getPrivacy().get(0).getPrivacy();
                       // Only a true status with a text is shown and cached.
                       if (privacyModel.getStatus()&&myPrivacy!=null){
                           textView.setText(myPrivacy);
                           mySheard.setPrivacy(myPrivacy);
                       }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        queue.add(request);
    }
}
