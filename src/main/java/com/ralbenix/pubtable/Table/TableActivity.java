/*
 * Shows a restaurant's table categories as a horizontal strip above a two-column grid of that
 * category's tables, with both lists loaded by JSON POSTs to the POS web service. onCreate sends
 * the category request. On success, that request stores the first category's id in
 * Common.categoryId, binds HeaderAdapter and then requests the tables for that category on today's
 * date. Tapping a header replaces Common.categoryId and repeats the table request. Both requests
 * share one ProgressDialog, which is shown when a request starts and dismissed when it finishes.
 */
package com.ralbenix.pubtable.Table;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbenix.pubtable.Common.Common;
import com.ralbenix.pubtable.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TableActivity extends AppCompatActivity {

    private RecyclerView rev_table,recycleViewTableHeader;
    private RecyclerView.Adapter adapter;
    Toolbar mToolbar;
    ProgressDialog pDialog;
    /**
     * Replaced on each successful category load.
     */
    RecyclerView.Adapter adapterHeader;

    /**
     * Reused across table loads. Each successful response clears it and refills it, and the new
     * TableAdapter is then bound to this same list.
     */
    List<TableModel> arrTableModel = new ArrayList<>();
    /**
     * Created once in onCreate and only ever appended to.
     */
    ArrayList<HeaderModel> arrHeaderModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table);
        getSupportActionBar().hide();
        pDialog = new ProgressDialog(this);



        recycleViewTableHeader = findViewById(R.id.recycleViewTableHeader);
        recycleViewTableHeader.setHasFixedSize(true);
        // The category headers scroll horizontally in a single row.
        recycleViewTableHeader.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        arrHeaderModel = new ArrayList<>();


        rev_table = findViewById(R.id.rev_table);
        rev_table.setHasFixedSize(true);
        // Tables are laid out two per row.
        rev_table.setLayoutManager(new GridLayoutManager(this, 2));
        // The categories load first; their response then loads the first category's tables.
        CategoryDetailsForPOSApp();


    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // Only the up/home item is handled here, and it closes the screen. Every other item goes
        // to the default handling.
        switch (id)
        {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Posts the restaurant id and expects back a JSON array of objects, each carrying CategoryId
     * and CategoryName.
     */
    protected void CategoryDetailsForPOSApp() {
        AsyncHttpClient client = new AsyncHttpClient();
        Context context = getApplicationContext();

        JSONObject parent = new JSONObject();
        try {
            // The restaurant id is sent as a fixed string, and the table request sends the same
            // value.
            parent.put("RestaturentId_Fk", "35");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringEntity entity = null;
        try {
            entity = new StringEntity(String.valueOf(parent), "UTF-8");
        } catch (IllegalArgumentException e) {
            Log.d("HTTP", "StringEntity: IllegalArgumentException");
            // If the body cannot be built, the method returns without sending anything, so the
            // dialog is never shown.
            return;
        }
        client.post(context, Common.BASE_URL_POS + "CategoryDetailsForPOSApp", entity, "application/json; charset=utf-8", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The dialog is shown before its message and cancelability are set, and it stays
                // up until onFinish or onFailure.
                pDialog.show();
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String json = new String(responseBody);
                try {
                    JSONArray categories = new JSONArray(json);
                    for (int i = 0; i < categories.length(); i++) {
                        JSONObject category = categories.getJSONObject(i);
                        HeaderModel obj = new HeaderModel();
                        // The first category becomes the default selection, so the table request
                        // chained below has an id to send.
                        if (i == 0) {
                            Common.categoryId = category.getString("CategoryId");
                        }
                        obj.setCategoryId(category.getString("CategoryId"));
                        obj.setCategoryName(category.getString("CategoryName"));
                        // The list is only appended to. This method is called only from onCreate,
                        // so each category is added once.
                        arrHeaderModel.add(obj);
                    }
                    adapterHeader = new HeaderAdapter(TableActivity.this, arrHeaderModel);
                    recycleViewTableHeader.setAdapter(adapterHeader);

                    // This is chained here so that Common.categoryId is set before the call. If
                    // the array is empty, the request still goes out with whatever id Common
                    // already held.
                    CategoryTableStatusDetailsForPOSApp();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d("HTTP", "Post...");
                // onFinish also dismisses the dialog. The library runs onFinish after success or
                // failure, so the dialog closes either way.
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
     * Posts the restaurant id, the selected Common.categoryId and today's date, and expects back a
     * JSON array of table rows that fills the grid.
     */
    protected void CategoryTableStatusDetailsForPOSApp() {
        AsyncHttpClient client = new AsyncHttpClient();
        Context context = getApplicationContext();

        JSONObject parent = new JSONObject();
        Date c = Calendar.getInstance().getTime();
        // The date uses the device's default time zone and is sent as year-month-day with
        // zero-padded month and day.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(c);
        try {
            parent.put("RestaturentId_Fk", "35");
            parent.put("CategoryId", Common.categoryId);
            parent.put("SearchDate", formattedDate);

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
        client.post(context, Common.BASE_URL_POS + "CategoryTableStatusDetailsForPOSApp", entity, "application/json; charset=utf-8", new AsyncHttpResponseHandler() {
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
                // The list is cleared before parsing so that the previous category's tables never
                // mix with the new ones. The clear happens even if parsing then fails.
                arrTableModel.clear();
                try {
                    JSONArray tables = new JSONArray(json);
                    for (int i = 0; i < tables.length(); i++) {
                        JSONObject table = tables.getJSONObject(i);
                        TableModel obj = new TableModel();

                        // Every row must carry TableStatus, TableNumber, BookingTime and
                        // BookingToTime. A missing key throws JSONException and skips the new
                        // adapter below; the bound one is told of the cleared list instead.
                        String strStatus = table.getString("TableStatus");



                        // Each branch fills the same four fields, so a row's status does not
                        // change what is stored here. TableAdapter later picks the icon from that
                        // status.
                        if (strStatus.equalsIgnoreCase("Booked")) {

                            obj.setTableNo(table.getString("TableNumber"));
                            obj.setTablestatus(table.getString("TableStatus"));
                            obj.setTableBookedTime(table.getString("BookingTime"));
                            obj.setTableBookedToTime(table.getString("BookingToTime"));

                        } else if (strStatus.equalsIgnoreCase("Dining")) {
                            obj.setTableNo(table.getString("TableNumber"));
                            obj.setTablestatus(table.getString("TableStatus"));
                            obj.setTableBookedTime(table.getString("BookingTime"));
                            obj.setTableBookedToTime(table.getString("BookingToTime"));
                        } else {

                            obj.setTableNo(table.getString("TableNumber"));
                            obj.setTablestatus(table.getString("TableStatus"));
                            obj.setTableBookedTime(table.getString("BookingTime"));
                            obj.setTableBookedToTime(table.getString("BookingToTime"));
                        }


                        arrTableModel.add(obj);

                    }
                    // A new adapter is built on every successful load, always over the same
                    // arrTableModel list.
                    adapter = new TableAdapter(TableActivity.this, arrTableModel);
                    rev_table.setAdapter(adapter);


                } catch (JSONException e) {
                    e.printStackTrace();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();


    }
}
