/*
 * Turns Serializable objects into text and back: Java serialization produces bytes, and each byte
 * is then written as two letters from a to p. null serializes to an empty string, and an empty or
 * null string deserializes to null, so both ends round-trip.
 */
package com.obterex.sdk.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ObjectSerializer {

    public ObjectSerializer() {
    }

    public static String serialize(Serializable obj) throws Exception {
        if (obj == null) return "";
        try {
            ByteArrayOutputStream serialObj = new ByteArrayOutputStream();
            ObjectOutputStream objStream = new ObjectOutputStream(serialObj);
            objStream.writeObject(obj);
            // Closing first flushes the object stream into the byte buffer before it is read.
            objStream.close();
            return encodeBytes(serialObj.toByteArray());
        } catch (Exception e) {
            // Rethrown as a plain Exception carrying only the message; the original type and cause
            // are dropped.
            throw new Exception(e.getMessage());
        }
    }

    public static Object deserialize(String str)
            throws IOException {
        if (null == str || str.length() == 0) return null;
        try {
            ByteArrayInputStream serialObj = new ByteArrayInputStream(
                    decodeBytes(str));
            ObjectInputStream objStream = new ObjectInputStream(serialObj);
            return objStream.readObject();
        } catch (Exception e) {
            try {
                throw new Exception("Deserialization error: " + e.getMessage(), e);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return null;
    }

    // Each byte becomes two letters 'a'..'p', high nibble first.
    public static String encodeBytes(byte[] bytes) {
        StringBuffer strBuf = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Masking after the shift clears sign extension. Byte -1 gives 15 for both nibbles, so
            // pp; byte 0x3C gives d then m.
            strBuf.append((char) (((bytes[i] >> 4) & 0xF) + ((int) 'a')));
            strBuf.append((char) (((bytes[i]) & 0xF) + ((int) 'a')));
        }
        return strBuf.toString();
    }

    // Reverses encodeBytes: every two letters form one byte.
    public static byte[] decodeBytes(String str) {
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < str.length(); i += 2) {
            char c = str.charAt(i);
            bytes[i / 2] = (byte) ((c - 'a') << 4);
            c = str.charAt(i + 1);
            // Adding the low nibble to the shifted high one rebuilds the byte: pp gives 240,
            // stored as -16, plus 15, which is -1. An odd-length string throws on the last charAt.
            bytes[i / 2] += (c - 'a');
        }
        return bytes;
    }

}
