/*
 * Carries one editable module entry between screens as a Parcelable and holds its image paths,
 * link, title and hot-area data. Hot areas are nested entries of the same type in areas, so
 * parcelling recurses through CREATOR. The link target lives in a DecorateSectionLinkInfo that is
 * parcelled alongside. writeToParcel and the Parcel constructor must list the fields in the same
 * order, because a Parcel stores values by position, not by name.
 */
package com.fenvolin.jalbelor.shop.decorated.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One entry of a module (an image, a nav item, a goods, a note or a hot area), as the module JSON holds it;
 * tx/ty/bx/by are a hot area's bounds as fractions of the image.
 */
public class DecorateSectionInfo implements Parcelable {
    private String id;
    private String title;
    private String imgpath;
    private String imgpath_601;
    private String imgpath_602;
    private String linktype;
    private String linkname;
    private String url;
    private String adType;
    private String curTurnsScale;
    /**
     * The bounds stay 0 unless set, and an entry that never had them still parcels them as 0.
     */
    private float tx;
    private float ty;
    private float bx;
    private float by;
    /**
     * Nested entries of this same type; the list may be null, and writeTypedList with
     * createTypedArrayList carries a null list across as null.
     */
    private List<DecorateSectionInfo> areas;
    private DecorateSectionLinkInfo proxy_linkinfo;

    /**
     * No-argument constructor for creating an entry and filling it through setters; the Parcel
     * constructor is separate.
     */
    public DecorateSectionInfo() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ten strings, four floats, the areas list, then the link; the constructor below reads in
        // exactly this order, so a field added in one place must be added at the same point in the
        // other.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.imgpath);
        dest.writeString(this.imgpath_601);
        dest.writeString(this.imgpath_602);
        dest.writeString(this.linktype);
        dest.writeString(this.linkname);
        dest.writeString(this.url);
        dest.writeString(this.adType);
        dest.writeString(this.curTurnsScale);
        dest.writeFloat(this.tx);
        dest.writeFloat(this.ty);
        dest.writeFloat(this.bx);
        dest.writeFloat(this.by);
        dest.writeTypedList(this.areas);
        // flags is passed on so the link object is parcelled under the same write options.
        dest.writeParcelable(this.proxy_linkinfo, flags);
    }

    protected DecorateSectionInfo(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.imgpath = in.readString();
        this.imgpath_601 = in.readString();
        this.imgpath_602 = in.readString();
        this.linktype = in.readString();
        this.linkname = in.readString();
        this.url = in.readString();
        this.adType = in.readString();
        this.curTurnsScale = in.readString();
        this.tx = in.readFloat();
        this.ty = in.readFloat();
        this.bx = in.readFloat();
        this.by = in.readFloat();
        // Each nested area is rebuilt through CREATOR, which calls this constructor again, so
        // areas of areas are restored too.
        this.areas = in.createTypedArrayList(DecorateSectionInfo.CREATOR);
        // The class loader of the link type is given so the Parcel can find its CREATOR.
        this.proxy_linkinfo = in.readParcelable(DecorateSectionLinkInfo.class.getClassLoader());
    }

    /**
     * Android looks this field up by the name CREATOR to rebuild entries from a Parcel.
     */
    public static final Creator<DecorateSectionInfo> CREATOR = new Creator<DecorateSectionInfo>() {
        @Override
        public DecorateSectionInfo createFromParcel(Parcel source) {
            return new DecorateSectionInfo(source);
        }

        @Override
        public DecorateSectionInfo[] newArray(int size) {
            // Used by Parcel to size arrays of entries before filling them.
            return new DecorateSectionInfo[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public String getImgpath_601() {
        return imgpath_601;
    }

    public void setImgpath_601(String imgpath_601) {
        this.imgpath_601 = imgpath_601;
    }

    public String getImgpath_602() {
        return imgpath_602;
    }

    public void setImgpath_602(String imgpath_602) {
        this.imgpath_602 = imgpath_602;
    }

    public String getLinktype() {
        return linktype;
    }

    public void setLinktype(String linktype) {
        this.linktype = linktype;
    }

    public String getLinkname() {
        return linkname;
    }

    public void setLinkname(String linkname) {
        this.linkname = linkname;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getCurTurnsScale() {
        return curTurnsScale;
    }

    public void setCurTurnsScale(String curTurnsScale) {
        this.curTurnsScale = curTurnsScale;
    }

    public float getTx() {
        return tx;
    }

    public void setTx(float tx) {
        this.tx = tx;
    }

    public float getTy() {
        return ty;
    }

    public void setTy(float ty) {
        this.ty = ty;
    }

    public float getBx() {
        return bx;
    }

    public void setBx(float bx) {
        this.bx = bx;
    }

    public float getBy() {
        return by;
    }

    public void setBy(float by) {
        this.by = by;
    }

    public List<DecorateSectionInfo> getAreas() {
        return areas;
    }

    public void setAreas(List<DecorateSectionInfo> areas) {
        this.areas = areas;
    }

    public DecorateSectionLinkInfo getProxy_linkinfo() {
        return proxy_linkinfo;
    }

    public void setProxy_linkinfo(DecorateSectionLinkInfo proxy_linkinfo) {
        this.proxy_linkinfo = proxy_linkinfo;
    }
}
