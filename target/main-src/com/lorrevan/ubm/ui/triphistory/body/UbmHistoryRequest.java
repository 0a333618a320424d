package com.lorrevan.ubm.ui.triphistory.body;

import java.util.HashMap;

/**
 * Map entries are copied from the fields once in the constructor, so changing a field later does
 * not change what is sent.
 */
public class UbmHistoryRequest extends HashMap<String, String> {
    public final int DAY_TYPE = 1, WEEK_TYPE = 2, MONTH_TYPE = 3;

    public String userId;

    public int type;

    public String startTime;
    //当前页码
    public int pageIndex;
    //每页条数
    public int pageSize = 10;

    public UbmHistoryRequest(String userId, int type, String startTime, int pageIndex) {
        this.userId = userId;
        this.type = type;
        this.startTime = startTime;
        this.pageIndex = pageIndex;
        // pageSize is already 10 here because field initializers run before the constructor body.
        put("userId", userId);
        put("type", type + "");
        put("startTime", startTime);
        put("pageIndex", pageIndex + "");
        put("pageSize", pageSize + "");
    }
}
