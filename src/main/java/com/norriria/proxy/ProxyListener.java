/*
 * Callbacks through which the game learns how each ThirdProxyManager request ended;
 * ThirdProxyManager's protected on* helpers forward results to the listener it holds.
 */
package com.norriria.proxy;

public interface ProxyListener {
    void onInit(boolean success, ProxyError error);

    void onLogin(boolean success, ProxyLoginInfo info, ProxyError error);

    void onLogout(boolean success, ProxyError error);

    void onPay(boolean success, String orderId, ProxyError error);

    void onProtocol(boolean agreed);

    void onUpdateRole(boolean success, ProxyRole role, ProxyError error);
}
