/*
 * Stand-in for the Instant Run runtime of the Android Gradle plugin (not served by any registry):
 * the exception that the theme package's generated BuildConfig and R throw.
 */
package com.android.build.gradle.internal.incremental;

public class InstantReloadException extends RuntimeException {
    public InstantReloadException(String message) {
        super(message);
    }
}
