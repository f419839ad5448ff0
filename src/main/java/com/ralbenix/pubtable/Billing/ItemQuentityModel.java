package com.ralbenix.pubtable.Billing;

/**
 * One cart line. Quantity, unit price (amount) and line total are kept as strings, as the web
 * services send and take them.
 */
public class ItemQuentityModel {
    String srlNo, itemName, itemsQuentity, amount, totalAmount, productId;

    public String getSrlNo() {
        return srlNo;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemsQuentity() {
        return itemsQuentity;
    }

    public void setItemsQuentity(String itemsQuentity) {
        this.itemsQuentity = itemsQuentity;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
