/*
 * Holds the display text of one menu entry, which MenuAdapter uses as a tab label.
 */
package com.ralbenix.pubtable.ItemMenu.menu;

public class MenuModel {
    String strItem;

    public String getStrItem() {
        return strItem;
    }

    public void setStrItem(String strItem) {
        this.strItem = strItem;
    }
}
