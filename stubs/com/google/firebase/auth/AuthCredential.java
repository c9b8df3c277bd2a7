/* Stand-in for Firebase Authentication (a sign-in service; not served by any registry): a credential. */
package com.google.firebase.auth;

public class AuthCredential {
    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
