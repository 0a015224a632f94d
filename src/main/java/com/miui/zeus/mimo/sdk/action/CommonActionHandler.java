/*
 * Routes ad clicks to the right destination and reports each attempt through an ad tracker. A
 * public click entry drops taps that come within one second of the last accepted one, then runs
 * the inner dispatcher on a click executor. Download ads whose app is installed are opened by deep
 * link or by package launch; uninstalled ones go through the market app, the landing page or a
 * native download; other ads try a deep link before the landing page. Download and install
 * progress comes back through the inner listener, which sets the shared refreshing flag and
 * forwards to the caller's optional listener, while two broadcast receivers watch market downloads
 * and package changes. destroy unregisters those receivers and removes the registry entry for the
 * caller's listener.
 */
package com.miui.zeus.mimo.sdk.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;

import com.miui.zeus.landingpage.sdk.AdInfoCache;
import com.miui.zeus.landingpage.sdk.AdStatsManager;
import com.miui.zeus.landingpage.sdk.AdTrackReporter;
import com.miui.zeus.landingpage.sdk.AdTracker;
import com.miui.zeus.landingpage.sdk.AppContextHolder;
import com.miui.zeus.landingpage.sdk.AppExecutors;
import com.miui.zeus.landingpage.sdk.ClickExecutors;
import com.miui.zeus.landingpage.sdk.DeepLinkOpener;
import com.miui.zeus.landingpage.sdk.DeepLinkUtils;
import com.miui.zeus.landingpage.sdk.DownloadListener;
import com.miui.zeus.landingpage.sdk.DownloadListenerRegistry;
import com.miui.zeus.landingpage.sdk.DownloadTask;
import com.miui.zeus.landingpage.sdk.DownloadTaskFactory;
import com.miui.zeus.landingpage.sdk.FileUtils;
import com.miui.zeus.landingpage.sdk.IdGenerator;
import com.miui.zeus.landingpage.sdk.Logger;
import com.miui.zeus.landingpage.sdk.PathProvider;
import com.miui.zeus.landingpage.sdk.ResourceReleaser;
import com.miui.zeus.landingpage.sdk.TrackErrorFactory;
import com.miui.zeus.landingpage.sdk.UrlFileNameUtils;
import com.miui.zeus.mimo.sdk.base.BaseMimoDownloadListener;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.download.MarketDownloadBroadcastReceiver;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.track.AdEvent;
import com.miui.zeus.mimo.sdk.utils.android.AndroidUtils;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import ijiami_1011.s.s.s;

/**
 * Holds one ad at a time in mAdInfo; each dispatched click replaces it, and the listener, the
 * receivers and the APK cleanup all read that latest value.
 */
public final class CommonActionHandler<T extends BaseAdInfo> {

    private static final String TAG = s.d(new byte[]{}, "");
    /**
     * A tap less than this many milliseconds after the last accepted one is dropped by
     * isClickableInterval; a gap of exactly 1000 ms is also dropped because the test is strictly
     * greater.
     */
    private static final long MIN_CLICKABLE_INTERVAL = 1000L;
    /**
     * Minimum version code of the market package, checked in isSupportCardDownload; below it
     * startDownloadByMiMarket does not launch the market.
     */
    private static final int MARKET_SUPPORT_CARD_DOWNLOAD_VERSION = 1914670;
    /**
     * Latest native download task; it is kept while running or when finished with its file
     * present, and replaced otherwise.
     */
    private DownloadTask mDownloadTask;
    private BaseMimoDownloadListener mMimoDownloadListener;
    /**
     * Key under which mMimoDownloadListener is stored in DownloadListenerRegistry so the web page
     * can find it; a new key is made on each setDownloadListener call and the current one is
     * removed in destroy.
     */
    private String mMimoDownloadCacheId;
    /**
     * One listener instance serves both native downloads and the market receiver, so both sources
     * report through the same callbacks and the same refreshing flag.
     */
    private DownloadStateListener mCommonActionDownloadListener = new DownloadStateListener();
    private T mAdInfo;
    private Context mContext;
    private RemoteInstallProxy mRemoteInstallProxy;
    private AdTracker mAdTracker;
    private MarketDownloadBroadcastReceiver mMarketDownloadBroadcastReceiver;
    private InstallResultReceiver mInstallBroadcastReceiver;
    /**
     * True while the listener callbacks report a download or install in progress; cleared on
     * cancel, failure, install result or a matching package broadcast.
     */
    private boolean mIsStateRefreshing;
    /**
     * Wall-clock time of the last accepted click; it starts at zero, so the first click passes as
     * long as the clock reads more than 1000 ms.
     */
    private long mLastClickTime;

    public CommonActionHandler(Context context, AdTracker adTracker) {
        // Keeps the application context so the handler holds no Activity; the tracker may be null,
        // in which case trackAdEvent creates one on first use.
        mContext = context.getApplicationContext();
        mAdTracker = adTracker;
        mRemoteInstallProxy = new RemoteInstallProxy(AppContextHolder.getContext());
    }

    private void deleteApkFile() {
        // Deletes the downloaded APK on a background thread; the file name comes from the action
        // URL of mAdInfo as read when the task runs, not when it is queued.
        AppExecutors.BACKGROUND_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String path = PathProvider.getDownloadDir(mContext) + s.d(new byte[]{}, "") +
                        UrlFileNameUtils.getFileName(mAdInfo.getActionUrl()) + s.d(new byte[]{}, "");
                FileUtils.deleteFile(path);
            }
        });
    }

    private void downloadByNative(T adInfo) {
        // A running download is left alone, so repeated clicks do not start a second task for the
        // same handler.
        if (mDownloadTask != null && mDownloadTask.isDownloading) {
            return;
        }

        // a finished task whose file is still present is installed instead of downloaded again
        if (mDownloadTask != null && mDownloadTask.status == 8 && FileUtils.isFileExists(mDownloadTask.filePath)) {
            mDownloadTask.install();
            return;
        }

        // Otherwise a new task replaces the old reference, and its progress reaches
        // mCommonActionDownloadListener.
        mDownloadTask = DownloadTaskFactory.getInstance().startDownload(mContext, adInfo, mCommonActionDownloadListener);
    }

    /**
     * isDeepLink is passed through as the isNeedTrack flag, so when it is false none of the three
     * launch events below is recorded.
     */
    private void gotoHomePage(T adInfo, boolean isDeepLink) {
        trackAdEvent(AdEvent.APP_LAUNCH_START_PACKAGENAME, adInfo, null, isDeepLink);
        // A null package name skips the launch and goes straight to the failure event with code
        // -10005.
        if (adInfo.getPackageName() != null && AndroidUtils.startAppWithPackageName(mContext, adInfo.getPackageName())) {
            trackAdEvent(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, adInfo, null, isDeepLink);
        } else {
            trackAdEvent(AdEvent.APP_LAUNCH_FAIL_PACKAGENAME, adInfo, TrackErrorFactory.create(-10005, s.d(new byte[]{}, "")), isDeepLink);
        }
    }

    /**
     * Runs on the click executor, not the caller's thread, so every launch, download and tracking
     * call below happens off the tapping thread.
     */
    private void handleClickActionInner(T adInfo) {
        if (adInfo == null) {
            Logger.error(TAG, s.d(new byte[]{}, ""));
            return;
        }

        // Stored before branching so the download listener and install receiver, which fire later,
        // refer to this ad.
        mAdInfo = adInfo;
        String jumpTargetType = mAdInfo.getJumpTargetType();
        // The jump target type is compared with a fixed string; the result decides whether
        // handleLandingPage opens the URL as a link instead of in the web view.
        boolean isExecuteActionUrl = TextUtils.equals(s.d(new byte[]{}, ""), jumpTargetType);
        if (mAdInfo.isAppDownloadAd()) {
            // For an installed app the deep link is tried first, and launching by package name is
            // the fallback.
            if (AndroidUtils.isPackageInstalled(mContext, mAdInfo.getPackageName())) {
                boolean isHandleDeepLink = handleDeepLink(mAdInfo);
                if (!isHandleDeepLink) {
                    gotoHomePage(mAdInfo, DeepLinkUtils.isDeepLink(mAdInfo.getDeeplink()));
                }
            } else {
                String clickUrl;
                // Float card data takes priority over the landing page URL as the market link.
                if (!TextUtils.isEmpty(mAdInfo.getFloatCardData())) {
                    clickUrl = mAdInfo.getFloatCardData();
                } else {
                    clickUrl = mAdInfo.getLandingPageUrl();
                }
                String message = s.d(new byte[]{}, "") + clickUrl + s.d(new byte[]{}, "");
                Logger.debug(TAG, message);
                // The install receiver is registered before any download starts so package
                // broadcasts for this ad are not missed.
                registerInstallReceiver();
                if (!TextUtils.isEmpty(clickUrl)) {
                    // Button-download ads skip both the market and the landing page here; for
                    // others a failed market launch falls back to the landing page.
                    if (!mAdInfo.isButtonDownload() && !startDownloadByMiMarket(clickUrl)) {
                        handleLandingPage(mAdInfo, isExecuteActionUrl);
                    }
                    // The market receiver is registered whether or not the market was launched,
                    // using the ad's package name.
                    registerMarketReceiver(mAdInfo.getPackageName());
                } else {
                    // With no URL at all the APK is downloaded natively.
                    downloadByNative(mAdInfo);
                }
            }
        } else if (!TextUtils.isEmpty(mAdInfo.getDeeplink())) {
            // Ads that are not app downloads but carry a deep link fall back to the landing page
            // when the link cannot be opened.
            if (!handleDeepLink(mAdInfo)) {
                handleLandingPage(mAdInfo, isExecuteActionUrl);
            }
        } else {
            handleLandingPage(mAdInfo, isExecuteActionUrl);
        }
    }

    /**
     * Returns true when the target app was opened. Event names follow whether the link is a deep
     * link, otherwise package-name events are used. Failure codes differ by route: -10003 or
     * -10004 after the MSA route and its fallback, -10001 or -10002 on the direct route, so
     * reports show which route failed.
     */
    private boolean handleDeepLink(BaseAdInfo adInfo) {
        try {
            String deeplink = adInfo.getDeeplink();
            boolean isDeeplink = DeepLinkUtils.isDeepLink(adInfo.getDeeplink());
            if (isDeeplink) {
                trackAdEvent(AdEvent.APP_LAUNCH_START_DEEPLINK, adInfo);
            } else {
                trackAdEvent(AdEvent.APP_LAUNCH_START_PACKAGENAME, adInfo);
            }

            if (adInfo.isHandleDeeplinkViaMsa()) {
                // One report is sent before the remote request and one with its outcome after,
                // each stamped with the current system time.
                AdTrackReporter.report(adInfo.getUpId(),
                        s.d(new byte[]{}, ""),
                        null,
                        System.currentTimeMillis(),
                        null);

                boolean requestResult = mRemoteInstallProxy.handleDeeplinkViaMsa(adInfo.getValidationInfo(), adInfo.getPackageName(), deeplink);
                AdTrackReporter.report(adInfo.getUpId(),
                        requestResult ?
                                s.d(new byte[]{}, ""):
                                s.d(new byte[]{}, ""),
                        null,
                        System.currentTimeMillis(),
                        null);
                // When the MSA request fails, the link is opened locally with the package name as
                // a second attempt before reporting failure.
                if (!requestResult) {
                    // 打开 Deeplink 失败时尝试拉起
                    requestResult = handleOpenClick(adInfo.getDeeplink(), adInfo.getPackageName());
                }
                if (requestResult) {
                    if (isDeeplink) {
                        trackAdEvent(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, adInfo);
                    } else {
                        trackAdEvent(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, adInfo);
                    }
                } else {
                    if (isDeeplink) {
                        trackAdEvent(AdEvent.APP_LAUNCH_FAIL_DEEPLINK, adInfo, TrackErrorFactory.create(-10003, s.d(new byte[]{}, "")));
                    } else {
                        trackAdEvent(AdEvent.APP_LAUNCH_FAIL_PACKAGENAME, adInfo, TrackErrorFactory.create(-10004, s.d(new byte[]{}, "")));
                    }
                }
                return requestResult;
            } else {
                boolean requestResult = handleOpenClick(adInfo.getDeeplink(), adInfo.getPackageName());
                if (requestResult) {
                    if (isDeeplink) {
                        trackAdEvent(AdEvent.APP_LAUNCH_SUCCESS_DEEPLINK, adInfo);
                    } else {
                        trackAdEvent(AdEvent.APP_LAUNCH_SUCCESS_PACKAGENAME, adInfo);
                    }
                } else {
                    if (isDeeplink) {
                        trackAdEvent(AdEvent.APP_LAUNCH_FAIL_DEEPLINK, adInfo, TrackErrorFactory.create(-10001, s.d(new byte[]{}, "")));
                    } else {
                        trackAdEvent(AdEvent.APP_LAUNCH_FAIL_PACKAGENAME, adInfo, TrackErrorFactory.create(-10002, s.d(new byte[]{}, "")));
                    }
                }
                return requestResult;
            }
        } catch (Throwable t) {
            Logger.errorWithThrowable(TAG, s.d(new byte[]{}, ""), t);
        }
        return false;
    }

    /**
     * Example: last accepted at 5000 ms, tap at 5800 gives 800, which is not above 1000, so it is
     * rejected and mLastClickTime stays 5000; a tap at 6001 then passes and becomes the new mark.
     */
    private boolean isClickableInterval() {
        long now = System.currentTimeMillis();
        if (now - mLastClickTime > MIN_CLICKABLE_INTERVAL) {
            mLastClickTime = now;
            return true;
        }

        return false;
    }

    /**
     * url must be non-null; its only caller has already checked it is not empty.
     */
    private boolean isMarketSupportUrl(String url) {
        return url.startsWith(s.d(new byte[]{}, "")) || url.startsWith(s.d(new byte[]{}, ""));
    }

    /**
     * Network URLs open in the in-app web view unless the extra URL action is set; other URLs, or
     * that flag, go through DeepLinkOpener with no package. An empty URL records nothing. On the
     * web view path only the start event is recorded here.
     */
    private void handleLandingPage(T adInfo, boolean isExtraUrlAction) {
        String actionUrl = adInfo.getLandingPageUrl();
        if (!TextUtils.isEmpty(actionUrl)) {
            trackAdEvent(AdEvent.APP_H5_LAUNCH_START, adInfo);

            boolean isNetworkActionUrl = URLUtil.isNetworkUrl(actionUrl);
            if (isNetworkActionUrl && !isExtraUrlAction) {
                showWebActivity(mContext, adInfo);
            } else {
                if (handleOpenClick(adInfo.getLandingPageUrl(), null)) {
                    trackAdEvent(AdEvent.APP_H5_LAUNCH_SUCCESS, adInfo);
                } else {
                    trackAdEvent(AdEvent.APP_H5_LAUNCH_FAIL, mAdInfo, TrackErrorFactory.create(-1008, s.d(new byte[]{}, "")));
                }
            }
        }
    }

    private boolean handleOpenClick(String url, String packageName) {
        Logger.debugArgs(TAG, s.d(new byte[]{}, ""), url);

        // The result is whatever DeepLinkOpener reports; callers treat false as a failed launch.
        return DeepLinkOpener.getInstance().open(mContext, url, packageName);
    }


    private void registerInstallReceiver() {
        // Only one receiver per handler; later calls do nothing while it is registered.
        if (mInstallBroadcastReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
            filter.addAction(s.d(new byte[]{}, ""));
            filter.addAction(s.d(new byte[]{}, ""));
            filter.addAction(s.d(new byte[]{}, ""));
            // The data scheme is required because onReceive reads the package name from the intent
            // data's scheme-specific part.
            filter.addDataScheme(s.d(new byte[]{}, ""));
            mInstallBroadcastReceiver = new InstallResultReceiver();
            mContext.registerReceiver(mInstallBroadcastReceiver, filter);
        }
    }

    private void registerMarketReceiver(String pckName) {
        // Registered once per handler, so the package name given at the first registration is the
        // one the receiver keeps for later ads.
        if (mCommonActionDownloadListener != null && mMarketDownloadBroadcastReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(s.d(new byte[]{}, ""));
            //注册下载广播
            mMarketDownloadBroadcastReceiver = new MarketDownloadBroadcastReceiver(pckName);
            // The receiver forwards market download progress to the same listener used by native
            // downloads.
            mMarketDownloadBroadcastReceiver.registerListener(mCommonActionDownloadListener);
            mContext.registerReceiver(mMarketDownloadBroadcastReceiver, filter);
        }
    }

    /**
     * Hands the ad and the caller's listener to WebViewActivity through cache keys in intent
     * extras instead of the objects themselves.
     */
    private void showWebActivity(Context context, T adInfo) {
        if (adInfo == null) {
            return;
        }

        try {
            if (TextUtils.isEmpty(adInfo.getLandingPageUrl())) {
                return;
            }

            // A fresh id is made for each launch, so each web view reads its own cached ad.
            String cacheId = IdGenerator.generateId();
            AdInfoCache.put(cacheId, adInfo);

            DownloadListenerRegistry.getInstance().register(mMimoDownloadCacheId, mMimoDownloadListener);

            Intent intent = new Intent(context, WebViewActivity.class);
            // NEW_TASK is needed because mContext is an application context, and starting an
            // activity from a non-Activity context requires it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(s.d(new byte[]{}, ""), cacheId);
            intent.putExtra(s.d(new byte[]{}, ""), mMimoDownloadCacheId);
            context.startActivity(intent);
            Logger.info(TAG, s.d(new byte[]{}, ""));
        } catch (Exception t) {
            trackAdEvent(AdEvent.APP_H5_LAUNCH_FAIL, mAdInfo, TrackErrorFactory.create(-1007, s.d(new byte[]{}, "")));
            Logger.errorWithThrowable(TAG, s.d(new byte[]{}, ""), t);
        }
    }

    /**
     * Returns true only when the market activity was started; both the URL prefix check and the
     * market version check must pass first.
     */
    private boolean startDownloadByMiMarket(String url) {
        boolean requestResult = false;
        if (!TextUtils.isEmpty(url)) {
            boolean isNeedCallMiMarket = false;
            if (isMarketSupportUrl(url) && isSupportCardDownload(mContext)) {
                isNeedCallMiMarket = true;
            }
            if (isNeedCallMiMarket) {
                try {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse(url));
                    // The explicit package makes only the market app handle the intent.
                    intent.setPackage(s.d(new byte[]{}, ""));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    mContext.getApplicationContext().startActivity(intent);
                    // Set after startActivity, so an exception leaves the result false and the
                    // caller falls back to the landing page.
                    requestResult = true;
                } catch (Exception e) {
                    Logger.errorWithThrowable(TAG, s.d(new byte[]{}, ""), e);
                }
            }
        }
        return requestResult;
    }

    private void trackAdEvent(AdEvent adEvent, BaseAdInfo adInfo) {
        // The shorter overloads default to no error and tracking enabled.
        trackAdEvent(adEvent, adInfo, null);
    }

    private void trackAdEvent(AdEvent adEvent, BaseAdInfo adInfo, TrackErrorFactory trackError) {
        trackAdEvent(adEvent, adInfo, trackError, true);
    }

    private void trackAdEvent(AdEvent adEvent, BaseAdInfo adInfo, TrackErrorFactory trackError, boolean isNeedTrack) {
        if(!isNeedTrack) {
            return;
        }
        // Created lazily when the constructor was given a null tracker.
        if (mAdTracker == null) {
            mAdTracker = new AdTracker();
        }
        mAdTracker.track(adEvent, adInfo, trackError);
    }

    public void destroy() {
        try {
            // The listener is unbound before the receiver is unregistered, and both fields are
            // nulled so a later click can register again.
            if (mMarketDownloadBroadcastReceiver != null) {
                //解绑消息
                mMarketDownloadBroadcastReceiver.unregisterListener();
                //销毁广播
                mContext.unregisterReceiver(mMarketDownloadBroadcastReceiver);
                mMarketDownloadBroadcastReceiver = null;
            }
            if (mInstallBroadcastReceiver != null) {
                mContext.unregisterReceiver(mInstallBroadcastReceiver);
                mInstallBroadcastReceiver = null;
            }
            // Removes the web view's lookup entry for the caller's listener.
            DownloadListenerRegistry.getInstance().unregister(mMimoDownloadCacheId);
            ResourceReleaser.release();
        } catch (Exception e) {
            Logger.error(TAG, s.d(new byte[]{}, ""));
        }
    }

    public void handleClickAction(final T adInfo) {
        // The throttle runs on the caller's thread before queuing, so rejected taps never reach
        // the executor; a null ad is rejected later inside the dispatcher.
        if (!isClickableInterval()) {
            return;
        }

        ClickExecutors.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                handleClickActionInner(adInfo);
            }
        });
    }

    /**
     * Returns false only when the area maps to CLICK_DISABLE for this ad; a null area counts as
     * clickable. Both branches differ only in the message logged.
     */
    public boolean isClickable(T adInfo, @Nullable ClickAreaType clickAreaType) {
        if (adInfo == null) {
            Logger.error(TAG, s.d(new byte[]{}, ""));
            return false;
        }

        boolean disableTypes;
        if (clickAreaType != null) {
            ClickEventType targetClickEventType = ClickEventType.typeOf(clickAreaType, adInfo);
            disableTypes = targetClickEventType == ClickEventType.CLICK_DISABLE;
            if (disableTypes) {
                if (adInfo.isAppDownloadAd()) {
                    String message = s.d(new byte[]{}, "") + clickAreaType.getDescribe() + s.d(new byte[]{}, "");
                    Logger.debug(TAG, message);
                } else {
                    String message = s.d(new byte[]{}, "") + clickAreaType.getDescribe() + s.d(new byte[]{}, "");
                    Logger.debug(TAG, message);
                }
                return false;
            }
        }
        return true;
    }

    public boolean isStateRefreshing() {
        return mIsStateRefreshing;
    }

    public boolean isSupportCardDownload(Context context) {
        // Reads the version code of a fixed package and compares it with
        // MARKET_SUPPORT_CARD_DOWNLOAD_VERSION.
        return AndroidUtils.getVersionCode(context, s.d(new byte[]{}, "")) >= MARKET_SUPPORT_CARD_DOWNLOAD_VERSION;
    }

    public void setDownloadListener(BaseMimoDownloadListener mimoDownloadListener) {
        mMimoDownloadListener = mimoDownloadListener;
        // A new registry key is made on each call and used by the next web view launch and by
        // destroy.
        mMimoDownloadCacheId = IdGenerator.generateId();
    }

    public void setIsStateRefreshing(boolean isStateRefreshing) {
        mIsStateRefreshing = isStateRefreshing;
    }

    /**
     * Maps the area to a click event type; CLICK_DISABLE returns without dispatch, a null area
     * dispatches without setting a type, and every other type is stored on the ad before the
     * throttled dispatch.
     */
    public void handleClickAction(final T adInfo, @Nullable ClickAreaType clickAreaType) {
        if(adInfo == null) {
            Logger.error(TAG, s.d(new byte[]{}, ""));
            return;
        }

        if (clickAreaType == null) {
            Logger.debug(TAG, s.d(new byte[]{}, ""));
            handleClickAction(adInfo);
            return;
        }

        ClickEventType targetClickEventType = ClickEventType.typeOf(clickAreaType, adInfo);
        switch (targetClickEventType) {
            // DEFAULT and the two download types only log here; the type itself is applied after
            // the switch.
            case DEFAULT:
                if (adInfo.isAppDownloadAd()) {
                    String message = s.d(new byte[]{}, "") + clickAreaType.getDescribe() + s.d(new byte[]{}, "");
                    Logger.debug(TAG, message);
                } else {
                    String message = s.d(new byte[]{}, "") + clickAreaType.getDescribe() + s.d(new byte[]{}, "");
                    Logger.debug(TAG, message);
                }
                break;
            case CLICK_AUTO_DOWNLOAD: {
                String message = s.d(new byte[]{}, "") + clickAreaType.getDescribe() + s.d(new byte[]{}, "");
                Logger.debug(TAG, message);
                break;
            }
            case CLICK_NO_AUTO_DOWNLOAD: {
                String message = s.d(new byte[]{}, "") + clickAreaType.getDescribe() + s.d(new byte[]{}, "");
                Logger.debug(TAG, message);
                break;
            }
            case CLICK_DISABLE:
                if (adInfo.isAppDownloadAd()) {
                    String message = s.d(new byte[]{}, "") + clickAreaType.getDescribe() + s.d(new byte[]{}, "");
                    Logger.debug(TAG, message);
                } else {
                    String message = s.d(new byte[]{}, "") + clickAreaType.getDescribe() + s.d(new byte[]{}, "");
                    Logger.debug(TAG, message);
                }
                return;
            default:
                break;
        }

        adInfo.setClickEventType(targetClickEventType);
        handleClickAction(adInfo);
    }

    /**
     * Each callback sets the shared refreshing flag first, true for started, progress, paused,
     * finished and install start, false for cancel, failure and install results, then forwards to
     * the caller's listener if one is set.
     */
    public class DownloadStateListener implements DownloadListener {
        private DownloadStateListener() {
        }

        @Override
        public void onExistDownload(String filePath) {

        }

        @Override
        public void onCancelDownload() {
            Logger.debug(s.d(new byte[]{}, ""), s.d(new byte[]{}, ""));
            setIsStateRefreshing(false);
            if (mMimoDownloadListener != null) {
                mMimoDownloadListener.onDownloadCancel();
            }
        }

        @Override
        public void onDownloadFailed(DownloadTask task, int reason) {
            Logger.debugArgs(s.d(new byte[]{}, ""), s.d(new byte[]{}, ""), reason);
            setIsStateRefreshing(false);
            if (mMimoDownloadListener != null) {
                mMimoDownloadListener.onDownloadFailed(reason);
            }
        }

        @Override
        public void onDownloadFinished(DownloadTask task, String filePath) {
            Logger.debugArgs(s.d(new byte[]{}, ""), s.d(new byte[]{}, ""), filePath);
            // The flag stays true after a finished download because an install follows when the
            // file is present.
            setIsStateRefreshing(true);
            if (mMimoDownloadListener != null) {
                mMimoDownloadListener.onDownloadFinished();
            }
            // The caller is told the download finished before the install starts; a missing file
            // skips the install.
            if (FileUtils.isFileExists(filePath)) {
                AndroidUtils.installApkIntently(mContext, filePath);
            }
        }

        @Override
        public void onDownloadPaused(DownloadTask task) {
            Logger.debug(s.d(new byte[]{}, ""), s.d(new byte[]{}, ""));
            setIsStateRefreshing(true);
            if (mMimoDownloadListener != null) {
                mMimoDownloadListener.onDownloadPaused();
            }
        }

        @Override
        public void onDownloadProgressUpdated(DownloadTask task, int percent) {
            Logger.debugArgs(s.d(new byte[]{}, ""), s.d(new byte[]{}, ""), percent);
            setIsStateRefreshing(true);
            if (mMimoDownloadListener != null) {
                mMimoDownloadListener.onDownloadProgressUpdated(percent);
            }
        }

        @Override
        public void onDownloadStarted(DownloadTask task) {
            Logger.debug(s.d(new byte[]{}, ""), s.d(new byte[]{}, ""));
            setIsStateRefreshing(true);
            if (mMimoDownloadListener != null) {
                mMimoDownloadListener.onDownloadStarted();
            }
            BaseAdInfo downloadStartInfo = null;
            if (mAdInfo != null) {
                // The current ad is cloned through JSON so stamping the start time does not change
                // the shared mAdInfo; with no ad, a null record is passed to the stats manager.
                downloadStartInfo = mAdInfo.cloneByJson();
            }
            if (downloadStartInfo != null) {
                downloadStartInfo.setDownloadStartTime(System.currentTimeMillis());
            }
            AdStatsManager.getInstance().recordDownloadStart(downloadStartInfo);
        }

        @Override
        public void onInstallFailed(int errorCode) {
            String message = s.d(new byte[]{}, "") + errorCode;
            Logger.error(s.d(new byte[]{}, ""), message);
            setIsStateRefreshing(false);
            if (mMimoDownloadListener != null) {
                mMimoDownloadListener.onInstallFailed(errorCode);
            }
        }

        @Override
        public void onInstallStart() {
            Logger.debug(s.d(new byte[]{}, ""), s.d(new byte[]{}, ""));
            setIsStateRefreshing(true);
            if (mMimoDownloadListener != null) {
                mMimoDownloadListener.onInstallStart();
            }
        }

        @Override
        public void onInstallSuccess() {
            Logger.debug(s.d(new byte[]{}, ""), s.d(new byte[]{}, ""));
            setIsStateRefreshing(false);
            if (mMimoDownloadListener != null) {
                mMimoDownloadListener.onInstallSuccess();
            }
        }
    }

    /**
     * Reacts to package broadcasts for the current ad's package; other packages and intents
     * without action or data are ignored.
     */
    public class InstallResultReceiver extends BroadcastReceiver {
        private InstallResultReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }

            Uri data = intent.getData();
            if (data == null) {
                return;
            }

            // For package broadcasts the scheme-specific part of the data URI holds the package
            // name.
            String packageName = data.getSchemeSpecificPart();
            if (!TextUtils.isEmpty(packageName) && TextUtils.equals(mAdInfo.getPackageName(), packageName)) {
                String action = intent.getAction();
                // One action only clears the flag and keeps the receiver registered.
                if (action.equals(s.d(new byte[]{}, ""))) {
                    setIsStateRefreshing(false);
                    return;
                }
                // The other two actions clear the flag, unregister this receiver and delete the
                // downloaded APK.
                if (action.equals(s.d(new byte[]{}, "")) || action.equals(s.d(new byte[]{}, ""))) {
                    setIsStateRefreshing(false);
                    try {
                        mContext.unregisterReceiver(mInstallBroadcastReceiver);
                        mInstallBroadcastReceiver = null;
                    } catch (IllegalArgumentException e) {
                        Logger.errorWithThrowable(s.d(new byte[]{}, ""), s.d(new byte[]{}, ""), e);
                    }

                    deleteApkFile();
                }
            }
        }
    }
}
