/*
 * Stand-in for the Facebook SDK's SharePhoto (see ShareModel).
 */
package com.facebook.share.model;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SharePhoto extends ShareModel {
    private SharePhoto(Map<String, Object> fields) {
        super(fields);
    }

    public Bitmap getBitmap() {
        return (Bitmap) fields.get("bitmap");
    }

    public Uri getImageUrl() {
        return (Uri) fields.get("imageUrl");
    }

    public static final class Builder {
        private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

        public Builder setImageUrl(Uri value) {
            fields.put("imageUrl", value);
            return this;
        }

        public Builder setBitmap(Bitmap value) {
            fields.put("bitmap", value);
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(fields);
        }
    }
}
