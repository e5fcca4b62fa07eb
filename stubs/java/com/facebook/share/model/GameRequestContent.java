/*
 * Stand-in for the Facebook SDK's GameRequestContent (see ShareModel).
 */
package com.facebook.share.model;

import java.util.LinkedHashMap;
import java.util.Map;

public final class GameRequestContent extends ShareModel {
    private GameRequestContent(Map<String, Object> fields) {
        super(fields);
    }

    public String getTo() {
        return (String) fields.get("to");
    }

    public static final class Builder {
        private final Map<String, Object> fields = new LinkedHashMap<String, Object>();

        public Builder setMessage(String value) {
            fields.put("message", value);
            return this;
        }

        public Builder setTo(String value) {
            fields.put("to", value);
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(fields);
        }
    }
}
