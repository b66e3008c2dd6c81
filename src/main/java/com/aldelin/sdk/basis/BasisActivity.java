/*
 * Base screen for the SDK's activities: it applies the theme color stored in AccountStore to the
 * status bar, the title bar and the plain buttons under the content root, and wires up the shared
 * title bar, loading spinner, toasts, keyboard dismissal and slide animations. Subclasses inflate
 * through setContentView, which themes the buttons once the views exist. initConfig must run
 * first, since it sets mContext and builds mLoadingDialog for the show and hide helpers. A static
 * isActive flag tracks whether the app went to the background between onStop and onResume.
 */
package com.aldelin.sdk.basis;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aldelin.sdk.R;
import com.aldelin.sdk.utils.AccountStore;
import com.aldelin.sdk.utils.DeviceUtil;
import com.aldelin.sdk.utils.KeyboardUtil;
import com.aldelin.sdk.utils.Logger;
import com.aldelin.sdk.utils.base.BaseActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

public class BasisActivity extends BaseActivity {

    /**
     * Points to this activity once initConfig runs and is null before that, so helpers that read
     * it must not be called earlier.
     */
    protected BasisActivity mContext;

    private String TAG = BasisActivity.class.getName();

    /**
     * Static, so one value is shared by every subclass instance. onStop clears it when the app
     * leaves the foreground, and the next onResume logs and restores it.
     */
    public static boolean isActive = true;




    /**
     * Walks the view tree depth-first and gives each Button a rounded background in the given
     * color. CheckBox is a Button subclass, so it is skipped to keep its own look, and nested
     * ViewGroups are recursed into. A null container ends the walk.
     */
    private void setButtonsColor(ViewGroup container, int color) {
        if (null == container) {
            return;
        }
        for (int i = 0, j = container.getChildCount(); i < j; ++i) {
            View childAt = container.getChildAt(i);
            if (childAt instanceof Button) {
                if (!(childAt instanceof CheckBox)) {
                    try {

                        Button button = (Button) childAt;
                        GradientDrawable drawable = new GradientDrawable();
                        drawable.setColor(color);
                        // The radius is in pixels, so the rounding looks smaller on denser
                        // screens.
                        drawable.setCornerRadius(20);

                        // setBackground exists only from API 16, so older devices keep their
                        // original button background.
                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
                            button.setBackground(drawable);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            } else if (childAt instanceof ViewGroup) {
                setButtonsColor((ViewGroup) childAt, color);
            }
        }
    }

    private void initLoadingDialogAndTheme() {
        // Cancellable, so the back key can dismiss the spinner.
        mLoadingDialog = KProgressHUD.create(mContext, KProgressHUD.Style.SPIN_INDETERMINATE).setCancellable(true);
        setCustomTheme();
    }

    /**
     * The stored color must be a string that Color.parseColor accepts, such as #3F51B5, or
     * parseColor throws IllegalArgumentException to the caller.
     */
    private void setButtonTheme() {
        String color=new AccountStore(mContext).getThemeColor();
        View container = getWindow().getDecorView().findViewById(android.R.id.content);
        setButtonsColor((ViewGroup) container, Color.parseColor(color));
    }

    private void setCustomTheme(){
        String color=new AccountStore(mContext).getThemeColor();
        // Here a color that fails to parse is only printed, and the status bar stays unchanged.
        // Below API 21 the status bar is left alone.
        try {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                Window window = mContext.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor(color));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Does nothing if the layout lacks the id. The listener returns false, so after the keyboard
     * is hidden the touch still reaches the view's own handlers.
     */
    public void setHideInputZone(int id) {
        if (findViewById(id) != null) {
            findViewById(id).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    KeyboardUtil.hideKeyboard(mContext, v);
                    return false;
                }
            });
        }
    }

    KProgressHUD mLoadingDialog;

    public void showProgress() {
        showLoadingDialog();
    }


    public void dismissProgress() {
        hideLoadingDialog();
    }

    public void showToast(int strId) {
        try {
            Toast.makeText(this, getResources().getText(strId), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToast(String string) {
        try {
            Toast.makeText(this, string, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns def when the extra is missing or empty; for example, an extra of "" with def "guest"
     * yields "guest".
     */
    public String getIntentString(String field,String def){

        String text=getIntent().getStringExtra(field);
        return !TextUtils.isEmpty(text)?text:def;
    }

    @Override
    public void finish() {
        super.finish();

        // Runs after super.finish so that the slide-out replaces the default closing animation.
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }


    /**
     * A null listener is replaced by one that finishes this screen, so passing null gives a plain
     * back button. Nothing happens if the layout has no base_btn_back.
     */
    public void setTitleLeftButton(View.OnClickListener listener) {
        if (findViewById(R.id.base_btn_back) != null) {
            if (listener == null) {
                listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BasisActivity.this.finish();
                    }
                };
            }
            findViewById(R.id.base_btn_back).setOnClickListener(listener);
            findViewById(R.id.base_btn_back).setVisibility(View.VISIBLE);
        }
    }

    /**
     * mLoadingDialog is created in initLoadingDialogAndTheme, so calling this before initConfig
     * throws NullPointerException.
     */
    public void showLoadingDialog() {

        mLoadingDialog.show();
    }

    public void hideLoadingDialog() {
        mLoadingDialog.dismiss();

    }

    @Override
    public void setTitle(int title) {
        setTitle("" + getResources().getString(title));
    }

    /**
     * Without the shared title view, this falls back to the window title. Otherwise it shows the
     * text, hides the logo and repaints the bar in the stored theme color, so each call also
     * replaces any background set earlier with setTitleBg.
     */
    public void setTitle(String title) {
        TextView titleText = findViewById(R.id.base_title_text);
        if (titleText == null) {
            super.setTitle(title);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);

            findViewById(R.id.base_title_logo).setVisibility(View.GONE);
            String color=new AccountStore(mContext).getThemeColor();
            setTitleBg(color);
        }
    }

    /**
     * The int goes to setBackgroundResource, so it must be a color or drawable resource id, not a
     * packed ARGB value.
     */
    public void setTitleBg(int color) {
        if (findViewById(R.id.base_title_view) != null) {
            findViewById(R.id.base_title_view).setBackgroundResource(color);
        }
    }

    public void setTitleBg(String color) {
        if (findViewById(R.id.base_title_view) != null) {
            findViewById(R.id.base_title_view)
                    .setBackgroundColor(Color.parseColor(color));
        }
    }


    public void setTitleLeftButton(int bg, View.OnClickListener listener) {
        if (findViewById(R.id.base_btn_back) != null) {
            findViewById(R.id.base_btn_back).setOnClickListener(listener);
            ((ImageView) findViewById(R.id.base_btn_back_icon)).setImageResource(bg);
            findViewById(R.id.base_btn_back).setVisibility(View.VISIBLE);
        }
    }

    public void setTitleRightButton(int bg, View.OnClickListener listener) {
        if (findViewById(R.id.base_btn_right) != null) {
            findViewById(R.id.base_btn_right).setOnClickListener(listener);
            ((ImageView) findViewById(R.id.base_btn_right_icon)).setImageResource(bg);
            // An icon id of 0 hides the button with INVISIBLE, which keeps its slot in the layout.
            findViewById(R.id.base_btn_right).setVisibility(bg == 0 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Unlike setTitleRightButton, this button is made visible even when bg is 0.
     */
    public void setTitleRightButton2(int bg, View.OnClickListener listener) {
        if (findViewById(R.id.base_btn_right2) != null) {
            findViewById(R.id.base_btn_right2).setOnClickListener(listener);
            ((ImageView) findViewById(R.id.base_btn_right_icon2)).setImageResource(bg);
            findViewById(R.id.base_btn_right2).setVisibility(View.VISIBLE);
        }
    }

    public void setTitleLeftText(int text, View.OnClickListener listener) {
        setTitleLeftText("" + getResources().getString(text), listener);
    }

    public void setTitleLeftText(String text, View.OnClickListener listener) {
        TextView textView = findViewById(R.id.base_title_left_text);
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
            textView.setOnClickListener(listener);
        }
    }

    public void setTitleRightText(int text, View.OnClickListener listener) {
        setTitleRightText("" + getResources().getString(text), listener);
    }

    public void setTitleRightText(String text, View.OnClickListener listener) {
        TextView textView = findViewById(R.id.base_title_right_text);
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
            textView.setOnClickListener(listener);
        }
    }

    @Override
    public void initConfig(Bundle savedInstanceState) {
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
        super.initConfig(savedInstanceState);
        // mContext must be set before initLoadingDialogAndTheme, because the dialog and the theme
        // both use it.
        mContext = this;
        initLoadingDialogAndTheme();
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Builds a fresh spinner and reapplies the status bar color, replacing the spinner made in
        // initConfig.
        initLoadingDialogAndTheme();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Keyboard dismissal is attached to whichever of the two root ids the layout has, and then the
     * buttons are themed. Both steps need the inflated views, so they must follow
     * super.setContentView.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setHideInputZone(R.id.ixmsdk_main_view);
        setHideInputZone(R.id.ixmsdk_main_view2);
        setButtonTheme();
    }

    void setThemeByColor() {
        mContext.getTheme();
    }

    public void hideLoading() {
        hideLoadingDialog();


    }

    public void showLoading() {
        showLoadingDialog();


    }

    /**
     * Unlike the layout-id version, this one attaches no keyboard-hiding touch zones.
     */
    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        setButtonTheme();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only the first resume after a trip to the background logs, because later resumes find
        // isActive already true.
        if(!isActive){
            Logger.log(TAG, getClass().getName()+"---->从后台唤醒进入前台");
            isActive=true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.log(getClass().getName()+"------>onStop");
        // isActive is cleared only when DeviceUtil.isAppInForeground returns false. A stop that
        // leaves it true keeps the flag set, and onResume then logs nothing.
        if(!DeviceUtil.isAppInForeground(mContext)){
            Logger.log(TAG, getClass().getName()+"---->进入后台");
            isActive = false;
        }

    }

}
