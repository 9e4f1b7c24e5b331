/*
 * Holds one salary payment as eight immutable strings from the constructor.
 */
package com.mivitra.list_View_Adapter;

public class SalaryHistoryListModel {
    /**
     * amount, deduction and netAmount are separate strings. netAmount is not computed from the
     * other two here, so it shows whatever the caller passed.
     */
    private final String salaryId, fromDate, toDate, status, amount, deduction, netAmount, addedDatetime;

    public SalaryHistoryListModel(String salaryId, String fromDate, String toDate, String status, String amount, String deduction, String netAmount, String addedDatetime) {
        this.salaryId = salaryId;
        this.fromDate = fromDate;
        this.toDate = toDate;
        this.status = status;
        this.amount = amount;
        this.deduction = deduction;
        this.netAmount = netAmount;
        this.addedDatetime = addedDatetime;
    }

    public String getSalaryId() {
        return salaryId;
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

    public String getDeduction() {
        return deduction;
    }

    public String getNetAmount() {
        return netAmount;
    }

    public String getAddedDatetime() {
        return addedDatetime;
    }
}
