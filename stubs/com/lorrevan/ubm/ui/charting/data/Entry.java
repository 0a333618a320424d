// Small replacement for the MPAndroidChart chart library, written from this project's calls.
package com.lorrevan.ubm.ui.charting.data;

/** One value of a data set. */
public class Entry {
    private final float mX;
    private final float mY;

    public Entry(float x, float y) { mX = x; mY = y; }
    public float getX() { return mX; }
    public float getY() { return mY; }
}
