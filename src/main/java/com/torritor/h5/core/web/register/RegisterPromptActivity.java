/*
 * Shows a sign-up prompt in a small container activity. skip starts the activity with a
 * RegisterMessage, and onCreate reads it back and shows a SignUpPromptFragment built from its
 * username and password. Any fragment removal finishes the activity.
 */
package com.torritor.h5.core.web.register;

import android.content.Context;
import android.os.Bundle;

import com.torritor.sy.sdk.core.base.BaseFragment;
import com.torritor.sy.sdk.core.base.ContainerActivity;
import com.torritor.sy.sdk.core.utils.activity.ActUtil;
import com.torritor.sy.sdk.core.web.login.SignUpPromptFragment;
import com.torritor.sy.sdk.core.web.third.LoadConfig;

import java.io.Serializable;

/**
 * 注册提示
 */

public class RegisterPromptActivity extends ContainerActivity {

    private SignUpPromptFragment promptFragment;

    public static void skip(Context context, RegisterMessage message) {
        ActUtil.startActivity(context, RegisterPromptActivity.class, message);
    }

    /**
     * Serializable so it can pass through ActUtil.startActivity and be read back with
     * ActUtil.getSerializable.
     */
    public static class RegisterMessage implements Serializable {
        /**
         * 注册内容
         */
        private final String username;
        private final String password;

        public RegisterMessage(String username, String password) {
            this.username = username;
            this.password = password;
        }

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        smallContainer(LoadConfig.SizeType.NORMAL);
        // The fragment is built only on a fresh start; when the activity is recreated with saved
        // state, this block is skipped.
        if (null == savedInstanceState){
            //数据
            RegisterMessage registerMessage = ActUtil.getSerializable(RegisterMessage.class, getIntent());
            // With no message there is nothing to prompt with, so the activity closes at once.
            if (null == registerMessage) {
                //结束注册流程
                finish();
                return;
            }
            promptFragment = SignUpPromptFragment.create(registerMessage.getUsername(), registerMessage.getPassword());
            replace(promptFragment);
            promptFragment.start();
        }
    }

    @Override
    public void remove(BaseFragment fragment) {
        //关闭
        finish();
    }
}
