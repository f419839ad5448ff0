/*
 * Binds each cart line to a row showing its number, name, quantity, unit price and line total,
 * with buttons to add one unit, take one off or delete the line. Each edit changes the model in
 * place, then calculatePrice resums every line total and pushes the sum to
 * BillingActivity.totalPrice. The context is cast to BillingActivity there, so the adapter must be
 * created from that activity. BillingActivity passes Common.arrItemQuentity as the list, so edits
 * here are what the order sends.
 */
package com.ralbenix.pubtable.Billing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbenix.pubtable.Common.Common;
import com.ralbenix.pubtable.R;

import java.util.ArrayList;
import java.util.Locale;

public class ItemQuentityAdapter extends RecyclerView.Adapter<ItemQuentityAdapter.ViewHolder> {

    private AdapterCallback adapterCallback;
    /**
     * Scratch value for the add button's new line total.
     */
    double netPrice = 0;
    double totalPrice = 0;
    private ArrayList<ItemQuentityModel> list;
    Context context;

    @Override
    public ItemQuentityAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_billing_list, parent, false);
        return new ItemQuentityAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ItemQuentityAdapter.ViewHolder holder, final int position) {
        ItemQuentityModel itemQuentityModel = list.get(position);
        holder.textSerealNo.setText(itemQuentityModel.getSrlNo());
        holder.textItemName.setText(itemQuentityModel.getItemName());
        holder.textQuentity.setText(itemQuentityModel.getItemsQuentity());
        double amount = Double.valueOf(itemQuentityModel.getAmount());
        double totalAmount = Double.valueOf(itemQuentityModel.getTotalAmount());
        holder.textAmount.setText("\u00a3 " + String.format("%.2f", amount));
        holder.textTotalAmount.setText("\u00a3 " + String.format("%.2f", totalAmount));

        holder.imv_deleteItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removes from Common.arrItemQuentity, which is this adapter's list when
                // BillingActivity built it; the full rebind after it gives every remaining row its
                // new position.
                Common.arrItemQuentity.remove(position);

                calculatePrice();
                notifyDataSetChanged();

            }
        });



        holder.textAddItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the quantity shown in the row, not the model; with a unit price of 2.50,
                // quantity 2 becomes 3 and the line total becomes 7.5.
                int quentity = Integer.parseInt(holder.textQuentity.getText().toString());
                ItemQuentityModel itemQuentityModel = list.get(position);
                double amount = Double.valueOf(itemQuentityModel.getAmount());
                quentity = quentity + 1;
                itemQuentityModel.setItemsQuentity(String.valueOf(quentity));
                holder.textQuentity.setText(itemQuentityModel.getItemsQuentity());
                netPrice = (amount * Integer.parseInt(itemQuentityModel.getItemsQuentity()));
                // Stored unrounded through Double.toString, for example "7.5"; only the label is
                // rounded to two decimals.
                itemQuentityModel.setTotalAmount(Double.toString(netPrice));
                holder.textTotalAmount.setText("\u00a3 " + String.format("%.2f", netPrice));
                calculatePrice();

            }
        });

        holder.textSubtractItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int quentity = Integer.parseInt(holder.textQuentity.getText().toString());

                // Quantity never drops below 1 here; a line is removed only with the delete
                // button.
                if (quentity > 1) {
                    ItemQuentityModel itemQuentityModel = list.get(position);
                    quentity = quentity - 1;
                    itemQuentityModel.setItemsQuentity(String.valueOf(quentity));
                    holder.textQuentity.setText(itemQuentityModel.getItemsQuentity());
                    // Takes one unit off the stored total and stores it with two decimals and a
                    // point in any locale, as Double.valueOf reads it: 7.5 − 2.5 gives "5.00".
                    double totalAmount = Double.valueOf(itemQuentityModel.getTotalAmount()) - Double.valueOf(itemQuentityModel.getAmount());
                    itemQuentityModel.setTotalAmount(String.format(Locale.US, "%.2f", totalAmount));
                    holder.textTotalAmount.setText("\u00a3 " + String.format("%.2f", totalAmount));
                    calculatePrice();
                }

            }
        });

    }



    public ItemQuentityAdapter(Context context, ArrayList<ItemQuentityModel> arrayList) {
        this.list = arrayList;
        this.context = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textSerealNo, textItemName, textQuentity, textAmount, textTotalAmount;
        public ImageView textSubtractItem, textAddItem, imv_deleteItems;

        public ViewHolder(View itemView) {
            super(itemView);

            textSerealNo = itemView.findViewById(R.id.textSerealNo);
            textItemName = itemView.findViewById(R.id.textItemName);
            textQuentity = itemView.findViewById(R.id.textQuentity);
            textAmount = itemView.findViewById(R.id.textAmount);
            textTotalAmount = itemView.findViewById(R.id.textTotalAmount);
            textSubtractItem = itemView.findViewById(R.id.textSubtractItem);
            textAddItem = itemView.findViewById(R.id.textAddItem);
            imv_deleteItems = itemView.findViewById(R.id.imv_deleteItems);
        }
    }


    public interface AdapterCallback {
        void onMethodCallback(String statusMobileList);
    }

    /**
     * Resums every line from zero, like the activity's own method, so the callback always carries
     * the full cart total.
     */
    public void calculatePrice() {
        totalPrice = 0;
        for (int i = 0; i < list.size(); i++) {
            double totalAmount = Double.valueOf(list.get(i).getTotalAmount());
            totalPrice += totalAmount;
        }
        ((BillingActivity) context).totalPrice(totalPrice);


    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Removes one row, then tells RecyclerView to rebind the rows after it, whose positions each
     * move down by one.
     */
    private void removeAt(int position) {
        list.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, list.size());
    }
}
