/*
 * Stand-in for the Facebook SDK's ShareVideoContent (see ShareModel).
 */
package com.facebook.share.model;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ShareVideoContent extends ShareContent {
    private ShareVideoContent(Map<String, Object> fields) {
        super(fields);
    }

    public static final class Builder {
        private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

        public Builder setVideo(ShareVideo value) {
            fields.put("video", value);
            return this;
        }

        public ShareVideoContent build() {
            return new ShareVideoContent(fields);
        }
    }
}
