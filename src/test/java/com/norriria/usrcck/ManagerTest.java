/*
 * Robolectric tests of Manager, which drives QuickSDK through the ThirdProxyManager API. setUp
 * resets Payment to unpaid, builds a fresh Activity, records every listener callback as a string
 * in calls and hands the Activity to the manager. Assertions compare those strings and the
 * messages logged under the QuickSDK tag. initGranted grants both permissions up front so initSDK
 * completes at once, then clears calls so later checks see only the callbacks of the step under
 * test.
 */
package com.norriria.usrcck;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.norriria.proxy.*;
import com.quicksdk.Payment;
import com.quicksdk.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ManagerTest {
    /**
     * Each callback is stored as one line, with the error shown through ProxyError.toString as the
     * code and then the message.
     */
    private final List<String> calls = new ArrayList<>();
    private final Manager manager = new Manager();
    private Activity activity;

    @Before
    public void setUp() {
        // Payment is a shared singleton, so a paid flag left by one test would otherwise carry
        // into the next.
        Payment.getInstance().setPaid(false);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.setListener(new ProxyListener() {
            public void onInit(boolean ok, ProxyError e) { calls.add("init " + ok + " " + e); }
            public void onLogin(boolean ok, ProxyLoginInfo i, ProxyError e) { calls.add("login " + ok + " " + i + " " + e); }
            public void onLogout(boolean ok, ProxyError e) { calls.add("logout " + ok + " " + e); }
            public void onPay(boolean ok, String id, ProxyError e) { calls.add("pay " + ok + " " + id + " " + e); }
            public void onProtocol(boolean ok) { calls.add("protocol " + ok); }
            // Only the role id is recorded, so role checks compare ids alone.
            public void onUpdateRole(boolean ok, ProxyRole r, ProxyError e) { calls.add("role " + ok + " " + r.getRoleid()); }
        });
        manager.onActivityCreate(activity);
    }

    private void initGranted() {
        shadowOf(activity.getApplication()).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
        manager.initSDK(activity);
        // Drops the init callback so assertions start from the step under test.
        calls.clear();
    }

    /**
     * Returns the most recent callback; throws IndexOutOfBoundsException if none has arrived.
     */
    private String last() {
        return calls.get(calls.size() - 1);
    }

    private String quickLog() {
        // Returns the QuickSDK-tagged messages joined with newlines, in log order.
        return ShadowLog.getLogsForTag("QuickSDK").stream().map(l -> l.msg).collect(Collectors.joining("\n"));
    }

    /**
     * Builds a role with only the id, level and event set; the other fields stay null.
     */
    private ProxyRole role(String level, String event) {
        ProxyRole role = new ProxyRole();
        role.setRoleid("r7");
        role.setRolelevel(level);
        role.setEventname(event);
        return role;
    }

    @Test
    public void initRequestsPermissionsThenStartsQuickSdkWithParamsAndOrientation() {
        // No permission is granted yet, so initSDK only requests them under code 123 and reports
        // nothing until the answer arrives.
        manager.initSDK(activity);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(123, request.requestCode);
        assertArrayEquals(new String[]{READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertTrue(calls.isEmpty());
        // Answering the request starts init; the log then shows landscape set and the product code
        // and key passed on.
        manager.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertEquals(List.of("init true 1 init success"), calls);
        assertTrue(quickLog().contains("landscape: true"));
        assertTrue(quickLog().contains("productCode=norriria_product_code productKey=norriria_product_key"));
    }

    @Test
    public void grantedPermissionsStartInitAtOnceAndRefusedOnesStillStartIt() {
        shadowOf(activity.getApplication()).grantPermissions(READ_PHONE_STATE, WRITE_EXTERNAL_STORAGE);
        // With both permissions already granted, init runs inside initSDK and no request is made.
        manager.initSDK(activity);
        assertEquals(List.of("init true 1 init success"), calls);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // A later answer, even a denial that lists no permissions, runs init again, so calls grows
        // to two and the last entry is still success.
        manager.onRequestPermissionsResult(123, new String[0], new int[]{PERMISSION_DENIED});
        assertEquals(2, calls.size());
        assertEquals("init true 1 init success", last());
    }

    @Test
    public void protocolIsAcceptedAtOnce() {
        // protocol returns true and reports agreement straight away.
        assertTrue(manager.protocol());
        assertEquals(List.of("protocol true"), calls);
    }

    @Test
    public void loginReportsUidAndTokenOrCancel() {
        initGranted();
        // No account has been entered, so User.login cancels and the game sees false, a null info
        // and code 0.
        manager.login();
        assertEquals("login false null 0 login cancel", last());
        User.getInstance().enterAccount("u1");
        manager.login();
        // uid comes from the entered account, and ext holds a JSON object whose token is a
        // 36-character UUID string.
        assertTrue(last(), last().matches("login true uid=u1 ext=\\{\"token\":\"[-0-9a-f]{36}\"} 1 login success"));
        // The token is pulled out of the callback and must not appear in any log line, under any
        // tag.
        String token = last().replaceAll(".*\"token\":\"([^\"]+)\".*", "$1");
        assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(token)));
    }

    @Test
    public void logoutSucceedsWhenSignedInAndFailsOtherwise() {
        initGranted();
        User.getInstance().enterAccount("u1");
        manager.login();
        manager.logout();
        // A successful logout is reported with code 1 and an empty message.
        assertEquals("logout true 1 ", last());
        manager.logout();
        // The user is already signed out, so the SDK fails, and the game receives code 0 with the
        // manager's own message rather than the SDK's "not signed in".
        assertEquals("logout false 0 注销失败", last());
    }

    @Test
    public void switchAccountFromGameOrUserCentreReachesGameAsLogout() {
        initGranted();
        User.getInstance().enterAccount("u1");
        manager.login();
        manager.switchAccount();
        assertEquals("logout true 1 ", last());
        User.getInstance().switchAccountInUserCenter("u2");
        // subList(1, 3) skips the login callback at index 0; both the game's switch and the
        // user-centre switch land as successful logouts.
        assertEquals(List.of("logout true 1 ", "logout true 1 "), calls.subList(1, 3));
    }

    @Test
    public void updateRoleSendsCreationOrLoginAndLevelZeroAsOne() {
        initGranted();
        manager.updateRole(role("0", "创建角色"));
        assertEquals("role true r7", last());
        // Level "0" is sent as gameUserLevel=1, and this event name is sent as role creation.
        assertTrue(quickLog().contains("role creation {serverID=null, serverName=null, gameRoleName=null, gameRoleID=r7, gameUserLevel=1,"));
        manager.updateRole(role("5", "3"));
        manager.updateRole(role("5", "enterServer"));
        manager.updateRole(role("5", ""));
        // All four calls report success to the game, but the empty event name sends nothing to
        // QuickSDK, leaving three role lines: two creations and one login.
        assertEquals(4, calls.size());
        String log = quickLog();
        // split(...).length - 1 counts occurrences: a log with two creation lines splits into
        // three parts. This works because each phrase is followed by the role map, never at the
        // very end of the log.
        assertEquals(2, log.split("role creation").length - 1);
        assertEquals(1, log.split("role login").length - 1);
        assertTrue(log.contains("role login {serverID=null, serverName=null, gameRoleName=null, gameRoleID=r7, gameUserLevel=5,"));
    }

    @Test
    public void payIsUnpaidUnlessSetPaidAndBadAmountSendsNoOrder() {
        initGranted();
        ProxyPay pay = new ProxyPay();
        pay.setFx_order_id("o1");
        pay.setOrder_amount("6");
        pay.setGoods_id("g1");
        pay.setGoods_name("gems");
        pay.setGoods_desc("60 gems");
        pay.setExtrasParams("x");
        manager.pay(role("0", ""), pay);
        // Payment is unpaid, so the failure arrives with the game's order id and the manager's
        // code-0 message.
        assertEquals("pay false o1 0 pay failed", last());
        // The logged order shows the amount parsed to a double, count 1 while gamecount is unset,
        // and the extras passed through.
        assertTrue(quickLog().contains("pay {cpOrderID=o1, goodsName=gems, count=1, amount=6.0, goodsID=g1, goodsDesc=60 gems, extrasParams=x}"));
        assertTrue(quickLog().contains("gameRoleID=r7, gameUserLevel=1,"));
        Payment.getInstance().setPaid(true);
        manager.pay(role("2", ""), pay);
        // Once paid, success carries the game's order id o1, not the id the SDK generates.
        assertEquals("pay true o1 1 pay success", last());
        pay.setOrder_amount("six");
        ShadowLog.clear();
        // A non-numeric amount throws from manager.pay itself; with the log cleared first, the
        // empty QuickSDK log shows the order never reached Payment.
        assertThrows(NumberFormatException.class, () -> manager.pay(role("2", ""), pay));
        assertEquals("", quickLog());
    }

    @Test
    public void exitShowsQuickSdksOneDialog() {
        initGranted();
        // exit returns true and shows exactly one dialog.
        assertTrue(manager.exit());
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Pressing Cancel and running the looper must leave the activity open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void lifecycleReachesQuickSdkOnlyAfterInit() {
        lifecycle();
        // Before init, the lifecycle calls log nothing under QuickSDK, and neither does the
        // onActivityCreate call made in setUp.
        assertEquals("", quickLog());
        initGranted();
        // Called again after init, so onCreate now reaches the SDK.
        manager.onActivityCreate(activity);
        lifecycle();
        // Each forwarded hook maps one-to-one, in call order, to an Sdk method. The filter keeps
        // the first word of lines starting with "on", which drops the init and role lines.
        assertEquals(List.of("onCreate", "onRestart", "onStart", "onPause", "onResume", "onStop", "onDestroy",
                "onNewIntent", "onActivityResult"), ShadowLog.getLogsForTag("QuickSDK").stream()
                .map(l -> l.msg.split(" ")[0]).filter(m -> m.startsWith("on")).collect(Collectors.toList()));
    }

    /**
     * Calls each forwarded lifecycle hook once, in the order the expected list relies on.
     */
    private void lifecycle() {
        manager.onActivityRestart();
        manager.onActivityStart();
        manager.onActivityPause();
        manager.onActivityResume();
        manager.onActivityStop();
        manager.onActivityDestroy();
        manager.onNewIntent(new Intent());
        manager.onActivityResult(1, Activity.RESULT_OK, null);
    }
}
