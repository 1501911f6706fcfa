/*
 * Routes the toolbar's home item to onBackPressed and reports it as handled; every other item goes
 * to the default handling. Subclasses still have to enable the arrow themselves with
 * setDisplayHomeAsUpEnabled.
 */
package com.garlano.ituner.application.activities;

import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of screens whose toolbar shows an Up arrow: Up behaves as Back.
 */
public class UpNavigationCompatActivity extends AppCompatActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
