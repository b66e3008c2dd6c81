/*
 * Holds a signed-in user's profile as string fields with plain getters and setters, and works out
 * a few values from them on each read. The auth level, the face-certification flag, the gender
 * label and the mainland-ID flag are each computed from the stored strings with no cached state.
 * Setting realNameStatus, IDSEXT_FACE_RECOGNITION, gender or certificateType therefore changes
 * them at once. The public constants are the only strings those checks recognise, and every
 * comparison is exact and case-sensitive.
 */
package com.aldelin.sdk.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

public class UserBean extends BasisBean {
    /**
     * Values of realNameStatus that getAuthLevel maps to levels 1, 0, 2 and 3, in the order
     * declared here.
     */
    public static final String AUTH_STATUS_FIRST = "PASSED_BASICREALNAME";
    public static final String AUTH_STATUS_NOT = "PASSED_NOTREALNAME";
    public static final String AUTH_STATUS_NORMAL = "PASSED_WITHREALNAME";
    public static final String AUTH_STATUS_TOP = "PASSED_ADVANCED";
    private static final long serialVersionUID = 1L;
    /**
     * Values of certificateType; of these four, only CARD_TYPE_ID is compared against in this
     * class, by isMainland.
     */
    public static final String CARD_TYPE_ID = "idcard";
    public static final String CARD_TYPE_HZ = "passport";
    public static final String CARD_TYPE_TXZ = "gapass";
    public static final String CARD_TYPE_TBZ = "twpass";
    /**
     * The only two values of IDSEXT_FACE_RECOGNITION that make getFACE_CERT_BOOLEAN return true.
     */
    public static final String FACE_CERT_ALIPAY = "alipay";
    public static final String FACE_CERT_TENCENT = "tencent";
    private String uuid;// 用户唯一标识
    private String userId;// 用户id
    private String loginAccountName; // 用户帐号（用于登录的帐号信息）
    private String userName;// 用户名
    private String birthday;// 生日
    private String certificateName;// 认证姓名
    private String certificateType;// 证件类型
    private String mobile;// 手机号
    private String certificateNum;// 证件号
    private String realNameStatus;// 实名认证状态（AUTH_STATUS_*）
    private String profession;// 用户职业
    private String regCoApp;// 注册平台
    private String email;// 邮箱
    private String authenticateFrom;// 认证方式
    private String trueName;// 用户真实姓名
    private String creditID;// 征信ID
    private String IDSEXT_FACE_RECOGNITION;   // 人脸识别渠道：alipay/tencent
    private String IDSEXT_RESIDENT_COMMUNITY;
    private String gender;// 性别：1，男；2，女；3，保密

    /**
     * Maps realNameStatus to a level from 0 to 3. Null, empty, PASSED_NOTREALNAME and any
     * unrecognised string all give 0; for example PASSED_WITHREALNAME gives 2 and PASSED_ADVANCED
     * gives 3.
     */
    public int getAuthLevel() {
        int authLevel = 0;
        // The isEmpty test comes first so none of the equals calls below ever runs on a null
        // status.
        if (!TextUtils.isEmpty(getRealNameStatus()) &&
                !getRealNameStatus().equals(AUTH_STATUS_NOT)) {
            if (getRealNameStatus().equals(AUTH_STATUS_FIRST)) {
                authLevel = 1;
            } else if (getRealNameStatus().equals(AUTH_STATUS_NORMAL)) {
                authLevel = 2;
            } else if (getRealNameStatus().equals(AUTH_STATUS_TOP)) {
                authLevel = 3;
            }
        }
        return authLevel;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUserId() {
        return userId;
    }

    public String getLoginAccountName() {
        return loginAccountName;
    }

    public String getUserName() {
        return userName;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCertificateName() {
        return certificateName;
    }

    public String getCertificateType() {
        return certificateType;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCertificateNum() {
        return certificateNum;
    }

    public String getRealNameStatus() {
        return realNameStatus;
    }

    public String getProfession() {
        return profession;
    }

    public String getRegCoApp() {
        return regCoApp;
    }

    public String getEmail() {
        return email;
    }

    public String getAuthenticateFrom() {
        return authenticateFrom;
    }

    public String getTrueName() {
        return trueName;
    }

    public String getCreditID() {
        return creditID;
    }

    public String getIDSEXT_FACE_RECOGNITION() {
        return IDSEXT_FACE_RECOGNITION;
    }

    public String getIDSEXT_RESIDENT_COMMUNITY() {
        return IDSEXT_RESIDENT_COMMUNITY;
    }

    /**
     * @return 用户是否通过人脸识别（渠道为 "alipay" 或 "tencent"）
     */
    public boolean getFACE_CERT_BOOLEAN() {
        // Null or empty skips both checks and stays false; the match is case-sensitive, so
        // "Alipay" or any other channel name also gives false.
        boolean certified = false;
        if (!TextUtils.isEmpty(IDSEXT_FACE_RECOGNITION)) {
            if (IDSEXT_FACE_RECOGNITION.equals(FACE_CERT_ALIPAY)) {
                certified = true;
            } else if (IDSEXT_FACE_RECOGNITION.equals(FACE_CERT_TENCENT)) {
                certified = true;
            }
        }
        return certified;
    }


    public String getGender() {
        return gender;
    }

    /**
     * Turns the stored code into a display label; "1" gives 男 and "2" gives 女, while any code
     * other than "1", "2" or "3", including null and empty, falls through to 未知.
     */
    public String getGenderStr() {
        if (!TextUtils.isEmpty(gender)) {
            if (gender.equals("1")) {
                return "男";
            } else if (gender.equals("2")) {
                return "女";
            } else if (gender.equals("3")) {
                return "保密";
            }
        }
        return "未知";
    }

    public void setIDSEXT_FACE_RECOGNITION(String IDSEXT_FACE_RECOGNITION) {
        this.IDSEXT_FACE_RECOGNITION = IDSEXT_FACE_RECOGNITION;
    }

    public void setIDSEXT_RESIDENT_COMMUNITY(String IDSEXT_RESIDENT_COMMUNITY) {
        this.IDSEXT_RESIDENT_COMMUNITY = IDSEXT_RESIDENT_COMMUNITY;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setCreditID(String creditID) {
        this.creditID = creditID;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }


    public void setCertificateName(String certificateName) {
        this.certificateName = certificateName;
    }


    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }


    public void setMobile(String mobile) {
        this.mobile = mobile;
    }


    public void setCertificateNum(String certificateNum) {
        this.certificateNum = certificateNum;
    }


    public void setRealNameStatus(String realNameStatus) {
        this.realNameStatus = realNameStatus;
    }


    public void setProfession(String profession) {
        this.profession = profession;
    }


    public void setRegCoApp(String regCoApp) {
        this.regCoApp = regCoApp;
    }


    public void setEmail(String email) {
        this.email = email;
    }


    public void setAuthenticateFrom(String authenticateFrom) {
        this.authenticateFrom = authenticateFrom;
    }


    public void setUserId(String userId) {
        this.userId = userId;

    }

    public void setLoginAccountName(String loginAccountName) {
        this.loginAccountName = loginAccountName;
    }


    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    /**
     * 判断是否为中国大陆的身份证（如果证件类型为空，默认为TRUE）
     */
    @JSONField(serialize = false)
    public boolean isMainland() {
        // A null or empty type counts as mainland, as does "idcard"; "passport" or any other value
        // gives false. The JSONField annotation keeps this derived flag out of fastjson
        // serialisation, so it is not written as a property.
        boolean mainland = TextUtils.isEmpty(certificateType) ? true : (this.certificateType.equals(CARD_TYPE_ID)) ? true : false;
        return mainland;
    }
}
