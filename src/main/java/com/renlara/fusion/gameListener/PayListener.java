package com.renlara.fusion.gameListener;

/**
 * <pre>
 *     desc   : Sdk充值接口
 * </pre>
 */
public interface PayListener {
    /**
     * 支付成功
     */
    void payDidSuccess();

    /**
     * 支付失败
     */
    void payDidFail();
}
