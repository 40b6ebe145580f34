package com.xtreampro.xtreamproiptv.activities;

/** A screen of the larger program, only opened here. */
public class StreamWithCatActivity extends android.app.Activity {
}
