/*
 * Central table of server endpoints and on-device folders. Every endpoint is baseUrl plus a fixed
 * path, and every folder sits under storageRootDir. All of them are built once, when the class
 * loads.
 */
package com.aldelin.sdk.basis;

import android.os.Environment;

public class ApiConstants {



    /**
     * Read from the ixmsdk.baseUrl system property, falling back to the built-in address. The
     * property must be set before this class is first touched, or it has no effect.
     */
    public static String baseUrl = System.getProperty("ixmsdk.baseUrl", "https://www.portal.example/appcloud/sdk/");


    /**
     * The endpoint strings are concatenated at class load, so reassigning baseUrl later does not
     * change any of them.
     */
    public static String smsUrl = baseUrl + "User/getsms.json";

    public static String loginUrl = baseUrl + "User/login.json";

    public static String fastLoginUrl = baseUrl + "User/fastLogin.json";

    public static String registerUrl = baseUrl + "User/register.json";

    public static String registerHmtUrl= baseUrl+"User/registerHmt.json";

    public static String modifyHmtUrl = baseUrl+"User/modifyHmt.json";

    public static String updatePrimaryRealNameUrl = baseUrl + "User/updatePrimaryRealName.json";

    public static String updateQuestionUrl = baseUrl + "User/updateQuestion.json";


    public static String findPasswordUrl = baseUrl + "User/findpassword.json";

    public static String resetPasswordUrl = baseUrl + "User/repassword.json";

    public static String userManageServiceUrl = baseUrl + "User/userManageService.json";

    public static String getLoginUrl = baseUrl + "User/getlogin.json";

    public static String refreshUrl= baseUrl + "User/refresh.json";

    public static final String loginJsonUrl = baseUrl + "User/login.json";
    public static final String alipayCertifyUrl = baseUrl + "AlipayZmop/certify.json";


    public static final String alipayCertResultUrl = baseUrl + "AlipayZmop/getResult.json";

    public static final String  editFaceCertUrl=baseUrl+"User/editFaceCert.json";



    /**
     * Resolved once from the external storage root. The four folders below each append their own
     * subpath ending in a slash.
     */
    public static final String storageRootDir = Environment
            .getExternalStorageDirectory() + "/ixmsdk/";

    public static final String downloadDir = storageRootDir + "download/";

    public static final String tempDir = storageRootDir + "temp/";

    public static final String logDir = storageRootDir + "log/";

    public static final String fileDir = storageRootDir + "file/";



}
