/*
 * Builds and parses the POST request that fetches the mediation config from CONFIG_PATH.
 * createHttpRequest fills form parameters with device, ROM, SDK, app version and OAID values, plus
 * the optional app id and the MD5 of the config that MediationConfigManager currently holds.
 * parseResponse turns the reply text into a MediationConfig. requestConfig passes the base class a
 * refresh interval, and setAppId only takes effect if called before the request is built, since
 * appId is read inside createHttpRequest.
 */
package com.miui.zeus.landingpage.sdk;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.ad.common.device.DeviceIdProvider;
import com.xiaomi.ad.common.network.BaseServerRequest;
import com.xiaomi.ad.common.network.HttpRequest;
import com.xiaomi.ad.common.network.UrlBuilder;
import com.xiaomi.ad.common.util.AndroidUtils;
import com.xiaomi.ad.common.util.TimeConstants;

public class MediationConfigRequest extends BaseServerRequest<MediationConfig> {
    /**
     * Optional app id, sent only when it is neither null nor empty.
     */
    private String appId;

    /**
     * Short parameter names that the server expects as form keys.
     */
    private static final String KEY_BRAND = "b";
    private static final String KEY_MODEL = "m";
    private static final String KEY_ROM_VERSION = "av";
    private static final String KEY_SDK_VERSION = "asv";
    private static final String KEY_PACKAGE_NAME = "pn";
    private static final String KEY_APP_VERSION_NAME = "apv";
    private static final String KEY_APP_VERSION_CODE = "apc";
    private static final String KEY_OAID = "oaid";
    private static final String KEY_CONFIG_MD5 = "comd5";
    private static final String KEY_APP_ID = "ai";

    private static final String CONFIG_PATH = "config/union/v1/getmedconfig";
    /**
     * Interval handed to the base request, equal to 20 of TimeConstants.INTERVAL_UNIT.
     */
    private static final int REFRESH_INTERVAL = 20 * TimeConstants.INTERVAL_UNIT;

    public MediationConfigRequest() {
        super(UrlBuilder.build(CONFIG_PATH));
    }

    @Override
    public String getServerName() {
        return "MediationConfigServer";
    }

    public void requestConfig(Context context) {
        super.request(context, REFRESH_INTERVAL);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public HttpRequest createHttpRequest() throws Exception {
        HttpRequest httpRequest = HttpRequest.create(mUrl, getServerName());
        // When no request object could be created, null is passed straight back to the caller.
        if (httpRequest == null) {
            return null;
        }
        httpRequest.setMethod(HttpRequest.Method.POST);
        httpRequest.addHeader("Content-Type", "application/x-www-form-urlencoded; UTF-8");
        putParam(httpRequest, KEY_BRAND, Build.BRAND);
        putParam(httpRequest, KEY_MODEL, Build.MODEL);
        putParam(httpRequest, KEY_ROM_VERSION, AndroidUtils.getRomVersion(mContext));
        putParam(httpRequest, KEY_SDK_VERSION, "1.9.1");
        putParam(httpRequest, KEY_PACKAGE_NAME, mContext.getPackageName());
        putParam(httpRequest, KEY_APP_VERSION_NAME, AndroidUtils.getVersionName(mContext));
        putParam(httpRequest, KEY_APP_VERSION_CODE, String.valueOf(AndroidUtils.getVersionCode(mContext)));
        putParam(httpRequest, KEY_OAID, DeviceIdProvider.getInstance().getOaid(mContext));
        // A null or empty app id leaves the "ai" parameter out entirely.
        if (!TextUtils.isEmpty(appId)) {
            putParam(httpRequest, KEY_APP_ID, appId);
        }
        // Digest of the cached config, empty when nothing is cached
        MediationConfig config = MediationConfigManager.getInstance().getConfig();
        if (config != null) {
            httpRequest.addParam(KEY_CONFIG_MD5, config.md5);
        } else {
            httpRequest.addParam(KEY_CONFIG_MD5, "");
        }
        return httpRequest;
    }

    @Override
    public MediationConfig parseResponse(String responseText) {
        // Parsing is left entirely to MediationConfig.parse, and its result is returned unchanged.
        return MediationConfig.parse(responseText);
    }
}
