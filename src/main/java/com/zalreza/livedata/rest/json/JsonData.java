package com.zalreza.livedata.rest.json;

/**
 * Holds one JSON message: plain text from JsonService.serialize, or encrypted text that
 * JsonService.deserialize decrypts.
 */
public class JsonData {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
