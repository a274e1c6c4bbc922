package com.solririo.utils.http;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * An abstract of a task that loads a url and returns a stringified version of the url. It does not enforce/or does deal with/objectifying
 * 
 * @param <T>
 *            The Type of object we should expect back from Json
 */
public abstract class HttpAsyncTask<T> extends ResultAsyncTask<T> {

    private String url;

    public HttpAsyncTask(Context context, String url) {
        super(context);
        this.url = url;
    }

    /**
     * Reads the whole stream as UTF-8 text and closes it.
     */
    public static String convertStreamToString(InputStream is) {
        /*
         * To convert the InputStream to String we use the BufferedReader.readLine() method. We iterate until the BufferedReader return null which
         * means there's no more data to read. Each line will appended to a StringBuilder and returned as String.
         */
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder();

        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                // readLine drops line breaks, so a multi-line body comes back joined into one
                // line.
                sb.append(line);
            }
        } catch (IOException e) {
            // On a read error the text read so far is still returned.
            Log.e("Response", e.getLocalizedMessage(), e);
        } finally {
            try {
                // Closes the caller's stream, so it cannot be reused afterwards.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Returns a String of the HTTP response of a given URL, or an empty String on failure.
     */
    public static String getResponseString(String url) {
        HttpURLConnection urlConnection = null;
        URL urlLink;
        String text = "";
        try {
            urlLink = new URL(url);
            urlConnection = (HttpURLConnection) urlLink.openConnection();
            try {
                // getInputStream throws for HTTP error statuses, so an error response yields ""
                // rather than its body.
                text = convertStreamToString(new BufferedInputStream(urlConnection.getInputStream()));
            } finally {
                // Runs even when reading fails, so the connection is always released.
                urlConnection.disconnect();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return text;
    }

    protected abstract T instanceObject(String json);

    @Override
    protected T doInBackground(Void... params) {
        // Any failure, including parsing, is delivered as a null result.
        T result = null;
        try {
            String jsonSet = loadData();
            result = instanceObject(jsonSet);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    protected String loadData() {
        String result = null;
        // With no url set, instanceObject receives null.
        if (url != null) {
            result = getResponseString(url);
        }
        return result;
    }

    /*
     * Setter(s)
     */

    /**
     * The url that this task is supposed to load and return a string of.
     * 
     * @param url
     *            the url to set
     */
    public void setUrl(String url) {
        // Takes effect only if set before the task runs, because doInBackground reads it.
        this.url = url;
    }

}
