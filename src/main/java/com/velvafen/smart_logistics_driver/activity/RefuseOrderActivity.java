package com.velvafen.smart_logistics_driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velvafen.smart_logistics_driver.LogisticsApplication;
import com.velvafen.smart_logistics_driver.R;
import com.velvafen.smart_logistics_driver.data.LogisticsBaseData;
import com.velvafen.smart_logistics_driver.net.DriverHttpEngine;
import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.UtilDialog;

/**
 * Takes the reason for a task: from the waybill screen (extra RefuseOrderActivity's simple name =
 * HandleWayBillActivity's class name) it reports a failed pickup, from the task list it rejects the
 * task. "orderId" is the task id. Success returns RESULT_OK.
 */
public class RefuseOrderActivity extends BaseActionBarActivity implements HttpEngine.DataListener {
    private EditText reasonEdit;
    private String orderId;
    private boolean failedPickUp;

    private void initViews() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        failedPickUp = HandleWayBillActivity.class.getName().equals(
                intent.getStringExtra(RefuseOrderActivity.class.getSimpleName()));

        setTitle(failedPickUp ? R.string.fail_to_pick_up : R.string.refuse_order);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Button submitBtn = (Button) getLayoutInflater().inflate(R.layout.function_layout_func_btn, null);
        submitBtn.setText("提交");
        submitBtn.setTextColor(getResources().getColor(R.color.theme_yellow));
        setRightFunctionView(submitBtn, this);
        reasonEdit = (EditText) findViewById(R.id.reason_edit);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        String reason = reasonEdit.getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            UtilDialog.showNormalToast(R.string.reason_cannot_null);
            return;
        }
        if (failedPickUp) {
            DriverHttpEngine.getInstance().failedRecvOrder(this, this, orderId, reason);
        } else {
            DriverHttpEngine.getInstance().rejectOrder(this, this, orderId, reason);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refuse_order_layout);
        LogisticsApplication.getInstance().addActivity(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        LogisticsApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onReceivedData(int requestCode, Object result, int errorCode) {
        if (errorCode == HttpEngine.ERRORID_NETDISCONNECT) {
            UtilDialog.showNetDisconnectToast();
        } else if (result == null) {
            UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
        } else if (((LogisticsBaseData) result).isSuccess()) {
            setResult(RESULT_OK);
            finish();
        } else {
            UtilDialog.showNormalToast(((LogisticsBaseData) result).getError_msg());
        }
    }

    @Override
    public void onRequestStart(int requestCode) {

    }

    @Override
    public void onRequestEnd(int requestCode) {

    }
}
