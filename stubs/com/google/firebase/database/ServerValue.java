/* Stand-in for the Firebase Realtime Database client (not served by any registry): server values. */
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {
    /** Stored as the time of the write, in ms. */
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");
}
