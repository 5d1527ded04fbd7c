/*
 * Carries the paging and time-range parameters of a cloud query and turns them into JSON with
 * Gson. Callers set begin and end times, page number and page size through the constructor or
 * setters, then call toJsonString to get the JSON text.
 */
package com.mm.android.logic.utility;

import com.google.gson.Gson;

public class CloudUserData {
    /**
     * Gson uses these field names as JSON keys, so renaming a field changes the output; Order
     * stays DESC because no setter changes it.
     */
    private String Order = "DESC";
    private String BeginTime;
    private String EndTime;
    private int PageNum;
    private int NumsPerPage;

    public CloudUserData() {
    }

    public CloudUserData(String beginTime, String endTime, int pageNum, int numsPerPage) {
        BeginTime = beginTime;
        EndTime = endTime;
        PageNum = pageNum;
        NumsPerPage = numsPerPage;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public int getNumsPerPage() {
        return NumsPerPage;
    }

    public int getPageNum() {
        return PageNum;
    }

    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public void setNumsPerPage(int numsPerPage) {
        NumsPerPage = numsPerPage;
    }

    public void setPageNum(int pageNum) {
        PageNum = pageNum;
    }

    /**
     * Has the same effect as setBeginTime, since both write BeginTime.
     */
    public void setStartTime(String startTime) {
        BeginTime = startTime;
    }

    public String toJsonString() {
        Gson gson = new Gson();
        // Gson leaves out null fields by default, so unset times are absent from the JSON while
        // the int fields appear as 0.
        return gson.toJson(this, getClass());
    }
}
