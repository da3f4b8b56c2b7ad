/*
 * Class-only marker that kotlinx.serialization exposes among a type's descriptor annotations. It
 * has a concrete implementation so an instance can be built in code.
 */
package app.json;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationTarget;

import kotlinx.serialization.ExperimentalSerializationApi;
import kotlinx.serialization.SerialInfo;

@ExperimentalSerializationApi
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@kotlin.annotation.Target(allowedTargets = AnnotationTarget.CLASS)
@SerialInfo
public @interface SerialAnnotation {
    // Runtime instance of this annotation.
    final class Impl implements SerialAnnotation {
        /**
         * Required by the Annotation contract so that lookups by annotation type match this
         * instance.
         */
        @Override
        public Class<? extends Annotation> annotationType() {
            return SerialAnnotation.class;
        }
    }
}
