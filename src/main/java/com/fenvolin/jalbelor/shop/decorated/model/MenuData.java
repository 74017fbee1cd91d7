/*
 * Holds one bottom-menu entry as a tree, where each entry may own sub-entries of the same type,
 * and moves that tree between Android components as a Parcelable. The parcel constructor reads the
 * fields in exactly the order writeToParcel writes them. A presence byte goes ahead of the
 * sub-entry list, so a null list comes back as null and not as an empty list. copy() walks the
 * same tree recursively.
 */
package com.fenvolin.jalbelor.shop.decorated.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the shop's bottom menu: either its own link, or sub-entries that carry the links.
 */
public class MenuData implements Parcelable {
    public String title;
    public String linkType;
    public String id;
    public String url;
    public DecorateSectionLinkInfo linkInfo;
    public List<MenuData> subMenuData;

    public MenuData() {
    }

    protected MenuData(Parcel in) {
        this.title = in.readString();
        this.linkType = in.readString();
        this.id = in.readString();
        this.url = in.readString();
        this.linkInfo = in.readParcelable(DecorateSectionLinkInfo.class.getClassLoader());
        // A byte of 0 restores null rather than an empty list. Nested entries are rebuilt through
        // CREATOR, which leads back into this constructor for each child.
        this.subMenuData = in.readByte() == 0 ? null : in.createTypedArrayList(CREATOR);
    }

    /**
     * A copy of this entry and of each of its sub-entries.
     */
    public MenuData copy() {
        MenuData data = new MenuData();
        data.title = title;
        data.linkType = linkType;
        data.id = id;
        data.url = url;
        // linkInfo is assigned by reference, so the copy and the original share one link object
        // and a change to it through either shows in both.
        data.linkInfo = linkInfo;
        if (subMenuData != null) {
            data.subMenuData = new ArrayList<>();
            for (MenuData sub : subMenuData) {
                // Null sub-entries stay null in the copy, which keeps positions aligned with the
                // original list.
                data.subMenuData.add(sub == null ? null : sub.copy());
            }
        }
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.linkType);
        dest.writeString(this.id);
        dest.writeString(this.url);
        dest.writeParcelable(this.linkInfo, flags);
        dest.writeByte((byte) (this.subMenuData == null ? 0 : 1));
        if (this.subMenuData != null) {
            dest.writeTypedList(this.subMenuData);
        }
    }

    public static final Creator<MenuData> CREATOR = new Creator<MenuData>() {
        @Override
        public MenuData createFromParcel(Parcel source) {
            return new MenuData(source);
        }

        @Override
        public MenuData[] newArray(int size) {
            return new MenuData[size];
        }
    };
}
