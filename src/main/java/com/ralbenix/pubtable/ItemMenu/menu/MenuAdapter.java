/*
 * Shows each MenuModel's text as a tappable tab and gives a highlighted background to the tab
 * whose position equals the shared Common.itemPosition. Tapping a tab stores its position there,
 * rebinds every row so the highlight moves to it, then asks the hosting activity to scroll. The
 * context passed in must be an ItemMenuActivity, because the click handler casts it to call
 * scrollToPosition.
 */
package com.ralbenix.pubtable.ItemMenu.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbenix.pubtable.Common.Common;
import com.ralbenix.pubtable.ItemMenu.ItemMenuActivity;
import com.ralbenix.pubtable.R;

import java.util.List;

public class MenuAdapter  extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {
    private List<MenuModel> list;
    Context context;

    public MenuAdapter(Context context, List<MenuModel> list) {
        this.list = list;
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView tab_starter;


        public ViewHolder(View v) {
            super(v);
            tab_starter = v.findViewById(R.id.tab_starter);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_menu, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final MenuModel model = list.get(position);

          viewHolder.tab_starter.setText(model.getStrItem());
        viewHolder.tab_starter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this row was bound, since the listener is set
                // again on every bind.
                Common.itemPosition=position;
                // Rebinding all rows is what removes the highlight from the tab that held it
                // before.
                MenuAdapter.this.notifyDataSetChanged();
                ((ItemMenuActivity)context).scrollToPosition();
             }
        });
        if(Common.itemPosition==position){
            viewHolder.tab_starter.setBackgroundResource(R.drawable.round_billing_item);
        } else {
            // Clearing the background is needed because a recycled holder may still carry the
            // highlight from the row it showed before.
            viewHolder.tab_starter.setBackgroundResource(0);
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
