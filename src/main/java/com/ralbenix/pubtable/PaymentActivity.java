/*
 * Lets the user pick a payment method and confirm a table booking by posting it as JSON to the POS
 * server. onCreate binds the views, records the open-time timestamps and creates the progress
 * dialog, then wires the click handlers. The three method icons only swap drawables to show the
 * highlighted choice, and Pay builds the booking from shared Common values. The request's
 * lifecycle callbacks show and dismiss the dialog, and success clears the shared item-quantity
 * list.
 */
package com.ralbenix.pubtable;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.ralbenix.pubtable.Billing.BillingActivity;
import com.ralbenix.pubtable.Common.Common;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends AppCompatActivity {

    ImageView imv_cash, imv_card, imv_debitcard;
    Button btn_Pay, btn_cancle;
    BillingActivity billingActivity;
    /**
     * Both are formatted once in onCreate, so they hold when the screen opened, not when Pay is
     * tapped.
     */
    String currentTime, bookingDate;
    ProgressDialog pDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        getSupportActionBar().hide();

        imv_cash = findViewById(R.id.imv_cash);
        imv_card = findViewById(R.id.imv_card);
        imv_debitcard = findViewById(R.id.imv_debitcard);
        btn_Pay = findViewById(R.id.btn_Pay);
        btn_cancle = findViewById(R.id.btn_cancle);

        Date date = new Date();
        // hh is the 12-hour clock, so the trailing a (AM/PM marker) is needed to tell times apart:
        // 14:05:09 renders as 02:05:09 PM. The default locale is used.
        currentTime = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a").format(date);
        System.out.println(currentTime);

        Date c = Calendar.getInstance().getTime();
        bookingDate = new SimpleDateFormat("yyyy-MM-dd").format(c);

        pDialog = new ProgressDialog(this);

        // Must run after the findViewById calls above, since the listeners dereference those
        // views.
        clickEvent();
    }

    private void clickEvent() {
        imv_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each icon handler sets all three drawables, so exactly one icon shows its hover
                // image. The chosen method exists only in which image is displayed.
                imv_card.setImageDrawable(ContextCompat.getDrawable(PaymentActivity.this, R.drawable.card));
                imv_debitcard.setImageDrawable(ContextCompat.getDrawable(PaymentActivity.this, R.drawable.d_card));
                imv_cash.setImageDrawable(ContextCompat.getDrawable(PaymentActivity.this, R.drawable.cash_hover));
            }
        });

        imv_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imv_card.setImageDrawable(ContextCompat.getDrawable(PaymentActivity.this, R.drawable.card_hover));
                imv_debitcard.setImageDrawable(ContextCompat.getDrawable(PaymentActivity.this, R.drawable.d_card));
                imv_cash.setImageDrawable(ContextCompat.getDrawable(PaymentActivity.this, R.drawable.cash1));
            }
        });

        imv_debitcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imv_card.setImageDrawable(ContextCompat.getDrawable(PaymentActivity.this, R.drawable.card));
                imv_debitcard.setImageDrawable(ContextCompat.getDrawable(PaymentActivity.this, R.drawable.d_card_hover));
                imv_cash.setImageDrawable(ContextCompat.getDrawable(PaymentActivity.this, R.drawable.cash1));
            }
        });

        btn_Pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InsertValueAdvanceTableBookingForPOSApp_Change_Table_Status();
            }
        });

        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    public void InsertValueAdvanceTableBookingForPOSApp_Change_Table_Status() {
        AsyncHttpClient client = new AsyncHttpClient();
        JSONObject parmas = new JSONObject();

        try {
            // Common.restaurantID, bookrdTableTime, bookrdTableToTime and tableNo must be set by
            // earlier screens before Pay is pressed.
            parmas.put("RestaurantID_FK", Common.restaurantID);
            parmas.put("custName", "PubApp Customer");
            parmas.put("CustMobile", "NA");
            // The booking timestamp makes this placeholder address differ per opening of the
            // screen, including its spaces and AM/PM text.
            parmas.put("CustEmail", "pubapps"+currentTime+"@gmail.com");
            parmas.put("TotalNoOfGest", "2");
            parmas.put("BookingDate", bookingDate);
            parmas.put("BookingTime", Common.bookrdTableTime);
            parmas.put("BookingToTime", Common.bookrdTableToTime);
            parmas.put("ResTableId_Fk", Common.tableNo);
            parmas.put("TableStatus", "Empty");

        } catch (JSONException e) {
            // A failed put is only logged, so the request still goes out with whichever keys were
            // added before it.
            e.printStackTrace();
        }

        StringEntity entity = null;
        try {
            entity = new StringEntity(parmas.toString(), "UTF-8");
        } catch (IllegalArgumentException e) {
            Log.d("HTTP", "StringEntity: IllegalArgumentException");
            // Without a body no request is sent and the dialog is never shown.
            return;
        }

        // The request runs asynchronously and its callbacks arrive on the thread that created the
        // client, so they may touch views and the dialog.
        client.post(PaymentActivity.this, Common.BASE_URL_POS + Common.InsertValueAdvanceTableBookingForPOSApp, entity, "application/json; charset=utf-8", new AsyncHttpResponseHandler() {


            @Override
            public void onStart() {
                // called before request is started
                super.onStart();

                // setCancelable(false) keeps the user from dismissing the dialog while the post is
                // in flight.
                pDialog.show();
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {

                Toast.makeText(PaymentActivity.this, "Payment Success.", Toast.LENGTH_LONG).show();

                // Only a successful post clears the shared quantities; the activity stays open
                // after the toast.
                Common.arrItemQuentity.clear();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                Log.d("HTTP", "Post...");
                pDialog.dismiss();
            }


            @Override
            public void onFinish() {
                super.onFinish();
                // The library calls onFinish after both success and failure, so this closes the
                // dialog on every path, and the extra dismiss in onFailure does no harm.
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
