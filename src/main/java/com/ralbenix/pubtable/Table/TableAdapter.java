/*
 * Shows the current category's tables as grid cells with a table number, a status text and a
 * status icon, and turns a tap into navigation to ItemMenuActivity. Tapping a Dining table looks
 * up its open order number, then fetches that order's items into Common.arrItemQuentity with line
 * and running totals before it opens the menu. Tapping any other table sets a booking window from
 * now to 30 minutes later and opens the menu at once. The chosen table and its times travel
 * through static fields on Common, not through intent extras. The context must be a TableActivity,
 * because it is cast to finish that screen.
 */
package com.ralbenix.pubtable.Table;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbenix.pubtable.Billing.ItemQuentityModel;
import com.ralbenix.pubtable.Common.Common;
import com.ralbenix.pubtable.ItemMenu.ItemMenuActivity;
import com.ralbenix.pubtable.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TableAdapter extends RecyclerView.Adapter<TableAdapter.ViewHolder> {
    private List<TableModel> list;
    Context mContext;
    /**
     * Each ViewHolder constructor assigns a new dialog here, so this field holds the one from the
     * most recently created holder. Both requests use it.
     */
    ProgressDialog pDialog;

    /**
     * Scratch values for populateSavedItem. totalAmount is the running sum for the whole order,
     * while totalAmountFromPopulate holds only the current line.
     */
    double indivisualPrice = 0;
    int itemQty = 0;
    double totalAmount = 0;
    double totalAmountFromPopulate = 0;


    public TableAdapter(Context context, List<TableModel> list) {
        this.list = list;
        this.mContext = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textTableNo, textTableStatus;
        public ImageView imageView;

        public ViewHolder(View v) {
            super(v);
            textTableNo = v.findViewById(R.id.textTableNo);
            textTableStatus = v.findViewById(R.id.textTableStatus);
            imageView = v.findViewById(R.id.imageView);
            // Because a row must exist before it can be tapped, at least one holder has been
            // created, and so this field is set by the time any request uses it.
            pDialog = new ProgressDialog(mContext);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_table_list, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final TableModel table = list.get(position);

        // For example, table number "4" is shown as "# 4".
        viewHolder.textTableNo.setText("# " + table.getTableNo());
        viewHolder.textTableStatus.setText(table.getTablestatus());

        String tableStatus = table.getTablestatus();
        // Comparisons ignore case. A blank or "Empty" status gets the empty icon and "Dining" gets
        // the dining icon. Any other status, including "Booked", gets the booked icon.
        if (tableStatus.equalsIgnoreCase("") || tableStatus.equalsIgnoreCase("Empty")) {
            viewHolder.imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.table_empty));
        } else if (tableStatus.equalsIgnoreCase("Dining")) {
            viewHolder.imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.table_dining));
        } else {
            viewHolder.imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.table_booked));

        }


        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tableStatus = table.getTablestatus();
                // The row's booking times are stored for the order lookup. The else branch
                // overwrites them with a new window for any table that is not Dining.
                Common.tableNo = table.getTableNo();
                Common.bookrdTableTime = table.getTableBookedTime();
                Common.bookrdTableToTime = table.getTableBookedToTime();

                if (tableStatus.equalsIgnoreCase("Dining")) {
                    TableBookingOrderDetailsForPOSApp();

                } else {
                    // Book the table from now for the next 30 minutes
                    Calendar mcurrentTime = Calendar.getInstance();
                    int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                    int minute = mcurrentTime.get(Calendar.MINUTE);

                    // The time is stored in 12-hour form with a suffix, for example 14:05 becomes
                    // "02:05PM".
                    Common.bookrdTableTime = format(hour, minute);
                    // Calendar carries the minutes past the hour and past midnight, so 23:45
                    // becomes 00:15 and is stored as "12:15AM".
                    mcurrentTime.add(Calendar.MINUTE, 30);
                    int toHour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
                    int toMinute = mcurrentTime.get(Calendar.MINUTE);
                    Common.bookrdTableToTime = format(toHour, toMinute);


                    // If ItemMenuActivity is already in the back stack, CLEAR_TOP removes the
                    // activities above it instead of stacking another copy.
                    Intent in = new Intent(mContext, ItemMenuActivity.class);
                    in .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The table screen is then finished, so pressing back does not return to it.
                    mContext.startActivity(in);
                    ((TableActivity) mContext).finish();

                }


            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Looks up the open order for the current table and booking window. Once the request succeeds,
     * populateSavedItem follows, even when the reply is empty, but not when it fails to parse.
     */
    protected void TableBookingOrderDetailsForPOSApp() {
        AsyncHttpClient client = new AsyncHttpClient();

        JSONObject parent = new JSONObject();
        try {
            // The table number is sent as the table key, and the booking window is the one copied
            // from the tapped row.
            parent.put("ResTableId_Fk", Common.tableNo);
            parent.put("RestaurantID", Common.restaurantID);
             parent.put("BookingTime", Common.bookrdTableTime);
             parent.put("BookingToTime", Common.bookrdTableToTime);


            // Logs the full request body.
            Log.d("INPUT PARAMETER====", parent.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringEntity entity = null;
        try {
            entity = new StringEntity(String.valueOf(parent), "UTF-8");
        } catch (IllegalArgumentException e) {
            Log.d("HTTP", "StringEntity: IllegalArgumentException");
            return;
        }
        client.post(mContext, Common.BASE_URL_POS + "TableBookingOrderDetailsForPOSApp", entity, "application/json; charset=utf-8", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // No dialog is shown for this lookup. It appears only once populateSavedItem
                // starts its request.
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                try {

                    JSONArray arrayList = new JSONArray(json);
                    // An empty reply clears the order number, and populateSavedItem is still
                    // called with that empty value.
                    if (arrayList.length() == 0) {
                        Common.OrderNumber = "";

                    } else {
                        // Each row overwrites the order number, so when several orders come back
                        // the last one wins. For example, rows A then B leave B's number.
                        for (int i = 0; i < arrayList.length(); i++) {
                            JSONObject order = arrayList.getJSONObject(i);
                            Common.OrderNumber = order.getString("OrderNumber");
                            Log.d("dfg", Common.OrderNumber);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                populateSavedItem();


            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d("HTTP", "Post...");
                // Both handlers dismiss the dialog that populateSavedItem shows.
                pDialog.dismiss();

            }

            @Override
            public void onFinish() {
                super.onFinish();
                pDialog.dismiss();
            }

            @Override
            public void onRetry(int retryNo) {
                super.onRetry(retryNo);
            }
        });
    }
    /**
     * Posts Common.OrderNumber, reads the "Menulist" array from the reply object, rebuilds
     * Common.arrItemQuentity from it and then opens the menu screen.
     */
    protected void populateSavedItem() {
        AsyncHttpClient client = new AsyncHttpClient();

        JSONObject parent = new JSONObject();
        try {
            parent.put("OrderNumber", Common.OrderNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringEntity entity = null;
        try {
            entity = new StringEntity(String.valueOf(parent), "UTF-8");
        } catch (IllegalArgumentException e) {
            Log.d("HTTP", "StringEntity: IllegalArgumentException");
            return;
        }
        client.post(mContext, Common.BASE_URL_POS + Common.MY_ORDER_DETAIL_BY_ORDER_NO, entity, "application/json; charset=utf-8", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                pDialog.show();
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                // The shared item list and the total are reset before parsing so that a previously
                // opened table's items do not carry over. The reset happens even if parsing then
                // fails.
                Common.arrItemQuentity.clear();
                totalAmount = 0;

                try {

                    JSONObject jsonObject = new JSONObject(json);
                    JSONArray menuList = jsonObject.getJSONArray("Menulist");
                    for (int i = 0; i < menuList.length(); i++) {
                        ItemQuentityModel obj = new ItemQuentityModel();
                        JSONObject menuItem = menuList.getJSONObject(i);
                        obj.setItemName(menuItem.getString("MenuItem"));
                        // The quantity is first set to "1" and then replaced by MenuItemQty a few
                        // lines below.
                        obj.setItemsQuentity("1");
                        obj.setAmount(menuItem.getString("MenuItemPrice"));
                        obj.setProductId(menuItem.getString("ProductTypeCuisineID"));
                        obj.setItemsQuentity(menuItem.getString("MenuItemQty"));

                        indivisualPrice = Double.parseDouble(menuItem.getString("MenuItemPrice"));
                        itemQty = Integer.parseInt(menuItem.getString("MenuItemQty"));
                        // Worked example: a price of "120.5" with a quantity of "2" gives a line
                        // of 241.0, which is added to the order total.
                        totalAmount = totalAmount + indivisualPrice * itemQty;
                        totalAmountFromPopulate = indivisualPrice * itemQty;
                        // The line total is stored in Java's default double text form, for example
                        // 241.0 becomes "241.0".
                        obj.setTotalAmount(String.valueOf(totalAmountFromPopulate));
                        Common.arrItemQuentity.add(obj);

                    }


                    // The menu opens only after every item has parsed. A JSON error leaves the
                    // user on the table screen with the shared list already cleared.
                    Intent in = new Intent(mContext, ItemMenuActivity.class);
                    in .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(in);
                    ((TableActivity) mContext).finish();


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d("HTTP", "Post...");
                pDialog.dismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                pDialog.dismiss();
            }

            @Override
            public void onRetry(int retryNo) {
                super.onRetry(retryNo);
            }
        });
    }


    public String format(int hourOfDay, int minute) {
        // Hours 0 to 11 are AM and 12 to 23 are PM. Hours 0 and 12 both show as 12, so format(0,
        // 5) gives "12:05AM" and format(13, 30) gives "01:30PM".
        String am_pm = (hourOfDay > 11) ? "PM" : "AM";
        hourOfDay = hourOfDay % 12;
        hourOfDay = (hourOfDay == 0) ? 12 : hourOfDay;
        return String.format("%02d:%02d%s", hourOfDay, minute, am_pm);
    }
}
