package com.tm.stlib;

/**
 * <p>
 * Base class for the speed test history.
 * </p>
 *
 */
public abstract class ROSTHistory {
}
