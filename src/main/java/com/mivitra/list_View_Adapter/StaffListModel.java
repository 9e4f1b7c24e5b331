/*
 * Holds one staff member as seven immutable strings. StaffListViewAdapter displays all seven and
 * searches by staffName.
 */
package com.mivitra.list_View_Adapter;

public class StaffListModel {
    /**
     * joinDate is plain text and may be empty: StaffSalaryList passes "" for it.
     */
    private final String staffId, staffName, mobile, specialisation, staffType, joinDate, status;

    public StaffListModel(String staffId, String staffName, String mobile, String specialisation, String staffType, String joinDate, String status) {
        this.staffId = staffId;
        this.staffName = staffName;
        this.mobile = mobile;
        this.specialisation = specialisation;
        this.staffType = staffType;
        this.joinDate = joinDate;
        this.status = status;
    }

    public String getStaffId() {
        return staffId;
    }

    public String getStaffName() {
        return staffName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSpecialisation() {
        return specialisation;
    }

    public String getStaffType() {
        return staffType;
    }

    public String getJoinDate() {
        return joinDate;
    }

    public String getStatus() {
        return status;
    }
}
