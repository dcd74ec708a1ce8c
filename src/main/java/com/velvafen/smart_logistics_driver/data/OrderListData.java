/*
 * Turns a paged order-list response held in a Bundle into a list of OrderData plus a page count.
 * create first lets obtainBaseInfo handle the Bundle. Only on success does it parse getContent()
 * as JSON and build one OrderData per element of the content array. Callers then read the result
 * through getOrderDatas and getTotalPage.
 */
package com.velvafen.smart_logistics_driver.data;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderListData extends LogisticsBaseData {
	private List orderDatas ;
	private int totalPage = 0;
	
	public static OrderListData create(Bundle bundle){
		OrderListData orderListData = new OrderListData() ;
		// A null from obtainBaseInfo makes create return null. An unsuccessful response returns
		// the object with orderDatas null and totalPage 0.
		if(obtainBaseInfo(bundle, orderListData) == null){
			orderListData = null ;
		}else if(orderListData.isSuccess()){
			try {
				JSONObject jsonObject = new JSONObject(orderListData.getContent()) ;
				orderListData.setTotalPage(jsonObject.optInt("totalPages"));
				JSONArray jsonArray = jsonObject.optJSONArray("content") ;
				List list = new ArrayList() ;			//创建一个list集合
				OrderData orderData = null ;
				// If content is absent, jsonArray is null and length() throws. The catch only
				// logs, so the object comes back with totalPage set but orderDatas null. A
				// non-object element likewise discards the whole page.
				for(int i = 0 ; i < jsonArray.length() ; i++){
					orderData = new OrderData() ;
					// jsonObject now points at each element in turn; the outer object's two keys
					// were already read above.
					jsonObject = jsonArray.optJSONObject(i) ;
					// The item's id key feeds taskId. Missing string keys become empty strings and
					// a missing receiveTime becomes 0.
					orderData.setTaskId(jsonObject.optString("id"));
					orderData.setOrderId(jsonObject.optString("orderId"));
					orderData.setAdress(jsonObject.optString("address"));
					orderData.setReceiveTime(jsonObject.optLong("receiveTime"));
					orderData.setCargoName(jsonObject.optString("cargoName"));
					orderData.setCargoPackage(jsonObject.optString("cargoPackage"));
					orderData.setCustName(jsonObject.optString("custName"));
					orderData.setCustPhone(jsonObject.optString("custPhone"));
					orderData.setVolume(jsonObject.optString("volume"));
					orderData.setWeight(jsonObject.optString("weight"));
					orderData.setPiece(jsonObject.optString("piece"));
					orderData.setPrice(jsonObject.optString("price"));
					orderData.setRemark(jsonObject.optString("remark"));
					orderData.setStatus(jsonObject.optString("status"));
					orderData.setPayType(jsonObject.optString("payType"));
					orderData.setReason(jsonObject.optString("reason"));
					// Each list is replaced only when its key holds a JSON array.
					if(jsonObject.has("transportOrderIdList")){
						if(jsonObject.optJSONArray("transportOrderIdList") != null){
							JSONArray array = jsonObject.optJSONArray("transportOrderIdList") ;
							List list2 = new ArrayList() ;
							for(int j = 0 ; j < array.length() ; j++){
								list2.add(array.optString(j));
							}
							orderData.setTransportOrderIdList(list2);
						}
					}
					if(jsonObject.has("transportOrderImgList")){
						if(jsonObject.optJSONArray("transportOrderImgList") != null){
							JSONArray array = jsonObject.optJSONArray("transportOrderImgList") ;
							List list2 = new ArrayList() ;
							for(int j = 0 ; j < array.length() ; j++){
								list2.add(array.optString(j));
							}
							orderData.setTransportOrderImgList(list2);
						}
					}
					list.add(orderData);
				}
				orderListData.setOrderDatas(list);
				return orderListData ;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		return orderListData ;
	}

	public List getOrderDatas() {
		return orderDatas;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setOrderDatas(List orderDatas) {
		this.orderDatas = orderDatas;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
	
}
