/*
 * Stand-in for Firebase Dynamic Links (its service has closed, and its client needs Google Play
 * services on the device): a link to the app, as its long form
 * <prefix>/?link=<deep link>&apn=...&ibi=...&isi=...&st=...&sd=...&si=...
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * buildShortDynamicLink makes the short link in this process and finishes its task at once, where
 * Firebase asks its service; the link resolves only through getDynamicLink of FirebaseDynamicLinks
 * in the same process, whose memory holds the mapping. The Android, iOS and social parameter
 * builders offer only package name, bundle and store IDs, title, description and image, without
 * Firebase's other options such as a fallback URL or minimum version.
 */
public final class DynamicLink {
    private final Uri uri;

    DynamicLink(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public String toString() {
        return uri.toString();
    }

    public static final class Builder {
        private Uri link;
        private String prefix;
        private Uri longLink;
        private AndroidParameters android;
        private IosParameters ios;
        private SocialMetaTagParameters social;

        Builder() {
        }

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String prefix) {
            this.prefix = prefix;
            return this;
        }

        public Builder setDynamicLinkDomain(String domain) {
            this.prefix = domain.contains("://") ? domain : "https://" + domain;
            return this;
        }

        public Builder setLongLink(Uri longLink) {
            this.longLink = longLink;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters parameters) {
            this.android = parameters;
            return this;
        }

        public Builder setIosParameters(IosParameters parameters) {
            this.ios = parameters;
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters parameters) {
            this.social = parameters;
            return this;
        }

        public DynamicLink buildDynamicLink() {
            if (longLink != null) {
                return new DynamicLink(longLink);
            }
            if (link == null || prefix == null) {
                throw new IllegalStateException("A dynamic link needs a link and a domain prefix");
            }
            Uri.Builder builder = Uri.parse(prefix).buildUpon().appendPath("").appendQueryParameter("link", link.toString());
            if (android != null) {
                builder.appendQueryParameter("apn", android.packageName);
            }
            if (ios != null) {
                builder.appendQueryParameter("ibi", ios.bundleId);
                if (ios.appStoreId != null) {
                    builder.appendQueryParameter("isi", ios.appStoreId);
                }
            }
            if (social != null) {
                if (social.title != null) {
                    builder.appendQueryParameter("st", social.title);
                }
                if (social.description != null) {
                    builder.appendQueryParameter("sd", social.description);
                }
                if (social.imageUrl != null) {
                    builder.appendQueryParameter("si", social.imageUrl.toString());
                }
            }
            return new DynamicLink(builder.build());
        }

        public Task<ShortDynamicLink> buildShortDynamicLink() {
            return buildShortDynamicLink(ShortDynamicLink.Suffix.UNGUESSABLE);
        }

        public Task<ShortDynamicLink> buildShortDynamicLink(int suffix) {
            try {
                return Tasks.forResult(FirebaseDynamicLinks.shorten(buildDynamicLink().getUri(), suffix));
            } catch (RuntimeException e) {
                return Tasks.forException(e);
            }
        }
    }

    public static final class AndroidParameters {
        final String packageName;

        AndroidParameters(String packageName) {
            this.packageName = packageName;
        }

        public static final class Builder {
            private final String packageName;

            public Builder(String packageName) {
                this.packageName = packageName;
            }

            public AndroidParameters build() {
                return new AndroidParameters(packageName);
            }
        }
    }

    public static final class IosParameters {
        final String bundleId;
        final String appStoreId;

        IosParameters(String bundleId, String appStoreId) {
            this.bundleId = bundleId;
            this.appStoreId = appStoreId;
        }

        public static final class Builder {
            private final String bundleId;
            private String appStoreId;

            public Builder(String bundleId) {
                this.bundleId = bundleId;
            }

            public Builder setAppStoreId(String appStoreId) {
                this.appStoreId = appStoreId;
                return this;
            }

            public IosParameters build() {
                return new IosParameters(bundleId, appStoreId);
            }
        }
    }

    public static final class SocialMetaTagParameters {
        final String title;
        final String description;
        final Uri imageUrl;

        SocialMetaTagParameters(String title, String description, Uri imageUrl) {
            this.title = title;
            this.description = description;
            this.imageUrl = imageUrl;
        }

        public static final class Builder {
            private String title;
            private String description;
            private Uri imageUrl;

            public Builder setTitle(String title) {
                this.title = title;
                return this;
            }

            public Builder setDescription(String description) {
                this.description = description;
                return this;
            }

            public Builder setImageUrl(Uri imageUrl) {
                this.imageUrl = imageUrl;
                return this;
            }

            public SocialMetaTagParameters build() {
                return new SocialMetaTagParameters(title, description, imageUrl);
            }
        }
    }
}
