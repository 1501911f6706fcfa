/*
 * Immutable holder of one badge's drawable resource id, fixed at construction.
 */
package com.garlano.ituner.data;

/**
 * One badge of the badges row in the preferences: its icon.
 */
public class BadgeObject {

    private final int mImageId;

    public BadgeObject(int imageId) {
        mImageId = imageId;
    }

    public int getImageId() {
        return mImageId;
    }
}
