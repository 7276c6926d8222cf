/*
 * Base class that a channel adapter extends. The game forwards its Application and Activity
 * lifecycle calls to it, along with its protocol, sign-in, role, pay and exit requests. The
 * adapter reports each outcome through the protected on* helpers, which pass it straight to the
 * listener given to setListener. That listener must be set before any result is reported. The
 * Activity from onActivityCreate and the role from updateRole are kept in fields for subclasses to
 * use.
 */
package com.norriria.proxy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/** The proxy layer a game loads a channel adapter through; results reach the game's ProxyListener. */
public abstract class ThirdProxyManager {
    /**
     * Stays null until onActivityCreate runs.
     */
    protected Activity mActivity;
    /**
     * The last role passed to updateRole; null before the first call.
     */
    protected ProxyRole mProxyRole;
    /**
     * Holds a single listener, so a later setListener replaces the earlier one. Every on* helper
     * below calls it directly, so it must be set before the adapter reports anything.
     */
    private ProxyListener mListener;

    public void setListener(ProxyListener listener) {
        mListener = listener;
    }

    /**
     * Does nothing by default; overriding is optional, unlike the abstract hooks.
     */
    public void onAppCreate(Application application) {
    }

    public abstract void attachBaseContext(Application base, Context newBase);

    public abstract void onConfigurationChanged(Application base, Configuration newConfig);

    public abstract void onTerminate(Application base);

    /**
     * An override that does not call super leaves mActivity null.
     */
    public void onActivityCreate(Activity activity) {
        mActivity = activity;
    }

    public abstract void onActivityRestart();

    public abstract void onActivityStart();

    public abstract void onActivityPause();

    public abstract void onActivityResume();

    public abstract void onActivityStop();

    public void onActivityDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityConfigurationChanged(Configuration newConfig) {
    }

    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public abstract void initSDK(Context applicationContext);

    public abstract void showFloat(boolean show);

    public abstract boolean protocol();

    public abstract void login();

    public abstract void logout();

    public abstract void switchAccount();

    /**
     * An override that does not call super leaves mProxyRole unchanged.
     */
    public void updateRole(ProxyRole proxyRole) {
        mProxyRole = proxyRole;
    }

    public abstract void pay(ProxyRole proxyRole, ProxyPay proxyPay);

    /**
     * ManagerTest expects true when the channel shows its own exit dialog.
     */
    public abstract boolean exit();

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Builds the error objects handed to the on* helpers below.
     */
    protected ProxyError newError(int code, String msg) {
        return new ProxyError(code, msg);
    }

    protected void onInit(boolean success, ProxyError error) {
        mListener.onInit(success, error);
    }

    protected void onLogin(boolean success, ProxyLoginInfo info, ProxyError error) {
        mListener.onLogin(success, info, error);
    }

    protected void onLogout(boolean success, ProxyError error) {
        mListener.onLogout(success, error);
    }

    protected void onPay(boolean success, String orderId, ProxyError error) {
        mListener.onPay(success, orderId, error);
    }

    protected void onProtocol(boolean agreed) {
        mListener.onProtocol(agreed);
    }

    protected void onUpdateRole(boolean success, ProxyRole role, ProxyError error) {
        mListener.onUpdateRole(success, role, error);
    }
}
