/*
 * Holds one table's number, status and booking start and end times, all as unparsed strings; every
 * field stays null until set, and the getters hand back exactly what was set.
 */
package com.ralbenix.pubtable.Table;

/**
 * One table of the grid: its number, status and the times of its current booking.
 */
public class TableModel {
    String tableNo, tablestatus, tableBookedTime, tableBookedToTime;

    public String getTableNo() {
        return tableNo;
    }

    public void setTableNo(String tableNo) {
        this.tableNo = tableNo;
    }

    public String getTablestatus() {
        return tablestatus;
    }

    public void setTablestatus(String tablestatus) {
        this.tablestatus = tablestatus;
    }

    public String getTableBookedTime() {
        return tableBookedTime;
    }

    public void setTableBookedTime(String tableBookedTime) {
        this.tableBookedTime = tableBookedTime;
    }

    public String getTableBookedToTime() {
        return tableBookedToTime;
    }

    public void setTableBookedToTime(String tableBookedToTime) {
        this.tableBookedToTime = tableBookedToTime;
    }
}
