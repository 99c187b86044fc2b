/*
 * Callback told which header item was clicked, by id and item object.
 */
package com.android.app.digitaling.A_Interface;

public interface DigitalingHeaderInterface {
    void headerSubViewClicked(String sId, Object item);
}
