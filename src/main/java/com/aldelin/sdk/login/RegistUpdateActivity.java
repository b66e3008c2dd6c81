/*
 * Lets a logged-in user complete a profile with a real name, certificate type and number, and
 * three certificate photos, then posts them with an SMS code to the server. initData fills the
 * read-only account fields from the stored LoginBean user and configures the shared ImagePicker.
 * Tapping a photo slot starts a picker, and onActivityResult stores the returned file path and
 * previews it. The submit button runs submitRegistration, which validates in a fixed order and
 * posts a multipart request. httpListener routes each reply by its request code, and a successful
 * submission writes the certificate data back into the saved LoginBean before the activity closes.
 */
package com.aldelin.sdk.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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
import com.aldelin.sdk.R;
import com.aldelin.sdk.basis.ApiConstants;
import com.aldelin.sdk.basis.BasisActivity;
import com.aldelin.sdk.basis.GlideImageLoader;
import com.aldelin.sdk.bean.BasisBean;
import com.aldelin.sdk.bean.LoginBean;
import com.aldelin.sdk.bean.UserBean;
import com.aldelin.sdk.utils.AccountStore;
import com.aldelin.sdk.utils.EmailValidator;
import com.aldelin.sdk.utils.MsgCodeCountdown;
import com.aldelin.sdk.utils.http.HttpRestClient;
import com.aldelin.sdk.utils.http.MyHttpListener;
import com.loopj.android.http.RequestParams;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * 补充用户资料（真实姓名、证件信息及证件照）页面
 */
public class RegistUpdateActivity extends BasisActivity {
    /**
     * These inputs have no annotation; bindViews fills them with findViewById after the layout is
     * set, so they are null until initViews has run.
     */
    EditText editUserName;
    EditText editNewPassword;
    @BindView(R.id.btn_in)
    TextView btn_in;
    @BindView(R.id.btn_ok)
    Button btn_ok;
    @BindView(R.id.btn_out)
    TextView btn_out;
    EditText editRepeatPassword;
    EditText editMsgCode;
    EditText editMobile;
    @BindView(R.id.user_email)
    EditText edit_email;
    @BindView(R.id.edit_idnum)
    EditText edit_idnum;
    @BindView(R.id.edit_idnumonly)
    EditText edit_idnumonly;
    @BindView(R.id.edit_realname)
    EditText edit_realname;
    /**
     * Paths of the front, back and hand-held certificate photos; each stays null until
     * onActivityResult sets it, and submitRegistration will not post while any of them is empty.
     */
    String idFrontPath;
    String idBackPath;
    String idHandlePath;
    @BindView(R.id.img_id_1)
    ImageView img_id_1;
    @BindView(R.id.img_id_2)
    ImageView img_id_2;
    @BindView(R.id.img_id_3)
    ImageView img_id_3;
    /**
     * userName is read from the input at submit time; both values are sent in the submission and
     * written to AccountStore by saveLoginAndFinish.
     */
    String userName;
    String password;
    @BindView(R.id.text_idtype)
    TextView text_idtype;
    @BindView(R.id.user_btn_msgcode)
    TextView user_btn_msgcode;
    @BindView(R.id.view_mainland)
    LinearLayout view_mainland;
    @BindView(R.id.view_nomainland)
    LinearLayout view_nomainland;
    /**
     * fromLogin comes from the "login" intent extra in initData. currentTypeIndex picks the tab
     * that refreshTypeTabs draws: 1 highlights btn_out and shows view_nomainland, and any other
     * value highlights btn_in and shows view_mainland. It starts at 1 and changes to the clicked
     * tab's tag.
     */
    boolean fromLogin = false;
    int currentTypeIndex = 1;

    /**
     * Shared callback for every HTTP call in this screen. The int request code passed to
     * HttpRestClient.post selects the branch in onSuccess, and onFinish hides the loading
     * indicator shown before each post.
     */
    MyHttpListener httpListener = new MyHttpListener() {

        @Override
        public void onFinish(int requestCode) {
            dismissProgress();
        }

        @Override
        public void onSuccess(int requestCode, Object response) {
            // 11 comes from requestMsgCode and 14 from submitRegistration; these HTTP codes are
            // separate from the Activity request codes 11 to 13 used for photo picking.
            switch (requestCode) {
                case 11:// 获取验证码结果
                    BasisBean basisBean = (BasisBean) response;
                    showToast(basisBean.getResultData());

                    // The countdown on the SMS button starts only in this success branch, after
                    // the server has answered the send request.
                    MsgCodeCountdown countdown = new MsgCodeCountdown(user_btn_msgcode);
                    countdown.start();
                    break;
                case 13:// 登录结果
                    LoginBean loginBean = (LoginBean) response;
                    saveLoginAndFinish(loginBean);
                    break;
                case 14:// 提交补充资料
                    basisBean = (BasisBean) response;
                    showUpdateResult(basisBean);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Persists the login, stores the account name and password in AccountStore, then returns
     * RESULT_OK to the caller and closes.
     */
    protected void saveLoginAndFinish(LoginBean loginBean) {
        loginBean.save();
        AccountStore store = new AccountStore(this);
        store.setAccount(userName);
        store.setPassword(password);

        setResult(RESULT_OK);
        finish();
    }

    /**
     * Runs after a successful submission. It re-reads the form and stores the values in the cached
     * LoginBean user, so later screens see the certificate data without a new login. The type
     * label is converted back to its code before saving; for example, the passport entry becomes
     * "passport". It then shows the server's message.
     */
    private void showUpdateResult(BasisBean basisBean) {
        String name = edit_realname.getText().toString().trim();
        String type = text_idtype.getText().toString().trim();
        String typeCode = toCertCode(type);
        String idnum = edit_idnum.getText().toString().trim();

        LoginBean loginBean = LoginBean.getInstance();
        UserBean userBean = loginBean.getUser();
        userBean.setCertificateName(name);
        userBean.setCertificateType(typeCode);
        userBean.setCertificateNum(idnum);
        loginBean.save();

        // Both the single button and any other dismissal call finish, so the page closes either
        // way once the result has been shown.
        MaterialDialog materialDialog = new MaterialDialog(mContext);
        materialDialog.content(basisBean.getResultData())
                .btnNum(1)
                .btnText("确认")
                .setOnBtnClickL(new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        finish();
                    }
                });

        materialDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        materialDialog.show();
    }

    /**
     * 刷新境內／境外
     */
    private void refreshTypeTabs() {

        // The theme colour is stored as a string that Color.parseColor must accept; parseColor
        // throws IllegalArgumentException for an unparsable value.
        AccountStore store = new AccountStore(mContext);
        String theme = store.getThemeColor();
        int themeColor = Color.parseColor(theme);

        int textColor = Color.parseColor(store.getThemeColor());

        // sel_shape is the filled, selected tab. nor_shape is the transparent tab with a 3px
        // theme-coloured outline.
        GradientDrawable sel_shape = new GradientDrawable();
        sel_shape.setColor(textColor);
        GradientDrawable nor_shape = new GradientDrawable();
        nor_shape.setColor(mContext.getResources().getColor(R.color.ixmsdk_transparent));
        nor_shape.setStroke(3, themeColor);
        float radius = 15;
        // setCornerRadii takes x,y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners. left rounds only the two left corners by 15 and right only the two right
        // corners, so the two tabs join into one pill.
        float[] left = new float[]{radius, radius, 0, 0, 0, 0, radius, radius};
        float[] right = new float[]{0, 0, radius, radius, radius, radius, 0, 0};

        if (currentTypeIndex == 1) {
            // The selected tab is disabled so tapping it again does nothing, while the other tab
            // stays clickable.
            btn_out.setEnabled(false);
            btn_in.setEnabled(true);

            nor_shape.setCornerRadii(left);
            btn_in.setBackgroundDrawable(nor_shape);
            sel_shape.setCornerRadii(right);
            btn_out.setBackgroundDrawable(sel_shape);

            btn_out.setTextColor(Color.WHITE);
            btn_in.setTextColor(Color.parseColor(store.getThemeColor()));

            view_mainland.setVisibility(View.GONE);
            view_nomainland.setVisibility(View.VISIBLE);
        } else {
            btn_out.setEnabled(true);
            btn_in.setEnabled(false);

            nor_shape.setCornerRadii(right);
            btn_out.setBackgroundDrawable(nor_shape);
            sel_shape.setCornerRadii(left);
            btn_in.setBackgroundDrawable(sel_shape);

            btn_in.setTextColor(Color.WHITE);
            btn_out.setTextColor(Color.parseColor(store.getThemeColor()));

            view_mainland.setVisibility(View.VISIBLE);
            view_nomainland.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Everything below reads LoginBean.getInstance().getUser(), so a user who is not logged in
        // is sent away before any view is filled.
        if (!LoginBean.isLogin()) {
            showToast("用户未登录");
            finish();
            return;
        }

        // ImagePicker is a process-wide singleton, so these settings apply to the
        // ImageGridActivity started by goToImagePick. Multi-select is off, and onActivityResult
        // reads only index 0 of the returned list.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        imagePicker.setCrop(false);        //不裁剪
        imagePicker.setSaveRectangle(true); //是否按矩形区域保存
        imagePicker.setMultiMode(false);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setOutPutX(800);//保存文件的宽度。单位像素
        imagePicker.setOutPutY(800);//保存文件的高度。单位像素

        fromLogin = getIntent().getBooleanExtra("login", false);

        refreshTypeTabs();

        // The first list entry is only a default. It is overwritten below by the stored type, and
        // an empty or unknown stored code leaves an empty label, which submitRegistration then
        // rejects.
        String type = getCertTypeList().get(0);
        text_idtype.setText(type);

        // Hides the type and password sections of the shared registration layout.
        findViewById(R.id.vieww_type).setVisibility(View.GONE);
        findViewById(R.id.view_pwd).setVisibility(View.GONE);
        // 经过登录后，获取到已有的用户数据，直接填入输入框里，不可更改
        UserBean userBean = LoginBean.getInstance().getUser();
        editUserName.setText(userBean.getUserName());
        editMobile.setText(userBean.getMobile());
        edit_email.setText(userBean.getEmail());
        // Removing the key listener keeps the stored text visible but stops the user from typing
        // into these fields.
        editUserName.setKeyListener(null);
        editMobile.setKeyListener(null);
        edit_email.setKeyListener(null);
        edit_email.setHint("");

        edit_realname.setText(userBean.getCertificateName());
        text_idtype.setText(toCertName(userBean.getCertificateType()));
        edit_idnum.setText(userBean.getCertificateNum());
    }

    @Override
    public void initViews() {
        super.initViews();
        // The layout must be set before bindViews, because findViewById finds nothing in an empty
        // content view.
        setContentView(R.layout.ixmsdk_login_regist_activity);
        setTitleLeftButton(null);
        setTitle("资料补充");

        bindViews();
    }

    /**
     * Maps a display name from getCertTypeList to the code sent as certificateType. Any other
     * text, including empty, gives "", which submitRegistration treats as no type chosen.
     */
    String toCertCode(String name) {
        if (TextUtils.isEmpty(name))
            return "";

        if (name.equals("港澳通行证"))
            return "gapass";
        if (name.equals("台胞证"))
            return "twpass";
        if (name.equals("护照"))
            return "passport";

        return "";
    }

    /**
     * Inverse of toCertCode, used to show the stored type. For example, "twpass" gives the second
     * list entry, and unknown codes give "".
     */
    String toCertName(String code) {
        if (TextUtils.isEmpty(code))
            return "";

        if (code.equals("gapass"))
            return "港澳通行证";
        if (code.equals("twpass"))
            return "台胞证";
        if (code.equals("passport"))
            return "护照";

        return "";
    }

    /**
     * Must run after setContentView; these are the inputs not covered by the generated binding.
     */
    void bindViews() {
        editUserName = findViewById(R.id.user_name);
        editNewPassword = findViewById(R.id.user_newpassword);
        editRepeatPassword = findViewById(R.id.user_newpassword_repeat);
        editMsgCode = findViewById(R.id.user_msgcode);
        editMobile = findViewById(R.id.user_mobile);
    }

    /**
     * 获取短信验证码
     */
    @OnClick(R.id.user_btn_msgcode)
    void getMsgCode() {
        requestMsgCode();
    }

    /**
     * 请求发送短信验证码
     */
    void requestMsgCode() {
        // Only emptiness is checked here; the format of the number is left to the server.
        String mobile = editMobile.getText().toString().trim();
        if (mobile.length() == 0) {
            showToast("请输入手机号码");
            return;
        }

        RequestParams params = new RequestParams();
        LoginBean loginBean = LoginBean.getInstance();
        // The account name comes from the stored login, not from the input field.
        params.put("userName", loginBean.getUser().getUserName());
        params.put("mobile", mobile);
        params.put("confirmType", "999");

        showLoading();
        // Request code 11 routes the BasisBean reply to the toast-and-countdown branch of
        // httpListener.
        HttpRestClient.post(ApiConstants.smsUrl, params,
                httpListener, 11, BasisBean.class);
    }

    /**
     * 校验输入，提交补充资料及证件照
     */
    void submitRegistration() {
        // userName is kept in the field rather than a local so that saveLoginAndFinish can use it
        // later.
        userName = editUserName.getText().toString().trim();

        String msgCode = editMsgCode.getText().toString().trim();
        String mobile = editMobile.getText().toString().trim();

        String email = edit_email.getText().toString().trim();

        // Checks run in a fixed order, and only the first failure is shown. E-mail is optional and
        // is validated only when filled.
        if (TextUtils.isEmpty(userName)) {
            showToast("请输入用户名");
        } else if (TextUtils.isEmpty(mobile)) {
            showToast("请输入手机号码");
        } else if (TextUtils.isEmpty(msgCode)) {
            showToast("请输入短信验证码");
        } else if ((!TextUtils.isEmpty(email)) && !EmailValidator.isEmail(email)) {
            showToast("请输入正确的邮箱");
        } else {
            String realName = edit_realname.getText().toString().trim();

            if (TextUtils.isEmpty(realName)) {
                showToast("请输入真实姓名");
                return;
            }

            RequestParams params = new RequestParams();

            // A label outside the three known types maps to "" and blocks submission.
            String typeCode = toCertCode(text_idtype.getText().toString().trim());
            if (TextUtils.isEmpty(typeCode)) {
                showToast("请选择证件类型");
                return;
            }
            String idnum = edit_idnum.getText().toString().trim();
            if (TextUtils.isEmpty(idnum)) {
                showToast("请填写证件号码");
                return;
            } else if (TextUtils.isEmpty(idFrontPath)) {
                showToast("请上传用户证件正面照");
                return;
            } else if (TextUtils.isEmpty(idBackPath)) {
                showToast("请上传用户证件反面照");
                return;
            } else if (TextUtils.isEmpty(idHandlePath)) {
                showToast("请上传用户持证照");
                return;
            } else {
                params.put("userName", userName);
                params.put("password", password);
                params.put("repassword", password);
                params.put("mobile", mobile);
                params.put("code", msgCode);
                params.put("certificateName", realName);
                // The email parameter is left out rather than sent empty.
                if (!TextUtils.isEmpty(email))
                    params.put("email", email);
                params.put("certificateType", typeCode);
                params.put("certificateNum", idnum);

                // RequestParams.put with a File throws FileNotFoundException when the file is
                // missing, for example a photo deleted after it was picked. In that case the user
                // is asked to pick again and nothing is sent.
                try {
                    params.put("file", new File(idFrontPath));
                    params.put("backFile", new File(idBackPath));
                    params.put("handleFile", new File(idHandlePath));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    showToast("证件照不存在，请重新上传");
                    return;
                }

                // Request code 14 routes the reply to showUpdateResult.
                showLoading();
                HttpRestClient.post(ApiConstants.modifyHmtUrl, params,
                        httpListener, 14, 180000, BasisBean.class);
            }
        }
    }

    /**
     * The order matters: index 0 is the default label in initData, and the picker lists the
     * entries in this order. The strings must match those in toCertCode and toCertName.
     */
    ArrayList<String> getCertTypeList() {
        ArrayList<String> list = new ArrayList<>();
        list.add("港澳通行证");
        list.add("台胞证");
        list.add("护照");
        return list;
    }

    /**
     * Activity request codes for the three photo slots; onActivityResult uses them to decide which
     * path and preview to fill.
     */
    int requestCodeFront = 11;
    int requestCodeBack = 12;
    int requestCodeHandle = 13;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 图片选择器返回选中图片
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            // The ImagePicker reply comes with its own result code and a list of ImageItem. Only
            // the first item's path is kept for the slot matching the request code, and it is
            // previewed with Glide.
            if (data != null && requestCode == requestCodeFront) {
                //the images contains the selected items;
                idFrontPath = images.get(0).path;
                Glide.with(mContext)
                        .load(new File(idFrontPath))
                        .into(img_id_1);
            } else if (data != null && requestCode == requestCodeBack) {
                //the images contains the selected items;
                idBackPath = images.get(0).path;
                Glide.with(mContext)
                        .load(new File(idBackPath))
                        .into(img_id_2);
            } else if (data != null && requestCode == requestCodeHandle) {
                //the images contains the selected items;
                idHandlePath = images.get(0).path;
                Glide.with(mContext)
                        .load(new File(idHandlePath))
                        .into(img_id_3);
            } else {
                // Reached when the picker replied for a request code that matches no slot.
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        } else {
            // The other result path is a RESULT_OK reply that carries the path in the "filepath"
            // extra. It fills the slot matching the request code in the same way.
            if (RESULT_OK == resultCode) {
                if (requestCode == requestCodeFront) {
                    //照片的原始资源地址
                    idFrontPath = data.getStringExtra("filepath");
                    Glide.with(mContext)
                            .load(new File(idFrontPath))
                            .into(img_id_1);
                }
                if (requestCode == requestCodeBack) {
                    //照片的原始资源地址
                    idBackPath = data.getStringExtra("filepath");
                    Glide.with(mContext)
                            .load(new File(idBackPath))
                            .into(img_id_2);
                }
                if (requestCode == requestCodeHandle) {
                    //照片的原始资源地址
                    idHandlePath = data.getStringExtra("filepath");
                    Glide.with(mContext)
                            .load(new File(idHandlePath))
                            .into(img_id_3);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 提交
     */
    @OnClick(R.id.btn_ok)
    void regist() {
        submitRegistration();
    }

    /**
     * 境內／境外
     */
    @OnClick({R.id.btn_in, R.id.btn_out})
    void onTypeBtnClick(View v) {
        // Each tab's tag must be a numeric string, because it becomes currentTypeIndex. For
        // example, tag "1" shows view_nomainland.
        String tag = (String) v.getTag();
        currentTypeIndex = Integer.valueOf(tag);
        refreshTypeTabs();
    }

    @OnClick(R.id.img_id_1)
    void onImageClick1() {
        goToImagePick(requestCodeFront);
    }

    @OnClick(R.id.img_id_2)
    void onImageClick2() {
        goToImagePick(requestCodeBack);
    }

    @OnClick(R.id.img_id_3)
    void onImageClick3() {
        goToImagePick(requestCodeHandle);
    }

    /**
     * The code comes back to onActivityResult and selects which photo slot is filled.
     */
    void goToImagePick(int code) {

        startActivityForResult(new Intent(this, ImageGridActivity.class), code);
    }

    @OnClick(R.id.item_idtype)
    void onTypeIdClick() {
        // Preselects the current label so the picker opens on it; the chosen label is converted by
        // toCertCode at submit time.
        OptionPicker picker = new OptionPicker(mContext, getCertTypeList());
        picker.setSelectedItem(text_idtype.getText().toString());
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int position, String option) {
                text_idtype.setText(option);
            }
        });
        picker.show();
    }

}
