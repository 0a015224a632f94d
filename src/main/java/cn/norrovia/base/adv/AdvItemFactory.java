/*
 * Creates AdvItem loaders; AdvSdkHelper keeps one factory per name and calls create on each
 * requestAdv.
 */
package cn.norrovia.base.adv;

import android.app.Activity;

public interface AdvItemFactory {
    AdvItem create(Activity activity, String name, String tag, AdvConfig advConfig);
}
