/*
 * Ignores the requested type and returns the response body as it stands.
 */
package com.c.d.c;

import com.c.d.Response;

import java.lang.reflect.Type;

public class BodyDeserializer implements ObjectDeserializer {
    @Override
    public Object deserialize(Response response, Type type) {
        return response.getBody();
    }
}
