/*
 * Replaces a response entity with a GzipDecompressingEntity when its Content-Encoding is gzip,
 * compared without regard to case, so readers get the uncompressed bytes. Responses with no entity
 * or with another encoding pass through unchanged.
 */
package com.velvovik.library.net;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.client.entity.GzipDecompressingEntity;
import org.apache.http.protocol.HttpContext;

/**
 * Unpacks a gzip-encoded response body.
 */
class ResponseInterceptor implements HttpResponseInterceptor {

    @Override
    public void process(HttpResponse response, HttpContext context) {
        HttpEntity entity = response.getEntity();
        // A response such as a 204 carries no entity, so there is nothing to unpack.
        if (entity == null) {
            return;
        }
        Header encoding = entity.getContentEncoding();
        if (encoding != null && NetConnection.ENCODING_GZIP.equalsIgnoreCase(encoding.getValue())) {
            response.setEntity(new GzipDecompressingEntity(entity));
        }
    }
}
