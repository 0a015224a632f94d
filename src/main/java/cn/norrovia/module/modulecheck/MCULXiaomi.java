/*
 * Gives the Xiaomi pay module its fixed strings: the open and callback event names, the pay-info
 * key and a display prefix.
 */
package cn.norrovia.module.modulecheck;

public class MCULXiaomi extends MCULPayBase {
    /**
     * Both init hooks do nothing, so this class holds no state.
     */
    @Override
    public void initData() {

    }

    @Override
    public void initExtraData() {

    }

    @Override
    public String getPayCallbackEvent() {
        return "eventOpenXiaomiPayCallBack";
    }

    @Override
    public String getPayInfoKey() {
        return "o_sdk_pay_xiaomi_pay_info";
    }

    @Override
    public String getPayDisplayPrefix() {
        return "小米支付:";
    }

    @Override
    public String getPayEvent() {
        return "eventOpenXiaomiPay";
    }
}
