/*
 * Bottom popup from the XPopup library whose content comes from the compress-config dialog layout;
 * its K override only calls the superclass.
 */
package com.video.compress.ui;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.video.compress.R;

class ConfigPopup extends BottomPopupView {
    public ConfigPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_compress_config;
    }

    @Override
    public void K() {
        super.K();
    }
}
