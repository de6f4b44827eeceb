/*
 * Builds a title-less dialog from a layout resource, pinned to the top or bottom edge of the
 * screen at full width and wrapped height.
 */
package com.cyvitor.bbj.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog that shows a layout slid to one edge of the screen, full width.
 */
public class ASlideDialog extends Dialog {
    public enum Gravity {
        Top, Bottom
    }

    public ASlideDialog(Context context) {
        super(context);
    }

    public static ASlideDialog newInstance(Context context, Gravity gravity, int layoutResId) {
        ASlideDialog dialog = new ASlideDialog(context);
        // requestWindowFeature must run before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutResId);
        Window window = dialog.getWindow();
        // This class's own Gravity enum hides the framework's, so the framework one is named in
        // full. Any value other than Top goes to the bottom.
        window.setGravity(gravity == Gravity.Top ? android.view.Gravity.TOP : android.view.Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        return dialog;
    }
}
