/*
 * Holds one student row with a start date and status as seven immutable strings.
 * StudentList2ViewAdapter shows all seven and searches by name.
 */
package com.mivitra.list_View_Adapter;

public class StudentList2Model {
    /**
     * startDate and status are stored as given, with no date parsing or status check.
     */
    private final String studentId, studentName, mobile, classSubject, batchName, startDate, status;

    public StudentList2Model(String studentId, String studentName, String mobile, String classSubject, String batchName, String startDate, String status) {
        this.studentId = studentId;
        this.studentName = studentName;
        this.mobile = mobile;
        this.classSubject = classSubject;
        this.batchName = batchName;
        this.startDate = startDate;
        this.status = status;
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

    public String getStartDate() {
        return startDate;
    }

    public String getStatus() {
        return status;
    }
}
