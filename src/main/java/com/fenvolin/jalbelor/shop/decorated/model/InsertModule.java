/*
 * Flat holder with one-line accessors and no logic; its flags are ints rather than booleans,
 * except needDirectBack.
 */
package com.fenvolin.jalbelor.shop.decorated.model;

/**
 * 可插入的模块（decorate.getDecorationModules）
 */
public class InsertModule {
    /**
     * sectionId is a number here, unlike the string ids of the entry models.
     */
    private int sectionId;
    private String type;
    private String title;
    private String desc;
    private String image;
    /**
     * These flags are held as ints and interpreted by the caller; each is 0 until set.
     */
    private int enabled;
    /**
     * Maximum count as given; it is 0 until set, and nothing in this class enforces it.
     */
    private int maximumLimit;
    private int isFree;
    private int isBuy;
    /**
     * Two address strings kept apart and stored without checks.
     */
    private String buyUrl;
    private String url;
    /**
     * The only real boolean field, so its getter uses the is prefix rather than get.
     */
    private boolean needDirectBack;

    public int getSectionId() { return sectionId; }
    public void setSectionId(int sectionId) { this.sectionId = sectionId; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public int getEnabled() { return enabled; }
    public void setEnabled(int enabled) { this.enabled = enabled; }
    public int getMaximumLimit() { return maximumLimit; }
    public void setMaximumLimit(int maximumLimit) { this.maximumLimit = maximumLimit; }
    public int getIsFree() { return isFree; }
    public void setIsFree(int isFree) { this.isFree = isFree; }
    public int getIsBuy() { return isBuy; }
    public void setIsBuy(int isBuy) { this.isBuy = isBuy; }
    public String getBuyUrl() { return buyUrl; }
    public void setBuyUrl(String buyUrl) { this.buyUrl = buyUrl; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public boolean isNeedDirectBack() { return needDirectBack; }
    public void setNeedDirectBack(boolean needDirectBack) { this.needDirectBack = needDirectBack; }
}
