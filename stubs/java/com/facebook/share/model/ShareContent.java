/*
 * Stand-in for the Facebook SDK's ShareContent (see ShareModel).
 */
package com.facebook.share.model;

import java.util.Map;

public abstract class ShareContent extends ShareModel {
    ShareContent(Map<String, Object> fields) {
        super(fields);
    }
}
