// Stand-in for the TimePickerWithSeconds library (com.ikovac.timepickerwithseconds, not served): the
// app only declares a field of this type and never creates one.
package com.ikovac.timepickerwithseconds;

import android.app.AlertDialog;
import android.content.Context;

public class MyTimePickerDialog extends AlertDialog {

    public MyTimePickerDialog(Context context) {
        super(context);
    }
}
