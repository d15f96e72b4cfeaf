/*
 * Fragment hosted by ContainerActivity. finish removes it and closes the host, so calling it under
 * any other Activity throws ClassCastException. setResult puts the data under ActUtil.EXTRA in the
 * host's result.
 */
package com.torritor.sy.sdk.core.base;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.torritor.sy.sdk.core.utils.activity.ActUtil;

import java.io.Serializable;

/**
 * 显示在 ContainerActivity 中的界面
 */
public class BaseFragment extends Fragment {

    public void finish() {
        ((ContainerActivity) requireActivity()).remove(this);
    }

    public void setResult(int resultCode, Serializable data) {
        requireActivity().setResult(resultCode, new Intent().putExtra(ActUtil.EXTRA, data));
    }
}
