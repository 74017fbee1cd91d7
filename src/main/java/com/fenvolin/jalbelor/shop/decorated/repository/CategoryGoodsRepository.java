/*
 * Loads the goods of a category page by page and turns each goods item into a section entry with
 * link type "1", whose link info carries the item's fields. reload() zeroes the page number and
 * both source offsets and then calls fetchItems(), which sends them. A successful response stores
 * its offsets and advances the page for the next call. The loading flag is the only guard against
 * overlap: it is set before sending and cleared in both outcomes before the callback runs, so a
 * caller may start the next load from inside the callback.
 */
package com.fenvolin.jalbelor.shop.decorated.repository;

import com.fenvolin.jalbelor.network.ApiExecManager;
import com.fenvolin.jalbelor.network.Callback;
import com.fenvolin.jalbelor.network.api.IRequestError;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateGoods;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateGoodsOffset;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateGoodsWrapper;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateSectionInfo;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateSectionLinkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pages through the goods of one category, converting each item into a DecorateSectionInfo. The
 * page and offsets persist between calls, so one loader should serve only one category listing at
 * a time.
 */
public class CategoryGoodsRepository {
    /**
     * Zero-based page to request next. For example, after reload() and two successful pages it is
     * 2.
     */
    private int pageNum;
    private int wdOffset;
    private int fxOffset;
    /**
     * True from the moment a request is sent until its success or failure arrives; while it is
     * true, fetchItems() returns without sending anything.
     */
    private boolean loading;
    /**
     * May be null, and then results are dropped, because both handlers check it first.
     */
    private ItemsCallback callback;

    public interface ItemsCallback {
        void onFail(IRequestError error);
        void onSuccess(List<DecorateSectionInfo> data);
    }

    public CategoryGoodsRepository(ItemsCallback callback) {
        this.callback = callback;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Starts again from the first page. Call this only when isLoading() is false; otherwise the
     * counters reset but the request is dropped.
     */
    public void reload(String categoryId) {
        pageNum = 0;
        wdOffset = 0;
        fxOffset = 0;
        fetchItems(categoryId);
    }

    /**
     * Loads the next page. Calls made while a request is in flight return at once, so each page is
     * requested only once.
     */
    public void fetchItems(String categoryId) {
        if (loading) {
            return;
        }
        loading = true;

        Map<String, String> param = new HashMap<>();
        // The value is read before the increment in onSuccess, so the first request after reload()
        // asks for page 0.
        param.put("pageNum", Integer.toString(pageNum));
        // The page size is fixed at 20 items per request.
        param.put("pageSize", Integer.toString(20));
        param.put("include_fx", "1");
        // Both offsets come from the previous response. Sending them back lets the server continue
        // both item sources where it stopped.
        param.put("wd_offset", Integer.toString(wdOffset));
        param.put("fx_offset", Integer.toString(fxOffset));
        // The counters are not tied to categoryId, so changing category without reload() carries
        // on with the old page and offsets.
        param.put("cate_id", categoryId);
        ApiExecManager.getInstance().asyncThorRequest("itemappser", "item.cate.getItems", "1.0", param, new Callback.DefaultCommonCallback<DecorateGoodsWrapper>() {
            @Override
            public void onSuccess(DecorateGoodsWrapper goodsWrapper) {
                // Cleared before the callback runs, so a new load can start from inside onSuccess.
                loading = false;

                // A fresh list for each response: the callback gets only this page, never the
                // pages before it.
                List<DecorateSectionInfo> list = new ArrayList<>();
                if (goodsWrapper != null) {
                    ArrayList<DecorateGoods> goodsList = goodsWrapper.getItems();
                    DecorateGoodsOffset offset = goodsWrapper.getOffset();
                    // With no offset in the response, the previous offsets are kept for the next
                    // page.
                    if (offset != null) {
                        wdOffset = offset.getWd_offset();
                        fxOffset = offset.getFx_offset();
                    }

                    // A null or empty item list still reaches onSuccess, as an empty list.
                    if (goodsList != null && !goodsList.isEmpty()) {
                        // Each goods item becomes one section entry, in response order.
                        for (DecorateGoods goods : goodsList) {
                            DecorateSectionInfo sectionInfo = new DecorateSectionInfo();
                            DecorateSectionLinkInfo link = new DecorateSectionLinkInfo();
                            link.setItemID(goods.getItemID());
                            link.setImg(goods.getImg());
                            link.setSrc_img(goods.getSrc_img());
                            link.setItemName(goods.getItemName());
                            link.setPrice(goods.getPrice());
                            link.setPriceKill(goods.getPriceKill());
                            link.setDiscount(goods.getDiscount());
                            link.setSold(goods.getSold());
                            link.setStock(goods.getStock());
                            link.setUrl(goods.getH5url());
                            link.setStatus(goods.getStatus());
                            link.setHasPlatformHideByInteger(goods.getHasPlatformHide());

                            sectionInfo.setId(link.getItemID());
                            // Goods entries always use link type "1"; the section id and name
                            // mirror the item.
                            sectionInfo.setLinktype("1");
                            sectionInfo.setLinkname(link.getItemName());
                            // The section image is the goods' img; the link also keeps src_img
                            // separately.
                            sectionInfo.setImgpath(goods.getImg());
                            // url comes from the goods' h5url by way of the link, so the section
                            // and its link point to the same page.
                            sectionInfo.setUrl(link.getUrl());
                            sectionInfo.setProxy_linkinfo(link);

                            list.add(sectionInfo);
                        }
                    }
                }

                // Advances only on success, before the callback, so that a load started inside
                // onSuccess asks for the next page. A failed page is retried with the same number.
                pageNum++;
                if (callback != null) {
                    callback.onSuccess(list);
                }
            }

            @Override
            public void onFail(IRequestError error) {
                // pageNum is left unchanged here, so the next call requests the same page again.
                loading = false;

                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }
}
