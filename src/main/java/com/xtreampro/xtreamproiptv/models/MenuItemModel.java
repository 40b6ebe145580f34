/*
 * Mutable holder for one menu row, filled through setters and read by ProfileMenuAdapter when it
 * binds a row.
 */
package com.xtreampro.xtreamproiptv.models;

import android.graphics.drawable.Drawable;

/**
 * One entry of the account menu. The id is the number that onMenuItemClick dispatches on.
 */
public class MenuItemModel {
    /**
     * Unlike the row's position, this value does not shift when rows are left out of the menu.
     */
    private int id;
    private String title;
    private Drawable icon;

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
