/*
 * Room entity for the trips table, one row per user and trip id pair, with a status code and with
 * creation and modification times stored as strings.
 */
package com.lorrevan.ubm.data.model;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * The unique index on (tid, uid) means a second row with the same pair violates the constraint.
 */
@Entity(tableName = "trips", indices = {@Index(value = {"tid", "uid"}, unique = true)})
public class Trip {
    @PrimaryKey(autoGenerate = true)
    public long id;

    // 用户ID
    public String uid;
    // 行程ID
    public String tid;
    // 行程状态
    public int status;
    // 创建时间
    public String ctime;
    // 修改时间
    public String mtime;

    @Override
    public String toString() {
        return new StringBuilder("Trip{id=").append(id)
                .append(", uid='").append(uid).append('\'')
                .append(", tid='").append(tid).append('\'')
                .append(", status=").append(status)
                .append(", ctime='").append(ctime).append('\'')
                .append(", mtime='").append(mtime).append('\'')
                .append('}')
                .toString();
    }
}
