/*
 * Every callback passes the reporting fragment, so one host can tell several lists apart;
 * onItemClicked also carries the tapped item.
 */
package com.garlano.ituner.application.fragments;

import androidx.fragment.app.Fragment;

import com.garlano.mytuner.dataprovider.db.objects.NavigationEntityItem;

/**
 * Implemented by the screens (or a parent fragment) that host the navigation lists; the lists
 * report their header buttons, scrolling and item taps through it.
 */
public interface NavigationListener {

    void onBackClicked(Fragment fragment);

    void onCloseClicked(Fragment fragment);

    void onScroll(Fragment fragment);

    void onItemClicked(Fragment fragment, NavigationEntityItem object);
}
