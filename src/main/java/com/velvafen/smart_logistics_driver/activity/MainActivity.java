/*
 * Home screen that shows the signed-in member's real name, user name and department in three
 * squares sized from the screen width, and links to goods receipt and settings. On create it
 * starts push, binds LogisticsService for the activity's lifetime, shows any cached member info at
 * once, then requests fresh user info and a version check. Both replies come back through
 * onReceivedData, matched by request code.
 */
package com.velvafen.smart_logistics_driver.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.baidu.android.pushservice.PushSettings;
import com.velvafen.smart_logistics_driver.LogisticsApplication;
import com.velvafen.smart_logistics_driver.R;
import com.velvafen.smart_logistics_driver.baidupush.PushConfig;
import com.velvafen.smart_logistics_driver.data.MemberData;
import com.velvafen.smart_logistics_driver.data.VersionData;
import com.velvafen.smart_logistics_driver.net.DriverHttpEngine;
import com.velvafen.smart_logistics_driver.service.LogisticsService;
import com.velvafen.smart_logistics_driver.util.AccountSession;
import com.velvafen.smart_logistics_driver.util.CommonUtil;
import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.CustomApplication;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;

public class MainActivity extends BaseActionBarActivity implements HttpEngine.DataListener {
    private RelativeLayout userInfoLayout;
    private LinearLayout userNameLayout;
    private LinearLayout userNumLayout;
    private LinearLayout departmentLayout;
    private TextView userNameText;
    private TextView userNumText;
    private TextView departmentText;
    private LinearLayout receiveGoodsManagerLayout;
    private LinearLayout sendManagerLayout;
    private LinearLayout systemSettingLayout;
    /**
     * Bound in onCreate and unbound in onDestroy using this same instance, which unbindService
     * requires.
     */
    private ServiceConnection serviceConnection = new LogisticsServiceConnection(this);

    /**
     * The reply arrives in onReceivedData under API_ID_GET_USER_INFO.
     */
    private void loadUserInfo() {
        DriverHttpEngine.getInstance().getUserInfo(this, this);
    }

    private void showMemberInfo(MemberData memberData) {
        userNameText.setText(memberData.getRealname());
        userNumText.setText(memberData.getUserName());
        departmentText.setText(memberData.getDeptName());
    }

    private void initViews() {
        userInfoLayout = (RelativeLayout) findViewById(R.id.user_info_rl);
        userNameLayout = (LinearLayout) findViewById(R.id.user_name_ll);
        userNumLayout = (LinearLayout) findViewById(R.id.user_num_ll);
        departmentLayout = (LinearLayout) findViewById(R.id.user_department_ll);
        // Sizes come from the screen width with integer division. The header is the width by two
        // thirds, the name square 35% and each side square 25%; a 1080px width gives 1080x720, 378
        // and 270 px.
        int windowWidth = getWindowManager().getDefaultDisplay().getWidth();
        int userInfoLayoutHeight = windowWidth * 2 / 3;
        android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
                windowWidth, userInfoLayoutHeight);
        userInfoLayout.setLayoutParams(layoutParams);

        int userNameLayoutWidthAndHeight = windowWidth * 35 / 100;
        int otherLayoutWidthAndHeight = windowWidth * 25 / 100;

        RelativeLayout.LayoutParams nameLayoutParams = new RelativeLayout.LayoutParams(
                userNameLayoutWidthAndHeight, userNameLayoutWidthAndHeight);
        nameLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        userNameLayout.setLayoutParams(nameLayoutParams);

        RelativeLayout.LayoutParams departmentLayoutParams = new RelativeLayout.LayoutParams(
                otherLayoutWidthAndHeight, otherLayoutWidthAndHeight);
        departmentLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        departmentLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.user_name_ll);
        // A negative 4dp margin pulls each side square slightly under the centre one: department
        // on the right, user number on the left.
        departmentLayoutParams.setMargins(-Util.dip2px(this, 4), 0, 0, 0);
        departmentLayout.setLayoutParams(departmentLayoutParams);

        RelativeLayout.LayoutParams numLayoutParams = new RelativeLayout.LayoutParams(
                otherLayoutWidthAndHeight, otherLayoutWidthAndHeight);
        numLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        numLayoutParams.addRule(RelativeLayout.LEFT_OF, R.id.user_name_ll);
        numLayoutParams.setMargins(0, 0, -Util.dip2px(this, 4), 0);
        userNumLayout.setLayoutParams(numLayoutParams);

        userNameText = (TextView) findViewById(R.id.user_name_txt);
        userNumText = (TextView) findViewById(R.id.user_num_txt);
        departmentText = (TextView) findViewById(R.id.user_depart_txt);

        receiveGoodsManagerLayout = (LinearLayout) findViewById(R.id.receive_goods_manager_ll);
        sendManagerLayout = (LinearLayout) findViewById(R.id.send_mamager_ll);
        systemSettingLayout = (LinearLayout) findViewById(R.id.system_setting_ll);
        receiveGoodsManagerLayout.setOnClickListener(this);
        sendManagerLayout.setOnClickListener(this);
        systemSettingLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.receive_goods_manager_ll:

                Intent intent = new Intent(this,
                        ReceiveGoodsManagerActivity.class);
                startActivity(intent);
                break;
            case R.id.send_mamager_ll:
                UtilDialog.showNormalToast("功能尚未开发！");
                break;
            case R.id.system_setting_ll:
                Intent systemSetting = new Intent(this, SettingActivity.class);
                startActivity(systemSetting);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        LogisticsApplication.getInstance().addActivity(this);

        // push
        PushSettings.enableDebugMode(this, true);
        PushManager.startWork(this,
                0,
                PushConfig.getMetaValue(this, "api_key"));

        initViews();
        Intent intent = new Intent(this, LogisticsService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        // Cached member info is shown immediately if present, and loadUserInfo then refreshes it.
        MemberData memberData = DriverHttpEngine.getInstance().getMemberInfo();
        if (memberData != null) {
            showMemberInfo(memberData);
        }

        loadUserInfo();
        DriverHttpEngine.getInstance().checkVersionSync(this, this);
    }

    @Override
    protected void onDestroy() {
        LogisticsApplication.getInstance().removeActivity(this);
        unbindService(serviceConnection);
        super.onDestroy();
    }

    @Override
    public void onReceivedData(int requestCode, Object result, int errorCode) {
        // A successful reply replaces the engine's cached member, saves it to the account session
        // and refreshes the labels; a failure shows the server message or a connection-failure
        // toast.
        if (requestCode == DriverHttpEngine.API_ID_GET_USER_INFO) {
            if (result != null) {
                MemberData memberData = (MemberData) result;
                if (memberData.isSuccess()) {
                    DriverHttpEngine.getInstance().memberData = memberData;
                    AccountSession.saveUserInfo(
                            CustomApplication.getInstance(), memberData);
                    showMemberInfo(memberData);
                } else {
                    UtilDialog.showNormalToast(memberData.getError_msg());
                }
            } else {
                UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
            }
        }
        // The update dialog shows only when the reply is non-null, its code is 200 and it flags an
        // update; any other version reply is ignored without a message.
        if (requestCode == DriverHttpEngine.API_ID_CHECK_VERSION) {
            VersionData versionData = (VersionData) result;
            if (versionData != null && versionData.getCode() == 200) {
                if (versionData.isUpdate()) {
                    CommonUtil.showUpdateDialog(this, versionData);
                }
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
