// Stand-in for the shop-management module's ShopInfo; the JSON names are those of the backend stand-in's "shop".
package com.fenvolin.jalbelor.shop.management.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopInfo implements Serializable {
    private String shopName;
    private String logo;
    private String note;
    private String seller_logo;
    private String nick_name;
    private String weixin;
    private String shopImg;
    @JSONField(name = "shop_url")
    private String shopURL;
    @JSONField(name = "show_by_class")
    private String showByClass;
    private ArrayList<ShopTag> tags;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getSeller_logo() {
        return seller_logo;
    }

    public void setSeller_logo(String seller_logo) {
        this.seller_logo = seller_logo;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    /** The signage (front cover) image. */
    public String getShopImg() {
        return shopImg;
    }

    public void setShopImg(String shopImg) {
        this.shopImg = shopImg;
    }

    public String getShopURL() {
        return shopURL;
    }

    public void setShopURL(String shopURL) {
        this.shopURL = shopURL;
    }

    /** "1": the shop lists its goods by category. */
    public String getShowByClass() {
        return showByClass;
    }

    public void setShowByClass(String showByClass) {
        this.showByClass = showByClass;
    }

    public ArrayList<ShopTag> getTags() {
        return tags;
    }

    public void setTags(ArrayList<ShopTag> tags) {
        this.tags = tags;
    }
}
