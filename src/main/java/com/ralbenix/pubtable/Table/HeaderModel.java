package com.ralbenix.pubtable.Table;

/**
 * One table category of the header strip. The table count is a String, shown as text.
 */
public class HeaderModel {
    String categoryId, categoryName, tableCount;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getTableCount() {
        return tableCount;
    }
}
