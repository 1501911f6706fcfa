/*
 * Strips diacritic marks from text.
 */
package com.garlano.mytuner.dataprovider.helpers;

import java.text.Normalizer;

public class StringHelpers {

    /**
     * "Rádio Clássica" gives "Radio Classica". Null gives null.
     */
    public static String removeAccents(String text) {
        if (text == null) {
            return null;
        }
        // NFD splits "á" into "a" plus a combining accent, which the regex then deletes.
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }
}
