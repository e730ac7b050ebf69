/*
 * Holds one payment record: order id, goods description, name, id and count, pay type and amount.
 * JrttPayDao writes these fields as one table row.
 */
package com.lanvadex.db;

/**
 * 待上报的支付信息
 */
public class JrttPayBean {
	private String orderId;
	private String goodDes;
	private String goodName;
	private String goodId;
	private int goodNum;
	private String payType;
	/**
	 * Amount as an int; the name matches JrttPayDao's momey column exactly, spelling included.
	 */
	private int momey;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getGoodDes() {
		return goodDes;
	}

	public void setGoodDes(String goodDes) {
		this.goodDes = goodDes;
	}

	public String getGoodName() {
		return goodName;
	}

	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}

	public String getGoodId() {
		return goodId;
	}

	public void setGoodId(String goodId) {
		this.goodId = goodId;
	}

	public int getGoodNum() {
		return goodNum;
	}

	public void setGoodNum(int goodNum) {
		this.goodNum = goodNum;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public int getMomey() {
		return momey;
	}

	public void setMomey(int momey) {
		this.momey = momey;
	}
}
