package com.tm.stlib;

/**
 * <p>
 * Holds the result of a website speed test
 * </p>
 *
 */
public final class ROSTTaskResultWebsite extends ROSTTaskResult {
    /** Loading time in milliseconds */
    int loadingTimeMs;

    @Override
    public final String toString() {
        String strResult = super.toString();
        StringBuilder sb = new StringBuilder();
        sb.append(strResult);

        /* Loading time */
        sb.append("\nLoadingTime [s]: ");

        // Zero or negative loading time counts as not measured.
        if (this.loadingTimeMs > 0) {
            // Divides as a double to keep fractions, e.g. 1500 ms prints 1.5.
            sb.append(this.loadingTimeMs / 1000d);
        } else {
            sb.append("N/A");
        }

        return sb.toString();
    }
}
