/*
 * Gson model for one timer task, nested as the current task in info responses and as the next task
 * in report responses; setId is its only setter.
 */
package com.norvarel.timer.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TimerTaskBean implements Serializable {
    private int id;
    private int cur_task;
    private int next_task;

    /**
     * Gson matches keys case-sensitively, so this field reads the capitalised Amount key.
     */
    @SerializedName("Amount")
    private int amount;

    private int time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCur_task() {
        return cur_task;
    }

    public int getNext_task() {
        return next_task;
    }

    public int getAmount() {
        return amount;
    }

    public int getTime() {
        return time;
    }
}
