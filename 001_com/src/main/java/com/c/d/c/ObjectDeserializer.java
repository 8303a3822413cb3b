package com.c.d.c;

import com.c.d.Response;

import java.lang.reflect.Type;

/**
 * Turns a response into an object.
 */
public interface ObjectDeserializer {
    /**
     * Get an object from a response as the given type.
     * @param response The response of a request.
     * @param type  The type to produce.
     * @return      An object converted from the response.
     */
    Object deserialize(Response response, Type type);
}
