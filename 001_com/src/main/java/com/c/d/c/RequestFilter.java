package com.c.d.c;

import com.c.c.Request;

/**
 * Decides whether a request is accepted.
 */
public interface RequestFilter {
    /**
     * Returns true to accept the request and false to reject it.
     */
    boolean accepts(Request request);
}
