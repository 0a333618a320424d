/*
 * Serializable holder for drawing one map marker: title, address, position, icon choices,
 * selection and info-window flags, marker type and a field for the AMap Marker object.
 */
package com.lorrevan.ubm.ui.tripdetails.models;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.lorrevan.ubm.R;

import java.io.Serializable;

public class MapMarkerEntity implements Serializable {
    public static enum Icon {

        /**
         * Each constant carries the drawable resource id for the start or end point marker.
         */
        START_ICON(R.drawable.map_start_point), END_ICON(R.drawable.map_end_point);

        public final int res;

        Icon(int res) {
            this.res = res;
        }
    }

    public String title;
    public String address;
    public boolean isSelected;
    public String defaultIcon;
    public String activeIcon;
    public Icon icon_img;
    public Marker marker;
    /**
     * Info windows stay off unless set; autoOverturnInfoWindow defaults to false as a primitive.
     */
    public boolean isInfoWindowEnable = false;
    public boolean autoOverturnInfoWindow;
    public LatLng location;
    public MarkerType markerType;

    public static enum MarkerType {
        /**
         * The type code differs from ordinal(): NORMAL_TYPE.type is 1 while its ordinal() is 0, so
         * the two are not interchangeable.
         */
        NORMAL_TYPE(1), START_TYPE(2), END_TYPE(3);
        public final int type;

        MarkerType(int type) {
            this.type = type;
        }
    }
}
