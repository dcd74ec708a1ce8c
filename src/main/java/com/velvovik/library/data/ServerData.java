/*
 * Builds one server endpoint from a JSON object: a host and a port, both kept as strings, plus an
 * HTTPS flag. A null object gives null, which lets list parsers drop array items that are not
 * objects.
 */
package com.velvovik.library.data;

import org.json.JSONObject;

public class ServerData {
    private String host;
    private boolean httpsSupport;
    private String port;

    /**
     * Returns null for a null json (an array item that is not an object).
     */
    public static ServerData create(JSONObject json) {
        if (json == null) {
            return null;
        }
        ServerData server = new ServerData();

        // optString yields "" for a missing key, so host and port are "" rather than null.
        server.setHost(json.optString("host"));
        server.setPort(json.optString("port"));
        // HTTPS is on only when the value reads exactly "1". A numeric 1 also turns into "1"
        // through optString, while a missing key gives "" and so false.
        server.setHttpsSupport(json.optString("https").equals("1"));

        return server;
    }

    public String getHost() {
        return host;
    }

    public boolean getHttpsSupport() {
        return httpsSupport;
    }

    public String getPort() {
        return port;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setHttpsSupport(boolean httpsSupport) {
        this.httpsSupport = httpsSupport;
    }

    public void setPort(String port) {
        this.port = port;
    }


}
