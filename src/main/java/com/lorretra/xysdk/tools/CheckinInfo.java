/*
 * Plain data holder for one check-in entry with a done flag stored as an int, a task date string
 * and a category; toString lists all three for logging.
 */
package com.lorretra.xysdk.tools;

public class CheckinInfo {

    /**
     * Stays 0 when never set.
     */
    private  int  done;
    private  String  taskdate;

    private  String  category;

    public String getCategory() {
        return category;
    }

    public  int getDone(){
        return  done;
    }
    public  String getTaskdate(){
        return  taskdate;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDone(int done) {
        this.done = done;
    }

    public void setTaskdate(String taskdate) {
        this.taskdate = taskdate;
    }

    @Override
    public String toString() {
        return "CheckinInfo [done=" + done + ", taskdate=" + taskdate + ", category=" + category + "]";
    }
}
