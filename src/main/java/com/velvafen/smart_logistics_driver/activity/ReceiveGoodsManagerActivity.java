package com.velvafen.smart_logistics_driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvafen.smart_logistics_driver.LogisticsApplication;
import com.velvafen.smart_logistics_driver.R;
import com.velvafen.smart_logistics_driver.adapter.ReceiveGoodsAdapter;
import com.velvafen.smart_logistics_driver.data.LogisticsBaseData;
import com.velvafen.smart_logistics_driver.data.OrderData;
import com.velvafen.smart_logistics_driver.data.OrderListData;
import com.velvafen.smart_logistics_driver.net.DriverHttpEngine;
import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.HttpEngine;
import com.velvovik.library.util.UtilDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The driver's pickup tasks in three lists: new ones (accept or refuse), ones to pick up and
 * picked-up ones (opened on the waybill screens). Each list loads all its pages, one after the
 * other, and every list reloads when an opened screen returns RESULT_OK.
 */
public class ReceiveGoodsManagerActivity extends BaseActionBarActivity implements HttpEngine.DataListener,
        AdapterView.OnItemClickListener {
    private static final int PAGE_SIZE = 10;
    private static final int REQUEST_REFUSE = 1;
    private static final int REQUEST_HANDLE = 2;
    private static final int TAB_NEW = 0;
    private static final int TAB_PICK_UP = 1;
    private static final int TAB_ALREADY_PICK_UP = 2;
    private final TextView[] tabTexts = new TextView[3];
    private final List<List<OrderData>> orderLists = new ArrayList<>();
    private final ReceiveGoodsAdapter[] adapters = new ReceiveGoodsAdapter[3];
    /**
     * The page each list asked for last, numbered from 0.
     */
    private final int[] pages = new int[3];
    private int currentTab = TAB_NEW;
    private ListView listView;

    private void initViews() {
        setTitle(R.string.receive_goods_manager);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tabTexts[TAB_NEW] = (TextView) findViewById(R.id.new_task_txt);
        tabTexts[TAB_PICK_UP] = (TextView) findViewById(R.id.pick_up_txt);
        tabTexts[TAB_ALREADY_PICK_UP] = (TextView) findViewById(R.id.already_pick_up_txt);
        for (int tab = 0; tab < 3; tab++) {
            tabTexts[tab].setOnClickListener(this);
            orderLists.add(new ArrayList<OrderData>());
            // Only the new tasks can be accepted or refused from their row.
            adapters[tab] = new ReceiveGoodsAdapter(this, orderLists.get(tab), tab == TAB_NEW ? this : null);
        }
        listView = (ListView) findViewById(R.id.receive_goods_list);
        listView.setOnItemClickListener(this);
        showTab(TAB_NEW);
    }

    private void showTab(int tab) {
        currentTab = tab;
        for (int i = 0; i < 3; i++) {
            tabTexts[i].setTextColor(getResources().getColor(i == tab ? R.color.theme_yellow : R.color.text_dark));
        }
        listView.setAdapter(adapters[tab]);
    }

    private void loadPage(int tab, int page) {
        pages[tab] = page;
        DriverHttpEngine engine = DriverHttpEngine.getInstance();
        if (tab == TAB_NEW) {
            engine.getRececiveOrderList(this, this, page, PAGE_SIZE);
        } else if (tab == TAB_PICK_UP) {
            engine.getPickUpList(this, this, page, PAGE_SIZE);
        } else {
            engine.getAlreadyPickUpList(this, this, page, PAGE_SIZE);
        }
    }

    private void reload() {
        for (int tab = 0; tab < 3; tab++) {
            loadPage(tab, 0);
        }
    }

    private int tabOf(int requestCode) {
        switch (requestCode) {
            case DriverHttpEngine.API_ID_RECEIVE_ORDER_TASK_LIST:
                return TAB_NEW;
            case DriverHttpEngine.API_ID_PICKUP_LIST:
                return TAB_PICK_UP;
            case DriverHttpEngine.API_ID_ALREADY_PICKUP_LIST:
                return TAB_ALREADY_PICK_UP;
            default:
                return -1;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.new_task_txt:
                showTab(TAB_NEW);
                break;
            case R.id.pick_up_txt:
                showTab(TAB_PICK_UP);
                break;
            case R.id.already_pick_up_txt:
                showTab(TAB_ALREADY_PICK_UP);
                break;
            case R.id.accept_btn:
                DriverHttpEngine.getInstance().getRecvOrder(this, this, ((OrderData) v.getTag()).getTaskId());
                break;
            case R.id.refuse_btn:
                Intent intent = new Intent(this, RefuseOrderActivity.class);
                intent.putExtra(RefuseOrderActivity.class.getSimpleName(), ReceiveGoodsManagerActivity.class.getName());
                intent.putExtra("orderId", ((OrderData) v.getTag()).getTaskId());
                startActivityForResult(intent, REQUEST_REFUSE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Class<?> screen;
        if (currentTab == TAB_PICK_UP) {
            screen = HandleWayBillActivity.class;
        } else if (currentTab == TAB_ALREADY_PICK_UP) {
            screen = HandleFinishedWayBillActivity.class;
        } else {
            return;
        }
        Intent intent = new Intent(this, screen);
        intent.putExtra(OrderData.class.getName(), orderLists.get(currentTab).get(position));
        startActivityForResult(intent, REQUEST_HANDLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            reload();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.receive_goods_manager_layout);
        LogisticsApplication.getInstance().addActivity(this);
        initViews();
        reload();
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
            return;
        }
        if (result == null) {
            UtilDialog.showNormalToast(R.string.tip_connect_server_failed);
            return;
        }
        LogisticsBaseData data = (LogisticsBaseData) result;
        if (!data.isSuccess()) {
            UtilDialog.showNormalToast(data.getError_msg());
            return;
        }

        int tab = tabOf(requestCode);
        if (tab >= 0) {
            OrderListData listData = (OrderListData) data;
            List<OrderData> orderList = orderLists.get(tab);
            // A reload's first page replaces the list; later pages add to it.
            if (pages[tab] == 0) {
                orderList.clear();
            }
            if (listData.getOrderDatas() != null) {
                orderList.addAll(listData.getOrderDatas());
            }
            adapters[tab].notifyDataSetChanged();
            if (pages[tab] + 1 < listData.getTotalPage()) {
                loadPage(tab, pages[tab] + 1);
            }
        } else if (requestCode == DriverHttpEngine.API_ID_RECV_ORDER) {
            UtilDialog.showNormalToast(R.string.accept_succ);
            reload();
        }
    }

    @Override
    public void onRequestStart(int requestCode) {

    }

    @Override
    public void onRequestEnd(int requestCode) {

    }
}
