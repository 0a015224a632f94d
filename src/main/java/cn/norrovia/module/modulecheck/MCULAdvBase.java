/*
 * Builds a check panel where a tester picks an ad type, types an ad id and posts a show request,
 * then sees whatever data comes back on the subclass's callback event. createView first calls
 * initData and initExtraData, so subclasses must supply the type labels and the label-to-name map
 * through the setters there, before the spinner is built. The callback listener is registered as
 * the view is built and is removed only by the close button.
 */
package cn.norrovia.module.modulecheck;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.eclipsesource.json.JsonObject;
import com.miui.zeus.landingpage.sdk.BasePanel;
import com.miui.zeus.landingpage.sdk.EventManager;
import com.miui.zeus.landingpage.sdk.SdkEvent;

import java.util.HashMap;

/**
 * 广告模块检测: 选一种广告和广告id展示, 显示回调事件带回的结果
 */
public abstract class MCULAdvBase extends BasePanel {
    /**
     * Labels for the type spinner; until a subclass sets them, the spinner has no items.
     */
    private String[] types = new String[0];
    /**
     * Maps each visible spinner label to the name appended to the show event.
     */
    private HashMap<String, String> typeNameMap = new HashMap<>();
    /**
     * Kept in a field so the close button removes the same instance that createView added.
     */
    private SdkEvent.EventListener callbackListener;

    public abstract String getSdkClassName();

    public abstract String getCheckerName();

    public abstract void initData();

    public abstract void initExtraData();

    public abstract String getCallbackEvent();

    public abstract String getDisplayPrefix();

    public abstract String getChannelName();

    public void setTypes(String[] types) {
        this.types = types;
    }

    public void setTypeNameMap(HashMap<String, String> typeNameMap) {
        this.typeNameMap = typeNameMap;
    }

    @Override
    public View createView(Activity activity) {
        initData();
        initExtraData();
        final LinearLayout panel = ViewFactory.createPanelLayout(activity);
        Button closeBtn = ViewFactory.createButton(activity, "关闭");
        final Spinner typeSpinner = ViewFactory.createSpinner(activity, types, 1);
        final EditText advIdText = ViewFactory.createEditText(activity, "广告id", 1);
        Button showBtn = ViewFactory.createButton(activity, "展示");
        final TextView resultText = ViewFactory.createTextView(activity, getDisplayPrefix(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0);
        LinearLayout row = ViewFactory.createRow(activity);
        row.addView(typeSpinner);
        row.addView(advIdText);
        row.addView(showBtn);
        panel.addView(closeBtn);
        panel.addView(row);
        panel.addView(resultText);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unregisters before closing; otherwise the listener keeps writing into the text
                // view of a panel that is gone.
                EventManager.getInstance().removeListener(getCallbackEvent(), callbackListener);
                closePanel(panel);
            }
        });
        showBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JsonObject data = new JsonObject();
                data.set("advId", advIdText.getText().toString());
                data.set("isModuleCheck", true);
                // The type travels in the event name, not the data; e.g. channel name "C" and
                // mapped name "Inter" post "eventShowCInter".
                String typeName = typeNameMap.get(typeSpinner.getSelectedItem());
                EventManager.getInstance().postEvent("eventShow" + getChannelName() + typeName, data);
            }
        });
        callbackListener = new SdkEvent.EventListener() {
            @Override
            public void onEvent(SdkEvent event) {
                // Each result replaces the previous one and keeps the subclass's prefix in front.
                resultText.setText(getDisplayPrefix() + event.data);
            }
        };
        // Added last because the listener captures resultText, which must exist first.
        EventManager.getInstance().addListener(getCallbackEvent(), -1, callbackListener);
        return panel;
    }
}
