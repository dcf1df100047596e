package com.quaverix.rest;

/**
 * Settings read by RestService. host_debug and port_debug replace host and port only when
 * DEBUGGABLE is true.
 */
public class ServerConfig {

    public boolean DEBUGGABLE = false;
    public boolean LOGGABLE = false;
    public boolean AUTH_OAUTH = false;

    public String API_key_param = "api_key";
    public String API_key = null;

    public Integer API_version = null;

    public String host = null;
    public String host_debug = null;
    public int port = 80;
    public int port_debug = 80;

    // custom or default parametrized path
    public String servicePath = "/api/%s"; // %s is replaced by the URL-encoded service name

    // headers
    public String CONTENT_TYPE = null;
    public String ACCEPT = null;

}
