/*
 * Shows a newly registered account's name and password with a close button. create stores both in
 * the arguments. run sets an action for the close button, and start asks for a picture of the
 * prompt to be saved. Call both before the view is created, since onCreateView reads their fields
 * only once.
 */
package com.torritor.sy.sdk.core.web.login;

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

/**
 * 注册成功后展示账号密码的提示
 */
public class SignUpPromptFragment extends BaseFragment {

    private Runnable closeAction;

    private boolean savePicture;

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
        TextView message = new TextView(requireContext());
        // The arguments come from create; a fragment built without it has none.
        message.setText("账号：" + getArguments().getString("username") + "\n密码：" + getArguments().getString("password"));
        Button close = new Button(requireContext());
        close.setText("关闭");
        // With no action set, closing only finishes the fragment; with one, the action runs first.
        close.setOnClickListener(v -> {
            if (closeAction != null) {
                closeAction.run();
            }
            finish();
        });
        layout.addView(message);
        layout.addView(close);
        // layout.post waits until after the first layout pass, when the views have a size to draw.
        // The picture is named after the username plus ".png", for example "u9.png".
        if (savePicture) {
            layout.post(() -> SyGlobalUtils.syUtil().downloadForPhoto(Utils.createBitmapByView(layout),
                    getArguments().getString("username") + ".png"));
        }
        return layout;
    }

    /**
     * 界面显示后截图保存账号密码
     */
    public void start() {
        savePicture = true;
    }

    public void run(Runnable action) {
        closeAction = action;
    }
}
