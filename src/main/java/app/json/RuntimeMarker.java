/*
 * Kotlin DSL scope marker, kept in bytecode so reflection can read it.
 */
package app.json;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import kotlin.DslMarker;

@Retention(RetentionPolicy.RUNTIME)
@DslMarker
public @interface RuntimeMarker {
}
