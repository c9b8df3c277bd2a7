/*
 * Stand-in support: the data file for the Realtime Database and Firestore stand-ins. The system
 * property "firebase.stub.data" names a JSON file {"database": {...}, "firestore": {collection:
 * {docId: {...}}}}; each stand-in loads its part on first use, and again whenever the property
 * names another file (so that every run or test can begin with its own data).
 */
package com.google.firebase.stubs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class StubData {
    public static final String PROPERTY = "firebase.stub.data";

    private StubData() {
    }

    /** The file that the setting names now, or "" when none. */
    public static String source() {
        return System.getProperty(PROPERTY, "");
    }

    /** The plain data of one part of the file; an empty map when the setting names no file. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> load(String source, String part) {
        if (source.isEmpty()) {
            return new TreeMap<>();
        }
        try {
            String json = new String(Files.readAllBytes(Paths.get(source)), StandardCharsets.UTF_8);
            Object data = convert(new JSONObject(json).opt(part));
            return data instanceof Map ? (Map<String, Object>) data : new TreeMap<>();
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Can't read " + PROPERTY + " file " + source, e);
        }
    }

    private static Object convert(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new TreeMap<>();
            JSONObject object = (JSONObject) json;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, convert(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) json).length(); i++) {
                list.add(convert(((JSONArray) json).get(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
