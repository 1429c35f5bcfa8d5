/*
 * Converts objects to and from JSON through one shared Jackson mapper. Incoming data arrives as a
 * JsonData whose message is decrypted before parsing, while serialize stores plain JSON text in a
 * new JsonData. Parse or write failures are printed and become null, or a JsonData whose message
 * was never set. The login body is built by hand, with each value passed through escapeJson.
 */
package com.zalreza.livedata.rest.json;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.zalreza.livedata.helper.EncryptionService;

import java.io.IOException;
import java.text.SimpleDateFormat;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class JsonService {

    /**
     * Shared by every method: dates use a zone-less yyyy-MM-dd'T'HH:mm:ss pattern, unknown JSON
     * properties are ignored, and enums are written as their ordinal, so the second constant
     * becomes 1.
     */
    private static ObjectMapper objectMapper = new ObjectMapper()
            .setDateFormat(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"))
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(SerializationFeature.WRITE_ENUMS_USING_INDEX, true);

    /**
     * Returns Object despite the type parameter, so callers must cast the result; a null jsonData
     * returns null without calling decrypt.
     */
    public static <T> Object deserialize(JsonData jsonData, Class<T> type) {
        if (jsonData != null) {
            try {
                String message = EncryptionService.decrypt(jsonData.getMessage());
                return objectMapper.readValue(message, type);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static <T> Object deserializeString(String message, Class<T> type) {

        // Only the exact text "{}" is treated as no data and yields null; "{ }" with a space is
        // still parsed into an instance.
        if (message != null && !(message.compareTo("{}") == 0)) {
            try {
                return objectMapper.readValue(message, type);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static JsonData serialize(Object serObj) {
        JsonData jsonData = new JsonData();
        // A null input skips writing, so the returned JsonData never has setMessage called.
        if (serObj != null) {
            try {
                String message = objectMapper.writeValueAsString(serObj);
                jsonData.setMessage(message);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return jsonData;
    }

    public static RequestBody getLoginBody(String userName, String password) {

        // Both values are escaped, so a quote in a password such as a"b becomes a\"b and stays
        // inside its string.
        return RequestBody.create(MediaType.parse("application/json"),
                "{UserName: \"" + escapeJson(userName) +
                        "\", Password: \"" + escapeJson(password) + "\"}");
    }

    // Escapes a value for use inside a JSON string literal; null stays the text "null".
    private static String escapeJson(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder escaped = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            if (c == '"' || c == '\\') {
                escaped.append('\\').append(c);
            } else if (c < 0x20) {
                escaped.append(String.format("\\u%04x", (int) c));
            } else {
                escaped.append(c);
            }
        }
        return escaped.toString();
    }
}
