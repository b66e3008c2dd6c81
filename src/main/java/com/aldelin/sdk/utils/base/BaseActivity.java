/*
 * Abstract activity base that fixes the startup order: onCreate is final, calls super.onCreate,
 * then runs initConfig, initViews and initData in that order. Both setContentView overloads bind
 * ButterKnife right after the layout is set, so bound fields are filled only once a subclass has
 * called setContentView.
 */
package com.aldelin.sdk.utils.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import butterknife.ButterKnife;

public abstract class BaseActivity extends FragmentActivity
{
    /**
     * 方法功能：初始化动作
     * 初始化参数：Bundle
     */
    public void initConfig(Bundle savedInstanceState)
    {
    }

    /**
     * 方法功能：依次初始化配置、控件和数据
     */
    protected void initCreate(Bundle savedInstanceState)
    {
        initConfig(savedInstanceState);
        initViews();
        initData(savedInstanceState);
    }

    /**
     * 方法功能：初始化控件
     */
    public abstract void initViews();

    /**
     * 方法功能：初始化数据
     * 初始化参数：Bundle
     */
    public abstract void initData(Bundle savedInstanceState);

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int id)
    {
        super.setContentView(id);
        // The bind must follow super.setContentView, because the views it looks up exist only
        // after the layout is set.
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        ButterKnife.bind(this);
    }
}
