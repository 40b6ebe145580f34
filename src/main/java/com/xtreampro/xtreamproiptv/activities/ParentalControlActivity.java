/*
 * Hosts the password form as the whole screen content, with no layout of its own.
 */
package com.xtreampro.xtreamproiptv.activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import app.ui.account.UpdateParentalPasswordFragment;

/**
 * Shows the form that changes the parental-control password.
 */
public class ParentalControlActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager brings back the restored form by itself, so only a
        // fresh start adds one.
        if (savedInstanceState == null) {
            this.getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, UpdateParentalPasswordFragment.Companion.newInstance())
                    .commit();
        }
    }
}
