/*
 * Defines the string keys that name SDK events, and the event object that carries one of those
 * keys to listeners. An SdkEvent pairs a key with a sticky flag and an untyped payload. Only code
 * in this package can build one, because the constructor has no access modifier. Listeners
 * implement EventListener and get the event through onEvent. Any listener may call abort, which
 * sets a flag that package code can read and that nothing in this class clears. Keys are plain
 * strings, so two keys that differ only in case stay distinct under String.equals.
 */
package com.miui.zeus.landingpage.sdk;

/**
 * Every constant is a compile-time String constant, so javac copies its value into each class that
 * uses it. Changing a value here needs those classes rebuilt too, or they keep the old literal.
 * Using the constants instead of retyping literals keeps a sender and a listener on the same
 * spelling.
 */
public class SdkEvent {
   //<activity生命周期事件>
   public static final String EVENT_ON_CREATE = "eventOnCreate";
   /**
    * The lifecycle keys follow a pattern: the value is the constant name in camel case with an
    * event prefix. For example, EVENT_ON_DESTROY maps to "eventOnDestroy".
    */
   public static final String EVENT_ON_DESTROY = "eventOnDestroy";
   public static final String EVENT_ON_PAUSE = "eventOnPause";
   public static final String EVENT_ON_RESUME = "eventOnResume";
   public static final String EVENT_ON_RESTART = "eventOnRestart";
   public static final String EVENT_ON_START = "eventOnStart";
   public static final String EVENT_ON_NEW_INTENT = "eventOnNewIntent";
   public static final String EVENT_ON_STOP = "eventOnStop";
   public static final String EVENT_ON_BACK_PRESSED = "eventOnBackPressed";
   public static final String EVENT_ON_CONFIGURATION_CHANGED = "eventOnConfigurationChanged";
   public static final String EVENT_ON_ATTACHED_TO_WINDOW = "eventOnAttachedToWindow";
   /**
    * Unlike the keys above, this value starts with "on", not "event". Code that filters keys by an
    * "event" prefix would not see it, so match this one by its constant.
    */
   public static final String ON_WINDOW_FOCUS_CHANGED = "onWindowFocusChanged";
   //</>

   public static final String EVENT_USE_CDKEY = "eventUseCdkey";
   /**
    * The keys from here to the next blank line cover account, identity, sharing, hook-module and
    * native-ad topics. The payload type each one carries depends on the code that posts it, not on
    * anything stored here.
    */
   public static final String EVENT_UL_ACCOUNT_TASK = "eventULAccountTask";
   public static final String EVENT_ON_INIT_SDK_IN_MAIN_ACTIVITY = "eventOnInitSdkInMainActivity";
   public static final String EVENT_PRIVACY_POLICY_CONSENT = "eventPrivacyPolicyConsent";
   public static final String EVENT_ON_CHECK_REAL_NAME_RESULT = "eventOnCheckRealNameResult";
   public static final String EVENT_ON_USER_LOGIN = "eventOnUserLogin";
   public static final String EVENT_ON_USER_LOGIN_CALLBACK = "eventOnUserLoginCallback";
   /**
    * Keys that ask for an action and keys that report a result share this one namespace. Each must
    * keep a value no other constant uses, or a listener for one would also catch the other.
    */
   public static final String EVENT_WIPE_ACCOUNT = "eventWipeAccount";
   public static final String EVENT_LOAD_IDENTITY_INFO = "eventLoadIdentityInfo";
   public static final String EVENT_OPEN_INVITE_COMMENT = "eventOpenInviteComment";
   public static final String EVENT_OPEN_SHARE = "eventOpenShare";
   public static final String EVENT_IDENTITY_CHECK_CALL_BACK = "eventIdentityCheckCallBack";
   public static final String EVENT_CLOSE_IDENTITY_DIALOG = "eventCloseIdentityDialog";
   public static final String EVENT_JUDGE_IDENTITY_CHECK_INIT = "eventJudgeIdentityCheckInit";
   public static final String EVENT_CHECK_IDENTITY_STATUS = "eventCheckIdentityStatus";
   public static final String EVENT_GET_USER_INFO_MSG = "eventGetUserInfoMsg";
   public static final String EVENT_GET_CUTOUT_SIZE = "eventGetCutoutSize";
   public static final String EVENT_OPEN_ADVANCED_SETTING ="eventOpenAdvancedSetting";
   public static final String EVENT_PAY_SUCCESSFULLY ="eventPaySuccessfully";
   public static final String EVENT_EXPORT_HOOK_RESULT_INFO_TO_JSON ="eventExportHookResultInfoToJson";
   public static final String EVENT_EXPORT_HOOK_RESULT_INFO_TO_CSV ="eventExportHookResultInfoToCsv";
   public static final String EVENT_JUMP_LEISURE_SUBJECT = "eventJumpLeisureSubject";
   /**
    * The hook-module keys here and the export keys above are plain names. Any checking or
    * exporting is done by whichever listener handles them.
    */
   public static final String EVENT_HAS_HOOK_MODULE = "eventHasHookModule";
   public static final String EVENT_MODULE_CHECK_REMOVE_VIEW = "eventModuleCheckRemoveView";
   public static final String EVENT_HAS_THIRD_EXIT = "eventHasThirdExit";
   public static final String EVENT_DISPOSE_MODULE = "eventDisposeModule";
   public static final String EVENT_OPEN_PAY = "eventOpenPay";
   public static final String EVENT_CLICK_NATIVE_ADV = "eventClickNativeAdv";
   public static final String EVENT_CLOSE_NATIVE_ADV = "eventCloseNativeAdv";
   public static final String EVENT_CLOSE_ADV = "eventCloseAdv";

   /**
    * Most payment keys from here on come in pairs: an open key, then a key whose name adds a
    * callback suffix. The suffix is spelled both "CallBack" and "Callback" across pairs. For
    * example, "eventOpenCtccPayCallback" and "eventOpenXiaomiPayCallBack" differ in case at that
    * spot, so always refer to the constant.
    */
   public static final String EVENT_OPEN_XIAOMI_PAY = "eventOpenXiaomiPay";
   public static final String EVENT_OPEN_XIAOMI_PAY_CALL_BACK = "eventOpenXiaomiPayCallBack";
   public static final String EVENT_OPEN_ULMARRS_ONLINE_PAY = "eventOpenUlmarrsOnlinePay";
   public static final String EVENT_OPEN_ULMARRS_ONLINE_PAY_CALL_BACK = "eventOpenUlmarrsOnlinePayCallBack";
   public static final String EVENT_OPEN_CTCC_PAY = "eventOpenCtccPay";
   public static final String EVENT_OPEN_CTCC_PAY_CALLBACK = "eventOpenCtccPayCallback";
   public static final String EVENT_OPEN_233_UNION_PAY = "eventOpen233UnionPay";
   public static final String EVENT_OPEN_233_UNION_PAY_CALL_BACK = "eventOpen233UnionPayCallBack";
   public static final String EVENT_OPEN_OPPO_PAY = "eventOpenOppoPay";
   public static final String EVENT_OPEN_OPPO_PAY_CALL_BACK = "eventOpenOppoPayCallBack";
   public static final String EVENT_OPEN_VIVO_PAY = "eventOpenVivoPay";
   public static final String EVENT_OPEN_VIVO_PAY_CALL_BACK = "eventOpenVivoPayCallBack";
   public static final String EVENT_OPEN_MM_PAY = "eventOpenMmPay";
   public static final String EVENT_OPEN_MM_PAY_CALLBACK = "eventOpenMmPayCallback";
   public static final String EVENT_OPEN_QIHOO_PAY = "eventOpenQihooPay";
   public static final String EVENT_OPEN_QIHOO_PAY_CALL_BACK = "eventOpenQihooPayCallBack";
   public static final String EVENT_OPEN_BAIDU_PAY = "eventOpenBaiduPay";
   public static final String EVENT_OPEN_BAIDU_PAY_CALLBACK = "eventOpenBaiduPayCallback";
   public static final String EVENT_OPEN_HXSDK_PAY = "eventOpenHxsdkPay";
   public static final String EVENT_OPEN_HXSDK_PAY_CALL_BACK = "eventOpenHxsdkPayCallBack";
   /**
    * This value begins with "exent", not "event", as do the Google Play keys and the callback key
    * a few lines below. Matching by the literal must use these exact spellings.
    */
   public static final String EXENT_OPEN_IQIYI_PAY= "exentOpenIqiyiPay";
   public static final String EVENT_OPEN_QUICK_SDK_PAY = "eventOpenQuickSdkPay";
   public static final String EVENT_OPEN_QUICK_SDK_PAY_CALL_BACK = "eventOpenQuickSdkPayCallBack";
   public static final String EXENT_OPEN_GOOGLE_PLAY_PAY = "exentOpenGooglePlayPay";
   public static final String EXENT_OPEN_GOOGLE_PLAY_PAY_CALL_BACK = "exentOpenGooglePlayPayCallBack";
   /**
    * This callback key has its own spelling, which differs from the open key on the iqiyi line
    * above. The two values share no common stem, so nothing can derive one from the other.
    */
   public static final String EXENT_OPEN_IYIQI_PAY_CALL_BACK = "exentOpenIyiqiPayCallBack";
   public static final String EVENT_OPEN_TENGXUN_PAY = "eventOpenTengxunPay";
   public static final String EVENT_OPEN_TENGXUN_PAY_CALL_BACK = "eventOpenTengxunPayCallBack";
   public static final String EVENT_OPEN_HUAWEI_PAY = "eventOpenHuaweiPay";
   public static final String EVENT_OPEN_HUAWEI_PAY_CALL_BACK = "eventOpenHuaweiPayCallBack";
   public static final String EVENT_OPEN_JINKE_PAY = "eventOpenJinkePay";
   public static final String EVENT_OPEN_JINKE_PAY_CALL_BACK = "eventOpenJinkePayCallBack";
   public static final String EVENT_OPEN_UNIPAY_PAY = "eventOpenUnipayPay";
   public static final String EVENT_OPEN_UNIPAY_PAY_CALL_BACK = "eventOpenUnipayPayCallBack";
   /**
    * This key and EVENT_OPEN_UL_PAY_UPPER differ only in the case of "Ul" versus "UL".
    * String.equals treats "eventOpenUlPay" and "eventOpenULPay" as two separate keys, so a
    * listener handling both must check both.
    */
   public static final String EVENT_OPEN_UL_PAY = "eventOpenUlPay";
   public static final String EVENT_OPEN_UL_PAY_UPPER = "eventOpenULPay";
   /**
    * The callback key for the UL pay keys adds "Callback" to the lower-case form,
    * "eventOpenUlPay". It does not extend the upper-case variant.
    */
   public static final String EVENT_OPEN_UL_PAYCALLBACK = "eventOpenUlPayCallback";
   public static final String EVENT_OPEN_JINLI_PAY = "eventOpenJinliPay";
   public static final String EVENT_OPEN_JINLI_PAY_CALL_BACK = "eventOpenJinliPayCallBack";
   public static final String EVENT_OPEN_YISDK_PAY = "eventOpenYisdkPay";
   public static final String EVENT_OPEN_YISDK_PAY_CALL_BACK = "eventOpenYisdkPayCallBack";
   public static final String EVENT_OPEN_CKSDK_PAY = "eventOpenCksdkPay";
   public static final String EVENT_OPEN_CKSDK_PAY_CALLBACK = "eventOpenCksdkPayCallback";
   public static final String EVENT_OPEN_NET3CMGC_PAY = "eventOpenNet3cmgcPay";
   public static final String EVENT_OPEN_NET3CMGC_PAY_CALL_BACK = "eventOpenNet3cmgcPayCallBack";
   /**
    * Network-qualified payment keys keep the qualifiers as they appear in the constant name, so
    * the value is the exact camel-case form of the whole name.
    */
   public static final String EVENT_OPEN_NET2CMGC_NO_UNIPAY_PAY = "eventOpenNet2cmgcNoUnipayPay";
   public static final String EVENT_OPEN_NET2CMGC_NO_UNIPAY_PAY_CALL_BACK = "eventOpenNet2cmgcNoUnipayPayCallBack";
   public static final String EVENT_OPEN_NET2CTCC_NOCMGC_PAY = "eventOpenNet2ctccNocmgcPay";
   public static final String EVENT_OPEN_NET2CTCC_NOCMGC_PAY_CALL_BACK = "eventOpenNet2ctccNocmgcPayCallBack";
   public static final String EVENT_OPEN_M4399_PAY = "eventOpenM4399Pay";
   public static final String EVENT_OPEN_M4399_PAY_CALL_BACK = "eventOpenM4399PayCallBack";
   public static final String EVENT_OPEN_ANZHI_PAY = "eventOpenAnzhiPay";
   public static final String EVENT_OPEN_ANZHI_PAY_CALLBACK  = "eventOpenAnzhiPayCallback";
   public static final String EVENT_OPEN_UC_PAY = "eventOpenUcPay";
   public static final String EVENT_OPEN_UC_PAY_CALL_BACK = "eventOpenUcPayCallBack";
   public static final String EVENT_OPEN_MEIZU_PAY = "eventOpenMeizuPay";
   public static final String EVENT_OPEN_MEIZU_PAY_CALLBACK = "eventOpenMeizuPayCallback";
   public static final String EVENT_OPEN_HONOR_PAY = "eventOpenHonorPay";
   public static final String EVENT_OPEN_HONOR_PAY_CALL_BACK = "eventOpenHonorPayCallBack";
   public static final String EVENT_OPEN_MODOOPLAY_UNION_PAY = "eventOpenModooplayUnionPay";
   public static final String EVENT_OPEN_MODOOPLAY_UNION_PAY_CALL_BACK = "eventOpenModooplayUnionPayCallBack";
   public static final String EVENT_OPEN_MIGU_PAY = "eventOpenMiguPay";
   public static final String EVENT_OPEN_MIGU_PAY_CALLBACK = "eventOpenMiguPayCallback";
   public static final String EVENT_OPEN_MEITU_PAY = "eventOpenMeituPay";
   public static final String EVENT_OPEN_MEITU_PAY_CALLBACK = "eventOpenMeituPayCallback";
   /**
    * The demo payment key has no matching callback key in this class.
    */
   public static final String EVENT_OPEN_DEMO_PAY = "eventOpenDemoPay";
   public static final String EVENT_OPEN_PERMISSION_SETTING = "eventOpenPermissionSetting";
   /**
    * These show-adv keys name one request per ad format. The prepare-show keys further down mirror
    * most of them, such as splash, banner, embedded, intersititial, video and url, with a
    * "Prepare" part in the name.
    */
   public static final String EVENT_SHOW_ADV = "eventShowAdv";
   public static final String EVENT_SHOW_ADV_RECORD = "eventShowAdvRecord";
   public static final String EVENT_SHOW_SPLASH_ADV = "eventShowSplashAdv";
   public static final String EVENT_SHOW_VIDEO_ADV = "eventShowVideoAdv";
   public static final String EVENT_SHOW_BANNER_ADV = "eventShowBannerAdv";
   public static final String EVENT_SHOW_EMBEDDED_ADV = "eventShowEmbeddedAdv";
   public static final String EVENT_SHOW_INTERSITITIAL_ADV = "eventShowIntersititialAdv";
   public static final String EVENT_SHOW_URL_ADV = "eventShowUrlAdv";
   public static final String EVENT_SHOW_ULURL_URL_ADV = "eventShowUlurlUrlAdv";
   /**
    * This is a single key for changing the hot-splash lock. Any locked or unlocked value would
    * travel in the event's data, not in the key.
    */
   public static final String EVENT_CHANGE_HOT_SPLASH_LOCK = "eventChangeHotSplashLock";
   /**
    * The ad-callback keys follow the pattern eventShow, then the provider, then AdvCallBack. Each
    * has its own value, so a listener subscribed to one provider gets no other provider's
    * callbacks by key alone.
    */
   public static final String EVENT_SHOW_QIHOO_ADV_CALL_BACK = "eventShowQihooAdvCallBack";
   public static final String EVENT_SHOW_BAIDU_ADV_CALL_BACK = "eventShowBaiduAdvCallBack";
   public static final String EVENT_SHOW_HUAWEI_ADV_CALL_BACK = "eventShowHuaweiAdvCallBack";
   public static final String EVENT_SHOW_HUAWEI_ATTACHES_ADV_CALL_BACK = "eventShowHuaweiAttachesAdvCallBack";
   public static final String EVENT_SHOW_ATTACHES_ADV_CALL_BACK = "eventShowAttachesAdvCallBack";
   public static final String EVENT_SHOW_233_ATTACHES_ADV_CALL_BACK = "eventShow233AttachesAdvCallBack";
   public static final String EVENT_SHOW_UNITY_ADV_CALL_BACK = "eventShowUnityAdvCallBack";
   public static final String EVENT_SHOW_GDT_ADV_CALL_BACK = "eventShowGdtAdvCallBack";
   public static final String EVENT_SHOW_233_UNION_ADV_CALL_BACK = "eventShow233UnionAdvCallBack";
   public static final String EVENT_SHOW_VIVO_ADV_CALL_BACK = "eventShowVivoAdvCallBack";
   public static final String EVENT_SHOW_MODOOPLAY_ADV_CALL_BACK= "eventShowModooplayAdvCallBack";
   public static final String EVENT_SHOW_XIAOMI_ADV_CALL_BACK= "eventShowXiaomiAdvCallBack";
   public static final String EVENT_SHOW_ANZHI_ADV_CALL_BACK = "eventShowAnzhiAdvCallBack";
   public static final String EVENT_SHOW_TOPON_ADV_CALL_BACK = "eventShowToponAdvCallBack";
   public static final String EVENT_SHOW_TOUTIAO_ADV_CALL_BACK = "eventShowToutiaoAdvCallBack";
   public static final String EVENT_SHOW_2345_ADV_CALL_BACK = "eventShow2345AdvCallBack";
   public static final String EVENT_SHOW_UC_ADV_CALL_BACK = "eventShowUcAdvCallBack";
   public static final String EVENT_SHOW_MEIZU_ADV_CALL_BACK = "eventShowMeizuAdvCallBack";
   public static final String EVENT_SHOW_VIVO_GDT_ADV_CALL_BACK = "eventShowVivoGdtAdvCallBack";
   public static final String EVENT_SHOW_KUAISHOU_ALLIN_ADV_CALL_BACK = "eventShowKuaishouAllinAdvCallBack";
   public static final String EVENT_SHOW_ANGOUGOU_ADV_CALL_BACK = "eventShowAngougouAdvCallBack";
   public static final String EVENT_SHOW_CHARTBOOST_ADV_CALL_BACK = "eventShowChartboostAdvCallBack";
   public static final String EVENT_SHOW_APPLOVIN_ADV_CALL_BACK = "eventShowApplovinAdvCallBack";
   public static final String EVENT_SHOW_LEDOU_ADV_CALL_BACK = "eventShowLedouAdvCallBack";
   public static final String EVENT_SHOW_UL_ADV_CALL_BACK = "eventShowUlAdvCallBack";
   public static final String EVENT_SHOW_OPPO_ADV_CALL_BACK = "eventShowOppoAdvCallBack";
   public static final String EVENT_SHOW_IRON_SOURCE_ADV_CALL_BACK = "eventShowIronSourceAdvCallBack";
   public static final String EVENT_SHOW_MODOOPLAY_UNION_ADV_CALL_BACK = "eventShowModooplayUnionAdvCallBack";
   public static final String EVENT_SHOW_ONEWAY_ADV_CALL_BACK = "eventShowOnewayAdvCallBack";
   /**
    * Despite the "Show" prefix, this key and the three below it are payment keys. The callback key
    * is listed before the request key in these two pairs.
    */
   public static final String EVENT_SHOW_SAMSUNG_PAY_CALL_BACK = "eventShowSamsungPayCallBack";
   public static final String EVENT_SHOW_SAMSUNG_PAY = "eventShowSamsungPay";
   public static final String EVENT_SHOW_HAIXIN_PAY_CALL_BACK = "eventShowHaixinPayCallBack";
   public static final String EVENT_SHOW_HAIXIN_PAY = "eventShowHaixinPay";
   public static final String EVENT_SHOW_JINLI_ADV_CALL_BACK = "eventShowJinliAdvCallBack";
   public static final String EVENT_SHOW_JINKE_ADV_CALL_BACK = "eventShowJinkeAdvCallBack";
   public static final String EVENT_SHOW_M4399_ADV_CALL_BACK = "eventShowM4399AdvCallBack";
   public static final String EVENT_SHOW_HONOR_ADV_CALL_BACK = "eventShowHonorAdvCallBack";
   public static final String EVENT_SHOW_MOMOYU_ADV_CALL_BACK = "eventShowMomoyuAdvCallBack";
   public static final String EVENT_SHOW_QYSDK_ADV_CALL_BACK = "eventShowQysdkAdvCallBack";
   /**
    * The show-prefixed payment pairs from here list the request key first, then the callback key
    * with "CallBack".
    */
   public static final String EVENT_SHOW_BILIBILI_PAY = "eventShowBilibiliPay";
   public static final String EVENT_SHOW_BILIBILI_PAY_CALL_BACK = "eventShowBilibiliPayCallBack";
   public static final String EVENT_SHOW_DOUYIN_PAY = "eventShowDouyinPay";
   public static final String EVENT_SHOW_DOUYIN_PAY_CALL_BACK = "eventShowDouyinPayCallBack";
   public static final String EVENT_SHOW_HTC_PAY = "eventShowHtcPay";
   public static final String EVENT_SHOW_HTC_PAY_CALL_BACK = "eventShowHtcPayCallBack";
   public static final String EVENT_SHOW_MINI_GAME_SDK_ADV_CALL_BACK = "eventShowMiniGameSdkAdvCallBack";
   public static final String EVENT_SHOW_OPPO_GO_ADV_CALL_BACK = "eventShowOppoGoAdvCallBack";
   public static final String EVENT_SHOW_XIAOQI_PAY = "eventShowXiaoqiPay";
   public static final String EVENT_SHOW_XIAOQI_PAY_CALL_BACK = "eventShowXiaoqiPayCallBack";
   public static final String EVENT_SHOW_BYTE_DANCE_HUME_SDK_INFO = "eventShowByteDanceHumeSdkInfo";
   public static final String EVENT_SHOW_BYTE_DANCE_HUME_SDK_INFO_CALL_BACK = "eventShowByteDanceHumeSdkInfoCallBack";
   public static final String EVENT_SHOW_LENOVO_ADV_CALL_BACK = "eventShowLenovoAdvCallBack";
   public static final String EVENT_SHOW_API_ADV_CALL_BACK = "eventShowApiAdvCallBack";
   public static final String EVENT_SHOW_KUPAI_PAY = "eventShowKupaiPay";
   public static final String EVENT_SHOW_KUPAI_PAY_CALL_BACK = "eventShowKupaiPayCallBack";
   public static final String EVENT_SHOW_LENOVO_PAY = "eventShowLenovoPay";
   public static final String EVENT_SHOW_LENOVO_PAY_CALL_BACK = "eventShowLenovoPayCallBack";
   public static final String EVENT_SHOW_ALX_SDK_ADV_CALL_BACK = "eventShowAlxSdkAdvCallBack";
   /**
    * This channel-level payment key has no callback key of its own in this class.
    */
   public static final String EVENT_SHOW_CHANNEL_PAY = "eventShowChannelPay";
   public static final String EVENT_EXCHANGE_GIFT = "eventExchangeGift";
   public static final String EVENT_SHOW_SIGMOB_ADV_CALL_BACK = "eventShowSigmobAdvCallBack";
   /**
    * The prepare keys come before the matching show keys: EVENT_PREPARE_SHOW_SPLASH_ADV pairs with
    * EVENT_SHOW_SPLASH_ADV, and EVENT_SHOW_PREPARE_ADV is a separate key.
    */
   public static final String EVENT_PREPARE_SHOW_SPLASH_ADV = "eventPrepareShowSplashAdv";
   public static final String EVENT_SHOW_PREPARE_ADV = "eventShowPrepareAdv";
   /**
    * These start and stop keys form a pair. Sending the start key without a later stop key leaves
    * whatever the listener started still running, as far as this class can tell.
    */
   public static final String EVENT_START_TIMEOUT_TASK = "eventStartTimeoutTask";
   public static final String EVENT_STOP_TIMEOUT_TASK = "eventStopTimeoutTask";
   public static final String EVENT_JINKE_ALIYUN_TASK = "eventJinkeAliyunTask";
   public static final String EVENT_OPEN_MORE_GAME = "eventOpenMoreGame";
   public static final String EVENT_SHOW_TOAST_WHEN_ADV_FAILED = "eventShowToastWhenAdvFailed";
   public static final String EVENT_PREPARE_OPEN_PAY = "eventPrepareOpenPay";
   public static final String EVENT_SHOW_DEMO_ADV_CALLBACK = "eventShowDemoAdvCallback";
   /**
    * The patch lifecycle keys mirror the plain lifecycle keys with a "Patch" part added. They are
    * separate values, so a listener for "eventOnCreate" does not receive "eventPatchOnCreate".
    * This group also adds activity-result and dispatch-key-event keys.
    */
   public static final String EVENT_PATCH_ON_CREATE = "eventPatchOnCreate";
   public static final String EVENT_PATCH_ON_RESUME = "eventPatchOnResume";
   public static final String EVENT_PATCH_ON_START = "eventPatchOnStart";
   public static final String EVENT_PATCH_ON_PAUSE = "eventPatchOnPause";
   public static final String EVENT_PATCH_ON_STOP = "eventPatchOnStop";
   public static final String EVENT_PATCH_ON_RESTART = "eventPatchOnRestart";
   public static final String EVENT_PATCH_ON_DESTROY = "eventPatchOnDestroy";
   public static final String EVENT_PATCH_ON_NEW_INTENT = "eventPatchOnNewIntent";
   public static final String EVENT_PATCH_ON_ACTIVITY_RESULT = "eventPatchOnActivityResult";
   public static final String EVENT_PATCH_ON_CONFIGURATION_CHANGED = "eventPatchOnConfigurationChanged";
   public static final String EVENT_PATCH_ON_DISPATCH_KEY_EVENT = "eventPatchOnDispatchKeyEvent";
   /**
    * Destroy and create request-task keys are listed destroy-first. The order here has no effect,
    * since constants carry no sequence.
    */
   public static final String EVENT_DESTROY_REQUEST_TASK = "eventDestroyRequestTask";
   public static final String EVENT_CREATE_REQUEST_TASK = "eventCreateRequestTask";
   public static final String EVENT_SHOW_ONEWAY_INTER_ADV = "eventShowOnewayInterAdv";
   public static final String EVENT_SHOW_ONEWAY_VIDEO_ADV = "eventShowOnewayVideoAdv";
   public static final String EVENT_SHOW_HXSDK_FEED_ADV = "eventShowHxsdkFeedAdv";
   /**
    * The prepare-show keys from here to the feed key pair with show keys of the same format. The
    * feed pair's show key, EVENT_SHOW_FEED_ADV, appears a few lines below.
    */
   public static final String EVENT_PREPARE_SHOW_URL_ADV = "eventPrepareShowUrlAdv";
   public static final String EVENT_SHOW_WEB_VIEW = "eventShowWebView";
   public static final String EVENT_PREPARE_SHOW_BANNER_ADV = "eventPrepareShowBannerAdv";
   public static final String EVENT_PREPARE_SHOW_EMBEDDED_ADV = "eventPrepareShowEmbeddedAdv";
   public static final String EVENT_PREPARE_SHOW_INTERSITITIAL_ADV = "eventPrepareShowIntersititialAdv";
   public static final String EVENT_PREPARE_SHOW_VIDEO_ADV = "eventPrepareShowVideoAdv";
   public static final String EVENT_PREPARE_SHOW_FEED_ADV = "eventPrepareShowFeedAdv";
   public static final String EVENT_SHOW_HXSDK_ADV_CALL_BACK = "eventShowHxsdkAdvCallBack";
   /**
    * This close key applies to the feed ad opened by EVENT_SHOW_HXSDK_FEED_ADV above.
    */
   public static final String EVENT_CLOSE_HXSDK_FEED_ADV = "eventCloseHxsdkFeedAdv";
   public static final String EVENT_SHOW_HMEDIA_ADV_CALL_BACK = "eventShowHmediaAdvCallBack";
   public static final String EVENT_SHOW_FEED_ADV = "eventShowFeedAdv";

   public static final String EVENT_SHOW_ULTRALISK_ADV_CALL_BACK = "eventShowUltraliskAdvCallBack";
   public static final String EVENT_SHOW_ADMOB_ADV_CALL_BACK = "eventShowAdmobAdvCallBack";

   public static final String EVENT_SHOW_SOUGOU_PAY  = "eventShowSougouPay";
   public static final String EVENT_SHOW_SOUGOU_PAY_CALL_BACK  = "eventShowSougouPayCallBack";

   /**
    * Two exit keys are kept apart: one plain, one whose name adds "WithoutThird".
    * EVENT_PREPARE_EXIT_GAME near the end of the list is a third, separate key.
    */
   public static final String EVENT_EXIT_GAME = "eventExitGame";
   public static final String EVENT_EXIT_GAME_WITHOUT_THIRD = "eventExitGameWithoutThird";
   public static final String EVENT_WEBVIEW_CLOSE = "eventWebviewClose";

   public static final String EVENT_INIT_IDENTITY_CHECK_BY_THIRD = "eventInitIdentityCheckByThird";
   public static final String EVENT_CALL_INIT_ADV_TASK = "eventCallInitAdvTask";
   public static final String EVENT_SHOW_IDENTITY_DIALOG = "eventShowIdentityDialog";

   /**
    * The analytics keys here and below name reporting actions. The revenue or count values would
    * travel in the event's data, since the key is only a name.
    */
   public static final String EVENT_FIREBASE_LOG_AD_IMPRESSION_REVENUE = "eventFirebaseLogAdImpressionRevenue";
   public static final String EVENT_FIREBASE_LOG_AD_REWARD_LIMITED_COUNT = "eventFirebaseLogAdRewardLimitedCount";

   public static final String EVENT_APPSFLYER_EVENT_REPORT = "eventAppsflyerEventReport";
   public static final String EVENT_ADJUST_TRACK_AD_REVENUE = "eventAdjustTrackAdRevenue";
   public static final String EVENT_SET_VERSION = "eventSetVersion";

   /**
    * The permission-activity keys distinguish jumping to the activity from launching it, as two
    * separate values.
    */
   public static final String EVENT_ON_PERMISSION_ACTIVITY_JUMP = "eventOnPermissionActivityJump";
   public static final String EVENT_ON_PERMISSION_ACTIVITY_LAUNCH = "eventOnPermissionActivityLaunch";

   /**
    * These generic show, click and reward keys have no provider in their names. They are separate
    * from the provider-specific callback keys above.
    */
   public static final String EVENT_ON_ADV_SHOW = "eventOnAdvShow";
   public static final String EVENT_ON_ADV_CLICK = "eventOnAdvClick";
   public static final String EVENT_ON_ADV_REWARD = "eventOnAdvReward";
   public static final String EVENT_ON_MODOOPLAY_ADV_VIDEO_COUNT_INCREASE = "eventOnModooplayAdvVideoCountIncrease";
   public static final String EVENT_ON_MODOOPLAY_PAYMENT_REPORT = "eventOnModooplayPaymentReport";
   /**
    * This value ends in upper-case "API", so "eventOnJsonAPI" and "eventOnJsonApi" would be
    * different keys.
    */
   public static final String EVENT_ON_JSON_API = "eventOnJsonAPI";
   public static final String EVENT_ON_OCEAN_ENGINE_API_VIDEO_ECPM_REPORT = "eventOnOceanEngineApiVideoEcpmReport";
   public static final String EVENT_ON_JSON_RPC_CALL= "eventOnJsonRpcCall";
   public static final String EVENT_ON_HOOK_ENABLED_STATUS_CHANGED = "eventOnHookEnabledStatusChanged";
   public static final String EVENT_ON_ACTIVITY_RESULT = "eventOnActivityResult";
   public static final String EVENT_ON_COP_UPDATE = "eventOnCopUpdate";
   public static final String EVENT_ON_NETWORK_CHANGED = "eventOnNetworkChanged";

   /**
    * One native-splash click key per provider. Each value embeds the provider, so a listener needs
    * one check per key.
    */
   public static final String EVENT_ON_TOPON_NATIVE_SPLASH_CLICK = "eventOnToponNativeSplashClick";
   public static final String EVENT_ON_TOUTIAO_NATIVE_SPLASH_CLICK = "eventOnToutiaoNativeSplashClick";
   public static final String EVENT_ON_SIGMOB_NATIVE_SPLASH_CLICK = "eventOnSigmobNativeSplashClick";
   public static final String EVENT_ON_ADMOB_NATIVE_SPLASH_CLICK = "eventOnAdmobNativeSplashClick";

   /**
    * The splash lifecycle keys cover create through destroy, plus activity result and
    * dispatch-touch-event. They are separate from both the plain and the patch lifecycle keys.
    */
   public static final String EVENT_ON_SPLASH_CREATE = "eventOnSplashCreate";
   public static final String EVENT_ON_SPLASH_START = "eventOnSplashStart";
   public static final String EVENT_ON_SPLASH_RESTART = "eventOnSplashRestart";
   public static final String EVENT_ON_SPLASH_RESUME = "eventOnSplashResume";
   public static final String EVENT_ON_SPLASH_PAUSE = "eventOnSplashPause";
   public static final String EVENT_ON_SPLASH_STOP = "eventOnSplashStop";
   public static final String EVENT_ON_SPLASH_DESTROY = "eventOnSplashDestroy";
   public static final String EVENT_ON_SPLASH_ACTIVITY_RESULT = "eventOnSplashActivityResult";
   public static final String EVENT_ON_SPLASH_DISPATCH_TOUCH_EVENT = "eventOnSplashDispatchTouchEvent";

   /**
    * The render, close and click-callback keys for native ads share the "eventNativeAdRender"
    * stem. Only exact matches tell them apart.
    */
   public static final String EVENT_NATIVE_AD_RENDER = "eventNativeAdRender";
   public static final String EVENT_NATIVE_AD_RENDER_CLOSE = "eventNativeAdRenderClose";
   public static final String EVENT_NATIVE_AD_RENDER_CLICK_CALL_BACK = "eventNativeAdRenderClickCallBack";

   public static final String EVENT_SHOW_GAME_SDK_COMMUNICATIONS = "eventShowGameSdkCommunications";

   public static final String EVENT_PREPARE_EXIT_GAME = "eventPrepareExitGame";

   public static final String EVENT_SHOW_AD_FLY_ADV_CALL_BACK = "eventShowAdFlyAdvCallBack";

   /**
    * The name of this event, normally one of the constants above. It is public and not final, so
    * any holder of the event can replace it after creation.
    */
   public String eventName;
   /**
    * Set at construction and publicly writable. This class attaches no behaviour to it; its
    * meaning depends on the package code that delivers events.
    */
   public boolean sticky;
   /**
    * The untyped payload. Its runtime type depends on the sender of each key, so a listener must
    * check or cast before use, and the value may be null.
    */
   public Object data;
   /**
    * Starts false and only abort sets it, with no reset in this class. Package-private access lets
    * delivery code in this package read it, but code in other packages cannot.
    */
   boolean aborted = false;

   /**
    * The package-private constructor keeps construction within com.miui.zeus.landingpage.sdk. All
    * three values are stored as given, with no null check on the name or the payload.
    */
   SdkEvent(String eventName
           , boolean sticky
           , Object data) {

      this.eventName = eventName;
      this.sticky = sticky;
      this.data = data;
   }


   /**
    * The callback type for receiving events. It has exactly one abstract method, so a lambda or
    * method reference can implement it.
    */
   public interface EventListener {
      /**
       * Receives the event object itself, not a copy made here. Changes a listener makes to
       * eventName, sticky or data are visible to any code that later reads the same instance.
       */
      void onEvent(SdkEvent event);
   }

   /** Stops delivery of this event to the remaining listeners. */
   public void abort() {
      // After this runs, aborted stays true for the life of this instance. Reusing the same event
      // object for a later delivery would start with the flag already set.
      aborted = true;
   }
}
