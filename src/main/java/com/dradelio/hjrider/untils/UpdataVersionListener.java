package com.dradelio.hjrider.untils;

/**
 * 如果点击了是
 * boolean 判断点击的是取消还是确定
 * Character  版本号
 * isMandaUp  判断更新提示是否框不可隐藏
 */
public interface UpdataVersionListener {
    /**
     * isok is true for confirm and false for cancel. The other values come unchanged from the
     * dialog.
     */
    void UpdataVersion(boolean isok,String Character,int isMandaUp,String fileUrl);
}
