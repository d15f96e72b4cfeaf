package com.torritor.h5.core.listener;

/**
 * 个人信息弹窗接口
 */
public interface PersonInformationListener {

    //同意
    void agree();

    //拒绝
    void unAgree();
}
