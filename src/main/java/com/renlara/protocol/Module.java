package com.renlara.protocol;

/**
 * Base of every module: getName is the id, getDisplayName is for UI.
 */
public interface Module {

    /**
     * @return 模块id
     */
    String getName();

    /**
     * 模块显示的名字，用于UI显示.
     *
     * @return 显示的名字
     */
    String getDisplayName();

    /**
     * @return 当前版本
     */
    String getVersion();

    /**
     * @return logo 地址
     */
    String getLogoPath();
}
