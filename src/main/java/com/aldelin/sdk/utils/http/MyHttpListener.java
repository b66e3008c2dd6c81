/*
 * Callback base for requests sent through HttpRestClient: subclasses must implement onFinish and
 * onSuccess, and the other hooks default to no-ops or toasts. onFailure with null defers to
 * onHttpFailure's network-error toast, and with an object it casts to BasisBean and toasts its
 * resultData.
 */
package com.aldelin.sdk.utils.http;

import com.aldelin.sdk.IXMSDK;
import com.aldelin.sdk.bean.BasisBean;

public abstract class MyHttpListener
{
    public void onCancel(int what)
    {

    }

    public void onFailure(int what, Object obj)
    {
        if (obj == null)
        {
            onHttpFailure(what, null);
        }
        else
        {
            BasisBean b = (BasisBean) obj;
            IXMSDK.showToast(b.getResultData());
        }

    }

    public abstract void onFinish(int what);

    public boolean onHttpFailure(int what, Throwable throwable)
    {
        IXMSDK.showToast("数据请求失败，请检查网络状况");
        return true;
    }

    public void onProgress(int what, long bytesWritten, long totalSize)
    {

    }

    public void onStart(int what)
    {

    }

    public abstract void onSuccess(int what, Object obj);

}
