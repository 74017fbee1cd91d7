/*
 * Holds the settings of one decorated-shop module as plain fields with getters and setters, and
 * carries them across Android Parcel boundaries. writeToParcel writes every field in a fixed
 * order, and the Parcel constructor (reached through CREATOR) and readFromParcel read them back in
 * exactly that order, so all three must be changed together. Nullable Integers go through
 * writeValue/readValue, Strings through writeString/readString, and the two lists as typed lists
 * rebuilt by their element classes' CREATORs.
 */
package com.fenvolin.jalbelor.shop.decorated.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DecorateModuleInfoH5Result implements Parcelable {

        /**
         * Integer fields are boxed and may be null; writeValue stores a type tag before the value,
         * so a null comes back as null rather than 0.
         */
        private Integer type;
        private Integer section_id;
        private String show;
        private String show_gap;
        private Integer module_gap;
        private String currentScale;
        private String title;
        private Integer show_item_name;
        private Integer show_cart_btn;
        private String cate_id;
        private Integer recommend;
        private String sort_num;
        private String sync_cate;
        /**
         * Both lists may be null: writeTypedList writes a length of -1 for null, and
         * createTypedArrayList turns that back into null, not an empty list.
         */
        private ArrayList<DecorateSectionInfo> content;
        private ArrayList<DecorateSectionLinkInfo> proxy_linkinfo;

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public Integer getSection_id() {
            return section_id;
        }

        public void setSection_id(Integer section_id) {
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

        public Integer getModule_gap() {
            return module_gap;
        }

        public void setModule_gap(Integer module_gap) {
            this.module_gap = module_gap;
        }

        public String getCurrentScale() {
            return currentScale;
        }

        public void setCurrentScale(String currentScale) {
            this.currentScale = currentScale;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Integer getShow_item_name() {
            return show_item_name;
        }

        public void setShow_item_name(Integer show_item_name) {
            this.show_item_name = show_item_name;
        }

        public Integer getShow_cart_btn() {
            return show_cart_btn;
        }

        public void setShow_cart_btn(Integer show_cart_btn) {
            this.show_cart_btn = show_cart_btn;
        }

        public String getCate_id() {
            return cate_id;
        }

        public void setCate_id(String cate_id) {
            this.cate_id = cate_id;
        }

        public Integer getRecommend() {
            return recommend;
        }

        public void setRecommend(Integer recommend) {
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

        /**
         * Returns the stored list itself, so adding or removing elements through it changes this
         * object's contents.
         */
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

        @Override
        public int describeContents() {
            // Zero means no special contents, such as file descriptors, are flagged for this
            // object.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order here is the parcel format; for example, with type=3 and
            // section_id=null, the parcel holds a tagged int 3, then a null tag, then the show
            // string. Inserting, removing or reordering a line shifts every later read.
            dest.writeValue(this.type);
            dest.writeValue(this.section_id);
            dest.writeString(this.show);
            dest.writeString(this.show_gap);
            dest.writeValue(this.module_gap);
            dest.writeString(this.currentScale);
            dest.writeString(this.title);
            dest.writeValue(this.show_item_name);
            dest.writeValue(this.show_cart_btn);
            dest.writeString(this.cate_id);
            dest.writeValue(this.recommend);
            dest.writeString(this.sort_num);
            dest.writeString(this.sync_cate);
            // Each element is written through its own writeToParcel, with a marker per element so
            // null entries are preserved.
            dest.writeTypedList(this.content);
            dest.writeTypedList(this.proxy_linkinfo);
        }

        /**
         * Overwrites every field of an existing instance, mirroring the Parcel constructor; the
         * parcel must be positioned at the start of data produced by writeToParcel, or each field
         * will read another field's bytes.
         */
        public void readFromParcel(Parcel source) {
            // Integer is a built-in value type for readValue, so the system class loader from
            // Integer.class is enough to decode it.
            this.type = (Integer) source.readValue(Integer.class.getClassLoader());
            this.section_id = (Integer) source.readValue(Integer.class.getClassLoader());
            this.show = source.readString();
            this.show_gap = source.readString();
            this.module_gap = (Integer) source.readValue(Integer.class.getClassLoader());
            this.currentScale = source.readString();
            this.title = source.readString();
            this.show_item_name = (Integer) source.readValue(Integer.class.getClassLoader());
            this.show_cart_btn = (Integer) source.readValue(Integer.class.getClassLoader());
            this.cate_id = source.readString();
            this.recommend = (Integer) source.readValue(Integer.class.getClassLoader());
            this.sort_num = source.readString();
            this.sync_cate = source.readString();
            // Elements are rebuilt through DecorateSectionInfo.CREATOR, so that class must write
            // its own fields in the order its creator reads them.
            this.content = source.createTypedArrayList(DecorateSectionInfo.CREATOR);
            this.proxy_linkinfo = source.createTypedArrayList(DecorateSectionLinkInfo.CREATOR);
        }

        /**
         * Leaves every field null, for filling through setters or readFromParcel.
         */
        public DecorateModuleInfoH5Result() {
        }

        /**
         * Protected so that unparceling normally goes through CREATOR; the reads repeat
         * readFromParcel's order exactly.
         */
        protected DecorateModuleInfoH5Result(Parcel in) {
            this.type = (Integer) in.readValue(Integer.class.getClassLoader());
            this.section_id = (Integer) in.readValue(Integer.class.getClassLoader());
            this.show = in.readString();
            this.show_gap = in.readString();
            this.module_gap = (Integer) in.readValue(Integer.class.getClassLoader());
            this.currentScale = in.readString();
            this.title = in.readString();
            this.show_item_name = (Integer) in.readValue(Integer.class.getClassLoader());
            this.show_cart_btn = (Integer) in.readValue(Integer.class.getClassLoader());
            this.cate_id = in.readString();
            this.recommend = (Integer) in.readValue(Integer.class.getClassLoader());
            this.sort_num = in.readString();
            this.sync_cate = in.readString();
            this.content = in.createTypedArrayList(DecorateSectionInfo.CREATOR);
            this.proxy_linkinfo = in.createTypedArrayList(DecorateSectionLinkInfo.CREATOR);
        }

        /**
         * Android finds this public static field named CREATOR by reflection when it unparcels the
         * class, so its name and modifiers must stay as they are.
         */
        public static final Parcelable.Creator<DecorateModuleInfoH5Result> CREATOR = new Parcelable.Creator<DecorateModuleInfoH5Result>() {
            public DecorateModuleInfoH5Result createFromParcel(Parcel source) {
                return new DecorateModuleInfoH5Result(source);
            }

            // Returns an array of the given size whose slots are all null, for the framework to
            // fill when it unparcels arrays of this type.
            public DecorateModuleInfoH5Result[] newArray(int size) {
                return new DecorateModuleInfoH5Result[size];
            }
        };
    }
