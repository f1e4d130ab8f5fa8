package com.pelvolin.loveframes;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

/** The save question of the edit screen, in the custom_dialog layout. */
public class CustomDialogClass extends Dialog {

    public CustomDialogClass(Activity activity) {
        super(activity);
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
    }
}
