/*
 * Stand-in for the Facebook SDK's share models (see com.facebook.share.widget.ShareDialog): each keeps what its
 * builder was given.
 */
package com.facebook.share.model;

import java.util.LinkedHashMap;
import java.util.Map;

abstract class ShareModel {
    final Map<String, Object> fields;

    ShareModel(Map<String, Object> fields) {
        this.fields = new LinkedHashMap<String, Object>(fields);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + fields;
    }
}
