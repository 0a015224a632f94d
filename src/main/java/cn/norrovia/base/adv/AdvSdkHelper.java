package cn.norrovia.base.adv;

/**
 * 原生广告的加载助手
 */
public class AdvSdkHelper {
}
