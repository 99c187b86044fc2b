// Stand-in for the Umeng push SDK: a delivered push message; custom is its custom-action payload.
package com.umeng.message.entity;

public class UMessage {

    public String custom;

    public UMessage(String custom) {
        this.custom = custom;
    }
}
