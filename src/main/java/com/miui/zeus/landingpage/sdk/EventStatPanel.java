/*
 * Builds, once per instance, a read-only panel listing event statistics from
 * ULAccountTask.eventStats. For each name in a fixed set of events it adds a row with the name and
 * a spinner. The spinner's items summarise every recorded sub-entry: its count, plus the change
 * for coinChange and the time for levelComplete. The close button sits above the scroll view.
 * Because the view is cached, the figures are a snapshot taken when the panel is first built.
 */
package com.miui.zeus.landingpage.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.norrovia.module.modulecheck.ViewFactory;
import cn.norrovia.module.sdk.ULAccountTask;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import java.util.List;

public class EventStatPanel extends BasePanel {
    private View panel;

    @Override
    public View createView(Activity activity) {
        if (this.panel != null) {
            return this.panel;
        }

        LinearLayout panel = ViewFactory.createPanelLayout(activity);
        ScrollView scrollView = ViewFactory.createScrollView(activity);
        // form用于存放所有控件
        LinearLayout form = ViewFactory.createContainer(activity);
        Button closeBtn = ViewFactory.createButton(activity, "关闭", ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePanel(EventStatPanel.this.panel);
            }
        });
        panel.addView(closeBtn);

        // Only these names get rows, so stats stored under any other key in eventStats are not
        // displayed here.
        String[] eventNames = {"coinChange", "commonEvent", "levelStart", "levelComplete", "itemBuy",
                "buyAction", "videoPointEvent"};
        int n = eventNames.length;
        // 每个事件名展示对应的统计信息：触发次数
        for (int i = 0; i < n; i++) {
            String eventName = eventNames[i];

            LinearLayout rowLayout = ViewFactory.createRow(activity);

            // 展示事件名
            TextView nameText = ViewFactory.createLabel(activity, eventName);
            // Each event's stats are read as a JsonObject keyed by sub-entry name, and each value
            // is itself an object holding a count field. An empty JsonObject is passed as the
            // fallback.
            JsonObject eventCountMap = ULTool.toJsonObject(ULAccountTask.eventStats.get(eventName), new JsonObject());
            int m = eventCountMap.size();
            String[] strings = new String[m];
            // names() has as many keys as size() reports, so the index j stays in range for both
            // names and strings.
            List<String> names = eventCountMap.names();
            for (int j = 0; j < m; j++) {
                String name = names.get(j);
                JsonObject eventCount = ULTool.toJsonObject(eventCountMap.get(name), new JsonObject());
                StringBuilder stat = new StringBuilder();
                // 0 is the default passed when reading the count, and the same default is used for
                // change and time below.
                int count = ULTool.toInt(eventCount.get("count"), 0);
                stat.append("【").append(String.format("count=%s", count));
                switch (eventName) {
                    case "coinChange":
                        int change = ULTool.toInt(eventCount.get("change"), 0);
                        stat.append(",").append(String.format("change=%s", change));

                        break;
                    case "levelComplete":
                        int time = ULTool.toInt(eventCount.get("time"), 0);
                        stat.append(",").append(String.format("time=%s", time));

                        break;
                    default:
                        break;
                }

                stat.append("】");

                // Example: for coinChange, an entry named gold with count 3 and change 50 yields
                // gold:【count=3,change=50】.
                strings[j] = String.format("%s:%s", name, stat);
            }
            // An event with no entries still gets a spinner, holding the single item 无, instead of
            // an empty one.
            if (m == 0) {
                strings = new String[]{"无"};
            }
            Spinner spinner = ViewFactory.createSpinner(activity, strings, 2);
            rowLayout.addView(nameText);
            rowLayout.addView(spinner);
            form.addView(rowLayout);
        }
        scrollView.addView(form);
        panel.addView(scrollView);
        this.panel = panel;
        return panel;
    }
}
