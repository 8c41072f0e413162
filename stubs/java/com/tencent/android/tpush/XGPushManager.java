// Stand-in for Tencent XG push's XGPushManager: registers the device for push and binds accounts
// to it, without a push service: each call succeeds at once.
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Push registration and account binding. No push service is reached: registerPush makes this
 * process's token (once) and both calls answer onSuccess right away. What was done is kept:
 * isRegistered() and getLastAccountNames().
 */
public class XGPushManager {
    private static final String TAG = "XGPush";
    private static boolean registered;
    private static List<String> lastAccountNames = Collections.emptyList();

    /** Account kinds, as their int values. */
    public enum AccountType {
        UNKNOWN(0), CUSTOM(1);

        private final int value;

        AccountType(int value) {
            this.value = value;
        }

        public int getValue() { return value; }
    }

    /** An account to bind: its kind (an AccountType value) and its name. */
    public static class AccountInfo {
        private final int accountType;
        private final String accountName;

        public AccountInfo(int accountType, String accountName) {
            this.accountType = accountType;
            this.accountName = accountName;
        }

        public int getAccountType() { return accountType; }

        public String getAccountName() { return accountName; }
    }

    /** Registers this device; the callback gets the token. */
    public static void registerPush(Context context, XGIOperateCallback callback) {
        if (XGPushConfig.getToken(context) == null) {
            XGPushConfig.setToken(UUID.randomUUID().toString().replace("-", ""));
        }
        registered = true;
        if (XGPushConfig.isDebug()) {
            Log.d(TAG, "registerPush token=" + XGPushConfig.getToken(context));
        }
        callback.onSuccess(XGPushConfig.getToken(context), 0);
    }

    /** Binds the accounts to this device, replacing the ones bound before; the callback gets their names. */
    public static void upsertAccounts(Context context, List<AccountInfo> accounts, XGIOperateCallback callback) {
        List<String> names = new ArrayList<>();
        for (AccountInfo account : accounts) {
            names.add(account.getAccountName());
        }
        lastAccountNames = Collections.unmodifiableList(names);
        if (XGPushConfig.isDebug()) {
            Log.d(TAG, "upsertAccounts " + names);
        }
        callback.onSuccess(lastAccountNames, 0);
    }

    public static boolean isRegistered() { return registered; }

    /** Names of the accounts bound by the last upsertAccounts call. */
    public static List<String> getLastAccountNames() { return lastAccountNames; }
}
