/*
 * Holds one student row as six immutable strings from the constructor. StudentListViewAdapter
 * shows them and searches by name.
 */
package com.mivitra.list_View_Adapter;

public class StudentListModel {
    /**
     * date is free text that the adapter puts into dateTV unchanged.
     */
    private final String studentId, studentName, mobile, classSubject, batchName, date;

    public StudentListModel(String studentId, String studentName, String mobile, String classSubject, String batchName, String date) {
        this.studentId = studentId;
        this.studentName = studentName;
        this.mobile = mobile;
        this.classSubject = classSubject;
        this.batchName = batchName;
        this.date = date;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getClassSubject() {
        return classSubject;
    }

    public String getBatchName() {
        return batchName;
    }

    public String getDate() {
        return date;
    }
}
