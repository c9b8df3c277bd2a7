/*
 * Stand-in for Firebase Dynamic Links (its service has closed, and its client needs Google Play
 * services on the device): builds long links, makes short links under the link's domain prefix and
 * remembers what each stands for, and gives back the deep link of an incoming short or long link.
 */
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class FirebaseDynamicLinks {
    private static final String CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();
    private static final Map<String, Uri> SHORT_LINKS = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }

    static synchronized ShortDynamicLink shorten(Uri longLink, int suffix) {
        String prefix = longLink.getScheme() + "://" + longLink.getAuthority();
        int length = suffix == ShortDynamicLink.Suffix.SHORT ? 4 : 17;
        Uri shortLink;
        do {
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < length; i++) {
                code.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
            }
            shortLink = Uri.parse(prefix + "/" + code);
        } while (SHORT_LINKS.containsKey(shortLink.toString()));
        SHORT_LINKS.put(shortLink.toString(), longLink);
        return new ShortDynamicLink(shortLink, shortLink.buildUpon().appendQueryParameter("d", "1").build());
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null) {
            return Tasks.forResult(null);
        }
        Uri longLink;
        synchronized (FirebaseDynamicLinks.class) {
            longLink = SHORT_LINKS.get(data.buildUpon().clearQuery().build().toString());
        }
        String deepLink = (longLink != null ? longLink : data).getQueryParameter("link");
        return Tasks.forResult(deepLink == null ? null : new PendingDynamicLinkData(Uri.parse(deepLink)));
    }
}
