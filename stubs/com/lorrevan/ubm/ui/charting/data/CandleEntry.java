// Small replacement for the MPAndroidChart chart library, written from this project's calls.
package com.lorrevan.ubm.ui.charting.data;

/** A candle entry. The project only tests for this type (MyMarkerView); no chart here draws candles. */
public class CandleEntry extends Entry {
    public CandleEntry(float x, float y) { super(x, y); }
}
