package cn.norrovia.base.adv;

/**
 * 原生广告加载器的设置, 由注册的工厂使用
 */
public class AdvConfig {
}
