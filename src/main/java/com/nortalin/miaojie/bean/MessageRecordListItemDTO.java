/*
 * Read-only holder: the three fields have no setters and no constructor that sets them, so they
 * can only be filled reflectively and are read through the getters.
 */
package com.nortalin.miaojie.bean;

/**
 * The JSON of a pushed message.
 */
public class MessageRecordListItemDTO {

    private String title;
    private String url;
    private String description;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getDescription() {
        return description;
    }
}
