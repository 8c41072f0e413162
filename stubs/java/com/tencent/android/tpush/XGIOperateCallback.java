// Stand-in for Tencent XG push's XGIOperateCallback: the answer to a push registration or account
// binding.
package com.tencent.android.tpush;

/**
 * Told how a push operation ended.
 */
public interface XGIOperateCallback {
    /**
     * @param data what the operation produced (the token for a registration, the account names for
     *             a binding)
     * @param flag 0
     */
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
