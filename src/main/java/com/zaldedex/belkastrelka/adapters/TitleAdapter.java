/*
 * Rows come from a caller-owned list, and each subclass supplies the text for its row type through
 * getTitle. The click handler is attached once, when a holder is created, and it reads the
 * listener field and the holder's position only when a tap comes. So a listener set after the rows
 * exist still gets taps, and a recycled holder reports the item it shows now.
 */
package com.zaldedex.belkastrelka.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldedex.belkastrelka.R;
import com.zaldedex.belkastrelka.interfaces.Interface;

import java.util.List;

/**
 * Shows one title a row and reports a tap on a row with its position. The list is the caller's
 * own, so notifyDataSetChanged after the caller refills it is enough.
 */
abstract class TitleAdapter<T> extends RecyclerView.Adapter<TitleAdapter.ViewHolder> {
    private final LayoutInflater inflater;
    private final List<T> items;
    private Interface.ItemClickListener clickListener;

    TitleAdapter(Context context, List<T> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    abstract String getTitle(T item);

    public void setClickListener(Interface.ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent only supplies layout params; attachToRoot is false because RecyclerView
        // attaches the row itself.
        final ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.item_title, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that come before setClickListener are dropped.
                if (clickListener != null) {
                    // The position is read at tap time rather than captured at bind time; it can
                    // be RecyclerView.NO_POSITION while a change is pending.
                    clickListener.onClick(view, holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    /**
     * The cast needs item_title's root view to be a TextView.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(getTitle(items.get(position)));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
