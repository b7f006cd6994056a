/*
 * Runs one HTTP request per constructor call. The constructor checks connectivity and, when
 * online, starts an AsyncTask that either GETs the map's "url" entry or POSTs the remaining
 * entries to it as a UTF-8 form. The response body reaches the listener on the UI thread through
 * onTaskCompleted. A null result, from any exception, shows a timeout dialog, and its OK button
 * calls onError. When requestLoading is true, a non-cancelable progress dialog covers the request.
 * Without an explicit listener, the Activity itself receives the callbacks.
 */
package com.calnebex.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.Spanned;

import com.calnebex.AppUtils;
import com.calnebex.L;
import com.calnebex.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class RequestApiController {
    /**
     * Holds the target under "url" plus the form parameters. doInBackground removes "url" from
     * this same map, so the caller's map is changed.
     */
    private Map<String, String> map;
    private Activity context;
    private int requestCode;
    private AsyncTaskCompleteListener listener;
    /**
     * Decides whether a progress dialog is shown and whether going offline produces a dialog or an
     * immediate null callback.
     */
    private boolean requestLoading;
    private String message;
    private Spanned messagespan;
    private String method;

    /**
     * The shorter constructors chain down to the full one, passing null for the listener, message
     * and messagespan they omit.
     */
    public RequestApiController(Activity context, Map<String, String> map, boolean _requestLoading,
                                int _requestCode, String method) {
        this(context, map, _requestLoading, _requestCode, method, null);
    }

    public RequestApiController(Activity context, Map<String, String> map, boolean _requestLoading,
                                int _requestCode, String method, AsyncTaskCompleteListener listener) {
        this(context, map, _requestLoading, _requestCode, method, listener, null);
    }

    public RequestApiController(Activity context, Map<String, String> map, boolean _requestLoading,
                                int _requestCode, String method, AsyncTaskCompleteListener listener, String message) {
        this(context, map, _requestLoading, _requestCode, method, listener, message, null);
    }

    public RequestApiController(Activity context, Map<String, String> map, boolean _requestLoading, int _requestCode,
                                String method, AsyncTaskCompleteListener listener, String message, Spanned messagespan) {

        PreferenceManager.getDefaultSharedPreferences(context);

        this.map = map;
        this.context = context;
        this.requestLoading = _requestLoading;
        this.requestCode = _requestCode;
        this.method = method;
        this.message = message;
        this.messagespan = messagespan;

        if (listener != null) {
            this.listener = listener;
        } else {
            // The Activity must implement AsyncTaskCompleteListener here, or this cast throws
            // ClassCastException.
            this.listener = (AsyncTaskCompleteListener) context;
        }

        if (AppUtils.isNetworkAvailable(context)) {
            new AsyncHttpRequest().execute(map.get("url"));
        } else {
            // Offline with requestLoading false, the listener gets onTaskCompleted with a null
            // response, so it must handle null.
            if (_requestLoading) {
                showInternetNotAvailDialog(context.getString(R.string.connection_lost_message));
            } else {
                this.listener.onTaskCompleted(null, requestLoading, requestCode);
            }
        }
    }

    private void showInternetNotAvailDialog(String message) {

        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.connection_error_title))
                .setMessage(message)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Errors carry no object, only the flags that identify the
                                // request.
                                listener.onError(null, requestLoading, requestCode);
                            }
                        }).setIcon(R.mipmap.ic_alert_dark).show();
    }

    class AsyncHttpRequest extends AsyncTask<String, Void, String> {
        ProgressDialog pDialog;


        @Override
        protected void onPreExecute() {

            if (requestLoading) {
                pDialog = new ProgressDialog(context);
                // A plain message takes precedence over messagespan, and the default text is used
                // only when both are null.
                if (message != null) {
                    pDialog.setMessage(message);
                } else if (messagespan != null) {
                    // ProgressDialog.show creates and displays a new dialog that replaces the one
                    // built above. setCancelable and show are then applied to this new one.
                    pDialog = ProgressDialog.show(context, "", messagespan);
                } else {
                    pDialog.setMessage("Loading...");
                }
                pDialog.setCancelable(false);
                pDialog.show();
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            String result = null;
            L.e("::urls ::" + urls[0]);
            // Dropping "url" keeps it out of the POST form. This runs on the background thread and
            // edits the caller's map.
            map.remove("url");
            try {


                // Only the exact, case-sensitive string "GET" takes this path; any other method
                // value is sent as a POST.
                if (method.equals("GET")) {

                    DefaultHttpClient httpClient = new DefaultHttpClient();
                    HttpGet httpGet = new HttpGet(urls[0]);
                    HttpResponse httpResponse = httpClient.execute(httpGet);
                    HttpEntity httpEntity = httpResponse.getEntity();
                    result = EntityUtils.toString(httpEntity);
                    httpClient.getConnectionManager().shutdown();

                } else {


                    HttpPost postRequest = new HttpPost(
                            urls[0]);

                    DefaultHttpClient httpclient = new DefaultHttpClient();
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    // Only used for logging; the parameters are sent as a form entity.
                    StringBuilder urlString = new StringBuilder();
                    urlString.append(urls[0]);

                    // Counts keys so that the last pair is appended without a trailing ampersand.
                    // For example, map {a=1, b=""} on base "base" logs "basea=1&b=", with no
                    // separator between the URL and the first key.
                    int i = 0;
                    for (String key : map.keySet()) {
                        i++;

                        if (map.size() == i) {
                            if (map.get(key) != null
                                    && !map.get(key).equals("")
                                    ) {
                                urlString.append((key + "=" + map
                                        .get(key)));
                            } else {
                                urlString.append((key + "="));
                            }
                        } else {
                            if (map.get(key) != null
                                    && !map.get(key).equals("")
                                    ) {
                                urlString.append((key + "=" + map
                                        .get(key) + "&"));
                            } else {
                                urlString.append((key + "=&"));
                            }
                        }
                        // Every key is sent, including null and empty values; the null and empty
                        // checks above affect only the log text.
                        nameValuePairs.add(new BasicNameValuePair(key, map
                                .get(key)));
                    }

                    L.e("Requested URL >> " + urlString.toString());

                    // The parameters travel in the request body as a UTF-8
                    // application/x-www-form-urlencoded entity, in the map's iteration order.
                    postRequest.setEntity(new UrlEncodedFormEntity(
                            nameValuePairs, "UTF-8"));

                    HttpResponse httpResponse = httpclient.execute(postRequest);
                    HttpEntity entity = httpResponse.getEntity();
                    result = EntityUtils.toString(entity);
                    httpclient.getConnectionManager().shutdown();

                }
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (requestLoading) {
                // The check avoids dismissing a dialog that was never created or has already
                // closed.
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }

            if (result != null) {
                try {
                    System.out.println("Responce ---> " + result);
                    // Exceptions thrown inside the listener are caught and printed, so they do not
                    // reach the AsyncTask.
                    listener.onTaskCompleted(result, requestLoading,
                            requestCode);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            } else {
                // Every null result shows this dialog, even when requestLoading is false. onError
                // fires only after the user taps OK.
                showInternetNotAvailDialog(context.getString(R.string.connection_timeout));
            }
            super.onPostExecute(result);
        }
    }

}
