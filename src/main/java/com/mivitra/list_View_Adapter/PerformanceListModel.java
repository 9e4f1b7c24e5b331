/*
 * Holds one performance record as seven immutable strings set once by the constructor.
 */
package com.mivitra.list_View_Adapter;

public class PerformanceListModel {
    /**
     * The ratings are text, not numbers, and totalRating is stored as given, not summed from the
     * four category ratings.
     */
    private final String performanceId, totalRating, behaviour, intelligence, punctuality, taskCompletion, addDate;

    public PerformanceListModel(String performanceId, String totalRating, String behaviour, String intelligence, String punctuality, String taskCompletion, String addDate) {
        this.performanceId = performanceId;
        this.totalRating = totalRating;
        this.behaviour = behaviour;
        this.intelligence = intelligence;
        this.punctuality = punctuality;
        this.taskCompletion = taskCompletion;
        this.addDate = addDate;
    }

    public String getPerformanceId() {
        return performanceId;
    }

    public String getTotalRating() {
        return totalRating;
    }

    public String getBehaviour() {
        return behaviour;
    }

    public String getIntelligence() {
        return intelligence;
    }

    public String getPunctuality() {
        return punctuality;
    }

    public String getTaskCompletion() {
        return taskCompletion;
    }

    public String getAddDate() {
        return addDate;
    }
}
