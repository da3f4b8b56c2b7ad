/*
 * Declares an empty final class with no fields or methods.
 */
package com.github.garsario.features.audio.merge;

public final class AudioMergeHelper {
}
