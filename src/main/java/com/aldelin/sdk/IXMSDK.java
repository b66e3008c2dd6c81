package com.aldelin.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.aldelin.sdk.basis.ApiConstants;
import com.aldelin.sdk.bean.LoginBean;
import com.aldelin.sdk.login.facecert.FaceCertChooseActivity;
import com.aldelin.sdk.utils.AccountStore;
import com.aldelin.sdk.utils.http.HttpRestClient;
import com.aldelin.sdk.utils.http.MyHttpListener;
import com.loopj.android.http.RequestParams;

/**
 * The SDK's start: the host calls init once, before any screen opens, with its API source id and
 * secret key, which sign every request, and optionally the theme colour of every screen.
 */
public class IXMSDK {

    /**
     * Holds the application context rather than the activity passed to init, so no host screen is
     * kept alive; it stays null until init runs.
     */
    public static Context mContext;

    public static void init(Context context, String sourceId, String secretKey) {
        init(context, sourceId, secretKey, AccountStore.DEFAULT_THEME_COLOR);
    }

    /**
     * themeColor, such as "#4CAF50", paints the buttons, title bar and status bar of every screen.
     */
    public static void init(Context context, String sourceId, String secretKey, String themeColor) {
        mContext = context.getApplicationContext();
        AccountStore store = new AccountStore(mContext);
        store.setSourceId(sourceId);
        store.setSecretKey(secretKey);
        store.setThemeColor(themeColor);
    }

    public static void showToast(String text) {
        // Needs init to have run, since mContext is set only there.
        Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
    }

    public static boolean isLogin() {
        return LoginBean.isLogin();
    }

    public static void faceCert(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, FaceCertChooseActivity.class), requestCode);
    }

    /**
     * Asks the portal for the saved session's current user and saves it.
     */
    public static void updateUserInfo(final IXMSDK_Listener listener) {
        // Without a saved session no request is sent, but the listener still gets onFailure and
        // then onFinish, as after a failed request.
        if (!isLogin()) {
            listener.onFailure();
            listener.onFinish();
            return;
        }
        RequestParams params = new RequestParams();
        params.put("sessionid", LoginBean.getInstance().getCoSessionId());
        params.put("token", LoginBean.getInstance().getSdToken());
        // resultData is parsed into a LoginBean, the last argument. Only its user replaces the
        // saved one, so the saved session id and token stay.
        HttpRestClient.post(ApiConstants.getLoginUrl, params, new MyHttpListener() {
            @Override
            public void onSuccess(int what, Object obj) {
                LoginBean save = LoginBean.getInstance();
                save.setUser(((LoginBean) obj).getUser());
                save.save();
                listener.onSuccess();
            }

            @Override
            public void onFailure(int what, Object obj) {
                super.onFailure(what, obj);
                listener.onFailure();
            }

            @Override
            public boolean onHttpFailure(int what, Throwable throwable) {
                // Reports first, then passes the base handler's return value on unchanged.
                listener.onFailure();
                return super.onHttpFailure(what, throwable);
            }

            @Override
            public void onFinish(int what) {
                listener.onFinish();
            }
        }, 0, LoginBean.class);
    }
}
