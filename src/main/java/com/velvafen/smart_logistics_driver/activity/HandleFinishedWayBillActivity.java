/*
 * Shows the read-only details of one completed waybill that is passed in through the launching
 * Intent. onCreate reads the order, and populateViews then finds the views through initViews
 * before filling them. The user can expand or collapse an extra-info section, dial the customer,
 * open map navigation to the order's address, and tap a photo to open it enlarged. All these taps
 * go through one onClick that branches on view id. The screen registers with LogisticsApplication
 * in onCreate and unregisters in onDestroy.
 */
package com.velvafen.smart_logistics_driver.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvafen.smart_logistics_driver.LogisticsApplication;
import com.velvafen.smart_logistics_driver.R;
import com.velvafen.smart_logistics_driver.adapter.WayBillNumAdapter;
import com.velvafen.smart_logistics_driver.data.OrderData;
import com.velvafen.smart_logistics_driver.util.CommonUtil;
import com.velvovik.library.BaseActionBarActivity;
import com.velvovik.library.util.Util;
import com.velvovik.library.util.UtilDialog;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HandleFinishedWayBillActivity extends BaseActionBarActivity {

    private Intent intent;
    private TextView wayBillNumText;
    private OrderData orderData;
    private LinearLayout packUpLayout;
    private TextView packUpOrLoadMoreText;
    private ImageView contactOwnerImage;
    private ImageView comeHereImage;
    private TextView wayBillStateText;
    private TextView shipperText;
    private TextView contactText;
    private TextView detailAddressText;
    private TextView pricePlanText;//应收
    private TextView payMethodText;//支付方式
    private TextView goodsNumText;//件数
    private TextView goodsNameText;//货物名称
    private TextView goodsPackageText;//货物包装
    private TextView goodsWeightText;//货物重量
    private TextView goodsVolumeText;//货物总立方
    private TextView goodsNoteText;//备注
    private LinearLayout moreInfoLayout;
    private WayBillNumAdapter wayBillNumAdapter;
    private LinearLayout wayBillPhotoLayout;
    private View processLine;//运单照片分隔线
    private ImageView takePhotoImage;//上传运单照片
    private ListView wayBillNumList;//运单号
    /**
     * Filled from orderData in populateViews. The id list backs the waybill-number list, and each
     * image entry is cast to a String URL for one photo view.
     */
    private List transportOrderIdList;
    private List transportOrderImgList;
    private TextView finishTagText;

    /**
     * Runs initViews first, so every view field is set before any text is written or listener
     * cleared.
     */
    private void populateViews() {
        setTitle(R.string.handle_way_bill);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initViews();

        if (orderData == null) {
            UtilDialog.showNormalToast("运单数据为空！");
            // Without the order the contact and navigation icons have nothing to act on.
            contactOwnerImage.setOnClickListener(null);
            comeHereImage.setOnClickListener(null);
        } else {
            // Shows the order's receive time, formatted by Util.formateTime with the pattern
            // yyyy/M/d HH:mm.
            wayBillNumText.setText(Util.formateTime(orderData.getReceiveTime(), "yyyy/M/d HH:mm"));
            String status = orderData.getStatus();
            wayBillStateText.setText(status);
            shipperText.setText(orderData.getCustName());
            contactText.setText(orderData.getCustPhone());
            detailAddressText.setText(orderData.getAdress());
            pricePlanText.setText(orderData.getPrice());
            String payType = orderData.getPayType();
            payMethodText.setText(payType);
            goodsNumText.setText(orderData.getPiece());
            goodsNameText.setText(orderData.getCargoName());
            goodsPackageText.setText(orderData.getCargoPackage());
            goodsWeightText.setText(orderData.getWeight());
            goodsVolumeText.setText(orderData.getVolume());
            goodsNoteText.setText(orderData.getRemark());

            // The transport order ids fill the waybill-number list through WayBillNumAdapter.
            // CommonUtil.fixListViewHeight is called only after the adapter is set.
            transportOrderIdList = orderData.getTransportOrderIdList();
            wayBillNumAdapter = new WayBillNumAdapter(this, transportOrderIdList);
            wayBillNumList.setAdapter(wayBillNumAdapter);
            CommonUtil.fixListViewHeight(wayBillNumList);

            transportOrderImgList = orderData.getTransportOrderImgList();
            // Appends one inflated item per image URL to wayBillPhotoLayout, and an empty list
            // adds none. All photos share one view id, so each one keeps its URL as the view tag,
            // and onClick reads that tag to know which image to enlarge.
            for (int i = 0; i < transportOrderImgList.size(); i++) {
                View itemView = getLayoutInflater().inflate(R.layout.way_bill_num_item_photo_layout, null);
                ImageView photoView = (ImageView) itemView.findViewById(R.id.way_bill_num_photo_iv);
                photoView.setTag(transportOrderImgList.get(i));
                photoView.setOnClickListener(this);
                // Picasso shows default_icon while the image loads and ic_launcher if the load
                // fails.
                Picasso.with(this).load((String) transportOrderImgList.get(i))
                        .placeholder(R.drawable.default_icon)
                        .error(R.drawable.ic_launcher)
                        .into(photoView);
                wayBillPhotoLayout.addView(itemView);
            }
        }
    }

    /**
     * Besides finding the views, it registers this activity as the click listener on the contact
     * icon, the navigation icon, the expand/collapse row and the photo button.
     */
    private void initViews() {
        wayBillNumText = (TextView) findViewById(R.id.way_bill_num_txt);
        wayBillStateText = (TextView) findViewById(R.id.way_bill_state_txt);
        shipperText = (TextView) findViewById(R.id.shipper_txt);
        contactText = (TextView) findViewById(R.id.contact_txt);
        detailAddressText = (TextView) findViewById(R.id.detail_address_txt);
        pricePlanText = (TextView) findViewById(R.id.price_plan_txt);
        payMethodText = (TextView) findViewById(R.id.pay_method_txt);
        goodsNumText = (TextView) findViewById(R.id.goods_num_txt);
        goodsNameText = (TextView) findViewById(R.id.goods_name_txt);
        goodsPackageText = (TextView) findViewById(R.id.goods_package_txt);
        goodsWeightText = (TextView) findViewById(R.id.goods_weight_txt);
        goodsVolumeText = (TextView) findViewById(R.id.goods_volume_txt);
        goodsNoteText = (TextView) findViewById(R.id.goods_note_txt);
        contactOwnerImage = (ImageView) findViewById(R.id.contact_owner_iv);
        contactOwnerImage.setOnClickListener(this);
        comeHereImage = (ImageView) findViewById(R.id.come_here_iv);
        comeHereImage.setOnClickListener(this);
        moreInfoLayout = (LinearLayout) findViewById(R.id.more_info_ll);
        packUpOrLoadMoreText = (TextView) findViewById(R.id.pack_up_or_click_load_more_txt);
        packUpLayout = (LinearLayout) findViewById(R.id.pack_up_or_click_load_more_ll);
        packUpLayout.setOnClickListener(this);
        wayBillPhotoLayout = (LinearLayout) findViewById(R.id.way_bill_photo_ll);
        processLine = findViewById(R.id.process_line_2_v);
        takePhotoImage = (ImageView) findViewById(R.id.take_photo_for_way_bill_iv);
        takePhotoImage.setOnClickListener(this);
        wayBillNumList = (ListView) findViewById(R.id.way_bill_num_list);
        finishTagText = (TextView) findViewById(R.id.finish_tag_txt);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.pack_up_or_click_load_more_ll:
                // GONE becomes VISIBLE with the pack-up label, and VISIBLE becomes GONE with the
                // open-more-info label. Any other visibility is left unchanged.
                if (moreInfoLayout.getVisibility() == View.GONE) {
                    moreInfoLayout.setVisibility(View.VISIBLE);
                    packUpOrLoadMoreText.setText(R.string.pack_up);
                } else if (moreInfoLayout.getVisibility() == View.VISIBLE) {
                    moreInfoLayout.setVisibility(View.GONE);
                    packUpOrLoadMoreText.setText(R.string.click_to_open_more_info);
                }
                break;
            case R.id.contact_owner_ll:
            case R.id.contact_owner_iv:
                // ACTION_DIAL opens the dialer with the customer's number filled in, and the user
                // still places the call.
                String custPhone = orderData.getCustPhone();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + custPhone));
                startActivity(intent);
                break;
            case R.id.come_here_ll:
            case R.id.come_here_iv:
                // The order's address string is handed unchanged to CommonUtil.openMapNavigation.
                CommonUtil.openMapNavigation(HandleFinishedWayBillActivity.this, orderData.getAdress());

                break;
            case R.id.way_bill_num_photo_iv:
                Intent intentBigPhoto = new Intent(HandleFinishedWayBillActivity.this, ShowBigImageActivty.class);
                // Passes the URL stored as the view tag in populateViews under the key
                // "image_path".
                intentBigPhoto.putExtra("image_path", (String) v.getTag());
                startActivity(intentBigPhoto);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.handle_finished_way_bill_layout);
        LogisticsApplication.getInstance().addActivity(this);
        intent = getIntent();
        // Reads the order from the Parcelable extra keyed by OrderData's class name, so the caller
        // must use that same key. If the extra is absent, orderData is null and populateViews
        // takes its empty branch.
        orderData = intent.getParcelableExtra(OrderData.class.getName());
        populateViews();
    }

    @Override
    protected void onDestroy() {
        // Undoes the addActivity registration made in onCreate.
        LogisticsApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
