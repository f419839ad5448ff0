/*
 * Shows a restaurant's menu as a horizontal strip of category names above a vertical list of
 * sections, each holding that category's products, and keeps a cart-count badge in step with the
 * shared cart list. On create it wires the views and posts to the item-details service. The async
 * callback fills the shared restaurant fields, builds the menu and section lists, then attaches
 * the section adapter and refreshes the menu adapter. The item adapter reports additions through
 * itemAdded, and onRestart recounts the shared cart when the user comes back. The cart icon opens
 * billing unless the badge text is exactly 0.
 */
package com.ralbenix.pubtable.ItemMenu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbenix.pubtable.Billing.BillingActivity;
import com.ralbenix.pubtable.Common.Common;
import com.ralbenix.pubtable.ItemMenu.Items.RecyclerViewDataAdapter;
import com.ralbenix.pubtable.ItemMenu.Items.SectionDataModel;
import com.ralbenix.pubtable.ItemMenu.Items.SingleItemModel;
import com.ralbenix.pubtable.ItemMenu.menu.MenuAdapter;
import com.ralbenix.pubtable.ItemMenu.menu.MenuModel;
import com.ralbenix.pubtable.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemMenuActivity extends AppCompatActivity {
    ProgressDialog pDialog;
    /**
     * Filled by the service callback with one entry per product version type and handed whole to
     * the section adapter.
     */
    ArrayList<SectionDataModel> sections = new ArrayList<SectionDataModel>();
    /**
     * Replaced by a fresh list for each category, so every section keeps its own item list.
     */
    ArrayList<SingleItemModel> singleItem = new ArrayList<>();
    /**
     * One entry per section in the same order, so a menu index matches a section index;
     * MenuAdapter holds this same list, which is why notifying it is enough after appending.
     */
    ArrayList<MenuModel> arrMenu = new ArrayList<>();

    String restaurantName, productName, restaurantAddress, restaurantPostCode, currentColor;

    RecyclerView my_recycler_view, menu_recycler_view;
    TextView textAddedItems, textheader;
    RecyclerView.Adapter adapter, adapterMenu;
    /**
     * Parsed from the response but only stored on this screen.
     */
    double freeDeliveryMinDistance, DeliveryCost;
    ImageView imv_Cart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_menu_items);
        getSupportActionBar().hide();
        textheader = findViewById(R.id.textheader);
        textheader.setText("Pubs Table");
        textAddedItems = findViewById(R.id.textAddedItems);
        imv_Cart = findViewById(R.id.imv_Cart);

        // Counts cart entries, so two products with any quantities give 2; when the cart is empty
        // the badge keeps whatever text the layout gives it.
        int totalItem = Common.arrItemQuentity.size();
        if (totalItem != 0) {
            textAddedItems.setText(Integer.toString(totalItem));
        }

        pDialog = new ProgressDialog(this);
        my_recycler_view = findViewById(R.id.my_recycler_view);
        menu_recycler_view = findViewById(R.id.menu_recycler_view);

        menu_recycler_view.setHasFixedSize(true);
        // The adapter starts on the empty list and shows entries only after the callback appends
        // to it and notifies.
        adapterMenu = new MenuAdapter(this, arrMenu);
        menu_recycler_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        menu_recycler_view.setAdapter(adapterMenu);

        imv_Cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tests the badge text rather than the cart list, so it relies on itemAdded and
                // onRestart keeping the two in step.
                if (textAddedItems.getText().toString().equalsIgnoreCase("0")) {
                    Toast.makeText(ItemMenuActivity.this, "Please add items.", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(ItemMenuActivity.this, BillingActivity.class));
                }

            }
        });

        //call Web service Method
        GetItemDetailsAgainstRestaurantID();
    }

    /*   Add Item on Cart*/
    public void itemAdded(String itemCount) {
        // Called by the item adapter after it appends to the cart, with the new cart size as text.
        textAddedItems.setText(itemCount);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("adsf", "sdfg");
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        Log.d("adsf", "sdfg");
        // Both branches set the count, so an emptied cart shows "0" here and the cart icon then
        // shows the add-items toast instead of opening billing.
        int totalItem = Common.arrItemQuentity.size();
        if (totalItem != 0) {
            textAddedItems.setText(Integer.toString(totalItem));
        } else {
            textAddedItems.setText(Integer.toString(totalItem));
        }
    }

    /*
        Common For Call Web service
    */
    protected void GetItemDetailsAgainstRestaurantID() {

        // Posts a JSON body to the item-details method and, on success, parses the nested
        // category, product and variant arrays into sections and menu entries before attaching the
        // list adapter.
        AsyncHttpClient client = new AsyncHttpClient();
        StringEntity entity = null;
        JSONObject jsonParams = new JSONObject();
        try {
            // The id sent is fixed; the response then overwrites Common.restaurantID with whatever
            // the service returns.
            jsonParams.put("RestaurantID", "35");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // If the entity cannot be built the method returns before any request, so no progress
            // dialog is shown.
            entity = new StringEntity(String.valueOf(jsonParams), "UTF-8");
        } catch (IllegalArgumentException e) {
            Log.d("HTTP", "StringEntity: IllegalArgumentException");
            return;
        }
        // For example BASE_URL followed by GetItemDetailsAgainstRestaurantID gives the full
        // ProductDetails.aspx method address.
        String url = Common.BASE_URL + Common.GET_ITEM_DETAILS_AGAINS_RESTAURANT_ID;
        client.post(this, url, entity, "application/json; charset=utf-8", new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The dialog is made non-cancelable so the user cannot dismiss it; only onFailure
                // or onFinish closes it.
                pDialog.show();
                pDialog.setMessage("Please wait...");
                pDialog.setCancelable(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {


                // Decodes the body with the platform default charset.
                String responseStr = new String(response);
                try {
                    // Expects the payload wrapped as {"d":{"data":{...}}}; a missing key throws
                    // JSONException, which skips everything below.
                    JSONObject jsonObject = new JSONObject(responseStr);
                    JSONObject jsonD = jsonObject.getJSONObject("d");
                    JSONObject jsonObjectData = jsonD.getJSONObject("data");
                    Common.restaurantID = jsonObjectData.getString("RestaurantID");
                    Common.restaurantName = jsonObjectData.getString("RestaurantName");
                    Common.restaurantPostCode = jsonObjectData.getString("RestaurantPostCode");
                    Common.restaurantAddress = jsonObjectData.getString("RestaurantAddress");
                    // These numbers arrive as strings and are parsed here.
                    freeDeliveryMinDistance = Double.parseDouble(jsonObjectData.getString("FreeDeliveryMinDistance"));
                    DeliveryCost = Double.parseDouble(jsonObjectData.getString("DeliveryCost"));

                    // Each element is a category whose ProductVersion becomes both a section
                    // header and a menu entry, keeping the two lists aligned.
                    JSONArray jsonArrayProductType = jsonObjectData.getJSONArray("lstProductVersionType");
                    for (int i = 0; i < jsonArrayProductType.length(); i++) {
                        JSONObject jsonObjectProductDetails = jsonArrayProductType.getJSONObject(i);
                        String productVersion = jsonObjectProductDetails.getString("ProductVersion");
                        SectionDataModel section = new SectionDataModel();

                        section.setHeaderTitle(productVersion);

                        MenuModel objMenuModel = new MenuModel();
                        objMenuModel.setStrItem(productVersion);
                        arrMenu.add(objMenuModel);

                        JSONArray jsonArrayProductVersionDetails = jsonObjectProductDetails.getJSONArray("lstProductVersionDetails");
                        singleItem = new ArrayList<>();

                        // Each product can carry several variants in lstProductDetails, and every
                        // variant becomes its own card.
                        for (int j = 0; j < jsonArrayProductVersionDetails.length(); j++) {
                            JSONObject jsonObjectProduct = jsonArrayProductVersionDetails.getJSONObject(j);
                            productName = jsonObjectProduct.getString("ProductName");
                            JSONArray jsonArrayProductDetails = jsonObjectProduct.getJSONArray("lstProductDetails");
                            for (int k = 0; k < jsonArrayProductDetails.length(); k++) {
                                // Number of variants of this product; it is the same on every pass
                                // of the inner loop.
                                int productCount = jsonArrayProductDetails.length();
                                JSONObject jsonObjectProductVersionDetails = jsonArrayProductDetails.getJSONObject(k);
                                String ProductName = jsonObjectProduct.getString("ProductName");
                                String ProductPrice = jsonObjectProductVersionDetails.getString("ProductPrice");
                                String ProductDescription = jsonObjectProductVersionDetails.getString("ProductDescription");
                                String ProductID = jsonObjectProductVersionDetails.getString("ProductID");
                                String str_Url = jsonObjectProductVersionDetails.getString("ProductImage");
                                // For a product "Burger" with variants described "Small" and
                                // "Large" this yields "Burger(Small)" and "Burger(Large)"; a
                                // product with one variant shows just "Burger".
                                if (productCount != 1) {
                                    singleItem.add(new SingleItemModel(ProductID, ProductName + "(" + ProductDescription + ")", str_Url, ProductPrice, 5, 3, 0, currentColor));
                                } else {
                                    singleItem.add(new SingleItemModel(ProductID, productName, str_Url, ProductPrice, 5, 3, 0, currentColor));
                                }
                            }
                        }
                        section.setAllItemsInSection(singleItem);

                        sections.add(section);

                    }

                    // The section adapter is created only after parsing finishes, so the vertical
                    // list stays empty until the whole response has been read.
                    my_recycler_view.setHasFixedSize(true);
                    adapter = new RecyclerViewDataAdapter(ItemMenuActivity.this, sections);

                    my_recycler_view.setLayoutManager(new LinearLayoutManager(ItemMenuActivity.this, LinearLayoutManager.VERTICAL, false));
                    my_recycler_view.setAdapter(adapter);
                    adapterMenu.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                Log.d("HTTP", "Post...");
                // onFinish runs after this too, so the dialog is dismissed twice; Dialog.dismiss
                // does nothing when the dialog is already hidden.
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


    /*
        Scroll to particular position
     */
    public void scrollToPosition() {
        ((LinearLayoutManager) my_recycler_view.getLayoutManager()).scrollToPositionWithOffset(Common.itemPosition, 0);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
