/*
 * Stand-in for the Facebook SDK's ShareVideo (see ShareModel).
 */
package com.facebook.share.model;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ShareVideo extends ShareModel {
    private ShareVideo(Map<String, Object> fields) {
        super(fields);
    }

    public static final class Builder {
        private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

        public Builder setLocalUrl(Uri value) {
            fields.put("localUrl", value);
            return this;
        }

        public ShareVideo build() {
            return new ShareVideo(fields);
        }
    }
}
