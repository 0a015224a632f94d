/*
 * Base for one ad placement: it holds the identifiers, the load and show state, and a bounded
 * retry schedule for failed loads. A subclass calls requestLoad, which marks the slot as loading
 * and runs loadAdv. After a failure the subclass may call retryLoadAdv, and a successful load
 * (setLoadState(1)) resets the retry budget. Outcomes reach the game through ULAdvManager, keyed
 * by advKey.
 */
package cn.norrovia.base.adv;

import android.os.Handler;
import android.os.Looper;

import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.miui.zeus.landingpage.sdk.EventManager;
import com.miui.zeus.landingpage.sdk.SdkEvent;

/**
 * 一个广告位: advId交给广告sdk, advKey上报给ULAdvManager
 */
public abstract class ULAdvObjectBase {
    // 加载失败后的重试间隔与连续重试次数上限
    private static final long RETRY_DELAY = 10000;
    /**
     * Each retry waits RETRY_DELAY, 10 seconds.
     */
    private static final int MAX_RETRY = 3;

    private final String advId;
    private final String advType;
    /**
     * The key under which ULAdvManager logs this slot and finds it through findAdvObject.
     */
    private final String advKey;
    /**
     * Used only in the account task statistics; it stays null unless setModuleName is called.
     */
    private String moduleName;
    private String oldAdvType;
    private boolean showing;
    private JsonObject showData;
    /**
     * Counts retries scheduled since the last successful load, not raw failures.
     */
    private int retryCount;

    // 1 就绪, 2 加载中, 3 加载失败
    protected int loadState;
    protected boolean initialized;
    protected boolean sdkInitialized;
    protected String errorMessage = "广告未加载就绪";

    public ULAdvObjectBase(String advId, String advType, String advKey) {
        this.advId = advId;
        this.advType = advType;
        this.advKey = advKey;
    }

    public String getAdvId() {
        return advId;
    }

    public String getAdvType() {
        return advType;
    }

    public String getAdvKey() {
        return advKey;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setOldAdvType(String oldAdvType) {
        this.oldAdvType = oldAdvType;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
        // Only reaching state 1 (ready) restores the full retry budget; states 2 and 3 leave the
        // count unchanged.
        if (loadState == 1) {
            retryCount = 0;
        }
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowData(JsonObject showData) {
        this.showData = showData;
    }

    public JsonObject getShowData() {
        return showData;
    }

    public void requestLoad() {
        // The state is set to 2 (loading) before loadAdv runs, so a callback fired from inside
        // loadAdv can overwrite it.
        setLoadState(2);
        loadAdv();
    }

    /**
     * 加载失败后稍后重试, 连续失败MAX_RETRY次后等下一次展示再加载
     */
    public void retryLoadAdv() {
        // For example, three failures schedule retries 10 s apart; a fourth call returns without
        // scheduling, and loading waits until something else calls requestLoad.
        if (retryCount >= MAX_RETRY) {
            return;
        }
        retryCount++;
        // Posted on the main looper, so the retried load runs on the UI thread whatever thread
        // failed.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                requestLoad();
            }
        }, RETRY_DELAY);
    }

    public void sendAdvEvent(String event, String msg) {
        // The event payload is "advKey:msg".
        EventManager.getInstance().postEvent(event, advKey + ":" + msg);
    }

    public void callbackShowFail(JsonObject showData, String msg) {
        // Goes through onShowFailed, so a failed splash slot also sends the user on to the game.
        ULAdvManager.onShowFailed(advKey, msg, showData);
    }

    public void statisticVideoPlayStart() {
        // Both statistics events send the same fields and differ only in the stage name.
        EventManager.getInstance().postEvent(SdkEvent.EVENT_UL_ACCOUNT_TASK,
                ULTool.buildAccountTaskData("videoPointEvent", moduleName, "videoPlayStart", advKey, "success"));
    }

    public void statisticVideoPlayComplete() {
        EventManager.getInstance().postEvent(SdkEvent.EVENT_UL_ACCOUNT_TASK,
                ULTool.buildAccountTaskData("videoPointEvent", moduleName, "videoPlayComplete", advKey, "success"));
    }

    public abstract void onInitModule();

    protected abstract void initAdv();

    protected abstract void loadAdv();

    protected abstract void reInitAdv();

    protected abstract void onAdvReset();

    public abstract String getInfo(String name);

    public abstract String getValue(String name);

    public abstract JsonObject processData(JsonObject data);

    public abstract String getSdkClassName();

    public abstract void showAdv(JsonObject data);

    public abstract void onModuleInitResult(boolean initiated);

    public abstract void onDispose();

    public abstract void closeAdv(JsonValue data);
}
