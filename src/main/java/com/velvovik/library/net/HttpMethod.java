package com.velvovik.library.net;

import java.net.URI;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

/**
 * A request whose method is set by name, so any method can carry a body.
 */
class HttpMethod extends HttpEntityEnclosingRequestBase {

    private String mMethod;

    HttpMethod(String url) {
        setURI(URI.create(url));
    }

    /**
     * Must be called before the request runs, or getMethod returns null.
     */
    void setMethod(String method) {
        mMethod = method;
    }

    @Override
    public String getMethod() {
        return mMethod;
    }
}
