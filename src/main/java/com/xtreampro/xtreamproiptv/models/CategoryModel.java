/*
 * Plain data holder filled through its setters. Besides stored types, the stream type also carries
 * list names such as "playlist" and "tv_archive", which the menu hands to StreamWithCatActivity.
 */
package com.xtreampro.xtreamproiptv.models;

import java.io.Serializable;

/**
 * A stream category. Serializable, as it is handed to StreamWithCatActivity in the extra "model".
 * Category id "-1" stands for all categories.
 */
public class CategoryModel implements Serializable {
    private String categoryName;
    private String categoryId;
    private String streamType;

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryId() {
        return this.categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Read by the receiving screen to choose which list to show.
     */
    public String getStreamType() {
        return this.streamType;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }
}
