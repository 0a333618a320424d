/*
 * Base for the rows of a multi-type list: getItemType, from MultiItemEntity, returns one of the
 * ITEM_ constants. It also carries a visibility flag, true by default, and a number. itemType is
 * private, so subclasses and the DAO set it through setItemType.
 */
package com.lorrevan.ubm.ui.triphistory.models;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TripSummaryBean implements MultiItemEntity {

    public boolean isVisible = true;
    public static final int ITEM_BASIC_TOP = 1001;

    public  static final int ITEM_SAFE_FACTOR = 1002;

    public static final int ITEM_UPLOAD_TRIP = 1003;
    public static final int ITEM_HISTORY_CARD = 1005;
    public static final int ITEM_EMPTY_DATA = 2001;

    public  static final int ITEM_SUBTITLE = 1004;

    public int number;

    /**
     * Defaults to 0, which matches no ITEM_ constant until it is set.
     */
    private int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }

    public boolean getVisible() {
        return isVisible;
    }


    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }
}
