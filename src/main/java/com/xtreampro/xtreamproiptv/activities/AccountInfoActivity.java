package com.xtreampro.xtreamproiptv.activities;

/** A screen of the larger program, only opened here. */
public class AccountInfoActivity extends android.app.Activity {
}
