/*
 * Parses a JSON message received over UDP into an actor, a port, a name and an HTTP port. The host
 * comes from the caller rather than from the message. It returns null when the message is not a
 * JSON object. The public ACTOR_* values are the actor strings other code can compare against
 * getActor, and toString prints one field per line.
 */
package com.velvovik.library.data;

import org.json.JSONObject;

/**
 * 发送广播返回数据
 */
public class UdpData {

    private static final String ACTOR = "actor";
    public static final String ACTOR_BROADCAST = "broadcast";
    public static final String ACTOR_RECEIVE = "receive";
    public static final String ACTOR_SEND = "send";

    private static final String PORT = "port";
    private static final String NAME = "name";

    /**
     * The JSON key has no underscore ("httpport"), unlike the field name http_port.
     */
    private static final String HTTP_PORT = "httpport";

    public static final int SOCKET_PORT = 8080;

    private String actor;
    private String host;
    private int port;
    private String name;
    private int http_port;

    public static UdpData create(String udp_msg, String remoteHost) {

        JSONObject json = null;

        try {
            json = new JSONObject(udp_msg);
        } catch (Exception e) {
        }
        if (json == null) {
            return null;
        }

        UdpData udpData = new UdpData();
        udpData.setActor(json.optString(ACTOR));

        // The host is taken from the remoteHost argument, not from the JSON.
        udpData.setHost(remoteHost);
        // optInt gives 0 for a missing or non-numeric port, so 0 stands for absent.
        udpData.setPort(json.optInt(PORT));
        udpData.setName(json.optString(NAME));

        udpData.setHttpPort(json.optInt(HTTP_PORT));

        return udpData;
    }

    public String getActor() {
        return actor;
    }

    public String getHost() {
        return host;
    }

    public int getHttpPort() {
        return http_port;
    }

    public String getName() {
        return name;
    }

    public int getPort() {
        return port;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public void setHost(final String host) {
        this.host = host;
    }

    public void setHttpPort(int http_port) {
        this.http_port = http_port;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPort(int port) {
        this.port = port;
    }

    @Override
    public String toString() {

        // Each field goes on its own "key:value" line, including the last. For example, actor
        // "send" and port 9000 give "actor:send\n" and "port:9000\n" among the lines.
        String s = "actor:" + actor + "\n";
        s += "host:" + host + "\n";
        s += "port:" + port + "\n";
        s += "name:" + name + "\n";
        s += "http_port:" + http_port + "\n";
        return s;
    }
}
