/*
 * Sends REST calls through one RestClient set up from a ServerConfig. The constructor attaches the
 * API key parameter and the Content-Type and Accept headers once. Callers then chain addParam or
 * setJSON and call get, post, put or delete, all of which funnel into execute. execute builds the
 * URL, runs the request, turns client exceptions into the app's own exceptions, logs the response,
 * and raises exceptions for 401 and 404 before returning code and body.
 */
package com.quaverix.rest;

import com.sydefen.android.R;
import com.quaverix.exceptions.AuthException;
import com.quaverix.exceptions.ConnectionException;
import com.quaverix.exceptions.NotFoundException;
import com.quaverix.helpers.Debug;
import com.quaverix.helpers.Encryption;
import com.quaverix.helpers.MyApp;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.UnknownHostException;

import org.apache.http.auth.AuthenticationException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class RestService {

    private RestClient client;
    private ServerConfig serverConfig;

    /**
     * Null config values are skipped, so a missing API key or header is simply not sent.
     */
    public RestService(ServerConfig config) {
        client = new RestClient();

        serverConfig = config;

        // basic params
        if (serverConfig.API_key != null) {
            addParam(serverConfig.API_key_param, serverConfig.API_key);
        }

        // headers
        if (serverConfig.CONTENT_TYPE != null) {
            client.addHeader("Content-Type", serverConfig.CONTENT_TYPE);
        }
        if (serverConfig.ACCEPT != null) {
            client.addHeader("Accept", serverConfig.ACCEPT);

        }
    }

    /**
     * Executes any type of request
     *
     * @param method   defines which type of request will be executed
     * @param function actual name of REST function, which will be executed
     * @return RestResponse object with the response code and data
     */
    public RestResponse execute(RestClient.RequestMethod method, String function) throws Exception {
        // DEBUGGABLE switches both host and port to the debug pair together.
        String host = (serverConfig.DEBUGGABLE ? serverConfig.host_debug : serverConfig.host);
        Integer port = (serverConfig.DEBUGGABLE ? serverConfig.port_debug : serverConfig.port);
        // For example host "h", port 8080, the default path "/api/%s" and function "users" give
        // "h:8080/api/users"; the function is URL-encoded before being formatted in.
        String apiUrl = host + ":" + Integer.toString(port) + String.format(serverConfig.servicePath, Encryption.encodeURL(function));

        client.setUrl(apiUrl);

        try {
            client.execute(method);

        } catch (AuthenticationException e) {
            throw new AuthException(e);
        } catch (ConnectTimeoutException e) {
            // The timeout, unknown-host and protocol catches must stay ahead of the IOException
            // catch because those types extend IOException; only the timeout adds a localized
            // message.
            throw new ConnectionException(e, MyApp.getAppContext().getString(R.string.connection_timeout));
        } catch (URISyntaxException e) {
            e.printStackTrace();
            throw new ConnectionException(e);
        } catch (UnknownHostException e) {
            throw new ConnectionException(e);
        } catch (ClientProtocolException e) {
            throw new ConnectionException(e);
        } catch (IOException e) {
            throw new ConnectionException(e);
        } catch (NullPointerException e) {
            // A null pointer during the request is reported as NotFoundException.
            throw new NotFoundException(e);
        } finally {

            // Runs even when the request threw, so a failed call still logs whatever response the
            // client holds.
            try {
                if (client.getResponse() == null) {
                    if (serverConfig.LOGGABLE) {
                        Debug.Log.i("RestClient response", "is null");
                    }
                } else {
                    if (serverConfig.LOGGABLE) {
                        // When LOGGABLE, the body is pretty-printed as JSON with indent 1; a
                        // non-JSON body makes this throw and is logged raw in the catch instead.
                        JSONObject jObject = new JSONObject(client.getResponse());
                        Debug.Log.i("RestClient response", jObject.toString(1));
                    }
                }

            } catch (JSONException e) {
                if (serverConfig.LOGGABLE) {
                    Debug.Log.i("RestClient response, JSON exception", client.getResponse());
                }
            }

        }

        // These two lines log regardless of LOGGABLE.
        Debug.Log.i("response code", ""+client.getResponseCode());
        Debug.Log.i("response data", client.getResponse());

        // Only 401 and 404 become exceptions; every other code, including server errors, is
        // returned for the caller to inspect.
        if (client.getResponseCode() == 401) {
            throw new AuthException();
        } else if (client.getResponseCode() == 404) {
            throw new NotFoundException();
        }

        return new RestResponse(client.getResponseCode(), client.getResponse());
    }

    /**
     * Returns this so parameters and body can be chained before get, post, put or delete.
     */
    public RestService addParam(String param, String value) {
        client.addParam(param, value);
        return this;
    }

    public RestService setJSONString(String JSONString) {
        client.setJSONString(JSONString);
        return this;
    }

    /**
     * Serializes the object and stores it as the request body string.
     */
    public RestService setJSON(JSONObject jsonObject) {
        client.setJSONString(jsonObject.toString());
        return this;
    }

    public RestResponse get(String function) throws Exception {
        return execute(RestClient.RequestMethod.GET, function);

    }

    public RestResponse post(String function) throws Exception {
        return execute(RestClient.RequestMethod.POST, function);
    }

    public RestResponse put(String function) throws Exception {
        return execute(RestClient.RequestMethod.PUT, function);
    }

    public RestResponse delete(String function) throws Exception {
        return execute(RestClient.RequestMethod.DELETE, function);
    }
}
