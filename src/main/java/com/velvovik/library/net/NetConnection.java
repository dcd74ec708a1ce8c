/*
 * Performs blocking HTTP requests with the Apache HttpClient stack and converts between URL query
 * strings and Bundles. Each sendRequest call builds a fresh client through getHttpClient and sends
 * either URL-encoded form parameters with optional extra headers, or a raw JSON body. It returns a
 * Bundle with the status under "code" and the body text under "response", then shuts down the
 * client's connection manager, so no connection is reused between calls. A failure is logged, and
 * the Bundle then lacks those keys. decodeUrl, encodeUrl and parseUrl are standalone helpers that
 * share no state with the request methods.
 */
package com.velvovik.library.net;

import android.os.Bundle;
import android.text.TextUtils;

import com.velvovik.library.util.DebugFlag;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public final class NetConnection {
    public static final int MAX_TOTAL_CONNECTIONS = 500;
    /**
     * 30,000 ms, used for both the connect and the socket timeout in getHttpClient.
     */
    public static final int TIMEOUT = 30 * 1000;
    /**
     * 10 h = 10 × 60 × 60 × 1000 = 36,000,000 ms, still within int range.
     */
    public static final int READ_TIMEOUT = 10 * 60 * 60 * 1000;
    /**
     * 10 min = 600,000 ms.
     */
    public static final int LONG_CONNECT_TIME_OUT = 10 * 60 * 1000;
    /**
     * Set as the protocol user agent of every client and appended to the system agent in the form
     * request's header.
     */
    public static final String USER_AGENT = "GK_ANDROID";
    private static final String LOG_TAG = "NetConnection";
    static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";
    static final String ENCODING_GZIP = "gzip";

    /**
     * Splits a query string on & and = into a Bundle and also keeps the whole input under "url".
     * Only the text between the first and second = of a pair is kept, and pairs without a value
     * are skipped: "a=1&b=x%20y&c&k=p=q" gives a="1", b="x y", k="p", and c is dropped. A null
     * input yields an empty Bundle.
     */
    public static Bundle decodeUrl(String s) {
        Bundle params = new Bundle();
        if (s != null) {
            params.putString("url", s);
            String array[] = s.split("&");
            for (String parameter : array) {
                String v[] = parameter.split("=");
                if (v.length > 1) {
                    params.putString(v[0], URLDecoder.decode(v[1]));
                }
            }
        }
        return params;
    }

    /**
     * Joins keys and URL-encoded string values with & in the Bundle's key iteration order; a null
     * Bundle yields "". URLEncoder turns a space into +, so {q: "x y"} becomes "q=x+y".
     */
    public static String encodeUrl(Bundle parameters) {
        if (parameters == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (String key : parameters.keySet()) {
            if (first) {
                first = false;
            } else {
                sb.append("&");
            }
            sb.append(key + "=" + URLEncoder.encode(parameters.getString(key)));
        }
        return sb.toString();
    }

    /**
     * Parse a URL query and fragment parameters into a key-value bundle.
     */
    public static Bundle parseUrl(String url) {
        try {
            URL u = new URL(url);
            Bundle b = decodeUrl(u.getQuery());
            b.putAll(decodeUrl(u.getRef()));
            return b;
        } catch (MalformedURLException e) {
            return new Bundle();
        }
    }

    /**
     * 发送请求
     */
    public static Bundle sendRequest(final String url, final String method, ArrayList<? extends NameValuePair> params, ArrayList<? extends NameValuePair> headParams) {
        // Sends params as a URL-encoded UTF-8 form and headParams as extra headers. On success the
        // Bundle holds "code" and "response"; if the client cannot be built or any step throws,
        // the exception is logged and the Bundle comes back without them, so a missing "code" key
        // marks a failure.
        DebugFlag.logNet(LOG_TAG, "sendRequest(): url is: " + url + " " + params);
        HttpClient client = null;
        HttpMethod httpMethod = null;
        String response = "";
        Bundle bundle = new Bundle();
        client = getHttpClient();
        try {
            if (null == client) {
                throw new Exception("client is null");
            }
            String temp = url;
            if (method.equals("GET") && params != null && params.size() > 0) {
                temp += "?";
                for (int i = 0; i < params.size(); ++i) {
                    temp += params.get(i).getName() + "=" + com.velvovik.library.util.URLEncoder.encodeUTF8(params.get(i).getValue())
                            + ((i == params.size() - 1) ? "" : "&");
                }
            }

            httpMethod = new HttpMethod(temp);
            httpMethod.setMethod(method);

            // The system agent string, when the platform has one, comes before USER_AGENT.
            String agent = System.getProperty("http.agent");
            httpMethod.addHeader("User-Agent", agent == null ? USER_AGENT : agent + " " + USER_AGENT);
            httpMethod.addHeader("Accept", "application/json");
            // The body set below is URL-encoded form data.
            httpMethod.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

            // This body is set for every method whenever params is non-empty, GET included.
            if (null != params && !params.isEmpty()) {
                DebugFlag.logNet(LOG_TAG, "sendRequest(): params is: " + params.toString());
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "UTF-8");
                httpMethod.setEntity(entity);
            }
            // Caller headers are added after the defaults, so a name already used adds a second
            // header rather than replacing the first.
            if (null != headParams && !headParams.isEmpty()) {
                DebugFlag.logNet(LOG_TAG, "sendRequest(): headParams is: " + headParams.toString());
                for (NameValuePair nameValuePair : headParams) {
                    httpMethod.addHeader(nameValuePair.getName(), nameValuePair.getValue());
                }
            }
            HttpResponse httpResponse = client.execute(httpMethod);
            int resultCode = httpResponse.getStatusLine().getStatusCode();
            bundle.putInt("code", resultCode);
            HttpEntity entity = httpResponse.getEntity();
            // A response without an entity leaves "response" as the empty string.
            if (null != entity) {
                response = EntityUtils.toString(entity, "UTF-8");
            }
            bundle.putString("response", response);
        } catch (Exception ex) {
            DebugFlag.logNet(LOG_TAG, "sendRequest(): Exception is: " + ex.toString());
        } catch (OutOfMemoryError e) {
            // Caught as well so the method still returns the Bundle; if it happens while reading
            // the body, "code" is present but "response" is not.
            DebugFlag.logException(LOG_TAG, "out of Memory " + e.toString());
        } finally {
            // getHttpClient returns null when the SSL setup fails; there is nothing to shut down then.
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        return bundle;
    }

    /**
     * Sends params as a raw UTF-8 body with JSON Accept and Content-Type headers and no caller
     * headers; an empty or null params string sends no body. The result Bundle and the failure
     * handling match the form variant.
     */
    public static Bundle sendRequest(final String url, final String method, final String params) {
        DebugFlag.logNet(LOG_TAG, "sendRequest(): url is: " + url + " " + params);
        HttpClient client = null;
        HttpMethod httpMethod = null;
        String response = "";
        Bundle bundle = new Bundle();
        client = getHttpClient();
        try {
            if (null == client) {
                throw new Exception("client is null");
            }
            httpMethod = new HttpMethod(url);
            httpMethod.setMethod(method);
            // No User-Agent header is added here; the client sends the one set through
            // HttpProtocolParams.setUserAgent in getHttpClient.
            httpMethod.addHeader("Accept", "application/json");
            httpMethod.addHeader("Content-Type", "application/json");
            if (!TextUtils.isEmpty(params)) {
                DebugFlag.logNet(LOG_TAG, "sendRequest(): params is: " + params);
                StringEntity entity = new StringEntity(params, HTTP.UTF_8);
                httpMethod.setEntity(entity);
            }
            HttpResponse httpResponse = client.execute(httpMethod);
            int resultCode = httpResponse.getStatusLine().getStatusCode();
            bundle.putInt("code", resultCode);
            HttpEntity entity = httpResponse.getEntity();
            if (null != entity) {
                response = EntityUtils.toString(entity, HTTP.UTF_8);
            }
            bundle.putString("response", response);
        } catch (Exception ex) {
            DebugFlag.logNet(LOG_TAG, "sendRequest(): Exception is: " + ex.toString());
        } catch (OutOfMemoryError e) {
            DebugFlag.logException(LOG_TAG, "out of Memory " + e.toString());
        } finally {
            if (client != null) {
                client.getConnectionManager().shutdown();
            }
        }
        return bundle;
    }

    /**
     * Builds a new client for one request: HTTP on port 80, HTTPS on 443 with browser-compatible
     * hostname checks, HTTP/1.1, UTF-8 content charset, 30 s connect and socket timeouts, an
     * 8192-byte socket buffer, and the project's request and response interceptors. It returns
     * null if the SSL factory cannot be created, which both sendRequest methods turn into a logged
     * failure.
     */
    private static HttpClient getHttpClient() {
        try {
            // A null KeyStore makes the factory use the default trust store; the four checked
            // exceptions caught at the end are the ones this constructor can throw.
            SSLSocketFactory sf = new SSLSocketFactory((KeyStore) null);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, TIMEOUT);
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
            HttpConnectionParams.setSocketBufferSize(params, 8192);
            HttpProtocolParams.setUserAgent(params, USER_AGENT);

            SchemeRegistry schReg = new SchemeRegistry();
            schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schReg.register(new Scheme("https", sf, 443));

            ClientConnectionManager conManager = new ThreadSafeClientConnManager(params, schReg);
            DefaultHttpClient client = new DefaultHttpClient(conManager, params);
            client.addRequestInterceptor(new RequestInterceptor());
            client.addResponseInterceptor(new ResponseInterceptor());
            return client;
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        return null;
    }
}
