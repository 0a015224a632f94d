/*
 * Shows the parameter info lines from ULWebActivity in a text view below a close button. Unlike
 * the other cached panels, every call after the first refreshes the text before returning the
 * cached view, so the panel always shows the current list.
 */
package com.miui.zeus.landingpage.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norrovia.base.ULWebActivity;
import cn.norrovia.module.modulecheck.ViewFactory;

import java.util.List;

public class ParamInfoPanel extends BasePanel {
    private View panel;
    private TextView paramsText;

    private void refreshParams() {
        List<String> list = ULWebActivity.getParamInfoList();
        StringBuilder stringBuilder = new StringBuilder();
        // Each item ends with a newline, so the text also ends with one, and an empty list leaves
        // the text blank.
        for (String str : list) {
            stringBuilder.append(str);
            stringBuilder.append("\n");
        }
        paramsText.setText(stringBuilder);
    }

    @Override
    public View createView(Activity activity) {
        if (this.panel != null) {
            refreshParams();
            return this.panel;
        }

        LinearLayout panel = ViewFactory.createContainer(activity);
        LinearLayout line = ViewFactory.createRow(activity);
        Button closeBtn = ViewFactory.createButton(activity, "关闭");
        line.addView(closeBtn);
        // paramsText must exist before refreshParams runs, because that method writes into it.
        paramsText = ViewFactory.createTextView(activity, "这里显示参数配置信息", ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0);
        refreshParams();

        panel.addView(line);
        panel.addView(paramsText);

        // The listener reads the field, which is assigned just below, rather than the local panel.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePanel(ParamInfoPanel.this.panel);
            }
        });
        this.panel = panel;
        return panel;
    }
}
