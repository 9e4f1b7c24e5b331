package com.mivitra.list_View_Adapter;

/**
 * Holds one enquiry as six immutable strings. EnquiryListViewAdapter displays all six but searches
 * only studentName.
 */
public class EnquiryListModel {
    /**
     * enquiryDate and enquiryStatus are free text, so any date sorting or status grouping has to
     * parse them first.
     */
    private final String enquiryId, studentName, studentMobile, enquiryTopic, enquiryStatus, enquiryDate;

    public EnquiryListModel(String enquiryId, String studentName, String studentMobile, String enquiryTopic, String enquiryStatus, String enquiryDate) {
        this.enquiryId = enquiryId;
        this.studentName = studentName;
        this.studentMobile = studentMobile;
        this.enquiryTopic = enquiryTopic;
        this.enquiryStatus = enquiryStatus;
        this.enquiryDate = enquiryDate;
    }

    public String getEnquiryId() {
        return enquiryId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getStudentMobile() {
        return studentMobile;
    }

    public String getEnquiryTopic() {
        return enquiryTopic;
    }

    public String getEnquiryStatus() {
        return enquiryStatus;
    }

    public String getEnquiryDate() {
        return enquiryDate;
    }
}
