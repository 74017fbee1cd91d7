/*
 * Pairs a page's goods list with the offset state that goes with it; both fields are null until
 * set, and the getter hands out the same list instance.
 */
package com.fenvolin.jalbelor.shop.decorated.model;

import java.util.ArrayList;

/**
 * One page of a category's goods (itemappser item.cate.getItems), with the offsets for the next page.
 */
public class DecorateGoodsWrapper {
    private ArrayList<DecorateGoods> items;
    private DecorateGoodsOffset offset;

    public ArrayList<DecorateGoods> getItems() {
        return items;
    }

    public void setItems(ArrayList<DecorateGoods> items) {
        this.items = items;
    }

    public DecorateGoodsOffset getOffset() {
        return offset;
    }

    public void setOffset(DecorateGoodsOffset offset) {
        this.offset = offset;
    }
}
