// Stand-in for the design library's AbsAdapter: a RecyclerView adapter that builds its holder class by reflection.
package com.fenvolin.lib.design.adapter.recycler;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class AbsAdapter<T> extends RecyclerView.Adapter<AbsAdapter.Holder<T>> {

    public interface OnItemClickListener<T> {
        boolean onItemClick(int eventType, T data);
    }

    /**
     * Base of the holders. A subclass needs a public constructor taking the parent ViewGroup, e.g.
     * {@code public MyHolder(ViewGroup parent) { super(parent, R.layout.my_item); }}, and binds in onBind.
     */
    public abstract static class Holder<T> extends RecyclerView.ViewHolder {
        private AbsAdapter<T> adapter;
        private T data;

        public Holder(ViewGroup parent, int layoutId) {
            super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        }

        protected abstract void onBind(T data, int position);

        public T getData() {
            return data;
        }

        public Bundle getArguments() {
            return adapter.arguments;
        }

        /** Reports an event of this item (a tap of the whole item reports its position). */
        public boolean performItemClick(int eventType) {
            return adapter.listener != null && adapter.listener.onItemClick(eventType, data);
        }
    }

    private final Context context;
    private final Class<? extends Holder<T>> holderClass;
    private final List<T> dataSet = new ArrayList<>();
    private Bundle arguments = new Bundle();
    private OnItemClickListener<T> listener;

    public AbsAdapter(Context context, Class<? extends Holder<T>> holderClass) {
        this.context = context;
        this.holderClass = holderClass;
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    public List<T> getDataSet() {
        return dataSet;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public Holder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        final Holder<T> holder;
        try {
            Constructor<? extends Holder<T>> c = holderClass.getDeclaredConstructor(ViewGroup.class);
            c.setAccessible(true);
            holder = c.newInstance(parent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + holderClass.getName() + " in " + context, e);
        }
        holder.adapter = this;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.performItemClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder<T> holder, int position) {
        holder.data = dataSet.get(position);
        holder.onBind(holder.data, position);
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
