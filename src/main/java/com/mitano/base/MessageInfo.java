package com.mitano.base;

import java.io.Serializable;

/** A notification, as a push message and the notification list carry it. */
public class MessageInfo implements Serializable {
    /**
     * Serializable so a whole message can travel as an intent extra, which is how
     * NotifyListActivity reads it.
     */
    private int pushId;
    private String title;
    private String content;

    public int getPushId() {
        return pushId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
