/*
 * Lets the shop decoration editor choose between image navigation and text navigation sections.
 * onCreate keeps the "config" argument, and onViewCreated attaches two click handlers. Each
 * handler sends a statistics event and then opens SDNavigationTextPage through the boostbus
 * service with config and a JSON "data" extra. The two handlers differ only in statistics key and
 * section id.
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

public class NavSectionFragment extends BaseFragment {

    /**
     * Copied from the arguments in onCreate, null if there are none, and passed on unchanged.
     */
    private String config;

    public NavSectionFragment() {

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
        return inflater.inflate(R.layout.shopdec_module_nav_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.section_image_nav).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //统计-图片导航
                SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021510, null, null, new String[0]);
                // Image navigation is section id "7", so the data extra reads
                // {"type":"3","section_id":"7"}.
                Bundle bundle = new Bundle();
                bundle.putString("config", config);
                bundle.putString("data", buildSectionJson("7"));
                ((IBoostbusService)Framework.service("boostbus_service")).openPageForResult(getActivity(), "SDNavigationTextPage", bundle, 0);
            }
        });

        view.findViewById(R.id.section_text_nav).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //统计-文字导航
                SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021538, null, null, new String[0]);
                // Text navigation uses section id "12", with the same type and target page as the
                // image choice.
                Bundle bundle = new Bundle();
                bundle.putString("config", config);
                bundle.putString("data", buildSectionJson("12"));
                ((IBoostbusService)Framework.service("boostbus_service")).openPageForResult(getActivity(), "SDNavigationTextPage", bundle, 0);
            }
        });
    }

    /**
     * Fixes the type at "3" for every navigation choice and adds the caller's section id. Any
     * exception from put is logged rather than thrown, and the possibly partial object is still
     * serialized and returned.
     */
    private String buildSectionJson(String sectionId) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", "3");
            json.put("section_id", sectionId);
        } catch (Exception e) {
            logger.e("generate Nav module data json exception", e);
        }
        return json.toString();
    }
}
