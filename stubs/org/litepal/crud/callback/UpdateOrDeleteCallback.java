// Part of the LitePal stand-in (see org.litepal.LitePal): gets, on the main thread, the count of rows an async delete removed.
package org.litepal.crud.callback;

public interface UpdateOrDeleteCallback {
    void onFinish(int rowsAffected);
}
