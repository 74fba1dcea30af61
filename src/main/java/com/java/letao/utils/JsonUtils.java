package com.java.letao.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class JsonUtils {
    private static final Gson mGson = new Gson();

    /** Fills a bean from a JSON object, field names being the JSON keys. */
    public static <T> T deserialize(JsonObject json, Class<T> clazz) {
        return mGson.fromJson(json, clazz);
    }
}
