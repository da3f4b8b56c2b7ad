/*
 * Callback taking a list position and its MediaStoreItem when an item is clicked.
 */
package com.github.lorlezo;

import com.lorretec.media.MediaStoreItem;

import org.jetbrains.annotations.NotNull;

public interface MediaItemClickListener {
    void onItemClick(int position, @NotNull MediaStoreItem item);
}
