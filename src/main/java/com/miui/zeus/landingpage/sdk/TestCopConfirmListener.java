/*
 * Handles the confirm button of the test cop dialog by saving to the "ul_mc_config" preferences
 * that test cop is on and which address to use.
 */
package com.miui.zeus.landingpage.sdk;

import android.view.View;

import cn.norrovia.utils.DialogHelper;
import cn.norrovia.utils.PreferenceHelper;

class TestCopConfirmListener implements DialogHelper.OnDialogButtonClickListener {
    final TestCopSwitchListener listener;

    TestCopConfirmListener(TestCopSwitchListener testCopSwitchListener) {
        this.listener = testCopSwitchListener;
    }

    @Override
    public void onClick(View view) {
        PreferenceHelper.getInstance().putBoolean(this.listener.activity, "ul_mc_config", "isTestCopOpen", true);
        // The address is read from the page when the button is clicked, not when the dialog was
        // built.
        PreferenceHelper.getInstance().putString(this.listener.activity, "ul_mc_config", "testCopAddr", this.listener.page.testCopAddr);
    }
}
