/*
 * Editable row for one navigation image entry that shows a numbered label, a name field, an image
 * and a link area, and binds them from a DecorateSectionInfo. bindSection sets the position first,
 * then the name text, then the image through the inherited loadImage, then the link views. Clicks
 * on the image, link area and remove button go to the inherited listener, while a click on the
 * name field only sends a statistics log.
 */
package com.fenvolin.jalbelor.shop.decorated.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

public class SectionNavImageView extends SectionImageBaseView implements View.OnClickListener{
    private View divideLine;
    private TextView labelView,removeView,addLinkView;
    private EditText nameEdit;
    private ImageView imageView;
    private LinearLayout linkLayout;
    /**
     * Text watcher that reports name edits. setPosition passes it the row position so each edit
     * maps to the right entry.
     */
    private NavNameAdapter.NavNameListener nameListener;
    /**
     * The cursor moves to the end of the bound name only when the name's length is at most this
     * value.
     */
    private int maxNameLength;

    public SectionNavImageView(Context context,int maxNameLength) {
        super(context);
        this.maxNameLength = maxNameLength;
        initViews(context);
    }

    private void initViews(Context context){
        setOrientation(LinearLayout.VERTICAL);
        // The layout is inflated with this view as its root, so the findViewById lookups below
        // search the new children.
        inflate(context,R.layout.shopdec_section_nav_image_view_item,this);

        divideLine = findViewById(R.id.divide_line);
        labelView = findViewById(R.id.nav_label);
        imageView = findViewById(R.id.nav_image);
        removeView = findViewById(R.id.nav_remove);
        nameEdit = findViewById(R.id.nav_name);
        addLinkView = findViewById(R.id.add_link);
        linkLayout = findViewById(R.id.link_layout);

        removeView.setOnClickListener(this);
        imageView.setOnClickListener(this);
        addLinkView.setOnClickListener(this);
        linkLayout.setOnClickListener(this);
        nameEdit.setOnClickListener(this);
    }

    public void setNavNameChangedListener(NavNameAdapter.NavNameListener listener){
        nameListener = listener;
        // Removing the same instance before adding it keeps repeated calls from registering it
        // twice on the EditText.
        nameEdit.removeTextChangedListener(nameListener);
        nameEdit.addTextChangedListener(nameListener);
    }

    public void setPosition(int pos){
        this.index = pos;

        // The first row hides its divider, and every later row shows it.
        if(pos == 0){
            divideLine.setVisibility(View.GONE);
        }else{
            divideLine.setVisibility(View.VISIBLE);
        }

        // Labels are 1-based: position 0 shows the label text followed by 1.
        String label = getContext().getString(R.string.shopdec_nav_label) + (pos + 1);
        labelView.setText(label);

        if(nameListener != null){
            nameListener.setPosition(pos);
        }
    }

    public void setDeleteViewVisiable(boolean visible){
        if(removeView != null){
            removeView.setVisibility(visible? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void bindSection(int position, DecorateSectionInfo sectionInfo) {
        setPosition(position);
        if(sectionInfo != null){
            nameEdit.setText(sectionInfo.getTitle());
            int len = nameEdit.getText().length();
            if(len <= maxNameLength){
                nameEdit.setSelection(len);
            }
            loadImage(imageView,sectionInfo.getImgpath());
            setLinkInfo(sectionInfo);
        }
    }

    @Override
    protected int getImageInitWidth() {
        return WDSystemUtils.dip2px(getContext(),100.0F);
    }

    @Override
    protected int getImageInitHeight() {
        return WDSystemUtils.dip2px(getContext(),100.0F);
    }

    @Override
    protected int getImageLoadingWidth() {
        return WDSystemUtils.dip2px(getContext(),100.0F);
    }

    @Override
    protected int getImageLoadingHeight() {
        return WDSystemUtils.dip2px(getContext(),100.0F);
    }

    @Override
    protected int getImageDisplayWidth() {
        return WDSystemUtils.dip2px(getContext(),100.0F);
    }

    @Override
    protected int getImageDisplayHeight() {
        // This fixed 100dp height is not -1, so the base class never derives this view's height
        // from the image ratio. Since the init and loading sizes are also 100dp, every state is a
        // 100dp square.
        return WDSystemUtils.dip2px(getContext(),100.0F);
    }

    @Override
    protected int getImageDisplayPadding() {
        return WDSystemUtils.dip2px(getContext(),5.0F);
    }

    @Override
    protected int getImageDisplayBgResId() {
        return R.drawable.shopdec_gray_frame;
    }

    @Override
    protected int getImageLoadingResId() {
        return R.drawable.shopdec_default_img;
    }

    @Override
    protected int getImageInitResId() {
        return R.drawable.shopdec_add_image;
    }

    @Override
    public int getLinkViewHeight() {
        return WDSystemUtils.dip2px(getContext(),70.0F);
    }

    @Override
    public int getLinkImageSize() {
        return WDSystemUtils.dip2px(getContext(),50.0F);
    }

    @Override
    public int getMaxCateNameWidth() {
        // The multiplication happens before the integer division, so a 1080 px screen gives 720
        // px.
        int screenWidth = WDDeviceUtils.getScreenWidth(Framework.appContext());
        return screenWidth * 2 / 3;
    }

    private void setLinkInfo(DecorateSectionInfo sectionInfo) {
        String linktype = sectionInfo.getLinktype();
        String url = sectionInfo.getUrl();
        DecorateSectionLinkInfo linkInfo = sectionInfo.getProxy_linkinfo();
        // Without proxy link info, only the add-link prompt shows. Otherwise the prompt hides and
        // the old link views are cleared, so a reused row does not keep children from its previous
        // binding before bindLink adds new ones.
        if(linkInfo == null){
            //只显示请填写链接地址
            addLinkView.setVisibility(VISIBLE);
            linkLayout.setVisibility(GONE);
            return;
        }else{
            addLinkView.setVisibility(GONE);
            linkLayout .setVisibility(VISIBLE);
            linkLayout.removeAllViews();
        }

        //链接绑定
        bindLink(linkLayout, linktype, url, linkInfo);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both add_link and link_layout open link editing. The image, link and remove actions do
        // nothing when no listener is set.
        if (id == R.id.nav_name) {
            SendStatisticsLog.sendUserLog(LogModule.SHOP_DECORATED, R.string.flurry_021529, null, null, new String[0]);
        } else if (id == R.id.nav_image) {
            if(listener != null){
                listener.onEditImage(this);
            }
        } else if (id == R.id.add_link || id == R.id.link_layout) {
            if(listener != null){
                listener.onEditLink(this);
            }
        } else if (id == R.id.nav_remove) {
            if(listener != null){
                listener.onRemove(this);
            }
        }
    }
}
