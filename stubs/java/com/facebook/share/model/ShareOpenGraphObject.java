/*
 * Stand-in for the Facebook SDK's ShareOpenGraphObject (see ShareModel).
 */
package com.facebook.share.model;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ShareOpenGraphObject extends ShareModel {
    private ShareOpenGraphObject(Map<String, Object> fields) {
        super(fields);
    }

    public static final class Builder {
        private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

        public Builder putString(String key, String value) {
            fields.put(key, value);
            return this;
        }

        public ShareOpenGraphObject build() {
            return new ShareOpenGraphObject(fields);
        }
    }
}
