/*
 * Static wrapper around one shared AsyncHttpClient used for every request here. Each get or post
 * first rewrites the signing headers and resets the timeout to TIME_OUT, then logs the url. It
 * then sends the request with either a caller-supplied library handler or a MyHttpResposeHandler,
 * which reports to a MyHttpListener under the what code and can parse the body into clazz. Headers
 * and timeout live on the shared client, so each request uses whatever the latest call set.
 */
package com.aldelin.sdk.utils.http;

import com.aldelin.sdk.IXMSDK;
import com.aldelin.sdk.utils.AccountStore;
import com.aldelin.sdk.utils.HashUtil;
import com.aldelin.sdk.utils.Logger;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Date;

public class HttpRestClient
{

    public static final boolean DEBUG = false;
    private static final String BASE_URL = "";

    /**
     * Milliseconds, so 40 seconds.
     */
    private static final int TIME_OUT = 40000;
    /**
     * false leaves the library's default SSL handling in place; 80 and 443 are the HTTP and HTTPS
     * ports.
     */
    private static AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);

    private static final String HEADER_SOURCE_ID = "API-SourceID";
    private static final String HEADER_AUTH_TIME = "API-AuthTime";
    private static final String HEADER_AUTH_KEY = "API-AuthKey";

    /**
     * Sets the timeout and headers once at class load. download never refreshes them, so it sends
     * the headers from this block or from the latest get or post.
     */
    static
    {
        client.setTimeout(TIME_OUT);
        setHeader(client);

    }
    public static final String tag = HttpRestClient.class.getName();


    public static void download(String url, FileAsyncHttpResponseHandler responseHandler)
    {
        Logger.log(tag,url);
        client.get(url, responseHandler);

    }

    public static void get(String url, RequestParams params, MyHttpListener listener, int what, Class<?> clazz)
    {
        setHeader(client);
        setCommonParams(params);
        Logger.log(tag, url + "\nwhat---->" + what);
        client.get(getAbsoluteUrl(url), params, new MyHttpResposeHandler(listener, what, clazz));
    }

    public static void get(String url, RequestParams params, MyHttpListener listener, int what)
    {
        setHeader(client);
        setCommonParams(params);

        Logger.log(tag, url + "\nwhat---->" + what);

        client.get(getAbsoluteUrl(url), params, new MyHttpResposeHandler(listener, what, null));

    }

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler libraryHandler)
    {
        setHeader(client);
        setCommonParams(params);
        Logger.log(tag, url);
        client.get(getAbsoluteUrl(url), params, libraryHandler);
    }

    private static String getAbsoluteUrl(String url)
    {
        if (!url.startsWith("http"))
        {
        }
        return url;
    }

    public static AsyncHttpClient getAsyncHttpClient()
    {
        return client;
    }

    public static void post(String url, RequestParams params, MyHttpListener listener, int what, int timeout, Class<?> clazz)
    {
        setHeader(client);
        setCommonParams(params);
        Logger.log(tag, url + "\nwhat---->" + what);
        // timeout is in milliseconds. It is set after setCommonParams, so it also applies
        // to later requests until the next call resets it to TIME_OUT.
        client.setTimeout(timeout);
        client.post(getAbsoluteUrl(url), params, new MyHttpResposeHandler(listener, what, clazz));
    }

    public static void post(String url, RequestParams params, MyHttpListener listener, int what, Class<?> clazz)
    {
        setHeader(client);
        setCommonParams(params);
        Logger.log(tag, url + "\nwhat---->" + what);
        client.post(getAbsoluteUrl(url), params, new MyHttpResposeHandler(listener, what, clazz));
    }

    public static void post(String url, RequestParams params, MyHttpListener listener, int what)
    {
        setHeader(client);
        setCommonParams(params);
        Logger.log(tag, url + "\nwhat---->" + what);
        client.post(getAbsoluteUrl(url), params, new MyHttpResposeHandler(listener, what, null));

    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler libraryHandler)
    {
        setHeader(client);
        setCommonParams(params);
        Logger.log(tag, url);
        client.post(getAbsoluteUrl(url), params, libraryHandler);
    }

    /**
     * params is not used; the only effect is restoring TIME_OUT, which undoes a custom timeout
     * left by the timed post overload.
     */
    private static void setCommonParams(RequestParams params)
    {
        client.setTimeout(TIME_OUT);
    }

    /**
     * Signs requests with the stored source id and secret key. The auth key is the first 32
     * characters of the hash of key + current epoch milliseconds + source id. The same
     * milliseconds go in the time header so the value can be recomputed on the other side.
     */
    private static void setHeader(AsyncHttpClient client)
    {
        // Credentials are read again on every call, so changes in AccountStore apply to the next
        // request.
        AccountStore store = new AccountStore(IXMSDK.mContext);
        String sourceId = store.getSourceId();
        String key = store.getSecretKey();
        long date = new Date().getTime();

        client.addHeader(HEADER_SOURCE_ID, sourceId);
        String message = key + date + sourceId;

        client.addHeader(HEADER_AUTH_KEY, HashUtil.hash(message).substring(0, 32));
        client.addHeader(HEADER_AUTH_TIME, date + "");
    }
}
