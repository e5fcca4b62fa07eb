/*
 * Stand-in for the Facebook SDK's ShareOpenGraphContent (see ShareModel).
 */
package com.facebook.share.model;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ShareOpenGraphContent extends ShareContent {
    private ShareOpenGraphContent(Map<String, Object> fields) {
        super(fields);
    }

    public static final class Builder {
        private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

        public Builder setPreviewPropertyName(String value) {
            fields.put("previewPropertyName", value);
            return this;
        }

        public Builder setAction(ShareOpenGraphAction value) {
            fields.put("action", value);
            return this;
        }

        public ShareOpenGraphContent build() {
            return new ShareOpenGraphContent(fields);
        }
    }
}
