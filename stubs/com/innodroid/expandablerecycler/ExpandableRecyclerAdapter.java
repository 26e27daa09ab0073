/*
 * Stand-in for the expandable-adapter library, which no registry here serves: written from what
 * ExpandableAdapter calls of it. Header items (type 1000) start closed; a tap on a header shows or
 * hides the items that follow it up to the next header and turns its arrow.
 */
package com.innodroid.expandablerecycler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class ExpandableRecyclerAdapter<T extends ExpandableRecyclerAdapter.ListItem>
        extends RecyclerView.Adapter<ExpandableRecyclerAdapter.ViewHolder> {
    public static final int TYPE_HEADER = 1000;

    private final Context context;
    private List<T> allItems = new ArrayList<>();
    private final Set<T> openHeaders = new HashSet<>();
    /** The visible items: every header and the items of the open groups. */
    protected List<T> visibleItems = new ArrayList<>();

    public ExpandableRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<T> items) {
        allItems = items;
        openHeaders.clear();
        visibleItems = new ArrayList<>();
        for (T item : items) {
            if (item.ItemType == TYPE_HEADER) {
                visibleItems.add(item);
            }
        }
        notifyDataSetChanged();
    }

    protected View inflate(int layout, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layout, parent, false);
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return visibleItems.get(position).ItemType;
    }

    private void toggle(int position) {
        T header = visibleItems.get(position);
        List<T> group = new ArrayList<>();
        for (int i = allItems.indexOf(header) + 1; i < allItems.size() && allItems.get(i).ItemType != TYPE_HEADER; i++) {
            group.add(allItems.get(i));
        }
        if (openHeaders.remove(header)) {
            visibleItems.subList(position + 1, position + 1 + group.size()).clear();
            notifyItemRangeRemoved(position + 1, group.size());
        } else {
            openHeaders.add(header);
            visibleItems.addAll(position + 1, group);
            notifyItemRangeInserted(position + 1, group.size());
        }
        // Rebinds the header (its arrow) and the rows after it, whose positions have moved.
        notifyItemRangeChanged(position, visibleItems.size() - position);
    }

    public static class ListItem {
        public int ItemType;

        public ListItem(int itemType) {
            this.ItemType = itemType;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }

    public class HeaderViewHolder extends ViewHolder {
        private final ImageView arrow;

        public HeaderViewHolder(View view, ImageView arrow) {
            super(view);
            this.arrow = arrow;
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    toggle(getBindingAdapterPosition());
                }
            });
        }

        public void bind(int position) {
            arrow.setRotation(openHeaders.contains(visibleItems.get(position)) ? 180 : 0);
        }
    }
}
