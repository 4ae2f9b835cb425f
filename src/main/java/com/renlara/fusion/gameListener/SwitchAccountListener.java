package com.renlara.fusion.gameListener;

/**
 * <pre>
 *     desc   : 切换账号接口
 * </pre>
 */
public interface SwitchAccountListener {
    /**
     * 切换账号
     */
    void doSwitchAccount();
}
