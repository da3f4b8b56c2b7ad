package app.executor;

import androidx.annotation.RestrictTo;

/**
 * -----------------------------------------------------------------------
 * class: ExecutorMarker
 * -----------------------------------------------------------------------
 * Giao diện đánh dấu rỗng.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface ExecutorMarker {
}
