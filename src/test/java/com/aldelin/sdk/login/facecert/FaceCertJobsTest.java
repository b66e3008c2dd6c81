/*
 * Exercises face certification started through IXMSDK.faceCert: the checks on the choose screen,
 * the jump to the payment app and the signed return link that FaceResultAliActivity checks. A
 * plain host Activity starts the flow, so the choose screen has a caller whose result can be read.
 * The payment app is faked by registering a resolver for the alipays scheme; with no resolver, the
 * choose screen asks to install the app instead. Return links carry Base64 JSON and a hash of
 * those params plus a key, so a wrong key shows the signature failure.
 */
package com.aldelin.sdk.login.facecert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Base64;
import android.widget.ImageView;

import com.aldelin.sdk.IXMSDK;
import com.aldelin.sdk.Portal;
import com.aldelin.sdk.R;
import com.aldelin.sdk.SdkTest;
import com.aldelin.sdk.bean.LoginBean;
import com.aldelin.sdk.user.AuthFirstActivity;
import com.aldelin.sdk.utils.HashUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLDecoder;

public class FaceCertJobsTest extends SdkTest {

    /**
     * Caller of the latest openChoose; replaced on every call.
     */
    private Activity host;

    private FaceCertChooseActivity openChoose() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        IXMSDK.faceCert(host, 7);
        return openNext(host, FaceCertChooseActivity.class);
    }


    /**
     * Registers, logs in and completes first-level real-name auth, which the choose screen needs
     * before it offers the payment app.
     */
    private void loggedInWithFirstLevelAuth() throws Exception {
        String name = unique("fc");
        register(name, "secret1");
        login(name, "secret1");
        firstLevelAuth();
    }

    /** Opens the payment app with the portal's page, as a phone with the app would; returns the page's biz_no. */
    private String certifyInPaymentApp(FaceCertChooseActivity screen) throws Exception {
        // A resolver for the alipays view intent makes the package manager report the payment app
        // as installed, so the choose screen launches it instead of offering a download.
        Intent alipay = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://"));
        ResolveInfo paymentApp = new ResolveInfo();
        paymentApp.activityInfo = new ActivityInfo();
        paymentApp.activityInfo.packageName = "com.eg.android.AlipayGphone";
        paymentApp.activityInfo.name = "Launcher";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(alipay, paymentApp);
        click(screen, R.id.view_alipay_cert);
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        String link = shadowOf(screen).getNextStartedActivity().getData().toString();
        assertTrue(link.startsWith("alipays://platformapi/startapp?appId=20000067&url="));
        String page = URLDecoder.decode(link.substring(link.indexOf("&url=") + 5), "UTF-8");
        return page.substring(page.indexOf("biz_no=") + 7);
    }

    /**
     * The sign is the hash of the encoded params followed by the key, not of the raw JSON.
     * URL_SAFE and NO_WRAP keep the Base64 text free of '+', '/' and line breaks inside the query.
     */
    private FaceResultAliActivity openReturnLink(String result, String key) {
        String params = Base64.encodeToString(result.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        Uri link = Uri.parse("ixmsdk://facecert?params=" + params + "&sign=" + HashUtil.hash(params + key));
        return open(FaceResultAliActivity.class, new Intent(Intent.ACTION_VIEW, link));
    }

    @Test
    public void faceCertNeedsLoggedInMainlandUser() throws Exception {
        assertEquals("您未登录。", toastAfter(this::openChoose));
        String name = unique("fc");
        // A logged-in user registered with other papers is refused as non-mainland, and the choose
        // screen closes itself.
        registerOtherPapers(name, "secret1");
        login(name, "secret1");
        FaceCertChooseActivity[] screen = new FaceCertChooseActivity[1];
        assertEquals("非大陆用户无法进行实人认证。", toastAfter(() -> screen[0] = openChoose()));
        assertTrue(screen[0].isFinishing());
    }

    @Test
    public void withoutFirstLevelAuthItOffersAuthFirst() throws Exception {
        String name = unique("fc");
        register(name, "secret1");
        login(name, "secret1");
        FaceCertChooseActivity screen = openChoose();
        // Without first-level auth the choose screen opens a dialog whose button starts
        // AuthFirstActivity; the other provider option only toasts.
        clickDialogButton(ShadowDialog.getLatestDialog(), "马上认证");
        assertEquals(AuthFirstActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("该功能暂未开通。", toastAfter(() -> click(screen, R.id.view_tencent)));
    }

    @Test
    public void withoutThePaymentAppItAsksToInstall() throws Exception {
        loggedInWithFirstLevelAuth();
        FaceCertChooseActivity screen = openChoose();
        click(screen, R.id.view_alipay_cert);
        // The install prompt appears after the click is handled, so the test waits until an
        // AlertDialog is showing.
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("是否下载并安装支付宝完成认证?", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }

    @Test
    public void passedCertificationIsRecordedAndClosesTheChooseScreen() throws Exception {
        loggedInWithFirstLevelAuth();
        FaceCertChooseActivity screen = openChoose();
        String bizNo = certifyInPaymentApp(screen);

        // A correctly signed passing result shows success, stores "alipay" on the cached user, and
        // its OK button finishes the choose screen below it with RESULT_OK.
        FaceResultAliActivity result = openReturnLink("{\"biz_no\":\"" + bizNo + "\",\"passed\":true}", Portal.CERT_KEY);
        await(() -> textOf(result, R.id.text_info).equals("认证成功！"));
        assertEquals(R.drawable.ixmsdk_icon_success,
                shadowOf(((ImageView) result.findViewById(R.id.img_icon)).getDrawable()).getCreatedFromResId());
        assertEquals("alipay", LoginBean.getFromCache().getUser().getIDSEXT_FACE_RECOGNITION());
        click(result, R.id.btn_ok);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void notPassedBadSignOrMissingLinkShowFailure() throws Exception {
        loggedInWithFirstLevelAuth();
        String bizNo = certifyInPaymentApp(openChoose());

        // A passing result signed with the wrong key fails the signature check and shows the
        // failed icon.
        FaceResultAliActivity result = openReturnLink("{\"biz_no\":\"" + bizNo + "\",\"passed\":true}", "forged");
        await(() -> textOf(result, R.id.text_failed_reason).equals("认证失败原因：签名校验失败"));
        assertEquals("认证失败!", textOf(result, R.id.text_info));
        assertEquals(R.drawable.ixmsdk_icon_failed,
                shadowOf(((ImageView) result.findViewById(R.id.img_icon)).getDrawable()).getCreatedFromResId());

        // A correctly signed result with passed false shows the reason from the JSON and leaves
        // the face-recognition field unset.
        FaceResultAliActivity failed = openReturnLink("{\"biz_no\":\"" + bizNo + "\",\"passed\":false,\"failed_reason\":\"人脸比对失败\"}", Portal.CERT_KEY);
        await(() -> textOf(failed, R.id.text_failed_reason).equals("认证失败原因：人脸比对失败"));
        assertEquals(null, LoginBean.getFromCache().getUser().getIDSEXT_FACE_RECOGNITION());

        // Opened without a link, the screen shows failure but keeps OK enabled so the user can
        // still leave.
        FaceResultAliActivity empty = open(FaceResultAliActivity.class);
        assertEquals("认证失败!", textOf(empty, R.id.text_info));
        assertTrue(empty.findViewById(R.id.btn_ok).isEnabled());
    }
}
