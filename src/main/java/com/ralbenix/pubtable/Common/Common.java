/*
 * Process-wide mutable state shared between screens: service base addresses and method names that
 * callers join into request URLs, restaurant and order details filled from service responses, and
 * the cart list that the item adapter appends to and the menu screen counts.
 */
package com.ralbenix.pubtable.Common;

import com.ralbenix.pubtable.Billing.ItemQuentityModel;

import java.util.ArrayList;

public class Common {

    public static String BASE_URL = "http://shop.example/Presentation/Pages/ProductDetails.aspx/";
    public static String BASE_URL_NEW = "http://shop.example/Presentation/Pages/CheckOutSec.aspx/";
    public static String BASE_URL_POS = "http://pos.example/Mobile/order-service/OrderMobileService.svc/";
    public static String BASE_URL_REGISTER = "https://shop.example/Presentation/Pages/Register.aspx/";

    public static String restaurantID = "";
    public static String restaurantName = "";
    public static String restaurantAddress = "";
    public static String restaurantPostCode = "";
    public static String tableNo = "";
    public static String userID = "";
    public static String orderId = "";
    public static String OrderNumber = "";
    public static String categoryId;
    /**
     * Section index read by scrollToPosition in the menu screen as the adapter position to scroll
     * to.
     */
    public static int itemPosition;

    public static String bookrdTableTime = "";
    public static String bookrdTableToTime = "";

    /**
     * One entry per distinct product id; its size, not the summed quantities, is what the menu
     * screen shows as the cart badge.
     */
    public static ArrayList<ItemQuentityModel> arrItemQuentity = new ArrayList<>();

    public static String cartProductId = "";
    public static String selectedProductId = "";


    //Web Method
    public static String GET_ITEM_DETAILS_AGAINS_RESTAURANT_ID = "GetItemDetailsAgainstRestaurantID";
    public static String InsertValueAdvanceTableBookingForPOSApp = "InsertValueAdvanceTableBookingForPOSApp";
    public static String MY_ORDER_DETAIL_BY_ORDER_NO = "MyOrderDetailsByOrderno";


    public static String enableButton = "";
}
