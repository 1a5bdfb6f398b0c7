/*
 * Shares one Gson instance to read JSON into an object or a typed list and to write an object back
 * as JSON.
 */
package com.mitano.base;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GsonUtils {
    private static final Gson GSON = new Gson();

    /** The object that json holds, or null when json is not one. */
    public static <T> T getObjFromJSON(String json, Class<T> cls) {
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            // Malformed JSON or a wrong shape gives null here, the same as a null json string.
            return null;
        }
    }

    public static <T> List<T> getListFromJSON(String json, Class<T> cls) {
        // Builds the runtime type List of cls so elements come out as cls rather than maps; a
        // parse error here reaches the caller.
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }

    public static String beanToJSONString(Object bean) {
        return GSON.toJson(bean);
    }
}
