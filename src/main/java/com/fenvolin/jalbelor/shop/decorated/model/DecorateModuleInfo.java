/*
 * Carries one module's settings as strings, plus a list of sections and a list of link entries,
 * and moves them through a Parcel. Flag fields can arrive as "true" or "false", and
 * handleTransH5ParamsData rewrites four of them to "1" or "0". writeToParcel and the Parcel
 * constructor must keep the same field order: thirteen strings followed by the two typed lists.
 */
package com.fenvolin.jalbelor.shop.decorated.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DecorateModuleInfo implements Parcelable {
    /**
     * Every scalar setting is a String, numbers and flags included, and passes through writeString
     * unchanged; null stays null.
     */
    private String type;
    private String section_id;
    private String show;
    private String show_gap;
    private String currentScale; // 当前缩放

    private String module_gap;
    private String title;  // 模块标题
    private String show_item_name;  // 是否显示宝贝名称
    private String show_cart_btn;  // 是否显示加入购物车按钮
    private String cate_id;  // 类目id
    private String recommend;
    private String sort_num;
    private String sync_cate;
    /**
     * Sections of this module, parcelled with writeTypedList and rebuilt through
     * DecorateSectionInfo.CREATOR.
     */
    private ArrayList<DecorateSectionInfo> content;
    /**
     * Link entries, parcelled the same way as content but through DecorateSectionLinkInfo.CREATOR.
     */
    private ArrayList<DecorateSectionLinkInfo> proxy_linkinfo;

    /**
     * Leaves every field null, for filling through the setters.
     */
    public DecorateModuleInfo() {
    }

    /**
     * 把 "true"/"false" 统一转换成 "1"/"0"
     */
    public void handleTransH5ParamsData(){
        // Calling equals on the constant means a null field is skipped without an exception. The
        // match is case-sensitive, so "True" or "1" are left as they are.
        if ("true".equals(getRecommend())){
            setRecommend("1");
        } else if ("false".equals(getRecommend())){
            setRecommend("0");
        }
        if ("true".equals(getShow_cart_btn())){
            setShow_cart_btn("1");
        } else if ("false".equals(getShow_cart_btn())){
            setShow_cart_btn("0");
        }
        if ("true".equals(getShow_item_name())){
            setShow_item_name("1");
        } else if ("false".equals(getShow_item_name())){
            setShow_item_name("0");
        }
        // module_gap is normalised the same way; this method never touches show and show_gap.
        if ("true".equals(getModule_gap())){
            setModule_gap("1");
        } else if ("false".equals(getModule_gap())){
            setModule_gap("0");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the thirteen strings in declaration order, then the two lists. The Parcel constructor
     * reads in the same sequence, so a new field must be added at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.section_id);
        dest.writeString(this.show);
        dest.writeString(this.show_gap);
        dest.writeString(this.currentScale);
        dest.writeString(this.module_gap);
        dest.writeString(this.title);
        dest.writeString(this.show_item_name);
        dest.writeString(this.show_cart_btn);
        dest.writeString(this.cate_id);
        dest.writeString(this.recommend);
        dest.writeString(this.sort_num);
        dest.writeString(this.sync_cate);
        // writeTypedList writes a length and then each element's own writeToParcel, with no class
        // names, so the reader must supply the matching CREATOR. A null list is written as length
        // -1.
        dest.writeTypedList(this.content);
        dest.writeTypedList(this.proxy_linkinfo);
    }

    protected DecorateModuleInfo(Parcel in) {
        this.type = in.readString();
        this.section_id = in.readString();
        this.show = in.readString();
        this.show_gap = in.readString();
        this.currentScale = in.readString();
        this.module_gap = in.readString();
        this.title = in.readString();
        this.show_item_name = in.readString();
        this.show_cart_btn = in.readString();
        this.cate_id = in.readString();
        this.recommend = in.readString();
        this.sort_num = in.readString();
        this.sync_cate = in.readString();
        // createTypedArrayList returns null for a list that was written as null, and otherwise a
        // new ArrayList built with the given CREATOR.
        this.content = in.createTypedArrayList(DecorateSectionInfo.CREATOR);
        this.proxy_linkinfo = in.createTypedArrayList(DecorateSectionLinkInfo.CREATOR);
    }

    /**
     * Parcel uses this field to rebuild the object; newArray only allocates an array filled with
     * nulls.
     */
    public static final Creator<DecorateModuleInfo> CREATOR = new Creator<DecorateModuleInfo>() {
        @Override
        public DecorateModuleInfo createFromParcel(Parcel source) {
            return new DecorateModuleInfo(source);
        }

        @Override
        public DecorateModuleInfo[] newArray(int size) {
            return new DecorateModuleInfo[size];
        }
    };

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getShow_gap() {
        return show_gap;
    }

    public void setShow_gap(String show_gap) {
        this.show_gap = show_gap;
    }

    public String getCurrentScale() {
        return currentScale;
    }

    public void setCurrentScale(String currentScale) {
        this.currentScale = currentScale;
    }

    public String getModule_gap() {
        return module_gap;
    }

    public void setModule_gap(String module_gap) {
        this.module_gap = module_gap;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShow_item_name() {
        return show_item_name;
    }

    public void setShow_item_name(String show_item_name) {
        this.show_item_name = show_item_name;
    }

    public String getShow_cart_btn() {
        return show_cart_btn;
    }

    public void setShow_cart_btn(String show_cart_btn) {
        this.show_cart_btn = show_cart_btn;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getSort_num() {
        return sort_num;
    }

    public void setSort_num(String sort_num) {
        this.sort_num = sort_num;
    }

    public String getSync_cate() {
        return sync_cate;
    }

    public void setSync_cate(String sync_cate) {
        this.sync_cate = sync_cate;
    }

    public ArrayList<DecorateSectionInfo> getContent() {
        return content;
    }

    public void setContent(ArrayList<DecorateSectionInfo> content) {
        this.content = content;
    }

    public ArrayList<DecorateSectionLinkInfo> getProxy_linkinfo() {
        return proxy_linkinfo;
    }

    public void setProxy_linkinfo(ArrayList<DecorateSectionLinkInfo> proxy_linkinfo) {
        this.proxy_linkinfo = proxy_linkinfo;
    }
}
