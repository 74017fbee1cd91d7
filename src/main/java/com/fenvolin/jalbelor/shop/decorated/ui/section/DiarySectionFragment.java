/*
 * Offers two diary section layouts in the shop decoration editor and opens SDDiaryPage for the
 * chosen one through the boostbus service. The "config" argument read in onCreate is forwarded
 * together with a JSON "data" extra. The section id in that extra tells the page which layout was
 * picked, and no statistics event is sent on tap.
 */
package com.fenvolin.jalbelor.shop.decorated.ui.section;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvolin.jalbelor.base.ui.fragment.BaseFragment;
import com.fenvolin.jalbelor.boostbus.api.IBoostbusService;
import com.fenvolin.jalbelor.shop.decorated.R;
import com.qualator.framework.Framework;

import org.json.JSONObject;

public class DiarySectionFragment extends BaseFragment {

    /**
     * Null if the fragment was created without arguments; it is forwarded as-is in every bundle.
     */
    private String config;

    public DiarySectionFragment() {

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
        return inflater.inflate(R.layout.shopdec_module_diary_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.section_diary_horizontal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The horizontal layout sends section id "901" and the list layout below sends
                // "902"; both target the same page.
                Bundle bundle = new Bundle();
                bundle.putString("config", config);
                bundle.putString("data", buildSectionJson("901"));
                ((IBoostbusService)Framework.service("boostbus_service")).openPageForResult(getActivity(), "SDDiaryPage", bundle, 0);
            }
        });

        view.findViewById(R.id.section_diary_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("config", config);
                bundle.putString("data", buildSectionJson("902"));
                ((IBoostbusService)Framework.service("boostbus_service")).openPageForResult(getActivity(), "SDDiaryPage", bundle, 0);
            }
        });
    }

    /**
     * Diary data always carries type "9", so "902" gives {"type":"9","section_id":"902"}. A put
     * failure is only logged, and a JSON string is still returned.
     */
    private String buildSectionJson(String sectionId) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", "9");
            json.put("section_id", sectionId);
        } catch (Exception e) {
            logger.e("generate Diary module data json exception", e);
        }
        return json.toString();
    }
}
