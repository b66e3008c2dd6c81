package com.aldelin.sdk;

/**
 * Callbacks of the SDK's own requests: onSuccess or onFailure, then onFinish always.
 */
public interface IXMSDK_Listener {
    void onSuccess();

    void onFailure();

    /**
     * Called last, after onSuccess or onFailure, even when no request was sent.
     */
    void onFinish();
}
