package com.torritor.sy.sdk.core.web.login;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.base.BaseFragment;
import com.torritor.sy.sdk.core.utils.Utils;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;

/**
 * 注册成功后展示账号密码的提示
 */
public class SignUpPromptFragment extends BaseFragment {

    private Runnable closeAction;

    public static SignUpPromptFragment create(String username, String password) {
        SignUpPromptFragment fragment = new SignUpPromptFragment();
        Bundle args = new Bundle();
        args.putString("username", username);
        args.putString("password", password);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        TextView message = new TextView(requireContext());
        message.setTextColor(Color.BLACK);
        message.setText("账号：" + getArguments().getString("username") + "\n密码：" + getArguments().getString("password"));
        Button close = new Button(requireContext());
        close.setText("关闭");
        close.setOnClickListener(v -> {
            if (closeAction != null) {
                closeAction.run();
            }
            finish();
        });
        layout.addView(message);
        layout.addView(close);
        return layout;
    }

    /**
     * 界面显示后把账号密码截图保存到相册
     */
    public void start() {
        SyHandler.getUi().post(() -> SyGlobalUtils.syUtil().downloadForPhoto(
                Utils.createBitmapByView(getView()), getArguments().getString("username") + ".png"));
    }

    /**
     * 提示关闭时执行
     */
    public void run(Runnable action) {
        closeAction = action;
    }
}
