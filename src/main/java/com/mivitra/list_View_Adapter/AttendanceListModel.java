/*
 * Holds one attendance entry as seven immutable strings, set by the constructor and read back
 * through getters. Nothing is parsed, checked or defaulted, so null or blank values pass straight
 * through.
 */
package com.mivitra.list_View_Adapter;

public class AttendanceListModel {
    /**
     * Time, date and status are kept as the caller's raw text, so any ordering or comparison needs
     * parsing elsewhere.
     */
    private final String studentID, studentName, batchName, className, time, date, status;

    public AttendanceListModel(String studentID, String studentName, String batchName, String className, String time, String date, String status) {
        this.studentID = studentID;
        this.studentName = studentName;
        this.batchName = batchName;
        this.className = className;
        this.time = time;
        this.date = date;
        this.status = status;
    }

    public String getStudentID() {
        return studentID;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getBatchName() {
        return batchName;
    }

    public String getClassName() {
        return className;
    }

    public String getTime() {
        return time;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }
}
