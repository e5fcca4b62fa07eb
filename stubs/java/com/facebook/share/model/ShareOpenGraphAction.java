/*
 * Stand-in for the Facebook SDK's ShareOpenGraphAction (see ShareModel).
 */
package com.facebook.share.model;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ShareOpenGraphAction extends ShareModel {
    private ShareOpenGraphAction(Map<String, Object> fields) {
        super(fields);
    }

    public static final class Builder {
        private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

        public Builder setActionType(String actionType) {
            fields.put("og:type", actionType);
            return this;
        }

        public Builder putObject(String key, ShareOpenGraphObject object) {
            fields.put(key, object);
            return this;
        }

        public ShareOpenGraphAction build() {
            return new ShareOpenGraphAction(fields);
        }
    }
}
