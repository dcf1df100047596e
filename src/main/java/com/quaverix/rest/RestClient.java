package com.quaverix.rest;

import java.net.URI;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * One HTTP request: the parameters go into the query string, the JSON string (if set) is the body
 * of POST and PUT. The response code and body are kept for the caller.
 */
public class RestClient {

    public enum RequestMethod {
        GET, POST, PUT, DELETE
    }

    private static final int TIMEOUT = 15000;

    private ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
    private ArrayList<NameValuePair> headers = new ArrayList<NameValuePair>();
    private String url;
    private String JSONString;
    private String response;
    private int responseCode;

    public void addParam(String name, String value) {
        params.add(new BasicNameValuePair(name, value));
    }

    public void addHeader(String name, String value) {
        headers.add(new BasicNameValuePair(name, value));
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setJSONString(String JSONString) {
        this.JSONString = JSONString;
    }

    public String getResponse() {
        return response;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void execute(RequestMethod method) throws Exception {
        response = null;
        URI uri = new URI(params.isEmpty() ? url : url + "?" + URLEncodedUtils.format(params, "UTF-8"));

        HttpRequestBase request;
        switch (method) {
            case POST:
                request = withBody(new HttpPost(uri));
                break;
            case PUT:
                request = withBody(new HttpPut(uri));
                break;
            case DELETE:
                request = new HttpDelete(uri);
                break;
            default:
                request = new HttpGet(uri);
                break;
        }
        for (NameValuePair header : headers)
            request.addHeader(header.getName(), header.getValue());

        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT);
        HttpResponse httpResponse = new DefaultHttpClient(httpParams).execute(request);

        responseCode = httpResponse.getStatusLine().getStatusCode();
        HttpEntity entity = httpResponse.getEntity();
        if (entity != null)
            response = EntityUtils.toString(entity, "UTF-8");
    }

    private HttpRequestBase withBody(HttpEntityEnclosingRequestBase request) throws Exception {
        if (JSONString != null)
            request.setEntity(new StringEntity(JSONString, "UTF-8"));
        return request;
    }
}
