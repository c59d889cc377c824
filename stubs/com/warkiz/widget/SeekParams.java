// Stand-in for com.warkiz.widget.SeekParams (IndicatorSeekBar library): passed to onSeeking; no member is read.
package com.warkiz.widget;

public class SeekParams {
}
