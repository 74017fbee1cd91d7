/*
 * Wraps a single ShopTmplate reference in a Parcelable type so it can be placed where Android
 * expects a parcelable. The template is read and replaced through a getter and setter. The parcel
 * constructor, CREATOR and writeToParcel are the Parcelable hooks.
 */
package com.fenvolin.jalbelor.shop.decorated.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvolin.jalbelor.shop.management.model.ShopTmplate;

public class ShopTemplateWrapper implements Parcelable {
    /**
     * Null until setShop_template is called, because the no-argument constructor leaves it unset.
     */
    private ShopTmplate shop_template;

    public ShopTemplateWrapper() {

    }

    protected ShopTemplateWrapper(Parcel in) {
    }

    public static final Creator<ShopTemplateWrapper> CREATOR = new Creator<ShopTemplateWrapper>() {
        @Override
        public ShopTemplateWrapper createFromParcel(Parcel in) {
            return new ShopTemplateWrapper(in);
        }

        @Override
        public ShopTemplateWrapper[] newArray(int size) {
            return new ShopTemplateWrapper[size];
        }
    };

    public ShopTmplate getShop_template() {
        return shop_template;
    }

    public void setShop_template(ShopTmplate shop_template) {
        this.shop_template = shop_template;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
