/*
 * Contract that transforms a JSON config and answers per-package string queries.
 */
package com.miui.zeus.landingpage.sdk;

import com.eclipsesource.json.JsonObject;

public interface ConfigProcessor {
    void init();
    JsonObject handle(JsonObject configs);

    String lookup(String packageName);
    String format(String packageName);
    void close();
}
