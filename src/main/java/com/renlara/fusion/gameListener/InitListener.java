package com.renlara.fusion.gameListener;

/**
 * Sdk初始化接口
 */
public interface InitListener {
    /**
     * 初始化成功
     */
    void initDIdSuccess();
}
