// Stand-in for the Lobo profiler's @Profile annotation, which no registry serves; the profiler itself
// is not rebuilt. A plain marker: nothing reads it, so the tests it marks run as ordinary JUnit tests.
package br.com.oncast.dev.lobo;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Profile {
}
