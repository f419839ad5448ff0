package com.ralbenix.pubtable.ItemMenu.Items;

/**
 * One item card of a menu section. price1 is the price as the menu service sends it; price and
 * quantity are the whole numbers the card shows beside it. ItemMenuActivity also passes a count
 * and a colour that nothing reads.
 */
public class SingleItemModel {
    String productId, name, url, price1;
    int price, quantity;

    public SingleItemModel(String productId, String name, String url, String price1, int price, int count, int quantity, String color) {
        this.productId = productId;
        this.name = name;
        this.url = url;
        this.price1 = price1;
        this.price = price;
        this.quantity = quantity;
    }

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getPrice1() {
        return price1;
    }

    public int getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }
}
