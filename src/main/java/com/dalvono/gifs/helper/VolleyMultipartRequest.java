/*
 * Builds a multipart/form-data body for a Volley request and passes the raw response back.
 * getBodyContentType and getBody share one boundary string, fixed when the request object is made.
 * getBody writes each text field from getParams, then each file part from getByteData, then the
 * closing delimiter. The listener gets the unparsed NetworkResponse.
 */
package com.dalvono.gifs.helper;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends getParams() as multipart/form-data fields and getByteData() as file parts, and hands the
 * raw NetworkResponse to the listener.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {
    /**
     * Fixed once per request object, so the Content-Type header and the body always name the same
     * boundary: "gifs-" followed by the construction time in milliseconds.
     */
    private final String boundary = "gifs-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> mListener;

    public VolleyMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data;boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // A field title=cat becomes "--<boundary>\r\nContent-Disposition: form-data;
                    // name="title"\r\n\r\ncat\r\n", with the value written as UTF-8 just as given.
                    write(bos, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n" + entry.getValue() + "\r\n");
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    // Every file part is labelled application/octet-stream whatever its content;
                    // the raw bytes follow the blank line, and a CRLF closes the part.
                    write(bos, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + entry.getValue().fileName + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                    bos.write(entry.getValue().content);
                    write(bos, "\r\n");
                }
            }
            // The trailing "--" marks the end of the body; it is written even when there are no
            // parts at all.
            write(bos, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    private static void write(ByteArrayOutputStream bos, String s) throws IOException {
        bos.write(s.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Returns null here, which adds no file parts; a subclass overrides it to supply
     * name-to-DataPart entries.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        return null;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        mListener.onResponse(response);
    }

    public static class DataPart {
        private final String fileName;
        private final byte[] content;

        public DataPart(String fileName, byte[] content) {
            this.fileName = fileName;
            this.content = content;
        }
    }
}
