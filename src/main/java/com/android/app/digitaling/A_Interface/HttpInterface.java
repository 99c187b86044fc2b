/*
 * Callback receiving a request's response text and state value, or its failure.
 */
package com.android.app.digitaling.A_Interface;

import org.json.JSONException;

public interface HttpInterface {
    void success(String response, String stateValue) throws JSONException;
    void failed();
}
