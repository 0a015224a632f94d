/*
 * Builds a check panel that lists the pay ids found as keys of one config object, posts a pay
 * request for the chosen id and shows the data that comes back on the subclass's callback event.
 * The subclass hooks run first, then the widgets are built, and the callback listener is
 * registered last. That listener is removed only when the close button is pressed.
 */
package cn.norrovia.module.modulecheck;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.miui.zeus.landingpage.sdk.BasePanel;
import com.miui.zeus.landingpage.sdk.EventManager;
import com.miui.zeus.landingpage.sdk.SdkEvent;

/**
 * 支付模块检测: 从计费点配置中选一个payId支付, 显示回调事件带回的结果
 */
public abstract class MCULPayBase extends BasePanel {
    /**
     * Held in a field so the close button can remove the exact instance registered in createView.
     */
    private SdkEvent.EventListener callbackListener;

    public abstract void initData();

    public abstract void initExtraData();

    public abstract String getPayCallbackEvent();

    public abstract String getPayInfoKey();

    public abstract String getPayDisplayPrefix();

    public abstract String getPayEvent();

    @Override
    public View createView(Activity activity) {
        initData();
        initExtraData();
        // A missing entry or one that is not a JSON object falls back to an empty object, which
        // leaves the spinner with no items.
        JsonObject payInfo = ULTool.getConfigJsonObject(getPayInfoKey(), new JsonObject());
        final LinearLayout panel = ViewFactory.createPanelLayout(activity);
        Button closeBtn = ViewFactory.createButton(activity, "关闭");
        // Items are the object's key names in order; e.g. {"1":…,"2":…} gives items "1" then "2".
        final Spinner payIdSpinner = ViewFactory.createSpinner(activity, payInfo.names().toArray(new String[0]), 1);
        Button payBtn = ViewFactory.createButton(activity, "支付");
        final TextView resultText = ViewFactory.createTextView(activity, getPayDisplayPrefix(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        LinearLayout row = ViewFactory.createRow(activity);
        row.addView(payIdSpinner);
        row.addView(payBtn);
        panel.addView(closeBtn);
        panel.addView(row);
        panel.addView(resultText);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must pass the same instance that was added, or the listener stays registered.
                EventManager.getInstance().removeListener(getPayCallbackEvent(), callbackListener);
                closePanel(panel);
            }
        });
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JsonObject data = new JsonObject();
                // The cast holds because every item comes from the String array above; with no
                // items, getSelectedItem returns null.
                data.set("payId", (String) payIdSpinner.getSelectedItem());
                EventManager.getInstance().postEvent(getPayEvent(), data);
            }
        });
        callbackListener = new SdkEvent.EventListener() {
            @Override
            public void onEvent(SdkEvent event) {
                resultText.setText(getPayDisplayPrefix() + event.data);
            }
        };
        // Registered after resultText exists, since the listener writes into it.
        EventManager.getInstance().addListener(getPayCallbackEvent(), -1, callbackListener);
        return panel;
    }
}
