/*
 * Request callback whose success also carries an onlyCache flag with the response and state value.
 */
package com.android.app.digitaling.A_Interface;

import org.json.JSONException;

public interface HttpInterfaceCache {
    void success(String response, String stateValue, boolean onlyCache) throws JSONException;
    void failed();
}
