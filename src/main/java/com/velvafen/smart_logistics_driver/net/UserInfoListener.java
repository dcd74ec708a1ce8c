/*
 * Listener for the user-info reply that keeps the engine's profile cache current. On a successful
 * MemberData, it replaces engine.memberData and saves it through AccountSession. A server error
 * shows the reply's error message as a toast, and a null result shows the connection-failed toast.
 * Replies for other api ids, and the start and end callbacks, are ignored.
 */
package com.velvafen.smart_logistics_driver.net;

import com.velvafen.smart_logistics_driver.R;
import com.velvafen.smart_logistics_driver.util.AccountSession;
import com.velvafen.smart_logistics_driver.data.MemberData;
import com.velvovik.library.CustomApplication;
import com.velvovik.library.HttpEngine.DataListener;
import com.velvovik.library.util.UtilDialog;

class UserInfoListener implements DataListener {

    final DriverHttpEngine engine;

    UserInfoListener(DriverHttpEngine engine) {
        super();
        this.engine = engine;
    }

    @Override
    public void onReceivedData(int apiId, Object data, int returnType) {
        if (apiId == DriverHttpEngine.API_ID_GET_USER_INFO) {
            if (data != null) {
                // The cast holds because getUserInfo requests MemberData by class name.
                MemberData memberData = (MemberData) data;
                if (memberData.isSuccess()) {
                    engine.memberData = memberData;
                    AccountSession.saveUserInfo(CustomApplication.getInstance(), engine.memberData);
                } else {
                    UtilDialog
                            .showNormalToast(memberData.getError_msg());
                }
            } else {
                UtilDialog
                        .showNormalToast(R.string.tip_connect_server_failed);
            }

        }
    }

    @Override
    public void onRequestStart(int apiId) {

    }

    @Override
    public void onRequestEnd(int apiId) {

    }
}
