// Small replacement for the MPAndroidChart chart library, written from this project's calls.
package com.lorrevan.ubm.ui.charting.components;

/** The chart's description. Every caller switches it off, so no chart draws one. */
public class Description extends ComponentBase {
}
