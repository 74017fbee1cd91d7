/*
 * Holds one banner's title, image address and link, mapped to JSON through Gson annotations.
 */
package com.fenvolin.jalbelor.shop.decorated.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 手机端实体类
 */
public class AdInfo {

	@Expose
	@SerializedName("title")
	public String title;

	/**
	 * Gson reads this field from the banner_img_url key, not from "image".
	 */
	@Expose
	@SerializedName("banner_img_url")
	public String image;

	@Expose
	@SerializedName("banner_connent_url")
	public String url;

}
