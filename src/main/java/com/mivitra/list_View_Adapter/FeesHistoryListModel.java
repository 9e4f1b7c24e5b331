/*
 * Holds one fee-history record as eight immutable strings set by the constructor.
 */
package com.mivitra.list_View_Adapter;

public class FeesHistoryListModel {
    /**
     * amount, discount and total are independent strings. total is never worked out from the other
     * two here, so the three show exactly what the caller supplied.
     */
    private final String feesId, fromDate, toDate, status, amount, discount, total, addedDatetime;

    public FeesHistoryListModel(String feesId, String fromDate, String toDate, String status, String amount, String discount, String total, String addedDatetime) {
        this.feesId = feesId;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.status = status;
        this.amount = amount;
        this.discount = discount;
        this.total = total;
        this.addedDatetime = addedDatetime;
    }

    public String getFeesId() {
        return feesId;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public String getStatus() {
        return status;
    }

    public String getAmount() {
        return amount;
    }

    public String getDiscount() {
        return discount;
    }

    public String getTotal() {
        return total;
    }

    public String getAddedDatetime() {
        return addedDatetime;
    }
}
