/*
 * Builds an ImageMetadata from an image given as a path, a content Uri, an InputStream or a
 * FileDescriptor. Each entry point wraps its source in a_2 and hands it to readMetadata, which
 * copies tag values by name into the metadata object and a nested GpsData. Failures are printed
 * and turned into null rather than thrown. fromUri itself catches only FileNotFoundException and
 * leaves the rest to fromStream.
 */
package app.source

import android.content.ContentResolver
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import j4.a_2
import model.ImageMetadata
import java.io.FileDescriptor
import java.io.FileNotFoundException
import java.io.InputStream

/**
 * Reads image metadata from the EXIF attributes of an image.
 *
 */
class ExifReader : ImageSourceFactory {
  
  override fun fromPath(path: String): ImageMetadata? {
    return try {
      val exif = a_2(path)
      readMetadata(exif)
    } catch (t: Throwable) {
      t.printStackTrace()
      null
    }
  }
  
  override fun fromUri(resolver: ContentResolver, uri: Uri): ImageMetadata? {
    try {
      val target = when {
        // On Android Q and later, setRequireOriginal asks MediaStore for the unredacted original,
        // since location tags can otherwise be stripped from the returned bytes.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
          MediaStore.setRequireOriginal(uri)
        }
        else -> uri
      }
      val stream = resolver.openInputStream(target)!!
      // use closes the stream after fromStream returns, whether it yields metadata or null.
      return stream.use { fromStream(it) }
    } catch (e: FileNotFoundException) {
      e.printStackTrace()
    }
    return null
  }
  
  override fun fromStream(inputStream: InputStream): ImageMetadata? {
    try {
      val exif = a_2(inputStream)
      return readMetadata(exif)
    } catch (t: Throwable) {
      t.printStackTrace()
    }
    return null
  }
  
  override fun fromFileDescriptor(fileDescriptor: FileDescriptor): ImageMetadata? {
    try {
      val exif = a_2(fileDescriptor)
      return readMetadata(exif)
    } catch (t: Throwable) {
      t.printStackTrace()
    }
    return null
  }
  
  private fun readMetadata(exif: a_2): ImageMetadata {
    val metadata = ImageMetadata()
    val location = ImageMetadata.GpsData()
    // An Orientation tag that is missing or not a plain integer becomes 0.
    metadata.orientation = parseIntOr(exif.m("Orientation"), 0)
    // Absent string tags become empty strings, so no field of the result is null.
    metadata.dateTime = exif.m("DateTime") ?: ""
    metadata.make = exif.m("Make") ?: ""
    metadata.model = exif.m("Model") ?: ""
    metadata.flash = exif.m("Flash") ?: ""
    metadata.flashEnergy = exif.m("FlashEnergy") ?: ""
    metadata.imageLength = parseIntOr(exif.m("ImageLength"), 0)
    metadata.imageWidth = parseIntOr(exif.m("ImageWidth"), 0)
    // GPS values are stored as raw strings, with the hemisphere and altitude references kept in
    // separate fields rather than applied here.
    location.latitude = exif.m("GPSLatitude") ?: ""
    location.longitude = exif.m("GPSLongitude") ?: ""
    location.latitudeRef = exif.m("GPSLatitudeRef") ?: ""
    location.longitudeRef = exif.m("GPSLongitudeRef") ?: ""
    location.altitude = exif.m("GPSAltitude") ?: ""
    location.altitudeRef = exif.m("GPSAltitudeRef") ?: ""
    location.timeStamp = exif.m("GPSTimeStamp") ?: ""
    location.dateStamp = exif.m("GPSDateStamp") ?: ""
    metadata.exposureTime = exif.m("ExposureTime") ?: ""
    metadata.apertureValue = exif.m("ApertureValue") ?: ""
    metadata.isoSpeed = exif.m("ISOSpeed") ?: ""
    metadata.photographicSensitivity = exif.m("PhotographicSensitivity") ?: ""
    metadata.dateTimeDigitized = exif.m("DateTimeDigitized") ?: ""
    metadata.subSecTime = exif.m("SubSecTime") ?: ""
    metadata.subSecTimeOriginal = exif.m("SubSecTimeOriginal") ?: ""
    metadata.subSecTimeDigitized = exif.m("SubSecTimeDigitized") ?: ""
    metadata.whiteBalance = exif.m("WhiteBalance") ?: ""
    metadata.focalLength = exif.m("FocalLength") ?: ""
    metadata.gpsProcessingMethod = exif.m("GPSProcessingMethod") ?: ""
    // The GpsData is attached even when every GPS tag was absent.
    metadata.gps = location
    return metadata
  }
  
  /**
   * The stack trace is printed on each fallback, including a missing tag. For example, "6" gives
   * 6, "abc" fails parsing, and null fails at !!; both failures return the fallback.
   */
  private fun parseIntOr(value: String?, fallback: Int): Int {
    return try {
      Integer.parseInt(value!!)
    } catch (e: Exception) {
      e.printStackTrace()
      fallback
    }
  }
  
}
