package com.solririo.utils.http;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.ParameterizedType;

/**
 * An abstract of task that turns a json response into an object using Gson
 * 
 * @param <T>
 *            The Type of object we should expect back from Json
 */
public abstract class GsonAsyncTask<T> extends HttpAsyncTask<T> {


    private static Gson gson = new Gson();

    public GsonAsyncTask(Context context, String url) {
        super(context, url);
    }

    /**
     * Returns the gson object this task utilizes to go from json to an instance object
     */
    public static Gson getGsonObject() {

        // Built fresh on each call; dates parse as M/d/yy hh:mm a, a 12-hour clock with an AM/PM
        // marker.
        GsonBuilder gsonBuilder = new GsonBuilder();
        String fixedJsonOutputDate = "M/d/yy hh:mm a";
        gsonBuilder.setDateFormat(fixedJsonOutputDate);
        return gsonBuilder.create();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected T instanceObject(String json) {
        // T is read from the subclass's declared superclass, so the subclass must name a concrete
        // class for T.
        Class<T> instance = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return getGsonObject().fromJson(json, instance);
    }
}
