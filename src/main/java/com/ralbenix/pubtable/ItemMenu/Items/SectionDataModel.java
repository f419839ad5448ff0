/*
 * Pairs a section title with its item list for RecyclerViewDataAdapter, which shows the title and
 * hands the list to a SectionListDataAdapter; both fields stay null until set, as there is no
 * constructor.
 */
package com.ralbenix.pubtable.ItemMenu.Items;

import java.util.ArrayList;

/**
 * One menu section: its title and its items.
 */
public class SectionDataModel {
    String headerTitle;
    ArrayList<SingleItemModel> allItemsInSection;

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public ArrayList<SingleItemModel> getAllItemsInSection() {
        return allItemsInSection;
    }

    public void setAllItemsInSection(ArrayList<SingleItemModel> allItemsInSection) {
        this.allItemsInSection = allItemsInSection;
    }
}
