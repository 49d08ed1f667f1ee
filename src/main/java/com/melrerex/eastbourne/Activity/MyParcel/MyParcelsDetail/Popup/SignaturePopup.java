/*
 * Dialog that loads a given URL into a WebView. createInstance stores the URL in the fragment
 * arguments, and onCreateView loads it and lets a tap outside cancel the dialog. onResume then
 * sizes the dialog window to 90% of the display width and 80% of its height.
 */
package com.melrerex.eastbourne.Activity.MyParcel.MyParcelsDetail.Popup;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.melrerex.eastbourne.R;

public class SignaturePopup extends DialogFragment
{
    /**
     * The URL is kept in the arguments bundle because arguments survive fragment recreation, while
     * a plain field would not.
     */
    private static final String URL_KEY = "URL_KEY";

    //********************************************************************************************//
    // Initialization
    //********************************************************************************************//

    public static SignaturePopup createInstance(String url)
    {
        SignaturePopup popup = new SignaturePopup();
        Bundle args = new Bundle();
        args.putString(URL_KEY, url);
        popup.setArguments(args);
        return popup;
    }

    //********************************************************************************************//
    // Super Override
    //********************************************************************************************//

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.a_my_parcels_detail_f_signature_popup, container, false);
        WebView webView = view.findViewById(R.id.webView);

        // If the arguments are absent, the WebView stays empty.
        if (this.getArguments() != null)
            webView.loadUrl(this.getArguments().getString(URL_KEY));

        getDialog().setCanceledOnTouchOutside(true);
        return view;
    }


    @Override public void onResume()
    {
        super.onResume();

        // Retrieve screen height and width
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Worked example: on a 1080 by 1920 display the dialog becomes 972 by 1536 pixels; the int
        // cast drops any fraction.
        int width = (int) (metrics.widthPixels * 0.9);
        int height = (int) (metrics.heightPixels * 0.8);

        // Set dialog layout
        if (getDialog().getWindow() != null) {
            // Applied only when the dialog has a window; otherwise the size is left unchanged.
            getDialog().getWindow().setLayout(width, height);
        }
    }
}
