/*
 * Single-method listener that ProfileMenuAdapter calls when a row is tapped.
 */
package iptv.app.main.interfaces.callbacks;

/**
 * Told which menu entry was tapped: the entry's id, not its position in the list.
 */
public interface ItemClickCallback {
    void onItemClick(int id);
}
