package com.garlano.mytunercustomplayer;

public final class R {

    private R() {
        // Utility class
    }
}
