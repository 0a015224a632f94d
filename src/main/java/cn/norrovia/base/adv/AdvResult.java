/*
 * Holds one loaded native ad object together with the name of the placement that produced it, so
 * that a click can be logged under that name.
 */
package cn.norrovia.base.adv;

/**
 * 加载到的一条原生广告
 */
public class AdvResult {
    private final String name;
    private final Object ad;

    public AdvResult(String name, Object ad) {
        this.name = name;
        this.ad = ad;
    }

    public Object getAd() {
        return ad;
    }

    public void reportClick() {
        // Logs "<name>:nativeClick" through the shared AdvLogRecorder.
        AdvLogRecorder.getInstance().record(AdvLogRecorder.getInstance().build(name, "nativeClick"));
    }
}
