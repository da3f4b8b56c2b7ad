/*
 * Reads a reified Parcelable type's static CREATOR by reflection and throws
 * IllegalArgumentException when it is null or not a Creator.
 */
package app.parcel

import android.os.Parcelable

inline fun <reified T : Parcelable> findCreator(): Parcelable.Creator<T> {
    return T::class.java.getDeclaredField("CREATOR").get(null) as? Parcelable.Creator<T> ?: throw IllegalArgumentException(
        "Could not access CREATOR field in class ${T::class.simpleName}"
    )
}
