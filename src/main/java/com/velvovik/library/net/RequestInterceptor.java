/*
 * Adds an Accept-Encoding gzip header to each outgoing request, unless the request already has an
 * Accept-Encoding header, in which case that choice is kept.
 */
package com.velvovik.library.net;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Asks for gzip-compressed responses.
 */
class RequestInterceptor implements HttpRequestInterceptor {

    @Override
    public void process(HttpRequest request, HttpContext context) {
        if (!request.containsHeader(NetConnection.HEADER_ACCEPT_ENCODING)) {
            request.addHeader(NetConnection.HEADER_ACCEPT_ENCODING, NetConnection.ENCODING_GZIP);
        }
    }
}
