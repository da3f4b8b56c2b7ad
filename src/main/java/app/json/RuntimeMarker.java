package app.json;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.Marker;

/**
 * Runtime retention keeps this marker visible to reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Marker
public @interface RuntimeMarker {
}
