/*
 * Implements ResultConverter by passing each request to Converters.toResponse and returning what
 * it gives.
 */
package com.c.d.b;

import com.c.c.Converters;
import com.c.c.Request;
import com.c.d.Response;

public class DefaultResultConverter implements ResultConverter {
    @Override
    public Response convert(Request request) {
        return Converters.toResponse(request);
    }
}
