/*
 * Bridges the ThirdProxyManager contract to QuickSDK. Activity lifecycle calls are forwarded to
 * the Sdk singleton once initialization has succeeded, and the proxy's login, logout, role-report,
 * pay and exit requests become QuickSDK User, Payment and Sdk calls. initSDK checks two
 * permissions, then init runs either at once or after the permission result arrives. init reads
 * credentials from assets, registers notifiers and starts QuickSDK, and the notifiers report back
 * through the inherited onInit, onLogin, onLogout and onPay callbacks. isInitSuccess gates every
 * lifecycle forward, and mProxyPay, stored by pay, supplies the order id the pay notifiers report.
 */
package com.norriria.usrcck;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.norriria.proxy.ProxyLoginInfo;
import com.norriria.proxy.ProxyPay;
import com.norriria.proxy.ProxyRole;
import com.norriria.proxy.ThirdProxyManager;
import com.norriria.usrcck.units.BstConfig;
import com.norriria.usrcck.util.AssetsUtils;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import org.json.JSONObject;

public class Manager extends ThirdProxyManager {
    private static final String TAG = "[NorriRia]";
    private boolean isSwitchAccount;
    /**
     * Request code passed to requestPermissions in initSDK and matched in
     * onRequestPermissionsResult, so only that permission result triggers init.
     */
    private static final int REQUESTCODE = 123;
    /**
     * Order most recently passed to pay; the pay notifiers read its fx order id, so every notifier
     * callback reports the order that was started last.
     */
    private ProxyPay mProxyPay;
    /**
     * These three are filled by init from bst_params.json. productCode and productKey go to
     * Sdk.init, and callback is set on an order only when it is non-empty.
     */
    private String productCode;
    private String productKey;
    private String callback;
    /**
     * Starts false and is set true only by the InitNotifier success callback; lifecycle events
     * that arrive before then are dropped and not replayed later.
     */
    boolean isInitSuccess;

    @Override
    public void onAppCreate(Application application) {
        super.onAppCreate(application);
    }

    /**
     * This hook, onConfigurationChanged and onTerminate have empty bodies that do not call super,
     * so the superclass versions never run for them.
     */
    @Override
    public void attachBaseContext(Application base, Context newBase) {
    }

    @Override
    public void onConfigurationChanged(Application base, Configuration newConfig) {
    }

    @Override
    public void onTerminate(Application base) {
    }


    /**
     * super runs first; QuickSDK's onCreate is forwarded only if init has already succeeded, so a
     * create that happens before the init notifier fires is never forwarded.
     */
    @Override
    public void onActivityCreate(Activity mTempActivity) {
        super.onActivityCreate(mTempActivity);
        if (isInitSuccess) {
            if (mActivity != null) Sdk.getInstance().onCreate(mActivity);
        }
    }

    /**
     * Each lifecycle forward below makes the same two checks: init must have succeeded and
     * mActivity must be non-null, otherwise the call does nothing.
     */
    @Override
    public void onActivityRestart() {
        if (isInitSuccess) {
            if (mActivity != null) Sdk.getInstance().onRestart(mActivity);
        }
    }

    @Override
    public void onActivityStart() {
        if (isInitSuccess) {
            if (mActivity != null) Sdk.getInstance().onStart(mActivity);
        }
    }

    @Override
    public void onActivityPause() {
        if (isInitSuccess) {
            if (mActivity != null) Sdk.getInstance().onPause(mActivity);
        }
    }

    @Override
    public void onActivityResume() {
        if (isInitSuccess) {
            if (mActivity != null) Sdk.getInstance().onResume(mActivity);
        }
    }

    @Override
    public void onActivityStop() {
        if (isInitSuccess) {
            if (mActivity != null) Sdk.getInstance().onStop(mActivity);
        }
    }


    /**
     * Unlike the start, stop, pause and resume forwards, destroy calls super before forwarding to
     * QuickSDK.
     */
    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        if (isInitSuccess)
            if (mActivity != null) Sdk.getInstance().onDestroy(mActivity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (isInitSuccess)
            if (mActivity != null) Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void onActivityConfigurationChanged(Configuration newConfig) {
        super.onActivityConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }


    /**
     * Both permissions are checked against mActivity, and the passed context is not used. When
     * both are granted, init runs synchronously; otherwise the request is asynchronous and init
     * runs later from onRequestPermissionsResult.
     */
    @Override
    public void initSDK(Context applicationContext) {
        try {
            int phonestatepermission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE);
            int permission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (phonestatepermission == PackageManager.PERMISSION_GRANTED && permission == PackageManager.PERMISSION_GRANTED) {
                // 已经允许
                init();

            } else {
                Log.e(TAG, "申请权限");
                // Both permissions are requested in one call under REQUESTCODE, and the answer
                // arrives in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(mActivity,  // 上下文
                        new String[]{  // 权限名称
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUESTCODE);  // 请求码
            }
        } catch (Exception e) {
            // An exception from the permission check still leads to init, so SDK start is not
            // blocked by it.
            e.printStackTrace();
            init();
        }
    }

    /**
     * Reads bst_params.json from assets, registers all QuickSDK notifiers, then starts QuickSDK.
     * Returns early without starting anything if mActivity is null or bst_params.json can't be read.
     */
    private void init() {
        try {
            if (mActivity == null) {
                Log.e(TAG, "initSDK error:mActivity is null");
                return;
            }
            // If the asset cannot be read or is not valid JSON, the catch reports onInit(false)
            // and returns before any notifier is registered or Sdk.init is called.
            String json = AssetsUtils.readAssetsString(mActivity, "bst_params.json");
            JSONObject object = new JSONObject(json);
            // optString yields an empty string for an absent key, so a file without productKey
            // still reaches Sdk.init with an empty value.
            productCode = object.optString("productCode");
            productKey = object.optString("productKey");
            callback = object.optString("callback");
        } catch (Exception e) {
            Log.e(TAG, "initSDK error:", e);
            onInit(false, newError(0, "init failed"));
            return;
        }

        // Any Landscape meta value other than 1 selects portrait; this is set before Sdk.init at
        // the end of this method.
        QuickSDK.getInstance().setIsLandScape(BstConfig.getIntMeta(mActivity, "Landscape") == 1);
        /** 设置初始化回调监听 */
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                Log.e(TAG, "init onSuccess");
                // Setting this flag unlocks all lifecycle forwarding in this class.
                isInitSuccess = true;
                onInit(true, newError(1, "init success"));
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.e(TAG, "init onFailed：" + message);
                onInit(false, newError(0, message));
            }
        }).setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // The QuickSDK uid becomes the proxy uid, and the token is wrapped as a JSON
                // object with a single token key in ext. A JSONException lands in the catch and is
                // reported as a login failure, and a null userInfo is reported as a failure too.
                if (userInfo != null) {
                    Log.e(TAG, "login onSuccess：" + userInfo.getUID());
                    try {
                        ProxyLoginInfo mProxyLoginInfo = new ProxyLoginInfo();
                        mProxyLoginInfo.setUid(userInfo.getUID());
                        JSONObject ext = new JSONObject();
                        ext.put("token", userInfo.getToken());
                        mProxyLoginInfo.setExt(ext.toString());
                        Log.e(TAG, "login mActivity:" + mActivity);
                        onLogin(true, mProxyLoginInfo, newError(1, "login success"));
                    } catch (Exception e) {
                        Log.e(TAG, "login onFinish error:" + mActivity, e);
                        onLogin(false, null, newError(0, "login error"));
                    }
                } else {
                    onLogin(false, null, newError(0, "login get user info failed"));
                }


            }

            @Override
            public void onCancel() {
                Log.e(TAG, "login onCancel");
                onLogin(false, null, newError(0, "login cancel"));
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.e(TAG, "login onFailed -- message：" + message + " -- trace:" + trace);
                onLogin(false, null, newError(0, message));

            }
        }).setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                Log.e(TAG, "setLogoutNotifier onSuccess");
                // A successful logout is reported with code 1 and an empty message.
                onLogout(true, newError(1, ""));
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.e(TAG, "setLogoutNotifier onFailed");
                onLogout(false, newError(0, "注销失败"));
            }
        }).setSwitchAccountNotifier(new SwitchAccountNotifier() {
            // A successful switch is reported to the proxy as a logout, not as a login. A null
            // userInfo, a failure or a cancel only logs and reports nothing.
            @Override
            public void onSuccess(UserInfo userInfo) {
                if (userInfo != null) {
                    Log.e(TAG, "switch onSuccess：" + userInfo.getUID());
                    onLogout(true, newError(1, ""));

                }
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.e(TAG, "切换账号失败:" + message);
            }

            @Override
            public void onCancel() {
                Log.e(TAG, "取消切换账号");
            }
        }).setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                Log.e(TAG, "pay onSuccess");
                // The reported id comes from mProxyPay, not from the cpOrderID argument; pay sets
                // the QuickSDK cpOrderID to that same fx order id.
                onPay(true, mProxyPay.getFx_order_id(), newError(1, "pay success"));
            }

            @Override
            public void onCancel(String cpOrderID) {
                Log.e(TAG, "pay onCancel");
                onPay(false, mProxyPay.getFx_order_id(), newError(0, "pay cancel"));
            }

            @Override
            public void onFailed(String cpOrderID, String message, String trace) {
                Log.e(TAG, "pay onFailed:" + message);
                onPay(false, mProxyPay.getFx_order_id(), newError(0, "pay failed"));
            }
        }).setExitNotifier(new ExitNotifier() {
            // On exit success the activity is finished and the process is terminated with status
            // 0.
            @Override
            public void onSuccess() {
                mActivity.finish();
                System.exit(0);
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.e(TAG, "exit onFailed -- message：" + message + " -- trace:" + trace);
            }
        });
        // Starts QuickSDK with the credentials read above; success or failure arrives through the
        // InitNotifier.
        Sdk.getInstance().init(mActivity, productCode, productKey);
    }

    @Override
    public void showFloat(boolean v) {

    }

    /**
     * Reports acceptance at once and returns true without showing anything.
     */
    @Override
    public boolean protocol() {
        onProtocol(true);
        return true;
    }

    @Override
    public void login() {
        Log.e(TAG, "login mActivity:" + mActivity);
        User.getInstance().login(mActivity);
    }

    @Override
    public void logout() {
        Log.e(TAG, "logout");
        User.getInstance().logout(mActivity);
    }

    /**
     * Switching is carried out as a plain QuickSDK logout of mActivity after the flag is set.
     */
    @Override
    public void switchAccount() {
        Log.e(TAG, "switchAccount");
        isSwitchAccount = true;
        User.getInstance().logout(mActivity);
    }

    /**
     * Maps the proxy role onto a GameRoleInfo and reports it as a creation or a login, depending
     * on the event name.
     */
    @Override
    public void updateRole(ProxyRole proxyRole) {
        //上报角色数据
        super.updateRole(proxyRole);
        Log.e(TAG, "updateRole -- proxyRole:" + proxyRole.toString());
        String serverid = proxyRole.getServerid();
        String servername = proxyRole.getServername();
        String rolename = proxyRole.getRolename();
        String roleid = proxyRole.getRoleid();
        String rolelevel = proxyRole.getRolelevel();
        String rolebalance = proxyRole.getRolebalance();
        String viplevel = proxyRole.getViplevel();
        // The creation time is always the current clock in whole seconds; for example, 1234567 ms
        // gives "1234", so this value is never "0".
        String rolecreatetime = "" + System.currentTimeMillis() / 1000;
        String rolepower = proxyRole.getRolepower();
        String partyname = proxyRole.getPartyname();
        String partyid = proxyRole.getPartyid();
        String professionid = proxyRole.getProfession();
        String sex = proxyRole.getRolegender();
        String event = proxyRole.getEventname();

        if (rolecreatetime.equals("0")) {
            rolecreatetime = "" + System.currentTimeMillis() / 1000;
        }

        // A level of "0" is sent as "1"; rolelevel must be non-null, or equals throws.
        if (rolelevel.equals("0")) {
            rolelevel = "1";
        }
        GameRoleInfo mGameRoleInfo = new GameRoleInfo();
        mGameRoleInfo.setServerID(serverid);   //不能为空
        mGameRoleInfo.setServerName(servername);//不能为空
        mGameRoleInfo.setGameRoleName(rolename);//不能为空
        mGameRoleInfo.setGameRoleID(roleid);   //不能为空
        mGameRoleInfo.setGameUserLevel(rolelevel);  //不能为空
        mGameRoleInfo.setVipLevel(viplevel);
        mGameRoleInfo.setGameBalance(rolebalance);
        mGameRoleInfo.setGameUserLevel(rolelevel);
        mGameRoleInfo.setPartyName(partyname);

        mGameRoleInfo.setRoleCreateTime(rolecreatetime);   //单位为秒，不能为空
        mGameRoleInfo.setPartyId(partyid);

        mGameRoleInfo.setGameRoleGender(sex);
        mGameRoleInfo.setGameRolePower(rolepower);
        mGameRoleInfo.setProfession(professionid);
        // 上报数据
        if (!TextUtils.isEmpty(event)) {
            // The event counts as a role creation when it contains 创 or 建 or equals "3". Any other
            // non-empty event is sent as a role login, and an empty or null event sends nothing to
            // QuickSDK.
            if (event.contains("创") || event.contains("建") || TextUtils.equals("3", event)) {
                // 上报角色创建
                User.getInstance().setGameRoleInfo(mActivity, mGameRoleInfo, true);

            } else {
                // 上报角色登录
                User.getInstance().setGameRoleInfo(mActivity, mGameRoleInfo, false);
            }
        }
        // Success is reported whether or not the role was actually sent to QuickSDK.
        onUpdateRole(true, mProxyRole, newError(1, "update role success"));
    }

    @Override
    public void pay(ProxyRole proxyRole, ProxyPay proxyPay) {
        Log.e(TAG, "pay -- proxyRole:" + proxyRole.toString());
        Log.e(TAG, "pay -- proxyPay:" + proxyPay.toString());
        mProxyPay = proxyPay;
        // The amount is concatenated into a string and parsed, so an amount of 6 becomes 6.0f; a
        // non-numeric value throws NumberFormatException out of pay before QuickSDK is called.
        float price = Float.parseFloat("" + proxyPay.getOrder_amount());
        Log.e(TAG, "pay -- price:" + price);
        String goodsdesc = proxyPay.getGoods_desc();
        String productid = proxyPay.getGoods_id();
        String productname = proxyPay.getGoods_name();
        String serverid = proxyRole.getServerid();
        String servername = proxyRole.getServername();
        String rolename = proxyRole.getRolename();
        String roleid = proxyRole.getRoleid();
        String rolelevel = proxyRole.getRolelevel();
        String rolebalance = proxyRole.getRolebalance();
        String partyid = proxyRole.getPartyid();
        String partyname = proxyRole.getPartyname();
        String viplevel = proxyRole.getViplevel();
        String rolepower = proxyRole.getRolepower();
        String professionid = proxyRole.getProfession();
        String mrolelevel;
        // Same level rule as updateRole: "0" becomes "1" and any other value passes through
        // unchanged.
        if (rolelevel.equals("0")) {
            mrolelevel = "1";
        } else {
            mrolelevel = rolelevel;
        }
        GameRoleInfo mGameRoleInfo = new GameRoleInfo();
        mGameRoleInfo.setServerID(serverid);   //不能为空
        mGameRoleInfo.setServerName(servername);//不能为空
        mGameRoleInfo.setGameRoleName(rolename);//不能为空
        mGameRoleInfo.setGameRoleID(roleid);   //不能为空
        mGameRoleInfo.setGameUserLevel(mrolelevel);  //不能为空
        mGameRoleInfo.setVipLevel(viplevel);
        mGameRoleInfo.setGameBalance(rolebalance);
        mGameRoleInfo.setPartyName(partyname);
        // The creation time is the current time in seconds, not the role's real creation time.
        mGameRoleInfo.setRoleCreateTime("" + System.currentTimeMillis() / 1000);
        OrderInfo mOrderInfo = new OrderInfo();
        // The proxy's fx order id doubles as the QuickSDK CP order id, and each order is sent as a
        // count of one.
        mOrderInfo.setCpOrderID(proxyPay.getFx_order_id());

        mOrderInfo.setGoodsName(productname);
        mOrderInfo.setCount(1);
        mOrderInfo.setAmount(price);
        mOrderInfo.setGoodsID(productid);
        mOrderInfo.setGoodsDesc(goodsdesc);
        mOrderInfo.setExtrasParams(proxyPay.getExtrasParams());
        // The callback URL from bst_params.json is attached only when one was configured.
        if (!TextUtils.isEmpty(callback)) {
            mOrderInfo.setCallbackUrl(callback);
        }
        Payment.getInstance().pay(mActivity, mOrderInfo, mGameRoleInfo);
    }

    /**
     * Returns true when QuickSDK reports that it shows its own exit dialog and false otherwise;
     * the exit request itself is always sent first.
     */
    @Override
    public boolean exit() {
        Sdk.getInstance().exit(mActivity);
        if (QuickSDK.getInstance().isShowExitDialog()) {
            return true;
        } else
            return false;
    }

    /**
     * Only REQUESTCODE is handled, and other codes are ignored. Both the granted and the denied
     * branch call init, so QuickSDK starts either way; only the first result, phone state, is
     * examined.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUESTCODE:
                // 请求被中断时结果数组可能为空
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) { // 如果有权限
                    init();
                } else { // 权限被拒绝

                    init();
                }
                break;
        }
    }

    /**
     * Activity results reach QuickSDK under the same two conditions as the lifecycle forwards:
     * successful init and a non-null mActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (isInitSuccess) {
            if (mActivity != null) Sdk.getInstance().onActivityResult(mActivity, requestCode, resultCode, data);
        }
    }
}
