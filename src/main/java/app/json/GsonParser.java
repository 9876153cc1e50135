package app.json;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * The app's JSON reader and writer for its beans (Gson with default settings).
 */
public class GsonParser {
    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Class<T> clz) {
        return gson.fromJson(json, clz);
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
