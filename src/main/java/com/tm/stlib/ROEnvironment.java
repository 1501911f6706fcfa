package com.tm.stlib;

/**
 * <p>
 * Holds parameters of the cellular environment and the WiFi state of the device.
 * </p>
 *
 */
public final class ROEnvironment {
    /* WiFi flag */
    boolean wifi;

    /** Cell ID */
    String	cid;

    /** Location Area Code */
    String	lac;

    /** Mobile Country Code */
    String	mcc;

    /** Mobile Network Code */
    String	mnc;

    /** Radio Access Technology used by the device */
    String	rat;

    /**
     * Signal strength in dBm, Integer.MIN_VALUE if not available
     */
    int signalStrength = Integer.MIN_VALUE;

    /**
     * Each field goes on its own line; null text fields and the unset signal strength print "N/A"
     * rather than "null" or a raw sentinel.
     */
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();

        /* Wifi flag */
        sb.append("wifi: ").append(this.wifi);
        /* CID */
        sb.append("\nCID: ");

        if (this.cid != null) {
            sb.append(this.cid);
        } else {
            sb.append("N/A");
        }

        /* LAC */
        sb.append("\nLAC: ");

        if (this.lac != null) {
            sb.append(this.lac);
        } else {
            sb.append("N/A");
        }

        /* MCC */
        sb.append("\nMCC: ");

        if (this.mcc != null) {
            sb.append(this.mcc);
        } else {
            sb.append("N/A");
        }

        /* MNC */
        sb.append("\nMNC: ");

        if (this.mnc != null) {
            sb.append(this.mnc);
        } else {
            sb.append("N/A");
        }

        /* RAT */
        sb.append("\nRAT: ");

        if (this.rat != null) {
            sb.append(this.rat);
        } else {
            sb.append("N/A");
        }

        /* Signal strength */
        sb.append("\nSignal strength [dBm]: ");

        // Integer.MIN_VALUE is the "not available" marker, so only that exact value prints N/A;
        // every other value, even a very negative one, is printed as dBm.
        if (this.signalStrength > Integer.MIN_VALUE) {
            sb.append(this.signalStrength);
        } else {
            sb.append("N/A");
        }

        return sb.toString();
    }
}
