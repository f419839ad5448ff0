/*
 * Shows table categories as header cells, each with a category name and a table count. Tapping a
 * cell makes that category the shared selection in Common.categoryId and asks TableActivity to
 * reload its table grid. The context must be a TableActivity, because the click handler casts it
 * to make that call.
 */
package com.ralbenix.pubtable.Table;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbenix.pubtable.Common.Common;
import com.ralbenix.pubtable.R;

import java.util.List;

public class HeaderAdapter extends RecyclerView.Adapter<HeaderAdapter.ViewHolder> {
    private List<HeaderModel> list;
    Context context;

    public HeaderAdapter(Context context, List<HeaderModel> list) {
        this.list = list;
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView textTableHeader,textTotalTable;


        public ViewHolder(View v) {
            super(v);
            textTableHeader = v.findViewById(R.id.textTableHeader);
            textTotalTable = v.findViewById(R.id.textTotalTable);


        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_table_header, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int  position) {
        final HeaderModel category = list.get(position);

        viewHolder.textTableHeader.setText(category.getCategoryName());
        viewHolder.textTotalTable.setText(category.getTableCount());



        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This must be set before the call below, because
                // CategoryTableStatusDetailsForPOSApp reads Common.categoryId when it builds its
                // request body.
                Common.categoryId = category.getCategoryId();
                ((TableActivity) context).CategoryTableStatusDetailsForPOSApp();


            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
