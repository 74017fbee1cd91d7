// Stand-in for the design library's TagAdapter: the tags a TagFlowLayout shows.
package com.fenvolin.lib.design.adapter.recycler.tagadapter;

import android.view.View;

import com.fenvolin.lib.design.widget.flowlayout.FlowLayout;

import java.util.List;

public abstract class TagAdapter<T> {
    private final List<T> data;
    private Runnable onChanged;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public abstract View onCreateTagView(FlowLayout parent, int position, T data);

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /** Set by the layout showing this adapter. */
    public void setOnDataChangedListener(Runnable onChanged) {
        this.onChanged = onChanged;
    }

    public void notifyDataChanged() {
        if (onChanged != null) {
            onChanged.run();
        }
    }
}
