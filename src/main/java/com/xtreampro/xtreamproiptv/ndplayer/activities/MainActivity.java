package com.xtreampro.xtreamproiptv.ndplayer.activities;

/** The local media player, a screen of the larger program, only opened here. */
public class MainActivity extends android.app.Activity {
}
