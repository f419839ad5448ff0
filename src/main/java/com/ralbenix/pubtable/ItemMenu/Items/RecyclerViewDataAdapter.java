/*
 * Each bind swaps a fresh SectionListDataAdapter over one section's items into a list_item row.
 * The holder sets up that row's inner RecyclerView once, when its view is inflated. mContext
 * serves the inner adapters and the holders' layout managers, while inflation uses the parent's
 * context.
 */
package com.ralbenix.pubtable.ItemMenu.Items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbenix.pubtable.R;

import java.util.ArrayList;

/**
 * Vertical list of menu sections: each row is the section title over a horizontal row of its item
 * cards. The cards' adapter gets this adapter's context, which must be the ItemMenuActivity.
 */
public class RecyclerViewDataAdapter extends RecyclerView.Adapter<RecyclerViewDataAdapter.ItemRowHolder> {

    private ArrayList<SectionDataModel> dataList;
    private Context mContext;

    public RecyclerViewDataAdapter(Context context, ArrayList<SectionDataModel> dataList) {
        this.dataList = dataList;
        this.mContext = context;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item, viewGroup, false);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemRowHolder itemRowHolder, int i) {
        SectionDataModel section = dataList.get(i);
        itemRowHolder.itemTitle.setText(section.getHeaderTitle());
        // A new inner adapter is made on every bind, so a recycled row stops showing the cards of
        // the section it held before.
        itemRowHolder.recycler_view_list.setAdapter(new SectionListDataAdapter(mContext, section.getAllItemsInSection()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as no sections rather than failing.
        return (null != dataList ? dataList.size() : 0);
    }

    /**
     * Non-static, so the constructor can read the outer adapter's mContext.
     */
    public class ItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView itemTitle;

        protected RecyclerView recycler_view_list;

        public ItemRowHolder(View view) {
            super(view);
            this.itemTitle = view.findViewById(R.id.itemTitle);
            this.recycler_view_list = view.findViewById(R.id.recycler_view_list);
            // Set once per holder here, not in onBindViewHolder, so rebinding only changes the
            // adapter.
            this.recycler_view_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        }
    }
}
