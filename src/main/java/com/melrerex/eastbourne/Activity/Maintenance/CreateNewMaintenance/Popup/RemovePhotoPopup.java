package com.melrerex.eastbourne.Activity.Maintenance.CreateNewMaintenance.Popup;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.melrerex.eastbourne.Data.Functional.PhotoModel;
import com.melrerex.eastbourne.R;

/**
 * Dialog showing one photo at a large size with a remove button. setModel must be called before
 * the dialog resumes, because onResume reads the model's bitmap; without one it closes.
 */
public class RemovePhotoPopup extends DialogFragment {
    private PhotoModel model;
    private RemoveListener listener;

    static public RemovePhotoPopup createInstance() {
        return new RemovePhotoPopup();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.a_new_maintenance_step4_f_remove_photo, container, false);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Made again by the system (e.g. on rotation), it has no model or listener, so it closes.
        if (model == null) {
            dismiss();
            return;
        }

        // The view exists only when onCreateView returned a layout. The listeners are set again on
        // every resume, replacing the earlier ones.
        if (getView() != null) {
            ((ImageView) getView().findViewById(R.id.imgPhoto)).setImageBitmap(model.getData());

            getView().findViewById(R.id.background).setOnClickListener(v -> dismiss());
            // Removal is reported to the listener before the dialog closes. With no listener set,
            // the button only dismisses.
            getView().findViewById(R.id.btnRemove).setOnClickListener(v -> {
                if (listener != null)
                    listener.makeRemove();
                dismiss();
            });
        }
        // The size comes from the system display metrics, so it ignores window insets. On a
        // 1080x2340 screen this gives 972x1872.
        int width = (int)(Resources.getSystem().getDisplayMetrics().widthPixels * 0.9);
        int height = (int)(Resources.getSystem().getDisplayMetrics().heightPixels * 0.8);
        if (getDialog().getWindow() != null) {
            getDialog().setCanceledOnTouchOutside(true);
            getDialog().getWindow().setLayout(width, height);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setModel(PhotoModel model) {
        this.model = model;
    }

    public void setListener(RemoveListener listener) {
        this.listener = listener;
    }

    public interface RemoveListener {
        void makeRemove();
    }
}
