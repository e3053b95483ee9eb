// Stand-in for the game-center SDK's promotion dialog: a plain empty dialog.
package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.app.Dialog;

public class PromoteDialog extends Dialog {
    public PromoteDialog(Activity activity, int theme) {
        super(activity, theme);
    }
}
