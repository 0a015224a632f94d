/*
 * Handles the cancel button of the test cop confirmation dialog by unchecking the switch that
 * opened it, so the toggle does not stay on when the user declines.
 */
package com.miui.zeus.landingpage.sdk;

import android.view.View;

import cn.norrovia.utils.DialogHelper;

class TestCopCancelListener implements DialogHelper.OnDialogButtonClickListener {
    final TestCopSwitchListener listener;

    TestCopCancelListener(TestCopSwitchListener testCopSwitchListener) {
        this.listener = testCopSwitchListener;
    }

    @Override
    public void onClick(View view) {
        this.listener.switchView.setChecked(false);
    }
}
