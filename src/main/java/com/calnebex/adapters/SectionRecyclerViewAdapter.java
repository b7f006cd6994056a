/*
 * Each bind takes the SectionModel at that position, writes its label, and gives the row's inner
 * RecyclerView a new layout manager and a new ItemRecyclerViewAdapter over that section's items.
 * The layout comes from the one RecyclerViewType given at construction, so every section uses the
 * same arrangement.
 */
package com.calnebex.adapters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnebex.R;
import com.calnebex.RecyclerViewType;
import com.calnebex.models.SectionModel;

import java.util.ArrayList;

/**
 * One row per section: its label and a nested list of its videos, laid out as recyclerViewType
 * says.
 */
public class SectionRecyclerViewAdapter extends RecyclerView.Adapter<SectionRecyclerViewAdapter.SectionViewHolder> {
    private Context context;
    private RecyclerViewType recyclerViewType;
    /**
     * Kept as passed, not copied, so getItemCount and binding always read its current contents; a
     * null list fails on the first count.
     */
    private ArrayList<SectionModel> sectionModelArrayList;

    public SectionRecyclerViewAdapter(Context context, RecyclerViewType recyclerViewType, ArrayList<SectionModel> sectionModelArrayList) {
        this.context = context;
        this.recyclerViewType = recyclerViewType;
        this.sectionModelArrayList = sectionModelArrayList;
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_custom_row_layout, parent, false);
        return new SectionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SectionViewHolder holder, int position) {
        SectionModel sectionModel = sectionModelArrayList.get(position);
        holder.sectionLabel.setText(sectionModel.getSectionLabel());

        // Manager and adapter are replaced on every bind, so a holder recycled from another
        // section shows none of that section's items; a null type throws NullPointerException
        // here, as any switch on a null enum does.
        switch (recyclerViewType) {
            case LINEAR_VERTICAL:
                holder.itemRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                break;
            case LINEAR_HORIZONTAL:
                holder.itemRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                break;
            case GRID:
                // Three columns per row: for example 7 videos fill rows of 3, 3 and 1.
                holder.itemRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
                break;
        }
        // VideoScreensTest expects this label back as the categoryTitle extra when a thumbnail of
        // the section is tapped.
        holder.itemRecyclerView.setAdapter(new ItemRecyclerViewAdapter(context, sectionModel.getSectionLabel(), sectionModel.getItemArrayList()));
    }

    @Override
    public int getItemCount() {
        return sectionModelArrayList.size();
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        private TextView sectionLabel;
        private RecyclerView itemRecyclerView;

        public SectionViewHolder(View itemView) {
            super(itemView);
            sectionLabel = (TextView) itemView.findViewById(R.id.section_label);
            itemRecyclerView = (RecyclerView) itemView.findViewById(R.id.item_recycler_view);
        }
    }
}
