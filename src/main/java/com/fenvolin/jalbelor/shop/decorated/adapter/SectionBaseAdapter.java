/*
 * Backs a RecyclerView that lists shop sections between optional header and footer views. Rows run
 * as all headers, then one row per entry in sectionList, then all footers. getItemViewType maps a
 * position to a header key, a footer key or the shared section type 12288, and createHolder turns
 * that type back into the stored view or a new section view made by the subclass. Each change to
 * the section list calls notifyDataSetChanged, so every row is rebound.
 */
package com.fenvolin.jalbelor.shop.decorated.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolin.jalbelor.shop.decorated.listener.SectionEditListener;
import com.fenvolin.jalbelor.shop.decorated.model.DecorateSectionInfo;
import com.fenvolin.jalbelor.shop.decorated.view.SectionBaseView;

import java.util.ArrayList;
import java.util.List;

public abstract class SectionBaseAdapter extends RecyclerView.Adapter<SectionBaseAdapter.BaseViewHolder> {

    private Context context;
    /**
     * Only read in createHolder, so it affects only holders created after it is set; headers and
     * footers are never replaced.
     */
    private boolean showEmptyView;
    private SectionEditListener<SectionBaseView> sectionListener;
    /**
     * Sections in display order; an index here is the adapter position minus the header count.
     */
    private ArrayList<DecorateSectionInfo> sectionList = new ArrayList<>();
    /**
     * Keys are handed out as size plus a base and never removed, so key order matches insertion
     * order, which keyAt in getItemViewType relies on.
     */
    private SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    private SparseArrayCompat<View> footerViews = new SparseArrayCompat<>();

    public SectionBaseAdapter(Context context, SectionEditListener<SectionBaseView> listener) {
        this.context = context;
        this.sectionListener = listener;
    }

    public SectionEditListener<SectionBaseView> getSectionListener() {
        return sectionListener;
    }

    /**
     * Returns the live list rather than a copy, so changes made through it trigger no notify call.
     */
    public ArrayList<DecorateSectionInfo> getData() {
        return sectionList;
    }

    public int getDataCount() {
        return sectionList.size();
    }

    // header view types start at 4096
    public void addHeaderView(View view) {
        // With two headers already added, the next one gets type 4098 and sits at position 2.
        headerViews.put(headerViews.size() + 4096, view);
        // After the put, the header count minus one is the new header's position.
        notifyItemInserted(getHeaderCount() - 1);
    }

    // footer view types start at 8192
    public void addFooterView(View view) {
        footerViews.put(footerViews.size() + 8192, view);
        // The new footer is the last row, so its position is the new item count minus one.
        notifyItemInserted(getItemCount() - 1);
    }

    public int getHeaderCount() {
        return headerViews.size();
    }

    public int getFooterCount() {
        return footerViews.size();
    }

    public void setData(List<DecorateSectionInfo> sections) {
        // A null or empty list leaves the current sections in place rather than clearing them.
        if (sections != null && !sections.isEmpty()) {
            sectionList.clear();
            sectionList.addAll(sections);
            notifyDataSetChanged();
        }
    }

    public void setShowEmptyView(boolean showEmptyView) {
        this.showEmptyView = showEmptyView;
    }

    public void addData(List<DecorateSectionInfo> sections) {
        if (sections != null && !sections.isEmpty()) {
            sectionList.addAll(sections);
            notifyDataSetChanged();
        }
    }

    public void addItem(DecorateSectionInfo section) {
        if (section != null) {
            sectionList.add(section);
            notifyDataSetChanged();
        }
    }

    public void insertSections(int index, List<DecorateSectionInfo> sections) {
        // index may equal the size, which appends: with three sections, index 3 adds after the
        // last one.
        if (index >= 0 && index <= sectionList.size() && sections != null && !sections.isEmpty()) {
            sectionList.addAll(index, sections);
            notifyDataSetChanged();
        }
    }

    public void moveUp(int index) {
        // Index 0 is refused since nothing is above it; moving index 2 removes it and reinserts it
        // at 1, swapping it with the section before.
        if (index > 0 && index < sectionList.size()) {
            DecorateSectionInfo section = sectionList.remove(index);
            sectionList.add(index - 1, section);
            notifyDataSetChanged();
        }
    }

    public void removeSection(int index) {
        if (index >= 0 && index < sectionList.size()) {
            sectionList.remove(index);
            notifyDataSetChanged();
        }
    }

    public void removeItem(int index) {
        removeSection(index);
    }

    public DecorateSectionInfo getSection(int index) {
        if (index >= 0 && index < sectionList.size()) {
            return sectionList.get(index);
        }

        // Out-of-range indexes give null instead of throwing.
        return null;
    }

    public DecorateSectionInfo getDataItem(int index) {
        return getSection(index);
    }

    public void bindSectionView(View sectionView, int index) {
        // Placeholder rows are plain Views, so this check leaves them unbound.
        if (sectionView != null && sectionView instanceof SectionBaseView) {
            SectionBaseView baseView = (SectionBaseView) sectionView;
            baseView.setOnSectionListener(sectionListener);
            // The index is not range-checked here; it must be a valid sectionList index.
            baseView.bindSection(index, sectionList.get(index));
        }
    }

    public View createPlaceholderView(Context context) {
        View view = new View(context);
        // Zero width and height, so the row takes no space.
        view.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        return view;
    }

    /**
     * Called for each new section holder; the view must extend SectionBaseView for bindSectionView
     * to bind it.
     */
    public abstract View createSectionView(Context context);

    public final BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        // Header and footer types are checked first, so their stored views are used directly.
        if (headerViews.get(viewType) != null) {
            return new BaseViewHolder(headerViews.get(viewType));

        } else if (footerViews.get(viewType) != null) {
            return new BaseViewHolder(footerViews.get(viewType));

        } else if (showEmptyView) {
            return new BaseViewHolder(createPlaceholderView(context));

        } else {
            return new BaseViewHolder(createSectionView(context));
        }
    }

    public final void bindHolder(BaseViewHolder holder, int position) {
        // 12288 is the view type of section items
        if (getItemViewType(position) == 12288) {
            // With two headers, position 3 binds section 1.
            bindSectionView(holder.view, position - getHeaderCount());
        }
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + getFooterCount() + getDataCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return headerViews.keyAt(position);

        } else if (position >= getHeaderCount() + getDataCount()) {
            int index = position - getHeaderCount() - getDataCount();
            return footerViews.keyAt(index);

        } else {
            return 12288;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Keeps the item view in view for bindSectionView to cast.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {

        View view;

        BaseViewHolder(View itemView) {
            super(itemView);
            view = itemView;
        }
    }
}
