/*
 * Shows the shared cart list in Common.arrItemQuentity as a bill, totals it, and on an order press
 * sends it to the server as a chain of three posts: a customer registration, the order save, then
 * a table booking marked "Dining". Each post is started from the previous one's onFinish, so the
 * order is fixed. The save sends whatever Common.userID holds after the first step, and the
 * booking runs only if the save's reply yielded an order id. The order button is disabled for the
 * whole chain and enabled again wherever it ends. The adapter reports quantity edits through
 * totalPrice(double), so the totalPrice field matches what the save sends.
 */
package com.ralbenix.pubtable.Billing;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbenix.pubtable.Common.Common;
import com.ralbenix.pubtable.PaymentActivity;
import com.ralbenix.pubtable.R;
import com.ralbenix.pubtable.Table.TableActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillingActivity extends AppCompatActivity {

    TextView textSubTotalprice, textDiscountAmount, textTotalprice;
    RecyclerView rev_billing;
    RecyclerView.Adapter adapter;
    /**
     * Sum of every cart line's total amount, sent as TotalPay; it is rewritten by calculatePrice
     * and by the adapter's callback, never added to.
     */
    double totalPrice = 0;

    JSONArray jsonItemArray = null;
    /**
     * Rebuilt on each order press with one JSON object per cart line, then sent as lstShoppingCart
     * by SaveDetailsFinalMobile.
     */
    JSONArray jsonItemArraySave = null;
    Button btnOpenTable, btnOrderNow, btnPayNow;
    /**
     * itemQuentity is the running sum of line quantities while the order is built, and
     * TotalItemCount is the number of lines: quantities 2 and 3 give itemQuentity 5, TotaItemQty
     * "5" and TotalItemCount 2.
     */
    int itemQuentity = 0, itemQty = 0, TotalItemCount = 0;
    /**
     * currentTime and bookingDate are taken once in onCreate, so every post made from one opening
     * of this screen uses the same values.
     */
    String strPay, TotaItemQty, currentTime, bookingDate, bookingTime, bookingToTime;
    /**
     * Nothing in this class changes these from 0.0, so the save sends them as "0.00".
     */
    double discountAmount = 0.0, totalDeliveryCost = 0.0;
    /**
     * One dialog is shared by the save and booking posts; the next post re-shows it and onFinish
     * dismisses it.
     */
    ProgressDialog pDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing);
        getSupportActionBar().hide();


        Date now = new Date();
        // Twelve-hour time with an AM/PM marker; it is built into the customer email, so two
        // openings in the same second give the same address.
        currentTime = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").format(now);
        System.out.println(currentTime);

        // Date only; it is sent as BookingDate, while the booking times come from Common.
        bookingDate = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());


        pDialog = new ProgressDialog(this);

        btnOpenTable = findViewById(R.id.btnOpenTable);
        btnOrderNow = findViewById(R.id.btnOrderNow);
        btnPayNow = findViewById(R.id.btnPayNow);

        // Table and pay are enabled only with a non-empty cart; the order button stays enabled
        // either way, so an empty press shows a toast.
        if (Common.arrItemQuentity.size() != 0) {
            btnOpenTable.setEnabled(true);
            btnPayNow.setEnabled(true);
            btnOpenTable.setBackgroundResource(R.drawable.btn_white);
            btnPayNow.setBackgroundResource(R.drawable.btn_white);
        } else {
            btnOpenTable.setEnabled(false);
            btnPayNow.setEnabled(false);

        }
        clickEvent();
        textSubTotalprice = findViewById(R.id.textSubTotalprice);
        textDiscountAmount = findViewById(R.id.textDiscountAmount);
        textTotalprice = findViewById(R.id.textTotalprice);

        rev_billing = findViewById(R.id.rev_billing);
        rev_billing.setHasFixedSize(true);
        // The adapter is handed the same list object as Common, so rows deleted or edited there
        // change the cart this screen sends.
        adapter = new ItemQuentityAdapter(this, Common.arrItemQuentity);
        rev_billing.setLayoutManager(new LinearLayoutManager(this));
        rev_billing.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Must follow the findViewById calls above, because it writes the total labels.
        calculatePrice();

    }

    /**
     * Wires the three buttons; each press highlights the pressed button in blue and resets the
     * other two to white.
     */
    public void clickEvent() {
        btnOpenTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(BillingActivity.this, TableActivity.class));
                btnOpenTable.setBackgroundResource(R.drawable.btn_blue);
                btnPayNow.setBackgroundResource(R.drawable.btn_white);
                btnOrderNow.setBackgroundResource(R.drawable.btn_white);
            }
        });

        btnPayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnOpenTable.setBackgroundResource(R.drawable.btn_white);
                btnPayNow.setBackgroundResource(R.drawable.btn_blue);
                btnOrderNow.setBackgroundResource(R.drawable.btn_white);

                startActivity(new Intent(BillingActivity.this, PaymentActivity.class));
            }
        });

        btnOrderNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The same emptiness check as onCreate, repeated because the adapter can delete
                // lines after the screen opened.
                if (Common.arrItemQuentity.size() != 0) {
                    btnOpenTable.setBackgroundResource(R.drawable.btn_white);
                    btnPayNow.setBackgroundResource(R.drawable.btn_white);
                    btnOrderNow.setBackgroundResource(R.drawable.btn_blue);

                    // A new array and a zeroed sum on every press keep a second press from
                    // repeating the lines of the first.
                    jsonItemArraySave = new JSONArray();
                    itemQuentity = 0;
                    for (int i = 0; i < Common.arrItemQuentity.size(); i++) {
                        JSONObject jsonObject = new JSONObject();
                        final ItemQuentityModel itemQuentityModel = Common.arrItemQuentity.get(i);
                        try {
                            jsonObject.put("RestaurantID", Common.restaurantID);
                            jsonObject.put("ProductID", itemQuentityModel.getProductId());
                            jsonObject.put("TotalNumber", itemQuentityModel.getItemsQuentity());

                            String itemsQuentity = itemQuentityModel.getItemsQuentity();

                            // Quantities must be integer strings; parseInt throws
                            // NumberFormatException for anything else, and the JSONException catch
                            // below does not take it.
                            itemQty = Integer.parseInt(itemsQuentity);

                            itemQuentity = itemQuentity + itemQty;

                            // Overwritten on every pass, so after the loop it holds the total of
                            // all quantities.
                            TotaItemQty = String.valueOf(itemQuentity);

                            jsonObject.put("FoodName", itemQuentityModel.getItemName());
                            jsonObject.put("Price", itemQuentityModel.getTotalAmount());
                            jsonObject.put("IndividualAmt", itemQuentityModel.getAmount());
                            jsonItemArraySave.put(jsonObject);  // for Single Item

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    TotalItemCount = Common.arrItemQuentity.size();
                    // One chain at a time: enabled again when the chain ends.
                    btnOrderNow.setEnabled(false);
                    // Starts the chain; the save and the booking follow from its onFinish.
                    InsertCustomerOnPotalMasterFromMobile();
                } else {
                    Toast.makeText(BillingActivity.this, "Please add item to cart", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Called back by the adapter after a quantity change or delete. It updates the two labels and
     * the totalPrice field that SaveDetailsFinalMobile sends.
     */
    public void totalPrice(double price) {
        totalPrice = price;
        // Subtotal and total get the same value because no discount is taken off here.
        textSubTotalprice.setText("\u00a3 " + String.format("%.2f", price));
        textTotalprice.setText("\u00a3 " + String.format("%.2f", price));

    }

    /**
     * Resums the whole cart from zero instead of adjusting the old total: line totals "2.50" and
     * "7.0" give 9.5, shown as "£ 9.50", and an empty cart shows "£ 0.00". Each total is parsed
     * with Double.valueOf, so it must use a point as the decimal mark.
     */
    public void calculatePrice() {
        double totalAmount;
        totalPrice = 0;
        for (int i = 0; i < Common.arrItemQuentity.size(); i++) {
            totalAmount = Double.valueOf(Common.arrItemQuentity.get(i).getTotalAmount());
            totalPrice += totalAmount;
        }

        textSubTotalprice.setText("\u00a3 " + String.format("%.2f", totalPrice));
        textTotalprice.setText("\u00a3 " + String.format("%.2f", totalPrice));

    }

    /**
     * First step of the order chain: registers a customer from fixed values plus an email built
     * from currentTime. Its onFinish always starts the save, so a failed registration still saves
     * the order with whatever Common.userID already held.
     */
    protected void InsertCustomerOnPotalMasterFromMobile() {

        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject jsonParams = new JSONObject();

        try {
            jsonParams.put("FirstName", "PubApp Customer");
            jsonParams.put("MobileNo", "NA");
            jsonParams.put("Postcode", "ZZ99ZZ");
            jsonParams.put("EmailID", "pubapps" + currentTime + "@gmail.com");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringEntity entity = null;

        try {
            entity = new StringEntity(String.valueOf(jsonParams), "UTF-8");
        } catch (IllegalArgumentException e) {
            Log.d("HTTP", "StringEntity: IllegalArgumentException");
            // Returning here ends the chain before any request is sent.
            return;
        }

        client.post(this, Common.BASE_URL_REGISTER + "InsertCustomerOnPotalMasterFromMobile", entity, "application/json; charset=utf-8", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
                super.onStart();

            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // called when response HTTP status is "200 OK"
                String response = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonObjdata = jsonObject.getJSONObject("d");
                    // Expects a reply shaped {"d":{"data":{"UserID":...}}}; any other shape is
                    // logged and leaves Common.userID unchanged.
                    Common.userID = jsonObjdata.getJSONObject("data").getString("UserID");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d("HTTP", "Post...");
            }

            @Override
            public void onFinish() {
                super.onFinish();

                // The library calls onFinish after either onSuccess or onFailure, so the save runs
                // in both cases.
                SaveDetailsFinalMobile();
            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
                super.onRetry(retryNo);
            }
        });

    }

    /**
     * Turns a 24-hour time into twelve-hour text with no space before the marker: (0, 5) gives
     * "12:05AM", (12, 0) gives "12:00PM" and (13, 30) gives "01:30PM".
     */
    public String format(int hour, int minute) {
        String timeSet = "";
        if (hour > 11) {
            timeSet = "PM";
        } else {
            timeSet = "AM";
        }
        hour = hour % 12;
        if (hour == 0) {
            hour = 12;
        }
        return String.format("%02d:%02d%s", hour, minute, timeSet);
    }


    /**
     * Second step: wraps the order in objFinalDetails, using the cart array, line count and
     * quantity total built by the last order press. The booking starts from onFinish only when
     * onSuccess set saved.
     */
    protected void SaveDetailsFinalMobile() {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject1 = new JSONObject();
        try {

            jsonObject1.put("UserID", Common.userID);
            jsonObject1.put("FirstName", "PubsApp Customer");
            jsonObject1.put("RestaurantID", Common.restaurantID);
            jsonObject1.put("RestaurantName", Common.restaurantName);
            // Amounts are sent as two-decimal strings with a point in any locale, so 12.5 becomes
            // "12.50".
            jsonObject1.put("TotalPay", String.format(Locale.US, "%.2f", totalPrice));
            jsonObject1.put("TotalDiscount", String.format(Locale.US, "%.2f", discountAmount));
            jsonObject1.put("txtAddressCheckOut", Common.restaurantAddress);
            jsonObject1.put("txtPhoneNumber", "1234567890");
            jsonObject1.put("txtLocationNameCheckOut", Common.restaurantPostCode);
            jsonObject1.put("txtAdditionalDirectionCheckOut", "");
            jsonObject1.put("txtEmailAddress", "guest@mail.example");
            jsonObject1.put("txtSetTimeForOrder", "");
            jsonObject1.put("rdBtnOrderTime", "ASAP - approx. 1 Hour");
            jsonObject1.put("ddlPaymentOptions", "Cash on Delivery");
            jsonObject1.put("ddlOrderDeliveryType", "Delivery");
            jsonObject1.put("DeliveryCharge", String.format(Locale.US, "%.2f", totalDeliveryCost));
            jsonObject1.put("NotesForRestaurant", "Test");
            jsonObject1.put("DiscountType", "");
            jsonObject1.put("TableNo", Common.tableNo);
            jsonObject1.put("OrderFrom", "POS");
            jsonObject1.put("FinalFTime", Common.bookrdTableTime);
            jsonObject1.put("FinalToTime", Common.bookrdTableToTime);
            jsonObject1.put("OrderNumber",Common.OrderNumber);
            jsonObject1.put("TotalItemCount", String.valueOf(TotalItemCount));
            jsonObject1.put("TotaItemQty", TotaItemQty);
            jsonObject1.put("lstShoppingCart", jsonItemArraySave);
            jsonObject.put("objFinalDetails", jsonObject1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("FINAL_JSON====", jsonObject.toString());

        AsyncHttpClient client = new AsyncHttpClient();
        // 100000 ms, so the save waits up to 100 seconds; this client only, the other posts keep
        // the library default.
        client.setTimeout(100000);

        StringEntity entity = null;

        try {
            entity = new StringEntity(String.valueOf(jsonObject), "UTF-8");
        } catch (IllegalArgumentException e) {
            Log.d("HTTP", "StringEntity: IllegalArgumentException");
            return;
        }

        client.post(this, Common.BASE_URL_NEW + "SaveDetailsFinalMobile", entity, "application/json; charset=utf-8", new AsyncHttpResponseHandler() {
            // Belongs to this one request, so a failure of an earlier press cannot leak into this
            // one.
            boolean saved = false;

            @Override
            public void onStart() {
                // called before request is started
                super.onStart();
                // After a save the dialog shown here stays up until the booking post, started from
                // onFinish, ends.
                pDialog.show();
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // called when response HTTP status is "200 OK"
                String response = new String(responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonObjdata = jsonObject.getJSONObject("d");
                    String orderData = jsonObjdata.getString("data");
                    // order id is the data without the "Success|" prefix and its last 8 characters
                    orderData = orderData.replace("Success|", "");
                    // With data "Success|12345ABCDEFGH" the prefix goes, leaving 13 characters,
                    // and substring(0, 5) gives "12345". Fewer than 8 characters left throws
                    // StringIndexOutOfBoundsException, which the JSONException catch does not
                    // take.
                    Common.orderId = orderData.substring(0, orderData.length() - 8);
                    Log.d("sfd", Common.orderId);
                    // Set only after the order id was stored, so the booking never runs without
                    // one.
                    saved = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d("HTTP", "Post...");
                // onFinish follows with saved still false, so the order button is enabled there.
                pDialog.dismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();

                // The table is booked only once the order is saved; otherwise the chain ends here.
                strPay = "";

                if (saved) {
                    InsertValueAdvanceTableBookingForPOSApp();
                } else {
                    pDialog.dismiss();
                    btnOrderNow.setEnabled(true);
                }
            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
                super.onRetry(retryNo);
            }
        });
    }

    /**
     * Third step: marks the table "Dining" with the booked times from Common, sending the fixed
     * guest count "2". Its onFinish ends the chain whether or not the booking went through.
     */
    protected void InsertValueAdvanceTableBookingForPOSApp() {

        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject jsonParams = new JSONObject();

        try {
            jsonParams.put("RestaurantID_FK", Common.restaurantID);
            jsonParams.put("custName", "Walking Customer");
            jsonParams.put("CustMobile", "NA");
            jsonParams.put("CustEmail", "pubapps" + currentTime + "@gmail.com");
            jsonParams.put("TotalNoOfGest", "2");
            jsonParams.put("BookingDate", bookingDate);
            jsonParams.put("BookingTime", Common.bookrdTableTime);
            jsonParams.put("BookingToTime", Common.bookrdTableToTime);
            jsonParams.put("ResTableId_Fk", Common.tableNo);
            jsonParams.put("TableStatus", "Dining");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringEntity entity = null;

        try {
            entity = new StringEntity(String.valueOf(jsonParams), "UTF-8");
        } catch (IllegalArgumentException e) {
            Log.d("HTTP", "StringEntity: IllegalArgumentException");
            return;
        }

        client.post(this, Common.BASE_URL_POS + Common.InsertValueAdvanceTableBookingForPOSApp, entity, "application/json; charset=utf-8", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
                super.onStart();
                pDialog.show();
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(false);
            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // called when response HTTP status is "200 OK"
                Toast.makeText(BillingActivity.this, "Order successfully and table booked", Toast.LENGTH_LONG).show();
                // Flag left in Common for other screens; the buttons are enabled here because the
                // order now exists on the server.
                Common.enableButton = "OTABLE_BOOKED";
                btnOpenTable.setEnabled(true);
                btnPayNow.setEnabled(true);
                btnOpenTable.setBackgroundResource(R.drawable.btn_white);
                btnPayNow.setBackgroundResource(R.drawable.btn_white);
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
                // The chain's normal end: the order button works again for the next order.
                btnOrderNow.setEnabled(true);
            }

            @Override
            public void onRetry(int retryNo) {
                // called when request is retried
                super.onRetry(retryNo);
            }
        });

    }

    /**
     * Sends the same booking endpoint with TableStatus "Empty", and on success clears the cart and
     * zeroes the labels; it does not touch the order button.
     */
    public void InsertValueAdvanceTableBookingForPOSApp_Change_Table_Status() {

        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject jsonParams = new JSONObject();

        try {
            jsonParams.put("RestaurantID_FK", Common.restaurantID);
            jsonParams.put("custName", "PubApp Customer");
            jsonParams.put("CustMobile", "NA");
            jsonParams.put("CustEmail", "pubapps" + currentTime + "@gmail.com");
            jsonParams.put("TotalNoOfGest", "2");
            jsonParams.put("BookingDate", bookingDate);
            jsonParams.put("BookingTime", Common.bookrdTableTime);
            jsonParams.put("BookingToTime", Common.bookrdTableToTime);
            jsonParams.put("ResTableId_Fk", Common.tableNo);
            jsonParams.put("TableStatus", "Empty");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        StringEntity entity = null;

        try {
            entity = new StringEntity(String.valueOf(jsonParams), "UTF-8");
        } catch (IllegalArgumentException e) {
            Log.d("HTTP", "StringEntity: IllegalArgumentException");
            return;
        }

        client.post(this, Common.BASE_URL_POS + Common.InsertValueAdvanceTableBookingForPOSApp, entity, "application/json; charset=utf-8", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
                super.onStart();
                pDialog.show();
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(false);
            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // called when response HTTP status is "200 OK"
                Toast.makeText(BillingActivity.this, "Table status change", Toast.LENGTH_LONG).show();

                // Clearing the shared list also empties the adapter, which holds the same list
                // object, so notifyDataSetChanged leaves no rows.
                Common.arrItemQuentity.clear();
                adapter.notifyDataSetChanged();
                textSubTotalprice.setText("\u00a3 0.00");
                textDiscountAmount.setText("\u00a3 0.00");
                textTotalprice.setText("\u00a3 0.00");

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
                // called when request is retried
                super.onRetry(retryNo);
            }
        });

    }
}
