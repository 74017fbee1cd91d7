package com.fenvolin.jalbelor.shop.decorated.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 菜单简要信息
 */
public class MenuSummary {

	/** 菜单ID */
	@Expose
	@SerializedName("menu_id")
	public String menuId;

	/** 生效中的menu的状态, "0": 菜单未开通；"1": 菜单开通且未过期；"2"：菜单开通，但已过期 **/
	@Expose
	@SerializedName("status")
	public String status;

	/** 菜单的详情页面 */
	@Expose
	@SerializedName("url_detail")
	public String urlDetail;

	/** 此次服务剩余天数 */
	@Expose
	@SerializedName("surplus_days")
	public String surplusDays;

	/**
	 * 一键切换按钮菜单功能启用或禁用。"0": 启用；"1": 禁用
	 */
	@Expose
	@SerializedName("is_using")
	public String isUsing;

	/** 菜单未开通 */
	public static final String STATUS_UNOPENED = "0";
	/** 菜单开通，但已过期 */
	public static final String STATUS_OPENED_NEED_RENEW = "2";
	/** 菜单开通且未过期 */
	public static final String STATUS_OPENED = "1";

	/** 启用一键切换到原版菜单 */
	public static final String ENABLED = "0";
	/** 禁用一键切换到原版菜单 */
	public static final String DISABLED = "1";
}
