/*
 * Hosts a LoginFragment and passes the launch extras on as its arguments. The result is reported
 * with the LOGIN_* codes below.
 */
package com.torritor.sy.sdk.core.web.login;

import android.os.Bundle;

import com.torritor.sy.sdk.core.base.ContainerActivity;

/**
 * 登录注册界面，结果码为 LOGIN_*，数据为 LoginActivityBean
 */
public class LoginRegisterActivity extends ContainerActivity {

    public static final int LOGIN_SUCCESS = 1;
    public static final int LOGIN_FAILURE = 2;
    public static final int LOGIN_CANCEL = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginFragment fragment = new LoginFragment();
        // The fragment sees the same extras, including the LoginActivityBean, that the activity
        // was started with.
        fragment.setArguments(getIntent().getExtras());
        replace(fragment);
    }
}
