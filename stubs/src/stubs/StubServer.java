/*
 * Stub server: a small working replacement of the shop and POS web services that PubTable posts
 * to, which can't be had here. It is not those services: one plain JDK HTTP server on 127.0.0.1
 * that keeps its state in memory, seeded from restaurant35.json (its categories, tables and menu).
 * Each POST is answered by the last segment of its path, whatever base URL stands before it, from
 * the fields the app sends and what earlier posts stored. Start it alone with a port as argument.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {
    private final JSONObject restaurant;
    private final List<JSONObject> bookings = new ArrayList<>();
    private final Map<String, String> userIds = new HashMap<>();
    /** Each saved order's objFinalDetails as received, its OrderNumber set to the one given. */
    public final List<JSONObject> orders = new ArrayList<>();
    private final HttpServer server;

    public StubServer(int port) throws IOException, JSONException {
        try (InputStream in = StubServer.class.getResourceAsStream("/restaurant35.json")) {
            restaurant = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int status = 200;
        String answer;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Object result = call(path.substring(path.lastIndexOf('/') + 1), new JSONObject(body.isEmpty() ? "{}" : body));
            if (result == null) {
                status = 404;
                answer = "{\"Message\":\"Unknown web method\"}";
            } else {
                answer = result.toString();
            }
        } catch (JSONException e) {
            status = 500;
            answer = JSONObject.quote(e.getMessage());
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Answers one web method; null for a method it doesn't serve. */
    public synchronized Object call(String method, JSONObject in) throws JSONException {
        switch (method) {
            case "CategoryDetailsForPOSApp":
                return categories(in.optString("RestaturentId_Fk"));
            case "CategoryTableStatusDetailsForPOSApp":
                return tableStatus(in);
            case "InsertValueAdvanceTableBookingForPOSApp":
                bookings.add(in);
                return new JSONObject().put("d", new JSONObject().put("data", "Success"));
            case "InsertCustomerOnPotalMasterFromMobile":
                String email = in.optString("EmailID");
                if (!userIds.containsKey(email)) {
                    userIds.put(email, String.valueOf(userIds.size() + 1));
                }
                return new JSONObject().put("d", new JSONObject().put("data", new JSONObject().put("UserID", userIds.get(email))));
            case "SaveDetailsFinalMobile":
                return saveOrder(in.getJSONObject("objFinalDetails"));
            case "TableBookingOrderDetailsForPOSApp":
                JSONArray numbers = new JSONArray();
                JSONObject order = orderOf(in.optString("ResTableId_Fk"), in.optString("BookingTime"), in.optString("BookingToTime"));
                if (order != null) {
                    numbers.put(new JSONObject().put("OrderNumber", order.getString("OrderNumber")));
                }
                return numbers;
            case "MyOrderDetailsByOrderno":
                return orderLines(in.optString("OrderNumber"));
            case "GetItemDetailsAgainstRestaurantID":
                JSONObject menu = null;
                if (restaurant.getString("RestaurantID").equals(in.optString("RestaurantID"))) {
                    menu = new JSONObject(restaurant.toString());
                    menu.remove("categories");
                }
                return new JSONObject().put("d", new JSONObject().put("data", menu == null ? JSONObject.NULL : menu));
            default:
                return null;
        }
    }

    private JSONArray categories(String restaurantId) throws JSONException {
        JSONArray answer = new JSONArray();
        if (restaurant.getString("RestaurantID").equals(restaurantId)) {
            JSONArray categories = restaurant.getJSONArray("categories");
            for (int i = 0; i < categories.length(); i++) {
                JSONObject category = categories.getJSONObject(i);
                answer.put(new JSONObject().put("CategoryId", category.getString("CategoryId"))
                        .put("CategoryName", category.getString("CategoryName")));
            }
        }
        return answer;
    }

    /** The category's tables, each with the status and times of that date's latest booking. */
    private JSONArray tableStatus(JSONObject in) throws JSONException {
        JSONArray answer = new JSONArray();
        if (!restaurant.getString("RestaurantID").equals(in.optString("RestaturentId_Fk"))) {
            return answer;
        }
        JSONArray categories = restaurant.getJSONArray("categories");
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            if (!category.getString("CategoryId").equals(in.optString("CategoryId"))) {
                continue;
            }
            JSONArray tables = category.getJSONArray("tables");
            for (int j = 0; j < tables.length(); j++) {
                String table = tables.getString(j);
                JSONObject latest = null;
                for (JSONObject booking : bookings) {
                    if (table.equals(booking.optString("ResTableId_Fk")) && in.optString("SearchDate").equals(booking.optString("BookingDate"))) {
                        latest = booking;
                    }
                }
                answer.put(new JSONObject().put("TableNumber", table)
                        .put("TableStatus", latest == null ? "Empty" : latest.optString("TableStatus"))
                        .put("BookingTime", latest == null ? "" : latest.optString("BookingTime"))
                        .put("BookingToTime", latest == null ? "" : latest.optString("BookingToTime")));
            }
        }
        return answer;
    }

    private JSONObject orderOf(String table, String from, String to) {
        for (JSONObject order : orders) {
            if (table.equals(order.optString("TableNo")) && from.equals(order.optString("FinalFTime")) && to.equals(order.optString("FinalToTime"))) {
                return order;
            }
        }
        return null;
    }

    /** Stores the order of a table and booking window: a new number, or the lines replaced under the old one. */
    private JSONObject saveOrder(JSONObject details) throws JSONException {
        JSONObject old = orderOf(details.optString("TableNo"), details.optString("FinalFTime"), details.optString("FinalToTime"));
        String number = old == null ? String.valueOf(1001 + orders.size()) : old.getString("OrderNumber");
        if (old != null) {
            orders.remove(old);
        }
        orders.add(details.put("OrderNumber", number));
        String suffix = new SimpleDateFormat("yyyyMMdd").format(new Date());
        return new JSONObject().put("d", new JSONObject().put("data", "Success|" + number + suffix));
    }

    private JSONObject orderLines(String orderNumber) throws JSONException {
        JSONArray lines = new JSONArray();
        for (JSONObject order : orders) {
            if (order.getString("OrderNumber").equals(orderNumber)) {
                JSONArray cart = order.getJSONArray("lstShoppingCart");
                for (int i = 0; i < cart.length(); i++) {
                    JSONObject line = cart.getJSONObject(i);
                    lines.put(new JSONObject().put("MenuItem", line.optString("FoodName"))
                            .put("MenuItemPrice", line.optString("IndividualAmt"))
                            .put("MenuItemQty", line.optString("TotalNumber"))
                            .put("ProductTypeCuisineID", line.optString("ProductID")));
                }
            }
        }
        return new JSONObject().put("Menulist", lines);
    }

    public static void main(String[] args) throws Exception {
        StubServer stub = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server on http://127.0.0.1:" + stub.port() + "/");
        Thread.currentThread().join();
    }
}
