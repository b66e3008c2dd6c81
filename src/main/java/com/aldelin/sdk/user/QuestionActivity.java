/*
 * Lets a logged-in user pick three security questions from a fixed list of ten, type an answer to
 * each, and post them to the server. Each of the three question rows opens an option picker. Its
 * list leaves out whatever the other two rows currently show, so no question can be chosen twice.
 * The OK handler checks the rows in order and stops at the first gap. It then sends all six values
 * with the account name under task id 11, and submitListener closes the screen with RESULT_OK when
 * that task succeeds.
 */
package com.aldelin.sdk.user;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.OptionPicker;

import com.aldelin.sdk.R;
import com.aldelin.sdk.basis.ApiConstants;
import com.aldelin.sdk.basis.BasisActivity;
import com.aldelin.sdk.bean.BasisBean;
import com.aldelin.sdk.bean.LoginBean;
import com.aldelin.sdk.utils.http.HttpRestClient;
import com.aldelin.sdk.utils.http.MyHttpListener;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class QuestionActivity extends BasisActivity {

    /**
     * The question text views and answer fields are filled in by the binding class and set back to
     * null by its unbind.
     */
    @BindView(R.id.text_question_1)
    TextView text_question_1;
    @BindView(R.id.edit_anwser_1)
    EditText edit_anwser_1;

    @BindView(R.id.text_question_2)
    TextView text_question_2;
    @BindView(R.id.edit_anwser_2)
    EditText edit_anwser_2;

    @BindView(R.id.text_question_3)
    TextView text_question_3;
    @BindView(R.id.edit_anwser_3)
    EditText edit_anwser_3;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // post later reads the account name from LoginBean, so without a login the screen shows a
        // toast and closes.
        if (!LoginBean.isLogin()) {
            showToast("用户未登录");
            finish();
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        setContentView(R.layout.ixmsdk_user_question_activity);
        setTitleLeftButton(null);
        setTitle("密保问题");
    }

    /**
     * The picker starts on the question row 1 already shows. Its list omits the texts of rows 2
     * and 3: if row 2 shows 您父亲的姓名是？ and row 3 still shows a 请选择 prompt, row 1 gets the other nine
     * questions.
     */
    @OnClick(R.id.view_question_1)
    void onQ1Click() {
        OptionPicker picker = new OptionPicker(mContext, buildQuestionOptions(text_question_2.getText().toString(), text_question_3.getText().toString()));
        picker.setSelectedItem(text_question_1.getText().toString());
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                text_question_1.setText(item);
            }
        });
        picker.show();
    }

    @OnClick(R.id.view_question_2)
    void onQ2Click() {
        OptionPicker picker = new OptionPicker(mContext, buildQuestionOptions(text_question_1.getText().toString(), text_question_3.getText().toString()));
        picker.setSelectedItem(text_question_2.getText().toString());
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                text_question_2.setText(item);
            }
        });
        picker.show();
    }

    @OnClick(R.id.view_question_3)
    void onQ3Click() {
        OptionPicker picker = new OptionPicker(mContext, buildQuestionOptions(text_question_1.getText().toString(), text_question_2.getText().toString()));
        picker.setSelectedItem(text_question_3.getText().toString());
        picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item) {
                text_question_3.setText(item);
            }
        });
        picker.show();
    }

    /**
     * Adds the ten fixed questions in fixed order, skipping any equal to q1 or q2. Empty or prompt
     * texts match no option and remove nothing, so the list has ten, nine or eight entries.
     */
    ArrayList<String> buildQuestionOptions(String q1, String q2) {
        ArrayList<String> questions = new ArrayList<>();
        addOptionIfUnused(questions, "您母亲的姓名是？", q1, q2);
        addOptionIfUnused(questions, "您父亲的姓名是？", q1, q2);
        addOptionIfUnused(questions, "您配偶的姓名是？", q1, q2);
        addOptionIfUnused(questions, "您母亲的生日是？", q1, q2);
        addOptionIfUnused(questions, "您父亲的生日是？", q1, q2);
        addOptionIfUnused(questions, "您配偶的生日是？", q1, q2);
        addOptionIfUnused(questions, "您的学号(或工号)是？", q1, q2);
        addOptionIfUnused(questions, "您高中班主任的姓名是？", q1, q2);
        addOptionIfUnused(questions, "您小学班主任的姓名是？", q1, q2);
        addOptionIfUnused(questions, "您初中班主任的姓名是？", q1, q2);
        return questions;
    }

    // 已被其他问题选用的选项不再加入
    void addOptionIfUnused(ArrayList<String> options, String option, String q1, String q2) {
        // An empty exclusion never matches. The comparison is exact, so the displayed question
        // must equal the option string to exclude it.
        if ((TextUtils.isEmpty(q1) || !q1.equals(option)) && (TextUtils.isEmpty(q2) || !q2.equals(option))) {
            options.add(option);
        }
    }

    /**
     * onFinish hides the progress for the submit request whatever its outcome. onSuccess acts only
     * on task id 11, the id post passes.
     */
    MyHttpListener submitListener = new MyHttpListener() {

        @Override
        public void onFinish(int taskId) {
            dismissProgress();
        }

        @Override
        public void onSuccess(int taskId, Object obj) {
            switch (taskId) {
                case 11:
                    // RESULT_OK tells a caller that started this screen for a result that the
                    // server accepted the questions.
                    setResult(Activity.RESULT_OK);
                    showToast("修改成功");
                    finish();
                    break;

            }
        }

    };

    /**
     * Runs on the OK button. Each row is checked in turn: a question that is empty or still starts
     * with the 请选择 prompt, or an empty trimmed answer, shows a toast naming that row and returns
     * before any request is built.
     */
    @OnClick(R.id.btn_ok)
    void post() {
        String q1, a1, q2, a2, q3, a3;
        q1 = text_question_1.getText().toString().trim();
        // The startsWith test treats the unpicked prompt text as no choice.
        if (TextUtils.isEmpty(q1) || q1.startsWith("请选择")) {
            showToast("请选择第一个问题");
            return;
        }
        a1 = edit_anwser_1.getText().toString().trim();
        if (TextUtils.isEmpty(a1)) {
            showToast("请填写第一个问题的答案");
            return;
        }

        q2 = text_question_2.getText().toString().trim();
        if (TextUtils.isEmpty(q2) || q2.startsWith("请选择")) {
            showToast("请选择第二个问题");
            return;
        }
        a2 = edit_anwser_2.getText().toString().trim();
        if (TextUtils.isEmpty(a2)) {
            showToast("请填写第二个问题的答案");
            return;
        }

        q3 = text_question_3.getText().toString().trim();
        if (TextUtils.isEmpty(q3) || q3.startsWith("请选择")) {
            showToast("请选择第三个问题");
            return;
        }
        a3 = edit_anwser_3.getText().toString().trim();
        if (TextUtils.isEmpty(a3)) {
            showToast("请填写第三个问题的答案");
            return;
        }

        // All six values are sent trimmed, with the logged-in account name. The number in each key
        // matches the row order.
        RequestParams params = new RequestParams();
        params.put("userName", LoginBean.getInstance().getUser().getLoginAccountName());
        params.put("q1", q1);
        params.put("a1", a1);
        params.put("q2", q2);
        params.put("a2", a2);
        params.put("q3", q3);
        params.put("a3", a3);
        showLoading();
        // Task id 11 must match the case in submitListener.onSuccess; changing one requires
        // changing the other.
        HttpRestClient.post(ApiConstants.updateQuestionUrl, params, submitListener, 11, BasisBean.class);
    }
}
