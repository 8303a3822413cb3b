/*
 * Stand-in for the Instant Run runtime of the Android Gradle plugin (not served by any registry):
 * just the member that the theme package's generated BuildConfig and R call.
 */
package com.android.build.gradle.internal.incremental;

public interface IncrementalChange {
    Object access$dispatch(String methodSignature, Object... args);
}
