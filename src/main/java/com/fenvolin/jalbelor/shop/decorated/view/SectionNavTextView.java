/*
 * Edits one text navigation entry: a numbered label, a name field and an optional link preview.
 * bindSection first applies the position through updatePosition, then fills the name. When a link
 * exists, it clears and rebuilds the preview through the inherited bindLinkItem. Name edits go to
 * the NavNameAdapter listener, which is kept told of the current position. Remove and edit-link
 * clicks go to the inherited listener.
 */
package com.fenvolin.jalbelor.shop.decorated.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolin.android.lib.wdutils.WDDeviceUtils;
import com.fenvolin.android.lib.wdutils.WDSystemUtils;
import com.fenvolin.jalbelor.base.util.LogModule;
import com.fenvolin.jalbelor.base.util.SendStatisticsLog;
import com.fenvolin.jalbelor.shop.decorated.R;
import com.fenvolin.jalbelor.shop.decorated.adapter.NavNameAdapter;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateSectionInfo;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateSectionLinkInfo;
import com.qualator.framework.Framework;

public class SectionNavTextView extends SectionLinkBaseView implements View.OnClickListener{

    private View divideLine;
    private TextView navLabel;
    private TextView navRemove;
    private EditText navName;
    private TextView addLink;
    private LinearLayout linkLayout;

    private NavNameAdapter.NavNameListener nameListener;

    /**
     * Shown in the name hint, and used in bindSection to decide whether the cursor moves to the
     * end.
     */
    private int maxNameLength;

    /**
     * maxNameLength is fixed at construction and fills the name hint. The shown index comes from
     * updatePosition.
     */
    public SectionNavTextView(Context context,int maxNameLength) {
        super(context);
        this.maxNameLength = maxNameLength;
        initViews(context);
    }

    /**
     * Inflates the item layout into this view and wires the clicks; the name field is clickable
     * only so that a statistics event can be logged.
     */
    private void initViews(Context context){
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.shopdec_section_nav_text_view_item, this);
        divideLine = findViewById(R.id.divide_line);
        navLabel = findViewById(R.id.nav_label);
        navRemove = findViewById(R.id.nav_remove);
        navName = findViewById(R.id.nav_name);
        addLink = findViewById(R.id.add_link);
        linkLayout  = findViewById(R.id.link_layout);

        navRemove.setOnClickListener(this);
        addLink.setOnClickListener(this);
        linkLayout.setOnClickListener(this);
        navName.setOnClickListener(this);

        navName.setHint(getContext().getString(R.string.shopdec_input_text_nav_hint, maxNameLength));
    }

    /**
     * Removing the given listener before adding it keeps repeated calls with the same listener
     * from registering it twice. A listener set after updatePosition learns the position only at
     * the next updatePosition call.
     */
    public void setNavNameChangedListener(NavNameAdapter.NavNameListener listener){
        nameListener = listener;
        navName.removeTextChangedListener(nameListener);
        navName.addTextChangedListener(nameListener);
    }

    public void updatePosition(int position){
        this.index = position;
        // Position 0 has no divider and no remove button, so the first entry cannot be removed
        // from here.
        if(position == 0){
            divideLine.setVisibility(View.GONE);
            navRemove.setVisibility(View.GONE);
        }else{
            divideLine.setVisibility(View.VISIBLE);
            navRemove.setVisibility(View.VISIBLE);
        }

        // The label gets the one-based number: position 2 shows the label string followed by 3.
        String navLabelString = getContext().getString(R.string.shopdec_nav_label) + (position + 1);
        navLabel.setText(navLabelString);

        // Keeps the text watcher's position in step, so that edits are reported against this
        // entry's index.
        if (nameListener != null) {
            nameListener.setPosition(position);
        }
    }

    @Override
    public void bindSection(int position, DecorateSectionInfo info) {
        // The position is applied before setText, so the text watcher already holds the new
        // position when the programmatic change reaches it. With null info, the name and link from
        // an earlier bind stay as they were.
        updatePosition(position);
        if(info != null){
            navName.setText(info.getTitle());
            int len = navName.getText().length();
            // The cursor moves to the end only when the text fits within maxNameLength; longer
            // text keeps the selection that setText left.
            if (len <= maxNameLength){
                navName.setSelection(len);
            }
            setLinkInfo(info);
        }
    }

    @Override
    public int getLinkViewHeight() {
        return WDSystemUtils.dip2px(getContext(),70f);
    }

    @Override
    public int getLinkImageSize() {
        return WDSystemUtils.dip2px(getContext(), 50f);
    }

    @Override
    public int getMaxCateNameWidth() {
        // Two thirds of the screen width, multiplied before dividing so integer division loses
        // less: 1080 px gives 720.
        return WDDeviceUtils.getScreenWidth(Framework.appContext()) * 2 / 3;
    }

    private void setLinkInfo(DecorateSectionInfo info){
        String linktype=info.getLinktype();
        // The link URL is passed on as linkName, so the other and image layouts show it as the
        // caption.
        String url=info.getUrl();
        DecorateSectionLinkInfo linkInfo = info.getProxy_linkinfo();
        if(linkInfo == null){
            //未设置链接，显示"添加链接到"按钮
            addLink.setVisibility(View.VISIBLE);
            linkLayout.setVisibility(View.GONE);
        }else{
            addLink.setVisibility(View.GONE);
            linkLayout.setVisibility(View.VISIBLE);
            // Cleared first because every binder inflates into linkLayout rather than replacing
            // its content.
            linkLayout.removeAllViews();
            bindLinkItem(linkLayout,linktype,url,linkInfo);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.nav_name) {
            SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021540, null, null);
        } else if (id == R.id.add_link || id == R.id.link_layout) {
            if (listener != null) {
                listener.onEditLink(this);
            }
        } else if (id == R.id.nav_remove) {
            if (listener != null) {
                listener.onRemove(this);
            }
        }
    }
}
