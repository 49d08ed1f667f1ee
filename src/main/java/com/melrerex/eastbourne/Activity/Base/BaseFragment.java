package com.melrerex.eastbourne.Activity.Base;

import androidx.fragment.app.Fragment;

import com.melrerex.eastbourne.Data.Functional.AlertButton;

/**
 * A fragment of a BaseActivity; alerts are shown by the host screen (requireActivity throws
 * IllegalStateException once the fragment is detached).
 */
public class BaseFragment extends Fragment {

    public void displayAlert(String title, String message, AlertButton... buttons) {
        ((BaseActivity) requireActivity()).displayAlert(title, message, buttons);
    }

    public void displayAlert(String title, Exception error, AlertButton... buttons) {
        ((BaseActivity) requireActivity()).displayAlert(title, error, buttons);
    }
}
