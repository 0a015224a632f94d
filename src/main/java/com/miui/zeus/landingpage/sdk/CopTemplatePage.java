/*
 * Builds, once per instance, a scrollable debug panel with a close button, a switch for the test
 * cop setting and a text box for its address. Both starting values come from the "ul_mc_config"
 * preferences. They are read only when the view is first built, because later calls return the
 * cached view. Switch changes go to TestCopSwitchListener, and each address edit is mirrored into
 * the testCopAddr field.
 */
package com.miui.zeus.landingpage.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import cn.norrovia.module.modulecheck.ViewFactory;
import cn.norrovia.utils.PreferenceHelper;

public class CopTemplatePage extends BasePanel {
    private View panel;
    /**
     * Holds the latest text of the address box, which the text watcher rewrites on each edit. It
     * starts at the same default that is used for the preference.
     */
    String testCopAddr = "http://192.168.1.101/android/getdatadebug/";

    @Override
    public View createView(final Activity activity) {
        // Later calls reuse the built view, so its switch and text state carry over when the panel
        // is closed and reopened.
        if (panel != null) {
            return panel;
        }
        boolean isTestCopOpen = PreferenceHelper.getInstance().getBoolean(activity, "ul_mc_config", "isTestCopOpen", false);
        String copAddr = PreferenceHelper.getInstance().getString(activity, "ul_mc_config", "testCopAddr",
                "http://192.168.1.101/android/getdatadebug/");

        // This local shadows the panel field. The close listener reads the field instead, and the
        // field is set at the end of this method, before any click can happen.
        ScrollView panel = ViewFactory.createScrollView(activity);
        LinearLayout form = ViewFactory.createLinearLayout(activity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        Button closeBtn = ViewFactory.createButton(activity, "关闭", ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePanel(CopTemplatePage.this.panel);
            }
        });
        form.addView(closeBtn);

        LinearLayout switchRow = ViewFactory.createRow(activity);
        TextView switchLabel = ViewFactory.createLabel(activity, "测试cop");
        switchLabel.setGravity(Gravity.LEFT);
        // Only the Switch half of the pair gets the checked state and the listener, while the
        // pair's first element is the view that goes into the row.
        Pair<View, Switch> labeledSwitch = ViewFactory.createLabeledSwitch(activity, "测试cop开关", 1);
        Switch switchView = labeledSwitch.second;
        switchView.setChecked(isTestCopOpen);
        switchView.setOnCheckedChangeListener(new TestCopSwitchListener(this, activity, switchView));
        switchRow.addView(switchLabel);
        switchRow.addView(labeledSwitch.first);

        LinearLayout addrRow = ViewFactory.createRow(activity);
        TextView addrLabel = ViewFactory.createLabel(activity, "测试cop地址");
        addrLabel.setGravity(Gravity.LEFT);
        EditText editText = ViewFactory.createEditText(activity, "输入测试cop地址", 3);
        editText.setBackgroundColor(Color.WHITE);
        editText.setTextColor(Color.BLACK);
        editText.setText(copAddr);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                // Before a change the field takes the old text, then onTextChanged overwrites it
                // with the new text, so after each edit the field holds the box's current content.
                testCopAddr = text.toString();
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                testCopAddr = text.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        addrRow.addView(addrLabel);
        addrRow.addView(editText);

        form.addView(switchRow);
        form.addView(addrRow);
        panel.addView(form);

        this.panel = panel;
        return panel;
    }
}
