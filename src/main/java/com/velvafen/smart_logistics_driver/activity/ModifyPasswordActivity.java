/*
 * Password change screen whose action-bar submit button is wired to SubmitClickListener. Replies
 * arrive in onReceivedData, which first dismisses the loading dialog if it is showing. For a reset
 * reply it posts a message with what 1 and the success or failure string resource as arg1 to
 * PasswordResultHandler, then logs out through AccountSession on success.
 */
package com.velvafen.smart_logistics_driver.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;

import com.velvafen.smart_logistics_driver.LogisticsApplication;
import com.velvafen.smart_logistics_driver.R;
import com.velvafen.smart_logistics_driver.data.LogisticsBaseData;
import com.velvafen.smart_logistics_driver.net.DriverHttpEngine;
import com.velvafen.smart_logistics_driver.util.AccountSession;
import com.velvafen.smart_logistics_driver.util.CommonUtil;
import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.UtilDialog;

public class ModifyPasswordActivity extends BaseActionBarActivity implements HttpEngine.DataListener {
    EditText oldPasswordEdit;
    EditText newPasswordEdit;
    EditText confirmPasswordEdit;
    /**
     * The what value PasswordResultHandler receives for a reset result.
     */
    private final int resultMessageCode = 1;
    Dialog loadingDialog;

    private void initView() {
        // Built once here and dismissed at the start of onReceivedData.
        loadingDialog = CommonUtil.createLoadingDialog(this, getString(R.string.tip_is_loading), true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("修改密码");
        Button sendBtn = (Button) getLayoutInflater().inflate(R.layout.function_layout_func_btn, null);
        sendBtn.setText("提交");
        sendBtn.setTextColor(getResources().getColor(R.color.theme_yellow));
        setRightFunctionView(sendBtn, new SubmitClickListener(this));
        oldPasswordEdit = (EditText) findViewById(R.id.old_password_edit);
        newPasswordEdit = (EditText) findViewById(R.id.new_password_edit);
        confirmPasswordEdit = (EditText) findViewById(R.id.confirm_password_edit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.motify_password_layout);
        LogisticsApplication.getInstance().addActivity(this);

        initView();
    }

    @Override
    protected void onDestroy() {
        LogisticsApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    private Handler resultHandler = new PasswordResultHandler(this);

    @Override
    public void onReceivedData(int requestCode, Object result, int errorCode) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }

        if (errorCode == HttpEngine.ERRORID_NETDISCONNECT) {
            UtilDialog.showNetDisconnectToast();
        } else if (requestCode == DriverHttpEngine.API_ID_RESET_PASSWORD) {
            if (result != null) {
                LogisticsBaseData data = (LogisticsBaseData) result;
                Message message = new Message();
                message.what = resultMessageCode;
                if (data.isSuccess()) {
                    // arg1 carries a string resource id rather than text; the handler turns it
                    // into the message.
                    message.arg1 = R.string.reset_psw_succ;
                } else {
                    message.arg1 = R.string.reset_psw_failed;
                }
                resultHandler.sendMessage(message);
                // The message is queued before the session is cleared, so the result is posted
                // even though logout follows.
                if (data.isSuccess()) {
                    AccountSession.logout(this);
                }
            } else {
                UtilDialog.showNormalToast(R.string.tip_connect_server_failed);

            }
        }
    }

    @Override
    public void onRequestStart(int requestCode) {

    }

    @Override
    public void onRequestEnd(int requestCode) {

    }
}
