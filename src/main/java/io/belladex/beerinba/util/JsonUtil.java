package io.belladex.beerinba.util;

import com.google.gson.Gson;

/**
 * The one Gson the app uses, for the API and for the JSON it passes between screens.
 */
public class JsonUtil {

    private static JsonUtil sInstance;
    /**
     * A Gson instance is thread-safe, so every thread shares this one.
     */
    private final Gson mGson = new Gson();

    private JsonUtil() {
    }

    /**
     * Synchronized so two first calls at once still create one instance.
     */
    public static synchronized JsonUtil getInstance() {
        if (sInstance == null) {
            sInstance = new JsonUtil();
        }
        return sInstance;
    }

    public Gson getGson() {
        return mGson;
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return mGson.fromJson(json, classOfT);
    }

    public String toJson(Object src) {
        return mGson.toJson(src);
    }
}
