package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

/** Stand-in for the QuickSDK channel SDK's sign-in and role reports. */
public class User {
    private static final User INSTANCE = new User();
    private String enteredUid;
    private UserInfo signedIn;

    public static User getInstance() {
        return INSTANCE;
    }

    /** What the person types at the channel's login screen before the next login. */
    public void enterAccount(String uid) {
        enteredUid = uid;
    }

    public void login(Activity activity) {
        Log.i(QuickSDK.TAG, "login, entered: " + enteredUid);
        if (enteredUid == null) {
            QuickSDK.getInstance().loginNotifier.onCancel();
            return;
        }
        signIn(enteredUid);
        enteredUid = null;
        QuickSDK.getInstance().loginNotifier.onSuccess(signedIn);
    }

    public void logout(Activity activity) {
        Log.i(QuickSDK.TAG, "logout " + (signedIn == null ? null : signedIn.getUID()));
        if (signedIn == null) {
            QuickSDK.getInstance().logoutNotifier.onFailed("not signed in", "");
            return;
        }
        signedIn = null;
        QuickSDK.getInstance().logoutNotifier.onSuccess();
    }

    /** A switch the person makes in the channel's own user centre. */
    public void switchAccountInUserCenter(String uid) {
        Log.i(QuickSDK.TAG, "user centre switch to " + uid);
        signIn(uid);
        QuickSDK.getInstance().switchAccountNotifier.onSuccess(signedIn);
    }

    private void signIn(String uid) {
        signedIn = new UserInfo(uid, UUID.randomUUID().toString());
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean isCreate) {
        Log.i(QuickSDK.TAG, (isCreate ? "role creation " : "role login ") + info);
    }
}
