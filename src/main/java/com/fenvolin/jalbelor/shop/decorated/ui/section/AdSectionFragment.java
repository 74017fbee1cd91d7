/*
 * Shows the advertisement section choices of the shop decoration editor and turns a tap on one
 * into a page open through the boostbus service. onCreate copies the "config" argument, and
 * onViewCreated wires four tappable views. Each handler logs a statistics event, bundles the
 * config with a small JSON built by buildSectionJson, and opens an ads page for a result. Three
 * choices go to SDAdsPage and the hot area choice goes to SDAdsHotAreaPage; otherwise they differ
 * only in section id and statistics key.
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

public class AdSectionFragment extends BaseFragment {

    /**
     * Opaque configuration string taken from the fragment arguments and forwarded untouched as
     * "config" to every page this fragment opens; it stays null when no arguments were set.
     */
    private String config;

    public AdSectionFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onViewCreated, so config is already set by the time any click
        // listener can fire.
        Bundle bundle = getArguments();
        if (bundle != null) {
            config = bundle.getString("config");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shopdec_module_ad_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.section_ad_big_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //统计-大图广告
                SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021512, null, null, new String[0]);
                // A fresh bundle is built per click, so one tap's extras never carry into another;
                // this section id produces data {"type":"4","section_id":"401"}.
                Bundle bundle = new Bundle();
                bundle.putString("config", config);
                bundle.putString("data", buildSectionJson("401"));
                ((IBoostbusService)Framework.service("boostbus_service")).openPageForResult(getActivity(), "SDAdsPage", bundle, 0);
            }
        });

        view.findViewById(R.id.section_ad_turn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //统计-滚动广告图片
                SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021514, null, null, new String[0]);
                Bundle bundle = new Bundle();
                bundle.putString("config", config);
                bundle.putString("data", buildSectionJson("9"));
                ((IBoostbusService)Framework.service("boostbus_service")).openPageForResult(getActivity(), "SDAdsPage", bundle, 0);
            }
        });

        view.findViewById(R.id.section_ad_two_columns).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //统计-两栏式广告
                SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021546, null, null, new String[0]);
                Bundle bundle = new Bundle();
                bundle.putString("config", config);
                bundle.putString("data", buildSectionJson("10"));
                ((IBoostbusService)Framework.service("boostbus_service")).openPageForResult(getActivity(), "SDAdsPage", bundle, 0);
            }
        });

        view.findViewById(R.id.section_ad_hot_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //统计-广告热区
                SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_120007, null, null, new String[0]);
                // The extras are the same as for the other choices, but the target page is
                // SDAdsHotAreaPage instead of SDAdsPage.
                Bundle bundle = new Bundle();
                bundle.putString("config", config);
                bundle.putString("data", buildSectionJson("411"));
                ((IBoostbusService)Framework.service("boostbus_service")).openPageForResult(getActivity(), "SDAdsHotAreaPage", bundle, 0);
            }
        });
    }

    /**
     * Builds the "data" extra: the type is fixed at "4" for every ad choice and only section_id
     * varies, so "9" yields {"type":"4","section_id":"9"}. If put throws, the error is logged and
     * the string of whatever was added so far is returned, so the caller always gets a JSON object
     * string.
     */
    private String buildSectionJson(String sectionId) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", "4");
            json.put("section_id", sectionId);
        } catch (Exception e) {
            logger.e("generate Ad module data json exception", e);
        }
        return json.toString();
    }
}
