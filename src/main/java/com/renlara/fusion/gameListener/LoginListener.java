package com.renlara.fusion.gameListener;

/**
 * <pre>
 *     desc   : Sdk登陆接口
 * </pre>
 */
public interface LoginListener {
    /**
     * 登陆成功
     *
     * @param uuid  用户Id
     * @param token 登陆Token
     */
    void loginDidSuccess(String uuid, String token);

    /**
     * 登陆失败
     */
    void loginDidFail();
}
