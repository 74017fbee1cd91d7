/*
 * Presents three recommended-goods layouts for shop decoration and opens SDRecommandGoodsPage for
 * whichever one is tapped. onCreate stores the "config" argument. Each click handler in
 * onViewCreated logs its own statistics event, builds a new bundle holding config and a "data"
 * JSON from buildSectionJson, and asks the boostbus service to open the page for a result. Only
 * the statistics key and the section id (501, 502 or 503) change between handlers.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.section;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvolin.jalbelor.base.ui.fragment.BaseFragment;
import com.fenvolin.jalbelor.base.util.LogModule;
import com.fenvolin.jalbelor.base.util.SendStatisticsLog;
import com.fenvolin.jalbelor.boostbus.api.IBoostbusService;
import com.fenvolin.jalbelor.shop.decorated.R;
import com.qualator.framework.Framework;

import org.json.JSONObject;

public class RecGoodsSectionFragment extends BaseFragment {

    /**
     * Set once in onCreate from the "config" argument and left null when no arguments exist; every
     * opened page receives it as-is.
     */
    private String config;

    public RecGoodsSectionFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            config = bundle.getString("config");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shopdec_module_rec_goods_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.section_rec_two_columns).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //统计-对半分推荐商品
                SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021552, null, null, new String[0]);
                // The two-column choice yields data {"type":"5","section_id":"501"}.
                Bundle bundle = new Bundle();
                bundle.putString("config", config);
                bundle.putString("data", buildSectionJson("501"));
                ((IBoostbusService)Framework.service("boostbus_service")).openPageForResult(getActivity(), "SDRecommandGoodsPage", bundle, 0);
            }
        });

        view.findViewById(R.id.section_rec_big_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //统计-单栏推荐商品
                SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021553, null, null, new String[0]);
                // This opens the same page as the other choices; only section id "502" tells the
                // page which layout was picked.
                Bundle bundle = new Bundle();
                bundle.putString("config", config);
                bundle.putString("data", buildSectionJson("502"));
                ((IBoostbusService)Framework.service("boostbus_service")).openPageForResult(getActivity(), "SDRecommandGoodsPage", bundle, 0);
            }
        });

        view.findViewById(R.id.section_rec_detail_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //统计-图文详情列表
                SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021554, null, null, new String[0]);
                // Section id "503" is used for the detail list choice; config and target page are
                // the same as above.
                Bundle bundle = new Bundle();
                bundle.putString("config", config);
                bundle.putString("data", buildSectionJson("503"));
                ((IBoostbusService)Framework.service("boostbus_service")).openPageForResult(getActivity(), "SDRecommandGoodsPage", bundle, 0);
            }
        });
    }

    /**
     * Every recommended-goods choice shares type "5", so only the section id varies in the output
     * string. If put throws, the exception is logged and the serialized object, possibly missing
     * keys, is returned instead of the exception propagating.
     */
    private String buildSectionJson(String sectionId) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", "5");
            json.put("section_id", sectionId);
        } catch (Exception e) {
            logger.e("generate RecGoods module data json exception", e);
        }
        return json.toString();
    }
}
