/*
 * Declares a Parcelable parameter type whose implementations supply a non-null list of input URIs.
 */
package com.github.garsario.features.processing;

import android.net.Uri;
import android.os.Parcelable;

import java.util.List;

import androidx.annotation.NonNull;

public interface BatchConvertParams extends Parcelable {

    @NonNull
    List<Uri> getUris();
}
