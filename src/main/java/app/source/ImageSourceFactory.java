/*
 * Declares four ways to obtain an ImageSource: from a file path, from a content Uri opened through
 * the supplied ContentResolver, from an already open InputStream, or from a FileDescriptor; each
 * implementation decides how that input is read.
 */
package app.source;

import android.content.ContentResolver;
import android.net.Uri;

import app.annotation.NonNull;

import java.io.FileDescriptor;
import java.io.InputStream;

import app.image.ImageSource;

/**
 * -----------------------------------------------------------------------
 * interface: ImageSourceFactory
 * -----------------------------------------------------------------------
 * Tạo nguồn dữ liệu từ đường dẫn, Uri, luồng hoặc file descriptor.
 *
 */
public interface ImageSourceFactory {

    ImageSource fromPath(@NonNull String pathName);
    ImageSource fromUri(@NonNull ContentResolver contentResolver, @NonNull Uri uri);
    ImageSource fromStream(@NonNull InputStream inputStream);
    ImageSource fromFileDescriptor(@NonNull FileDescriptor fileDescriptor);

}
