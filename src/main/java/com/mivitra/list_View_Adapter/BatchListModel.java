/*
 * Holds one batch row as four immutable strings. BatchListViewAdapter shows all four and filters
 * on batchName, and none of them is checked, so a null comes back as given.
 */
package com.mivitra.list_View_Adapter;

public class BatchListModel {
    private final String batchId, batchName, batchTime, batchStatus;

    public BatchListModel(String batchId, String batchName, String batchTime, String batchStatus) {
        this.batchId = batchId;
        this.batchName = batchName;
        this.batchTime = batchTime;
        this.batchStatus = batchStatus;
    }

    public String getBatchId() {
        return batchId;
    }

    public String getBatchName() {
        return batchName;
    }

    public String getBatchTime() {
        return batchTime;
    }

    public String getBatchStatus() {
        return batchStatus;
    }
}
