/*
 * Adds a reified getSpans that covers the whole text by default, and wraps any CharSequence as
 * Spanned so it can be used.
 */
package app.spans

import android.text.Spanned
import android.text.SpannedString

inline fun <reified T> Spanned.getSpans(
    start: Int = 0,
    end: Int = length,
): Array<T> = getSpans(start, end, T::class.java)

fun CharSequence.toSpanned(): Spanned = SpannedString.valueOf(this)
