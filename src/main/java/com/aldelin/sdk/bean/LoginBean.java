/*
 * Holds the session returned by login and keeps one process-wide copy in sLoginBean, mirrored to a
 * serialized file under the app's files directory. save writes both copies, and getInstance reads
 * the file lazily the first time it is needed. logPast and logout clear both copies and update
 * AccountStore, and logout also blanks the stored credentials. isLogin and getUserId go through
 * getInstance, so their first use may read from disk. getDeviceParams separately packs device
 * details into Base64-encoded JSON.
 */
package com.aldelin.sdk.bean;

import android.content.Context;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.aldelin.sdk.IXMSDK;
import com.aldelin.sdk.utils.AccountStore;
import com.aldelin.sdk.utils.DeviceUtil;
import com.aldelin.sdk.utils.Logger;
import com.aldelin.sdk.utils.SerialCacheUtil;

public class LoginBean extends BasisBean implements Cloneable {

    private static final long serialVersionUID = 1L;

    public static final int ERRO_CODE_DEVICE = -3001;
    private String coApps;

    private UserBean user;
    private String sdToken;
    private int hmtMsgSign;
    private String sourceName;
    private String relationship;
    private String sdTokenTime;
    private String coSessionId;
    private String message;
    private String directGroups;


    public String getCoApps() {
        return coApps;
    }

    public String getCoSessionId() {
        return coSessionId;
    }

    public String getDirectGroups() {
        return directGroups;
    }

    public int getHmtMsgSign() {
        return hmtMsgSign;
    }

    public String getMessage() {
        return  message;
    }

    public String getRelationship() {
        return relationship;
    }

    public String getSdToken() {
        return sdToken;
    }

    public String getSdTokenTime() {
        return sdTokenTime;
    }

    public String getSourceName() {
        return sourceName;
    }

    public UserBean getUser() {
        return user;
    }

    public void setCoApps(String coApps) {
        this.coApps = coApps;
    }

    public void setCoSessionId(String coSessionId) {
        this.coSessionId = coSessionId;
    }

    public void setDirectGroups(String directGroups) {
        this.directGroups = directGroups;
    }

    public void setHmtMsgSign(int hmtMsgSign) {
        this.hmtMsgSign = hmtMsgSign;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public void setSdToken(String sdToken) {
        this.sdToken = sdToken;
    }

    public void setSdTokenTime(String sdTokenTime) {
        this.sdTokenTime = sdTokenTime;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    private static LoginBean sLoginBean;
    /**
     * Evaluated when the class loads, so IXMSDK.mContext must be set before any LoginBean member
     * is used, or class initialization fails.
     */
    public static final String FILE_CACHE = IXMSDK.mContext.getFilesDir()
            + "/login.data";

    public void save() {
        // The static copy is set first, so getInstance returns this bean at once without reading
        // the file.
        sLoginBean = this;
        SerialCacheUtil.write(FILE_CACHE, this);
        Logger.log("login" + "---->save---" + FILE_CACHE);
    }

    private static void delete() {
        SerialCacheUtil.write(FILE_CACHE, null);
    }

    /**
     * A null read leaves sLoginBean as it was, and the log prints true when nothing was read. The
     * cast fails if the file holds another type.
     */
    public static LoginBean getFromCache() {
        LoginBean obj = (LoginBean) SerialCacheUtil.read(FILE_CACHE);
        if (null != obj) {
            sLoginBean = obj;

        }
        Logger.log("login" + "---->getFromCache---" + (null == obj));
        return obj;
    }

    /**
     * Reads the file only while nothing is cached. If the file yields null, the next call tries
     * the file again.
     */
    public static LoginBean getInstance() {
        if (null == sLoginBean) {
            sLoginBean = getFromCache();
        }

        return sLoginBean;
    }

    public static String getUserId() {
        if (!isLogin()) {
            return "";
        }
        return getInstance().getUser().getUserId();
    }

    /**
     * A bean without a user counts as logged out.
     */
    public static boolean isLogin() {
        return null != getInstance() && null != getInstance().getUser();
    }

    /**
     * Clears the session and the logged-in flag but, unlike logout, keeps the stored account,
     * password and session token.
     */
    public static void logPast(Context context) {

        delete();
        sLoginBean = null;
        new AccountStore(context).setLoggedIn(false);
    }

    public static void logout(Context context) {
        delete();
        sLoginBean = null;
        AccountStore store = new AccountStore(context);
        store.setLoggedIn(false);
        store.setAccount("");
        store.setPassword("");
        store.setSessionToken("");

    }

    /**
     * Shallow copy through Object.clone, so the clone shares the same UserBean. Returns null if
     * the copy throws.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }


    /**
     * Base64.DEFAULT breaks lines every 76 characters and ends with a newline, so the result may
     * contain line breaks. The bytes come from the platform default charset.
     */
    public static String getDeviceParams(Context context) {

        JSONObject param = new JSONObject();
        param.put("device_unique_enctry", DeviceUtil.getDeviceUniqueId(context));
        param.put("device_type", 1);
        param.put("device_name", DeviceUtil.getDeviceName(context));
        param.put("device_param",
                "IMEI:" + DeviceUtil.getImei() + ";mac地址：" + DeviceUtil.getMacAddress() + ";设备序列号：" + DeviceUtil.getSerialNumber());
        param.put("other_info", "Android系统版本" + DeviceUtil.getAndroidVersion() + ";app版本v" + DeviceUtil.getAppVersionName(context) + ";app版本号" + DeviceUtil.getAppVersionCode(context));
        String result = new String(Base64.encode(param.toJSONString().getBytes(), Base64.DEFAULT));
        Logger.log(result + "");
        return result;
    }



}
