/*
 * Sets up the launcher layout and, on a fresh start, puts the account fragment into the drawer
 * container. closeDrawer is how that fragment slides the drawer shut.
 */
package com.xtreampro.xtreamproiptv.activities;

import android.os.Bundle;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import app.ui.account.ProfileFragment;

import com.fedicapou2105.R;

/**
 * The launcher screen. Its drawer holds the account screen.
 */
public class DashboardActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_dashboard);
        // A restored activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            this.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.drawer, ProfileFragment.Companion.newInstance())
                    .commit();
        }
    }

    /**
     * Slides the start-edge drawer shut with its animation, so isDrawerOpen turns false only once
     * the slide has settled.
     */
    public void closeDrawer() {
        ((DrawerLayout) this.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
    }
}
