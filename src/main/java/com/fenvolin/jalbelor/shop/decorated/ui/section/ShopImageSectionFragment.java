/*
 * Configures the shop signage and shop owner sections of the shop decoration editor. onCreate
 * reads the config, the shop JSON and two hide flags from the arguments. onViewCreated then either
 * hides each group of views or wires its click handlers, depending on those flags. Signage taps
 * open SDShopSignagePage with an extra "sectionId", and owner taps open SDShopOwnerPage with the
 * shop JSON, both through the boostbus service. buildSectionJson takes the type as a parameter
 * here because the two groups use different types.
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

public class ShopImageSectionFragment extends BaseFragment {

    private String config;
    private String shopJson;
    /**
     * Defaults to false, so the signage group is shown and clickable unless the caller passes
     * true.
     */
    private boolean hideShopSignage;
    private boolean hideShopOwner;

    public ShopImageSectionFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            config = bundle.getString("config");
            // The shop JSON is read under the key "shop" and passed on only to the shop owner pages.
            shopJson = bundle.getString("shop");
            hideShopSignage = bundle.getBoolean("hideShopSignage", false);
            hideShopOwner = bundle.getBoolean("hideShopOwner", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shopdec_module_shop_image_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When hidden, both the label and the tappable view are set GONE and no listener is
        // attached, so the group takes no space and cannot open a page.
        if (hideShopSignage) {
            view.findViewById(R.id.section_shop_signage_label).setVisibility(View.GONE);
            view.findViewById(R.id.section_shop_signage).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.section_shop_signage).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("config", config);
                    // Signage data is {"type":"6","section_id":"601"}, and the same id is repeated
                    // in a plain "sectionId" extra.
                    bundle.putString("data", buildSectionJson("6", "601"));
                    bundle.putString("sectionId", "601");
                    ((IBoostbusService)Framework.service("boostbus_service")).openPageForResult(getActivity(), "SDShopSignagePage", bundle, 0);
                }
            });
        }

        // Hiding the owner group removes its label and both style choices together; otherwise both
        // choices get listeners.
        if (hideShopOwner) {
            view.findViewById(R.id.section_shop_owner_label).setVisibility(View.GONE);
            view.findViewById(R.id.section_shop_owner_center_style).setVisibility(View.GONE);
            view.findViewById(R.id.section_shop_owner_left_style).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.section_shop_owner_center_style).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("config", config);
                    bundle.putString("data", buildSectionJson("7", "702"));
                    // The owner pages get the shop JSON instead of a separate sectionId extra; it
                    // may be null if no arguments were given.
                    bundle.putString("shop", shopJson);
                    ((IBoostbusService)Framework.service("boostbus_service")).openPageForResult(getActivity(), "SDShopOwnerPage", bundle, 0);
                }
            });

            view.findViewById(R.id.section_shop_owner_left_style).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("config", config);
                    // The left style uses section id "701", while the center style above uses
                    // "702"; both carry type "7".
                    bundle.putString("data", buildSectionJson("7", "701"));
                    bundle.putString("shop", shopJson);
                    ((IBoostbusService)Framework.service("boostbus_service")).openPageForResult(getActivity(), "SDShopOwnerPage", bundle, 0);
                }
            });
        }
    }

    /**
     * Takes both the type and the section id, so ("7","701") gives
     * {"type":"7","section_id":"701"}. An exception from put is logged, and the string of the
     * object built so far is still returned.
     */
    private String buildSectionJson(String type, String sectionId) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("section_id", sectionId);
        } catch (Exception e) {
            logger.e("generate ShopImage module data json exception", e);
        }
        return json.toString();
    }
}
