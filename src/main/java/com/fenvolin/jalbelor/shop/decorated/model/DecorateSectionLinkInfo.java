/*
 * Describes an entry's link target and travels between screens as a Parcelable, nested inside
 * DecorateSectionInfo. Nothing here records which kind of target it is; each field is a nullable
 * string that is read and written as is. The platform hide flag is kept as a nullable Boolean but
 * can also be read and set as an Integer, with null kept as null both ways.
 */
package com.fenvolin.jalbelor.shop.decorated.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * What an entry links to: a goods, a category, a note, a member card or a web page.
 */
public class DecorateSectionLinkInfo implements Parcelable {
    /**
     * These goods fields carry the same names as those in DecorateGoods.
     */
    private String itemID;
    private String img;
    private String src_img;
    private String itemName;
    private String price;
    private String priceKill;
    private String discount;
    private String sold;
    private String stock;
    private String status;
    /**
     * Category fields; even the item count is kept as a string.
     */
    private String cate_id;
    private String cate_name;
    private String cate_item_num;
    /**
     * Note fields; title, click_num and praise share their names with
     * DecorateQualatorNotesListItem.
     */
    private String diary_id;
    private String title;
    private String click_num;
    private String praise;
    private String image;
    private String url;
    /**
     * A title of its own for the link, separate from the note title field.
     */
    private String linkTitle;
    private String cardId;
    /**
     * The deletion state is a string, not a boolean, so callers compare its text.
     */
    private String is_delete;
    private String delete_info;

    /**
     * 隐藏标识  true 平台隐藏
     */
    public Boolean hasPlatformHide;

    /**
     * No-argument constructor for building a link through setters; parcels use the protected
     * constructor.
     */
    public DecorateSectionLinkInfo() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings and a boxed Boolean are written, none of them file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Twenty-three strings in field order and then the hide flag; the constructor below must
        // read them in the same order, or every later value lands in the wrong field.
        dest.writeString(this.itemID);
        dest.writeString(this.img);
        dest.writeString(this.src_img);
        dest.writeString(this.itemName);
        dest.writeString(this.price);
        dest.writeString(this.priceKill);
        dest.writeString(this.discount);
        dest.writeString(this.sold);
        dest.writeString(this.stock);
        dest.writeString(this.status);
        dest.writeString(this.cate_id);
        dest.writeString(this.cate_name);
        dest.writeString(this.cate_item_num);
        dest.writeString(this.diary_id);
        dest.writeString(this.title);
        dest.writeString(this.click_num);
        dest.writeString(this.praise);
        dest.writeString(this.image);
        dest.writeString(this.url);
        dest.writeString(this.linkTitle);
        dest.writeString(this.cardId);
        dest.writeString(this.is_delete);
        dest.writeString(this.delete_info);
        // writeValue tags the value with its type, so a null flag comes back as null rather than
        // false.
        dest.writeValue(this.hasPlatformHide);
    }

    protected DecorateSectionLinkInfo(Parcel in) {
        this.itemID = in.readString();
        this.img = in.readString();
        this.src_img = in.readString();
        this.itemName = in.readString();
        this.price = in.readString();
        this.priceKill = in.readString();
        this.discount = in.readString();
        this.sold = in.readString();
        this.stock = in.readString();
        this.status = in.readString();
        this.cate_id = in.readString();
        this.cate_name = in.readString();
        this.cate_item_num = in.readString();
        this.diary_id = in.readString();
        this.title = in.readString();
        this.click_num = in.readString();
        this.praise = in.readString();
        this.image = in.readString();
        this.url = in.readString();
        this.linkTitle = in.readString();
        this.cardId = in.readString();
        this.is_delete = in.readString();
        this.delete_info = in.readString();
        // readValue returns an Object, hence the cast; the result is null when null was written.
        this.hasPlatformHide = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Android finds this field by the name CREATOR whenever a Parcel holds a link, including one
     * nested in a DecorateSectionInfo.
     */
    public static final Creator<DecorateSectionLinkInfo> CREATOR = new Creator<DecorateSectionLinkInfo>() {
        @Override
        public DecorateSectionLinkInfo createFromParcel(Parcel source) {
            return new DecorateSectionLinkInfo(source);
        }

        @Override
        public DecorateSectionLinkInfo[] newArray(int size) {
            return new DecorateSectionLinkInfo[size];
        }
    };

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getCate_item_num() {
        return cate_item_num;
    }

    public void setCate_item_num(String cate_item_num) {
        this.cate_item_num = cate_item_num;
    }

    public String getDiary_id() {
        return diary_id;
    }

    public void setDiary_id(String diary_id) {
        this.diary_id = diary_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getPraise() {
        return praise;
    }

    public void setPraise(String praise) {
        this.praise = praise;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(String is_delete) {
        this.is_delete = is_delete;
    }

    public String getDelete_info() {
        return delete_info;
    }

    public void setDelete_info(String delete_info) {
        this.delete_info = delete_info;
    }

    /**
     * 1 when the platform hides the goods, 0 when not, null when unknown.
     */
    @JSONField(serialize = false)
    public Integer getHasPlatformHideToInteger() {
        // Example: null gives null, Boolean.TRUE gives 1 and Boolean.FALSE gives 0. The annotation
        // keeps fastjson from writing this derived value as a property of its own next to the
        // Boolean.
        return hasPlatformHide == null ? null : (hasPlatformHide ? 1 : 0);
    }

    /**
     * Only 1 maps to true; 0, 2 or any other number becomes false, and null stays null, so the two
     * Integer methods round-trip 0, 1 and null.
     */
    public void setHasPlatformHideByInteger(Integer hasPlatformHide) {
        this.hasPlatformHide = hasPlatformHide == null ? null : hasPlatformHide == 1;
    }
}
