package com.github.garsario.features.processing;

import android.net.Uri;
import android.os.Parcelable;

import java.util.List;

import tp.k_2;

/**
 * Any implementation must also be Parcelable and expose its URIs as a List.
 */
public interface BatchConvertParams extends Parcelable {

    @k_2
    List<Uri> getUris();
}
