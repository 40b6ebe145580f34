package com.xtreampro.xtreamproiptv.activities;

/** A screen of the larger program, only opened here. */
public class RecordingActivity extends android.app.Activity {
}
