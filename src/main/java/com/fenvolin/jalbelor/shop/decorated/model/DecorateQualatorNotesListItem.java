/*
 * Plain holder for one note entry; every field, counts included, is a nullable string with a
 * direct getter and setter.
 */
package com.fenvolin.jalbelor.shop.decorated.model;

/**
 * One note as the note picker page returns it in its "data" JSON.
 */
public class DecorateQualatorNotesListItem {
    private String id;
    private String title;
    /**
     * The click and praise counts are strings, so callers must parse them before comparing or
     * summing.
     */
    private String click_num;
    private String praise;
    private String share_img;
    /**
     * Address the note opens, stored as given without checks.
     */
    private String url;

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

    public String getShare_img() {
        return share_img;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
