/*
 * Plain holder for one goods entry, with every field kept as a nullable string; its only logic
 * turns the nullable hidden flag into 0 or 1.
 */
package com.fenvolin.jalbelor.shop.decorated.model;

/**
 * One goods entry as the goods picker page returns it in its "data" JSON list.
 */
public class DecorateGoods {
    private String itemID;
    private String img;
    private String src_img;
    private String itemName;
    /**
     * Price, discount, sold and stock are strings, so any arithmetic on them needs parsing by the
     * caller first.
     */
    private String price;
    private String priceKill;
    private String discount;
    private String sold;
    private String stock;
    private String h5url;
    /**
     * status is a free string; this class attaches no meaning to its values.
     */
    private String status;

    /**
     * 隐藏标识  true 平台隐藏
     */
    public Boolean hasPlatformHide;

    public String getItemID() {
        return itemID;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    /**
     * Kept alongside img; which of the two a view shows is decided outside this class.
     */
    public String getSrc_img() {
        return src_img;
    }

    public void setSrc_img(String src_img) {
        this.src_img = src_img;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceKill() {
        return priceKill;
    }

    public void setPriceKill(String priceKill) {
        this.priceKill = priceKill;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getSold() {
        return sold;
    }

    public void setSold(String sold) {
        this.sold = sold;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * 1 when the platform hides the goods, else 0.
     */
    public Integer getHasPlatformHide() {
        // Example: null and false give 0, true gives 1; unlike the link info's Integer getter,
        // this one never returns null.
        return hasPlatformHide != null && hasPlatformHide ? 1 : 0;
    }
}
