/*
 * A single callback through which the search list toggles its host's search field.
 */
package com.garlano.ituner.application.fragments;

/**
 * Implemented by the search screen: the search list asks it to hide (true) or show (false) its
 * search field, e.g. while all results of one section are shown.
 */
public interface SearchListener {

    void onRemoveSearch(boolean visible);
}
