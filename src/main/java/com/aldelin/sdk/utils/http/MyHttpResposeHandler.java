/*
 * Adapts the library's response callbacks to a MyHttpListener, passing this request's what code
 * with each event. On success the body is parsed as a MyBaseBean envelope into a BasisBean or a
 * clazz object. A null result goes to onFailure with null, a result that fails isCodeOk goes to
 * onFailure with the object, and any other result goes to onSuccess. Transport failures go to
 * onHttpFailure. With a null listener nothing is parsed or forwarded.
 */
package com.aldelin.sdk.utils.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.aldelin.sdk.bean.BasisBean;
import com.aldelin.sdk.utils.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

class MyHttpResposeHandler extends AsyncHttpResponseHandler
{
    private static String tag = MyHttpResposeHandler.class.getName();
    int what = 0;
    MyHttpListener mListener;
    Class<?> clazz;

    /**
     * Leaves mListener null, so events are at most logged.
     */
    public MyHttpResposeHandler()
    {
    }

    public MyHttpResposeHandler(MyHttpListener listener, int what, Class<?> clazz)
    {
        this.what = what;
        mListener = listener;
        this.clazz = clazz;
    }

    private static Object parseResponseBody(byte[] responseBody, Class<?> clazz)
    {
        // new String decodes with the platform default charset.
        String s = responseBody == null ? "" : new String(responseBody);

        Logger.log(tag, s);
        BasisBean bs = null;
        if (TextUtils.isEmpty(s))
        {
            return null;
        }
        else
        {
            try
            {
                // A malformed body makes parseObject throw, and the catch below turns that into
                // null.
                MyBaseBean temp = JSON.parseObject(s, MyBaseBean.class);

                if (clazz == null)
                {
                    bs = new BasisBean();
                }
                else
                {
                    // An empty or "null" resultData gives a fresh clazz instance, so clazz needs an
                    // accessible no-argument constructor.
                    if (TextUtils.isEmpty(temp.getResultData()) || temp.getResultData().equals("null"))
                    {
                        // Any value reaching this point is null, empty or "null", so this builds
                        // an empty clazz object with newInstance.
                        if (temp.getResultData() == null || temp.getResultData().equals("null") || temp.getResultData().equals("{}") || (temp.getResultData().length() == 0))
                        {
                            bs = (BasisBean) clazz.newInstance();
                        }
                        else
                        {
                            bs = (BasisBean) JSON.parseObject(temp.getResultData(), clazz);
                        }
                    }
                    else
                    {
                        // Only a JSON object string is mapped into clazz. An array or plain text
                        // such as "ok" falls back to a plain BasisBean, so the caller receives the
                        // base type, not clazz.
                        if (!TextUtils.isEmpty(temp.getResultData()) && temp.getResultData().startsWith("{"))
                        {
                            bs = (BasisBean) JSON.parseObject(temp.getResultData(), clazz);
                        }
                        else
                        {
                            bs = new BasisBean();
                        }

                    }
                }
                // Copies the envelope fields onto the result, so a clazz object parsed from
                // resultData still carries the outer status, while resultData stays the raw
                // string.
                bs.setStatusCode(temp.getStatusCode());
                bs.setStatusInfo(temp.getStatusInfo());
                bs.setResultData(temp.getResultData());
                bs.setApi_time(temp.getApi_time());

            }
            catch (Exception e)
            {
                e.printStackTrace();
                return null;
            }
            return bs;
        }
    }

    @Override
    public void onCancel()
    {

        Logger.log(tag, "onCancel");
        super.onCancel();
        if (mListener != null)
        {
            mListener.onCancel(this.what);
        }
    }

    @Override
    public void onFailure(final int statusCode, Header[] headers, final byte[] responseBody, final Throwable error)
    {
        Logger.log(tag, "onFailure" + statusCode);
        if (mListener != null)
        {
            mListener.onHttpFailure(what, error);
        }
    }

    @Override
    public void onFinish()
    {
        super.onFinish();
        Logger.log(tag, "onFinish");
        if (mListener != null)
        {
            mListener.onFinish(this.what);
        }
    }

    @Override
    public void onProgress(long bytesWritten, long totalSize)
    {
        super.onProgress(bytesWritten, totalSize);
        if (mListener != null)
        {
            mListener.onProgress(what, bytesWritten, totalSize);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        if (mListener != null)
        {
            mListener.onStart(this.what);
        }
    }

    @Override
    public void onSuccess(final int statusCode, Header[] headers, final byte[] responseBody)
    {
        Logger.log(tag, "onSuccess" + statusCode);

        if (mListener != null)
        {
            // Parsing happens only when a listener exists to receive the result.
            final Object obj = parseResponseBody(responseBody, clazz);
            if (obj == null)
            {
                mListener.onFailure(what, null);
            }
            else
            {
                BasisBean bs = (BasisBean) obj;
                // An HTTP success whose envelope status fails isCodeOk is still reported as a
                // failure, with the parsed object attached.
                if (bs.isCodeOk())
                {
                    mListener.onSuccess(what, obj);
                }
                else
                {
                    mListener.onFailure(what, obj);
                }

            }

        }
    }
}
