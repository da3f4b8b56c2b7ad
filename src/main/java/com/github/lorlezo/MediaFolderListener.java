/*
 * Callback for folder loading: supplies a Context, receives the loaded MediaFolder list, and takes
 * a completion signal.
 */
package com.github.lorlezo;

import android.content.Context;

import com.lorretec.picker.MediaFolder;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public interface MediaFolderListener {

    @NotNull Context getContext();

    void onFoldersLoaded(@NotNull ArrayList<MediaFolder> folders);

    void onLoadComplete();
}
