/*
 * Stand-in for the Facebook SDK's ShareLinkContent (see ShareModel).
 */
package com.facebook.share.model;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ShareLinkContent extends ShareContent {
    private ShareLinkContent(Map<String, Object> fields) {
        super(fields);
    }

    public static final class Builder {
        private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

        public Builder setContentUrl(Uri value) {
            fields.put("contentUrl", value);
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(fields);
        }
    }
}
