/*
 * Reacts to the test cop switch being toggled. Turning it on first rejects a null or empty page
 * address with an alert. Otherwise it shows a confirm dialog, whose two button handlers receive
 * this listener so they can reach the switch, activity and page. Turning it off clears the saved
 * flag at once.
 */
package com.miui.zeus.landingpage.sdk;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.Switch;

import cn.norrovia.utils.DialogHelper;
import cn.norrovia.utils.PreferenceHelper;
import cn.norrovia.utils.ULTool;

class TestCopSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final CopTemplatePage page;
    final Activity activity;
    final Switch switchView;

    TestCopSwitchListener(CopTemplatePage copTemplatePage, Activity activity, Switch switchR) {
        this.page = copTemplatePage;
        this.activity = activity;
        this.switchView = switchR;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            // Both null and "" count as missing, so neither can reach the confirm dialog.
            if (this.page.testCopAddr == null || "".equals(this.page.testCopAddr)) {
                ULTool.showAlert(activity, "测试界面", "测试地址不能为空");
                // The switch is unchecked again so it does not show test cop as on with no
                // address.
                switchView.setChecked(false);
                return;
            }
            // Nothing is saved here; the flag and address are written only by the confirm handler.
            DialogHelper.getInstance().showConfirmDialog(activity, "开启测试cop功能，会修改cop请求地址，修改将在下次启动时生效,请检查测试地址：" + this.page.testCopAddr, "取消", "确定", new TestCopCancelListener(this), new TestCopConfirmListener(this));
            return;
        }
        PreferenceHelper.getInstance().putBoolean(activity, "ul_mc_config", "isTestCopOpen", false);
    }
}
