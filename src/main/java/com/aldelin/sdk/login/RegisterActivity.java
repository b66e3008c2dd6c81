/*
 * Drives a two-path account registration screen: mainland users give an ID number, while other
 * users pick a certificate type, enter its number and attach three photos. submitRegister
 * validates the form and posts to one of two endpoints. Every reply comes back through
 * httpListener, keyed by an integer request code (11 SMS code, 12 mainland register, 13 login, 14
 * photo register). A mainland success either logs in or returns the entered name and password to
 * the caller, possibly after a face check started with IXMSDK.faceCert. idType, the three image
 * paths and userName/password are shared state that UI callbacks fill in and that submit and the
 * reply handlers read.
 */
package com.aldelin.sdk.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.OptionPicker;

import com.bumptech.glide.Glide;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.aldelin.sdk.IXMSDK;
import com.aldelin.sdk.R;
import com.aldelin.sdk.basis.BasisActivity;
import com.aldelin.sdk.basis.GlideImageLoader;
import com.aldelin.sdk.basis.ApiConstants;
import com.aldelin.sdk.bean.BasisBean;
import com.aldelin.sdk.bean.LoginBean;
import com.aldelin.sdk.utils.EmailValidator;
import com.aldelin.sdk.utils.MsgCodeCountdown;
import com.aldelin.sdk.utils.http.HttpRestClient;
import com.aldelin.sdk.utils.http.MyHttpListener;
import com.aldelin.sdk.utils.AccountStore;
import com.loopj.android.http.RequestParams;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

public class RegisterActivity extends BasisActivity {

    /*基本注册信息输入*/
    EditText editMobile;
    EditText editMsgCode;
    EditText editUsername;
    EditText editPassword;
    EditText editPasswordRepeat;
    /**
     * autoLogin starts false; when it is true, a successful mainland registration (code 12) goes
     * on to login() instead of finishing with the credentials. realVerify mirrors checkbox_real
     * and decides in finishWithCredentials whether a face check runs before the screen closes.
     */
    boolean autoLogin = false;
    boolean realVerify = false;
    @BindView(R.id.user_btn_msgcode)
    TextView user_btn_msgcode;
    @BindView(R.id.edit_realname)
    EditText edit_realname;
    @BindView(R.id.edit_idnumonly)
    EditText edit_idnumonly;
    @BindView(R.id.edit_idnum)
    EditText edit_idnum;
    @BindView(R.id.text_idtype)
    TextView text_idtype;

    @BindView(R.id.img_id_1)
    ImageView img_id_1;
    @BindView(R.id.img_id_2)
    ImageView img_id_2;
    @BindView(R.id.img_id_3)
    ImageView img_id_3;

    @BindView(R.id.view_mainland)
    LinearLayout view_mainland;
    @BindView(R.id.view_nomainland)
    LinearLayout view_nomainland;
    @BindView(R.id.view_realvertifycheck)
    View view_realvertifycheck;
    @BindView(R.id.checkbox_real)
    CheckBox checkbox_real;

    /**
     * 0 selects the mainland layout (ID number only, register code 12); any other value selects
     * the certificate layout (type, number, three photos, code 14). It is set from the tag of
     * btn_in or btn_out.
     */
    int idType = 0;

    @BindView(R.id.btn_in)
    TextView btn_in;
    @BindView(R.id.btn_out)
    TextView btn_out;
    /**
     * Shows the server's message from a photo-registration reply with a single confirm button;
     * pressing it or dismissing the dialog any other way finishes the activity, so the screen
     * closes either way.
     */
    private void showResultDialog(BasisBean basisBean){
        final MaterialDialog dialog = new MaterialDialog(mContext);
        dialog.content(basisBean.getResultData())
                .btnNum(1)
                .btnText("确认")
        .setOnBtnClickL(new OnBtnClickL(){
            @Override
            public void onBtnClick() {
                finish();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * Single listener for every post made from this screen: the requestCode passed to
     * HttpRestClient.post picks the branch, and onFinish hides the progress that each caller
     * showed with showLoading.
     */
    MyHttpListener httpListener = new MyHttpListener(){
        @Override
        public void onFinish(int requestCode) {
            dismissProgress();
        }
        @Override
        public void onSuccess(int requestCode, Object resultData) {
            switch (requestCode){
                case 11:
                    showToast(((BasisBean) resultData).getResultData());
                    // The countdown on the code button starts only on a successful reply, not when
                    // the request is sent.
                    new MsgCodeCountdown(user_btn_msgcode).start();
                    break;
                case 12:
                    if (autoLogin){
                        login();
                    }else {
                        showToast(((BasisBean)resultData).getResultData());
                        // userName and password were captured by submitRegister before the post,
                        // so they still hold the values that were registered.
                        finishWithCredentials(userName, password);
                    }
                    break;
                case 13:
                    LoginBean loginBean = (LoginBean) resultData;
                    onLoginSuccess(loginBean);
                    break;
                case 14:
                    showResultDialog((BasisBean) resultData);
                    break;
            }
        }
    };
    /**
     * Paints the two id-type buttons as one segmented control in the theme color: the selected
     * button gets a solid fill and white text and is disabled, and the other gets a 3px outline.
     * Radii come as top-left, top-right, bottom-right, bottom-left x/y pairs, so leftRadius rounds
     * only btn_in's left corners and rightRadius only btn_out's right corners. Color.parseColor
     * throws IllegalArgumentException if the stored theme color is not a valid color string.
     */
    private void refreshIdTypeView() {
        AccountStore accountStore = new AccountStore(mContext);
        int outlineColor = Color.parseColor(accountStore.getThemeColor());
        int fillColor = Color.parseColor(accountStore.getThemeColor());
        GradientDrawable shapeButtonSolid = new GradientDrawable();
        shapeButtonSolid.setColor(fillColor);
        GradientDrawable shapeButtonOutline = new GradientDrawable();
        shapeButtonOutline.setColor(mContext.getResources().getColor(R.color.ixmsdk_transparent));
        shapeButtonOutline.setStroke(3, outlineColor);
        float radius = 15;
        float[] leftRadius = new float[]{radius, radius, 0, 0, 0, 0, radius, radius};
        float[] rightRadius = new float[]{0, 0, radius, radius, radius, radius, 0, 0};
        // idType 1 makes btn_out the solid, selected side and shows the non-mainland fields;
        // view_realvertifycheck is hidden in both branches.
        if (idType==1){
            btn_out.setEnabled(false);
            btn_in.setEnabled(true);
            shapeButtonOutline.setCornerRadii(leftRadius);
            btn_in.setBackgroundDrawable(shapeButtonOutline);
            shapeButtonSolid.setCornerRadii(rightRadius);
            btn_out.setBackgroundDrawable(shapeButtonSolid);
            btn_out.setTextColor(Color.WHITE);
            btn_in.setTextColor(Color.parseColor(accountStore.getThemeColor()));
            view_mainland.setVisibility(View.GONE);
            view_nomainland.setVisibility(View.VISIBLE);
            view_realvertifycheck.setVisibility(View.GONE);
        }else {
            btn_out.setEnabled(true);
            btn_in.setEnabled(false);
            shapeButtonOutline.setCornerRadii(rightRadius);
            btn_out.setBackgroundDrawable(shapeButtonOutline);
            shapeButtonSolid.setCornerRadii(leftRadius);
            btn_in.setBackgroundDrawable(shapeButtonSolid);
            btn_in.setTextColor(Color.WHITE);
            btn_out.setTextColor(Color.parseColor(accountStore.getThemeColor()));
            view_mainland.setVisibility(View.VISIBLE);
            view_nomainland.setVisibility(View.GONE);
            view_realvertifycheck.setVisibility(View.GONE);
        }
    }

    void bindViews() {
        editUsername = findViewById(R.id.user_name);
        editPassword = findViewById(R.id.user_newpassword);
        editPasswordRepeat = findViewById(R.id.user_newpassword_repeat);
        editMsgCode = findViewById(R.id.user_msgcode);
        editMobile = findViewById(R.id.user_mobile);

        checkbox_real.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                realVerify = isChecked;
            }
        });
    }

    String userName;
    String password;

    /**
     * Reached only from the login reply (code 13): persists the login bean, stores the same
     * userName and password in AccountStore, then returns them to the caller. The setResult here
     * is superseded by the one inside finishWithCredentials.
     */
    protected void onLoginSuccess(LoginBean data) {
        data.save();

        AccountStore accountStore = new AccountStore(this);
        accountStore.setAccount(userName);
        accountStore.setPassword(password);

        setResult(Activity.RESULT_OK);
        finishWithCredentials(userName, password);
    }
    /**
     * Returns the credentials as "name" and "pass" extras with RESULT_OK. With realVerify set, the
     * activity stays open and launches the face check under requestCodeFaceCert; onActivityResult
     * then calls setResult(resultCode), which replaces this result with a bare code and no extras.
     */
    protected void finishWithCredentials(String userName, String password) {
        Intent data = new Intent();
        data.putExtra("name", userName);
        data.putExtra("pass", password);
        setResult(RESULT_OK, data);
        if (realVerify){
            IXMSDK.faceCert(mContext, requestCodeFaceCert);
        }else {
            finish();
        }
    }


    /**
     * Activity request codes for the three photo pickers and the face check. They arrive through
     * onActivityResult, separate from the HTTP request codes handled in httpListener, even though
     * the numbers match.
     */
    int requestCodeFront=11;
    int requestCodeBack=12;
    int requestCodeHandle=13;
    int requestCodeFaceCert=14;

    /**
     * 发送短信验证码请求
     */
    void requestMsgCode() {
        // Only emptiness is checked; no format check is made on the number. The reply is handled
        // under code 11.
        String mobile = editMobile.getText().toString().trim();
        if (mobile.length() == 0) {
            showToast("请输入手机号码");
            return;
        }

        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("confirmType", "999");
        showLoading();
        HttpRestClient.post(ApiConstants.smsUrl, params, httpListener, 11, BasisBean.class);
    }

    @OnClick(R.id.btn_ok)
    void regist() {
        submitRegister();
    }

    /**
     * 发送注册信息请求
     */
    void submitRegister() {
        // userName and password are kept in fields because login, onLoginSuccess and
        // finishWithCredentials need them after the request returns. Checks run in form order and
        // stop at the first failure with a toast; for example, a blank code with everything else
        // filled shows only the code message.
        userName = editUsername.getText().toString().trim();
        password = editPassword.getText().toString().trim();

        String passwordRepeat = editPasswordRepeat.getText().toString().trim();
        String msgCode = editMsgCode.getText().toString().trim();
        String mobile = editMobile.getText().toString().trim();
        String mail = ((EditText) this.findViewById(R.id.user_email)).getText().toString().trim();

        if (TextUtils.isEmpty(userName)) {
            showToast("请输入用户名");
            return;
        }

        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入手机号码");
            return;
        }

        if (TextUtils.isEmpty(msgCode)) {
            showToast("请输入短信验证码");
            return;
        }

        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }

        if (TextUtils.isEmpty(passwordRepeat)) {
            showToast("请输入确认密码");
            return;
        }

        if (!password.equals(passwordRepeat)) {
            showToast("密码不一致，请重新输入");
            return;
        }

        // Email is optional: a blank value skips the check and is not sent, while a non-blank
        // value must pass EmailValidator.
        if (!TextUtils.isEmpty(mail)) {
            if (!EmailValidator.isEmail(mail)) {
                showToast("请输入正确的邮箱");
                return;
            }
        }

        String realName = edit_realname.getText().toString().trim();

        if (TextUtils.isEmpty(realName)) {
            showToast("请输入真实姓名");
            return;
        }

        // repassword is sent as password itself, which equals passwordRepeat after the check
        // above.
        RequestParams params = new RequestParams();
        // Mainland path: the ID number is the only extra input, the name goes as trueName, and the
        // reply arrives under code 12.
        if (idType == 0){
            String idNumber = edit_idnumonly.getText().toString().trim();
            if (TextUtils.isEmpty(idNumber)) {
                showToast("请输入身份证号码");
                return;
            }
            params.put("userName", userName);
            params.put("password", password);
            params.put("repassword", password);
            params.put("mobile", mobile);
            params.put("code", msgCode);
            params.put("trueName", realName);
            params.put("creditID", idNumber);
            if (!TextUtils.isEmpty(mail)) {
                params.put("email", mail);
            }
            showLoading();
            HttpRestClient.post(ApiConstants.registerUrl, params, httpListener, 12, BasisBean.class);
        }else {
            // Maps the displayed label back to its API code. initData seeds the label with the
            // first option, so by default this yields a non-empty code.
            String certType = getCertificateType(text_idtype.getText().toString().trim());
            if (TextUtils.isEmpty(certType)) {
                showToast("请选择证件类型");
                return;
            }
            String certificateNum = edit_idnum.getText().toString().trim();
            if (TextUtils.isEmpty(certificateNum)) {
                showToast("请填写证件号码");
                return;
            }
            if (TextUtils.isEmpty(frontImagePath)) {
                showToast("请上传用户证件正面照");
                return;
            }
            if (TextUtils.isEmpty(backImagePath)) {
                showToast("请上传用户证件反面照");
                return;
            }
            if (TextUtils.isEmpty(handleImagePath)) {
                showToast("请上传用户持证照");
                return;
            }
            params.put("userName", userName);
            params.put("password", password);
            params.put("repassword", password);
            params.put("mobile", mobile);
            params.put("code", msgCode);
            params.put("certificateName", realName);
            if (!TextUtils.isEmpty(mail)) {
                params.put("email", mail);
            }
            params.put("certificateType", certType);
            params.put("certificateNum", certificateNum);
            // RequestParams.put with a File throws FileNotFoundException when a picked file no
            // longer exists; the request is then abandoned before showLoading, so no progress
            // stays on screen.
            try {
                params.put("file",new File(frontImagePath));
                params.put("backFile",new File(backImagePath));
                params.put("handleFile",new File(handleImagePath));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                showToast("证件照不存在，请重新上传");
                return;
            }

            showLoading();
            // The photo registration reply comes under code 14, which shows the server message and
            // closes the screen instead of logging in.
            HttpRestClient.post(ApiConstants.registerHmtUrl, params, httpListener, 14,180000, BasisBean.class);
        }
    }

    /**
     * Returns the API code for each label from getIdTypes, and an empty string for null, empty or
     * any other text, which submitRegister treats as no type chosen.
     */
    String getCertificateType(String idTypeText){
        if (TextUtils.isEmpty(idTypeText)){
            return "";
        }
        if (idTypeText.equals("港澳通行证")){
            return "gapass";
        }
        if (idTypeText.equals("台胞证")){
            return "twpass";
        }
        if (idTypeText.equals("护照")){
            return "passport";
        }
        return "";
    }
    /**
     * Logs in with the just-registered credentials plus device info from
     * LoginBean.getDeviceParams. It is reached only from code 12 when autoLogin is set, and its
     * reply is parsed as LoginBean under code 13.
     */
    void login() {
        RequestParams params = new RequestParams();
        params.put("userName", userName);
        params.put("password", password);
        params.put("device", LoginBean.getDeviceParams(mContext));
        showLoading();
        HttpRestClient.post(ApiConstants.loginUrl, params, httpListener, 13, LoginBean.class);
    }

    /**
     * Labels shown by the picker. Order matters because initData uses index 0 as the default, and
     * each label must match a string in getCertificateType.
     */
    ArrayList<String> getIdTypes(){
        ArrayList<String> data=new ArrayList<String>();
        data.add("港澳通行证");
        data.add("台胞证");
        data.add("护照");
        return data;
    }

    @OnClick(R.id.user_btn_msgcode)
    void getMsgCode() {
        requestMsgCode();
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
        // ImagePicker is a shared singleton, so these settings apply to every ImageGridActivity
        // launched afterwards: single selection, camera allowed, no cropping, 800x800 output.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(false);        //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setMultiMode(false);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setOutPutX(800);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(800);//保存文件的高度。单位像素

        // idType is still 0 here, so the screen opens on the mainland layout.
        refreshIdTypeView();
        text_idtype.setText(getIdTypes().get(0));
    }

    @Override
    public void initViews() {
        super.initViews();
        // setContentView must come before bindViews, whose findViewById calls would otherwise
        // return null.
        setContentView(R.layout.ixmsdk_login_regist_activity);
        setTitleLeftButton(null);
        setTitle("注册");
        bindViews();
    }

    String frontImagePath;
    String backImagePath;
    String handleImagePath;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The face-check result is matched first, by request code; its resultCode is passed
        // straight to the caller and the screen closes.
        if (requestCode == requestCodeFaceCert){
            setResult(resultCode);
            finish();
        }else if (resultCode == ImagePicker.RESULT_CODE_ITEMS){//是单选模式
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (data != null && requestCode==requestCodeFront) {
                frontImagePath = images.get(0).path;
                Glide.with(mContext).load(new File(frontImagePath)).into(img_id_1);
            }else if (data != null && requestCode==requestCodeBack) {
                backImagePath = images.get(0).path;
                Glide.with(mContext).load(new File(backImagePath)).into(img_id_2);
            }else if (data != null && requestCode==requestCodeHandle) {
                handleImagePath = images.get(0).path;
                Glide.with(mContext).load(new File(handleImagePath)).into(img_id_3);
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }else if (Activity.RESULT_OK == resultCode) {//返回图片路径
            if (requestCode==requestCodeFront){
                frontImagePath = data.getStringExtra("filepath");
                Glide.with(mContext).load(new File(frontImagePath)).into(img_id_1);
            }
            if (requestCode==requestCodeBack){
                backImagePath = data.getStringExtra("filepath");
                Glide.with(mContext).load(new File(backImagePath)).into(img_id_2);
            }
            if (requestCode==requestCodeHandle){
                handleImagePath = data.getStringExtra("filepath");
                Glide.with(mContext).load(new File(handleImagePath)).into(img_id_3);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.img_id_1)
    void onImageClick1(){
        startActivityForResult(new Intent(this, ImageGridActivity.class),requestCodeFront);
    }
    @OnClick(R.id.img_id_2)
    void onImageClick2(){
        startActivityForResult(new Intent(this, ImageGridActivity.class),requestCodeBack);
    }
    @OnClick(R.id.img_id_3)
    void onImageClick3(){
        startActivityForResult(new Intent(this, ImageGridActivity.class),requestCodeHandle);
    }

    @OnClick({R.id.btn_in, R.id.btn_out})
    void onTypeBtnClick(View view){
        // The tapped button's tag must be a String holding an integer, expected to be 0 or 1; any
        // other tag type fails the cast, and non-numeric text throws NumberFormatException.
        idType = Integer.valueOf((String)view.getTag());
        refreshIdTypeView();
    }

    @OnClick(R.id.item_idtype)
    void onTypeIdClick(){
        // Opens a picker preselected on the current label and writes the chosen label back to
        // text_idtype, the only place submitRegister reads the type from.
        OptionPicker picker = new OptionPicker(mContext,getIdTypes());
        picker.setSelectedItem(text_idtype.getText().toString());
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                text_idtype.setText(item);
            }
        });
        picker.show();
    }
}
