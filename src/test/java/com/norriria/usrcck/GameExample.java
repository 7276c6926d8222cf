/*
 * Robolectric run of one full game session against Manager, printing each listener callback so the
 * order of results can be read from standard output. It follows the order a game uses: listener
 * first, then app and activity creation, protocol, SDK start and the permission answer, and
 * lifecycle calls. After that come login, a role report, payment, two account switches, logout and
 * exit. Account entry and user-centre switches are driven on User directly, standing for what a
 * person does on the channel's own screens.
 */
package com.norriria.usrcck;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.norriria.proxy.*;
import com.quicksdk.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Plays the game that loads the adapter: every call a game makes, in order, ending with exit. */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    @Test
    public void play() {
        // Sends android.util.Log output, including the QuickSDK-tagged lines, to standard output
        // next to the GAME lines.
        ShadowLog.stream = System.out;
        Manager manager = new Manager();
        // Set before anything else, because ThirdProxyManager passes every result straight to this
        // listener.
        manager.setListener(new ProxyListener() {
            public void onInit(boolean ok, ProxyError e) { System.out.println("GAME onInit " + ok + " " + e); }
            public void onLogin(boolean ok, ProxyLoginInfo i, ProxyError e) { System.out.println("GAME onLogin " + ok + " " + i + " " + e); }
            public void onLogout(boolean ok, ProxyError e) { System.out.println("GAME onLogout " + ok + " " + e); }
            public void onPay(boolean ok, String id, ProxyError e) { System.out.println("GAME onPay " + ok + " " + id + " " + e); }
            public void onProtocol(boolean ok) { System.out.println("GAME onProtocol " + ok); }
            public void onUpdateRole(boolean ok, ProxyRole r, ProxyError e) { System.out.println("GAME onUpdateRole " + ok + " " + r + " " + e); }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.onAppCreate(activity.getApplication());
        // Gives the manager the Activity it later hands to the SDK.
        manager.onActivityCreate(activity);
        manager.protocol();
        // With no permissions granted yet, ManagerTest shows initSDK only requesting them; init
        // completes when onRequestPermissionsResult is called below.
        manager.initSDK(activity.getApplicationContext());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Marks the requested permissions granted, matching the two GRANTED results passed next
        // for the two permissions ManagerTest shows initSDK requesting.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        manager.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Per ManagerTest, lifecycle calls reach the SDK only after init, which has completed by
        // this point.
        manager.onActivityPause();
        manager.onActivityStop();
        manager.onActivityRestart();
        manager.onActivityStart();
        manager.onActivityResume();
        manager.onNewIntent(new Intent("open"));
        manager.onActivityResult(7, Activity.RESULT_OK, null);

        // Stands for the person typing an account on the channel's login screen; without it, login
        // reports cancel.
        User.getInstance().enterAccount("player1001");
        manager.login();
        ProxyRole role = new ProxyRole();
        role.setServerid("s1");
        role.setServername("Server 1");
        role.setRoleid("r1001");
        role.setRolename("Ria");
        // Level 0 reaches the channel as level 1, and this event name is reported as role
        // creation.
        role.setRolelevel("0");
        role.setEventname("创建角色");
        manager.updateRole(role);
        ProxyPay pay = new ProxyPay();
        pay.setFx_order_id("fx-20261212-1");
        // The amount must parse as a number; a non-numeric amount throws before any order is sent.
        pay.setOrder_amount("6");
        pay.setGoods_id("gems60");
        pay.setGoods_name("60 gems");
        pay.setGoods_desc("a pouch of 60 gems");
        pay.setGamecount(60);
        manager.pay(role, pay);
        // ManagerTest shows switchAccount reaching the game as a successful logout.
        manager.switchAccount();
        User.getInstance().enterAccount("player1002");
        manager.login();
        // A switch made in the channel's user centre, which also reaches the game as a logout and
        // leaves player1003 signed in.
        User.getInstance().switchAccountInUserCenter("player1003");
        // Because player1003 is signed in, this logout succeeds.
        manager.logout();
        // exit returns true when the channel shows its own dialog, and the game then waits for the
        // dialog's answer.
        System.out.println("GAME exit shows the channel's dialog: " + manager.exit());
        // Pressing Exit calls the exit notifier's onSuccess, and idling the main looper then runs
        // anything posted from that handler.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
    }
}
