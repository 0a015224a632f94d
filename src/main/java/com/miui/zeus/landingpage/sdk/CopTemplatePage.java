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
    String testCopAddr = "http://192.168.1.101/android/getdatadebug/";

    @Override
    public View createView(final Activity activity) {
        if (panel != null) {
            return panel;
        }
        boolean isTestCopOpen = PreferenceHelper.getInstance().getBoolean(activity, "ul_mc_config", "isTestCopOpen", false);
        String copAddr = PreferenceHelper.getInstance().getString(activity, "ul_mc_config", "testCopAddr",
                "http://192.168.1.101/android/getdatadebug/");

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

        LinearLayout list = ViewFactory.createRow(activity);
        TextView text = ViewFactory.createLabel(activity, "测试cop");
        text.setGravity(Gravity.LEFT);
        Pair<View, Switch> temp = ViewFactory.createLabeledSwitch(activity, "测试cop开关", 1);
        Switch switchB = temp.second;
        switchB.setChecked(isTestCopOpen);
        switchB.setOnCheckedChangeListener(new TestCopSwitchListener(this, activity, switchB));
        list.addView(text);
        list.addView(temp.first);

        LinearLayout list2 = ViewFactory.createRow(activity);
        TextView text2 = ViewFactory.createLabel(activity, "测试cop地址");
        text2.setGravity(Gravity.LEFT);
        EditText editText = ViewFactory.createEditText(activity, "输入测试cop地址", 3);
        editText.setBackgroundColor(Color.WHITE);
        editText.setTextColor(Color.BLACK);
        editText.setText(copAddr);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                testCopAddr = charSequence.toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                testCopAddr = charSequence.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        list2.addView(text2);
        list2.addView(editText);

        form.addView(list);
        form.addView(list2);
        panel.addView(form);

        this.panel = panel;
        return panel;
    }
}
