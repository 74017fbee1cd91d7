/*
 * Holds an offset, a count, one category record with a list of child categories, and a list of
 * goods records, each goods record with its own category entries. Each Parcelable level writes its
 * fields to a Parcel in a fixed order and reads them back in that same order. Reading happens
 * either through the Parcel constructor used by CREATOR or through readFromParcel, which refills
 * an existing object. List elements that are not Parcelable are Serializable, so writeList can
 * still store them.
 */
package com.fenvolin.jalbelor.shop.decorated.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Only this class, CateInfoBean and ItemsBean implement Parcelable; the inner list entries rely on
 * Serializable.
 */
public class DecorateCategoryGoodsBean implements Parcelable{

    /**
     * A boxed Integer rather than an int, so an absent value stays null, and writeValue and
     * readValue carry that null through a Parcel. The same holds for count.
     */
    private Integer offset;

    private CateInfoBean cateInfo;
    private Integer count;

    /**
     * After unparcelling this is a fresh ArrayList and never null, because it is created before
     * readList fills it.
     */
    private List<ItemsBean> items;

    public Integer getOffset() {
        return offset;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public CateInfoBean getCateInfo() {
        return cateInfo;
    }

    public void setCateInfo(CateInfoBean cateInfo) {
        this.cateInfo = cateInfo;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }


    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is offset, cateInfo, count, items. readFromParcel and the Parcel constructor
     * read in exactly this order, so a new field must go in at the same spot in all three.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.offset);
        // writeParcelable records the concrete class ahead of the fields, so readParcelable can
        // rebuild a CateInfoBean through its CREATOR. Flags are passed through unchanged.
        dest.writeParcelable(this.cateInfo, flags);
        dest.writeValue(this.count);
        // writeList stores each ItemsBean as a typed value, which works because ItemsBean is
        // Parcelable.
        dest.writeList(this.items);
    }

    /**
     * Refills this existing object from a Parcel and overwrites every field. It mirrors the Parcel
     * constructor line for line and must stay in step with it.
     */
    public void readFromParcel(Parcel source) {
        // readValue returns Object, so the cast must match what writeValue stored in this slot: an
        // Integer or null.
        this.offset = (Integer) source.readValue(Integer.class.getClassLoader());
        this.cateInfo = source.readParcelable(CateInfoBean.class.getClassLoader());
        this.count = (Integer) source.readValue(Integer.class.getClassLoader());
        // A new list is created and readList appends into it, so any previous items are replaced,
        // not added to.
        this.items = new ArrayList<ItemsBean>();
        source.readList(this.items, ItemsBean.class.getClassLoader());
    }

    /**
     * Leaves every field null until setters or readFromParcel fill it.
     */
    public DecorateCategoryGoodsBean() {
    }

    /**
     * The creation path used by CREATOR, with the same read order as readFromParcel.
     */
    protected DecorateCategoryGoodsBean(Parcel in) {
        this.offset = (Integer) in.readValue(Integer.class.getClassLoader());
        this.cateInfo = in.readParcelable(CateInfoBean.class.getClassLoader());
        this.count = (Integer) in.readValue(Integer.class.getClassLoader());
        this.items = new ArrayList<ItemsBean>();
        in.readList(this.items, ItemsBean.class.getClassLoader());
    }

    /**
     * Parcel looks up this public static field by name to rebuild the object. newArray only
     * allocates an array of the requested size, filled with nulls.
     */
    public static final Parcelable.Creator<DecorateCategoryGoodsBean> CREATOR = new Parcelable.Creator<DecorateCategoryGoodsBean>() {
        public DecorateCategoryGoodsBean createFromParcel(Parcel source) {
            return new DecorateCategoryGoodsBean(source);
        }

        public DecorateCategoryGoodsBean[] newArray(int size) {
            return new DecorateCategoryGoodsBean[size];
        }
    };

    /**
     * Category record. Its children are ChildrenBean entries, which are Serializable rather than
     * Parcelable.
     */
    public static class CateInfoBean implements Parcelable {
        private Integer sellerId;
        private Long addTime;
        private Integer cateId;
        private String shopLogo;
        private String description;
        private String listUrl;
        private String shopName;
        private Integer sortNum;
        private Long updateTime;
        private String cateName;
        private Integer parentId;

        public Integer getSellerId() {
            return sellerId;
        }

        public void setSellerId(Integer sellerId) {
            this.sellerId = sellerId;
        }

        public Long getAddTime() {
            return addTime;
        }

        public void setAddTime(Long addTime) {
            this.addTime = addTime;
        }

        /**
         * Declared between the accessors, yet written third in writeToParcel, right after addTime.
         */
        private List<ChildrenBean> children;

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
        }

        public Integer getCateId() {
            return cateId;
        }

        public void setCateId(Integer cateId) {
            this.cateId = cateId;
        }

        public String getShopLogo() {
            return shopLogo;
        }

        public void setShopLogo(String shopLogo) {
            this.shopLogo = shopLogo;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getListUrl() {
            return listUrl;
        }

        public void setListUrl(String listUrl) {
            this.listUrl = listUrl;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public Integer getSortNum() {
            return sortNum;
        }

        public void setSortNum(Integer sortNum) {
            this.sortNum = sortNum;
        }

        public Long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(Long updateTime) {
            this.updateTime = updateTime;
        }

        public String getCateName() {
            return cateName;
        }

        public void setCateName(String cateName) {
            this.cateName = cateName;
        }

        public Integer getParentId() {
            return parentId;
        }

        public void setParentId(Integer parentId) {
            this.parentId = parentId;
        }

        /**
         * Same fields as CateInfoBean one level down; its own children list is untyped. Serializable,
         * so that writeList can write it into a parcel.
         */
        public static class ChildrenBean implements Serializable {
            private Integer sellerId;
            private Long addTime;
            private Integer cateId;
            private String shopLogo;
            private String description;
            private String listUrl;
            private String shopName;
            private Integer sortNum;
            private Long updateTime;
            private String cateName;
            private Integer parentId;
            private List<?> children;

            public Integer getSellerId() {
                return sellerId;
            }

            public void setSellerId(Integer sellerId) {
                this.sellerId = sellerId;
            }

            public Long getAddTime() {
                return addTime;
            }

            public void setAddTime(Long addTime) {
                this.addTime = addTime;
            }

            public List<?> getChildren() {
                return children;
            }

            public void setChildren(List<?> children) {
                this.children = children;
            }

            public Integer getCateId() {
                return cateId;
            }

            public void setCateId(Integer cateId) {
                this.cateId = cateId;
            }

            public String getShopLogo() {
                return shopLogo;
            }

            public void setShopLogo(String shopLogo) {
                this.shopLogo = shopLogo;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getListUrl() {
                return listUrl;
            }

            public void setListUrl(String listUrl) {
                this.listUrl = listUrl;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public Integer getSortNum() {
                return sortNum;
            }

            public void setSortNum(Integer sortNum) {
                this.sortNum = sortNum;
            }

            public Long getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(Long updateTime) {
                this.updateTime = updateTime;
            }

            public String getCateName() {
                return cateName;
            }

            public void setCateName(String cateName) {
                this.cateName = cateName;
            }

            public Integer getParentId() {
                return parentId;
            }

            public void setParentId(Integer parentId) {
                this.parentId = parentId;
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Order is sellerId, addTime, children, cateId, shopLogo, description, listUrl, shopName,
         * sortNum, updateTime, cateName, parentId. Both readers follow it, and a swap would put a
         * value into the wrong field or fail a cast.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(this.sellerId);
            dest.writeValue(this.addTime);
            // Each ChildrenBean goes in as a Serializable value, so every object it holds,
            // including anything in its untyped children list, must itself be serializable for the
            // write to succeed.
            dest.writeList(this.children);
            dest.writeValue(this.cateId);
            // writeString keeps null, so an absent string comes back as null rather than as an
            // empty string.
            dest.writeString(this.shopLogo);
            dest.writeString(this.description);
            dest.writeString(this.listUrl);
            dest.writeString(this.shopName);
            dest.writeValue(this.sortNum);
            dest.writeValue(this.updateTime);
            dest.writeString(this.cateName);
            dest.writeValue(this.parentId);
        }

        /**
         * Overwrites every field of this instance, in the same order as the Parcel constructor
         * below.
         */
        public void readFromParcel(Parcel source) {
            this.sellerId = (Integer) source.readValue(Integer.class.getClassLoader());
            this.addTime = (Long) source.readValue(Long.class.getClassLoader());
            // Because a new list is filled by readList, children is non-null after reading even
            // when no entries were stored.
            this.children = new ArrayList<ChildrenBean>();
            source.readList(this.children, ChildrenBean.class.getClassLoader());
            this.cateId = (Integer) source.readValue(Integer.class.getClassLoader());
            this.shopLogo = source.readString();
            this.description = source.readString();
            this.listUrl = source.readString();
            this.shopName = source.readString();
            this.sortNum = (Integer) source.readValue(Integer.class.getClassLoader());
            this.updateTime = (Long) source.readValue(Long.class.getClassLoader());
            this.cateName = source.readString();
            this.parentId = (Integer) source.readValue(Integer.class.getClassLoader());
        }

        public CateInfoBean() {
        }

        /**
         * Used by CREATOR, for example when the outer class rebuilds cateInfo through
         * readParcelable.
         */
        protected CateInfoBean(Parcel in) {
            this.sellerId = (Integer) in.readValue(Integer.class.getClassLoader());
            this.addTime = (Long) in.readValue(Long.class.getClassLoader());
            this.children = new ArrayList<ChildrenBean>();
            in.readList(this.children, ChildrenBean.class.getClassLoader());
            this.cateId = (Integer) in.readValue(Integer.class.getClassLoader());
            this.shopLogo = in.readString();
            this.description = in.readString();
            this.listUrl = in.readString();
            this.shopName = in.readString();
            this.sortNum = (Integer) in.readValue(Integer.class.getClassLoader());
            this.updateTime = (Long) in.readValue(Long.class.getClassLoader());
            this.cateName = in.readString();
            this.parentId = (Integer) in.readValue(Integer.class.getClassLoader());
        }

        /**
         * readParcelable in the outer class needs this field to rebuild the record.
         */
        public static final Parcelable.Creator<CateInfoBean> CREATOR = new Parcelable.Creator<CateInfoBean>() {
            public CateInfoBean createFromParcel(Parcel source) {
                return new CateInfoBean(source);
            }

            public CateInfoBean[] newArray(int size) {
                return new CateInfoBean[size];
            }
        };
    }

    /**
     * One goods entry. hasPlatformHide is a public field and is included in the parcel, written
     * last.
     */
    public static class ItemsBean implements Parcelable {
        private Integer sold;
        private Long addTime;
        private String vItemId;
        private Integer collectCount;
        private Boolean ifTop;
        private String h5url;
        private String itemId;
        private String itemName;
        /**
         * Price is kept as a String and copied through unchanged; nothing here parses or formats
         * it.
         */
        private String price;
        private Boolean isMasterShopSync;
        private Integer shopId;
        private Integer stock;
        private Boolean ifFx;
        private String imgHead;
        private Integer status;

        /**
         * 隐藏标识  1 隐藏 0 不隐藏
         */
        public Boolean hasPlatformHide;
        
        /**
         * Category entries for this item, parcelled as Serializable values through writeList.
         */
        private List<CatesBean> cates;

        /**
         * Maps the nullable flag to an Integer: true gives 1, while false and null both give 0, so
         * callers never get null here. There is no matching setter, so the field is assigned
         * directly.
         */
        public Integer getHasPlatformHide() {
            return hasPlatformHide!=null && hasPlatformHide?1:0;
        }

        public Integer getSold() {
            return sold;
        }

        public void setSold(Integer sold) {
            this.sold = sold;
        }

        public Long getAddTime() {
            return addTime;
        }

        public void setAddTime(Long addTime) {
            this.addTime = addTime;
        }

        public List<CatesBean> getCates() {
            return cates;
        }

        public void setCates(List<CatesBean> cates) {
            this.cates = cates;
        }

        public String getVItemId() {
            return vItemId;
        }

        public void setVItemId(String vItemId) {
            this.vItemId = vItemId;
        }

        public Integer getCollectCount() {
            return collectCount;
        }

        public void setCollectCount(Integer collectCount) {
            this.collectCount = collectCount;
        }

        public Boolean getIfTop() {
            return ifTop;
        }

        public void setIfTop(Boolean ifTop) {
            this.ifTop = ifTop;
        }

        public String getH5url() {
            return h5url;
        }

        public void setH5url(String h5url) {
            this.h5url = h5url;
        }

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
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

        public Boolean getIsMasterShopSync() {
            return isMasterShopSync;
        }

        public void setIsMasterShopSync(Boolean isMasterShopSync) {
            this.isMasterShopSync = isMasterShopSync;
        }

        public Integer getShopId() {
            return shopId;
        }

        public void setShopId(Integer shopId) {
            this.shopId = shopId;
        }

        public Integer getStock() {
            return stock;
        }

        public void setStock(Integer stock) {
            this.stock = stock;
        }

        public Boolean getIfFx() {
            return ifFx;
        }

        public void setIfFx(Boolean ifFx) {
            this.ifFx = ifFx;
        }

        public String getImgHead() {
            return imgHead;
        }

        public void setImgHead(String imgHead) {
            this.imgHead = imgHead;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        /**
         * Serializable so that writeList can store it. Java serialization also walks its extend
         * field.
         */
        public static class CatesBean implements Serializable {
            private ExtendBean extend;
            private Boolean hide;
            private Integer cateId;
            private Boolean masterSync;
            private Boolean recommend;
            private String cateName;

            public ExtendBean getExtend() {
                return extend;
            }

            public void setExtend(ExtendBean extend) {
                this.extend = extend;
            }

            public Boolean getHide() {
                return hide;
            }

            public void setHide(Boolean hide) {
                this.hide = hide;
            }

            public Integer getCateId() {
                return cateId;
            }

            public void setCateId(Integer cateId) {
                this.cateId = cateId;
            }

            public Boolean getMasterSync() {
                return masterSync;
            }

            public void setMasterSync(Boolean masterSync) {
                this.masterSync = masterSync;
            }

            public Boolean getRecommend() {
                return recommend;
            }

            public void setRecommend(Boolean recommend) {
                this.recommend = recommend;
            }

            public String getCateName() {
                return cateName;
            }

            public void setCateName(String cateName) {
                this.cateName = cateName;
            }

            /**
             * Has no fields. It is Serializable so that a CatesBean holding a non-null extend can
             * still be serialized.
             */
            public static class ExtendBean implements Serializable {
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes seventeen values, with cates third and hasPlatformHide last. The Boolean fields
         * use writeValue, so null, true and false all survive.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(this.sold);
            dest.writeValue(this.addTime);
            dest.writeList(this.cates);
            dest.writeString(this.vItemId);
            dest.writeValue(this.collectCount);
            dest.writeValue(this.ifTop);
            dest.writeString(this.h5url);
            dest.writeString(this.itemId);
            dest.writeString(this.itemName);
            dest.writeString(this.price);
            dest.writeValue(this.isMasterShopSync);
            dest.writeValue(this.shopId);
            dest.writeValue(this.stock);
            dest.writeValue(this.ifFx);
            dest.writeString(this.imgHead);
            dest.writeValue(this.status);
            dest.writeValue(this.hasPlatformHide);
        }

        /**
         * Same order as writeToParcel. Reading out of step would cast the wrong value, for example
         * a String into an Integer slot, and throw ClassCastException.
         */
        public void readFromParcel(Parcel source) {
            this.sold = (Integer) source.readValue(Integer.class.getClassLoader());
            this.addTime = (Long) source.readValue(Long.class.getClassLoader());
            // cates is replaced by a new list before it is filled, so any previous entries are
            // dropped.
            this.cates = new ArrayList<CatesBean>();
            source.readList(this.cates, CatesBean.class.getClassLoader());
            this.vItemId = source.readString();
            this.collectCount = (Integer) source.readValue(Integer.class.getClassLoader());
            this.ifTop = (Boolean) source.readValue(Boolean.class.getClassLoader());
            this.h5url = source.readString();
            this.itemId = source.readString();
            this.itemName = source.readString();
            this.price = source.readString();
            this.isMasterShopSync = (Boolean) source.readValue(Boolean.class.getClassLoader());
            this.shopId = (Integer) source.readValue(Integer.class.getClassLoader());
            this.stock = (Integer) source.readValue(Integer.class.getClassLoader());
            this.ifFx = (Boolean) source.readValue(Boolean.class.getClassLoader());
            this.imgHead = source.readString();
            this.status = (Integer) source.readValue(Integer.class.getClassLoader());
            // Read as a nullable Boolean, so getHasPlatformHide still maps a missing value to 0.
            this.hasPlatformHide = (Boolean) source.readValue(Boolean.class.getClassLoader());
        }

        public ItemsBean() {
        }

        /**
         * The constructor path used by CREATOR, including when the outer class's readList rebuilds
         * each goods entry.
         */
        protected ItemsBean(Parcel in) {
            this.sold = (Integer) in.readValue(Integer.class.getClassLoader());
            this.addTime = (Long) in.readValue(Long.class.getClassLoader());
            this.cates = new ArrayList<CatesBean>();
            in.readList(this.cates, CatesBean.class.getClassLoader());
            this.vItemId = in.readString();
            this.collectCount = (Integer) in.readValue(Integer.class.getClassLoader());
            this.ifTop = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.h5url = in.readString();
            this.itemId = in.readString();
            this.itemName = in.readString();
            this.price = in.readString();
            this.isMasterShopSync = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.shopId = (Integer) in.readValue(Integer.class.getClassLoader());
            this.stock = (Integer) in.readValue(Integer.class.getClassLoader());
            this.ifFx = (Boolean) in.readValue(Boolean.class.getClassLoader());
            this.imgHead = in.readString();
            this.status = (Integer) in.readValue(Integer.class.getClassLoader());
            this.hasPlatformHide = (Boolean) in.readValue(Boolean.class.getClassLoader());
        }

        /**
         * Lets Parcel rebuild the ItemsBean values stored inside the outer items list.
         */
        public static final Parcelable.Creator<ItemsBean> CREATOR = new Parcelable.Creator<ItemsBean>() {
            public ItemsBean createFromParcel(Parcel source) {
                return new ItemsBean(source);
            }

            public ItemsBean[] newArray(int size) {
                return new ItemsBean[size];
            }
        };
    }
}
