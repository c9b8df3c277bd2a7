/*
 * Stand-in for Firebase Authentication (a sign-in service; not served by any registry): signing in
 * with a Google ID token makes the user that the token's claims (sub, name, email, picture) describe.
 */
package com.google.firebase.auth;

import android.net.Uri;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        try {
            String payload = credential.idToken.split("\\.")[1];
            JSONObject claims = new JSONObject(new String(Base64.decode(payload, Base64.URL_SAFE), StandardCharsets.UTF_8));
            String picture = claims.optString("picture", null);
            currentUser = new FirebaseUser(claims.getString("sub"), claims.optString("name", null),
                    claims.optString("email", null), picture == null ? null : Uri.parse(picture));
            return Tasks.forResult(new AuthResult(currentUser));
        } catch (Exception e) {
            return Tasks.forException(new IllegalArgumentException("Invalid Google ID token", e));
        }
    }

    public void signOut() {
        currentUser = null;
    }
}
