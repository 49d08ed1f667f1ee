/*
 * Builds plain Android buttons whose label comes from a string or a string resource id, and sends
 * every tap to a callback supplied by the caller that takes no arguments.
 */
package com.melrerex.eastbourne.Utils;

import android.content.Context;
import android.widget.Button;

public class ButtonUtils {
    public static Button createButton(Context context, String label, ButtonClickActionInterface action){
        Button button = new Button(context);
        button.setText(label);
        // The clicked view is dropped, so the callback cannot tell which button fired.
        button.setOnClickListener(view -> action.onClick());

        return button;
    }
    public static Button createButton(Context context, int res, ButtonClickActionInterface action){
        Button button = new Button(context);
        button.setText(res);
        button.setOnClickListener(view -> action.onClick());

        return button;
    }

    public interface ButtonClickActionInterface {
        void onClick();
    }
}
