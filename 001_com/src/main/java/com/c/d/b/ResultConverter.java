package com.c.d.b;

import com.c.c.Request;
import com.c.d.Response;

/**
 * Converts a finished request into a response.
 */
public interface ResultConverter {
    /**
     * The finished request is the only input passed to the conversion.
     */
    Response convert(Request request);
}
