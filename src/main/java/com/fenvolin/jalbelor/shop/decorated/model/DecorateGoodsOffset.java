/*
 * Two independent int counters behind plain accessors; each is 0 until set, and neither is checked
 * against the other.
 */
package com.fenvolin.jalbelor.shop.decorated.model;

/**
 * How many of the shop's own (wd) and distributed (fx) goods the pages so far have held.
 */
public class DecorateGoodsOffset {
    private int wd_offset;
    private int fx_offset;

    public int getWd_offset() {
        return wd_offset;
    }

    public void setWd_offset(int wd_offset) {
        this.wd_offset = wd_offset;
    }

    public int getFx_offset() {
        return fx_offset;
    }

    public void setFx_offset(int fx_offset) {
        this.fx_offset = fx_offset;
    }
}
