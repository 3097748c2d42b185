/*
 * Floating dialog that shows one error message, taken from the "message" argument, near the top of
 * the screen. onCreate picks a frameless floating style, onCreateView inflates the layout and
 * fills in the text, and onActivityCreated places and sizes the window. onDetach clears the
 * inherited child fragment manager field by reflection.
 */
package com.welretia.medical.molexplore.ui.fragment;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welretia.medical.molexplore.R;

import java.lang.reflect.Field;

public class ErrorFragmentDialog extends DialogFragment {

    public static final String TAG = "com.welretia.medical.molexplore.fragment.ErrorFragmentDialog" ;
    LinearLayout errorLayout;
    TextView errorMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // change to Floating style
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.FloatingDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_error_dialog, container);

        errorLayout = v.findViewById(R.id.error_layout);
        errorMessage = v.findViewById(R.id.error_message);

        // The arguments must be set; a bundle without "message" gives null text.
        Bundle args = getArguments();
        String message = args.getString("message");

        errorMessage.setText(message);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // align the dialog at the top
        Dialog dialog = getDialog();
        // getDialog is available here because the fragment is shown as a dialog and onCreateView
        // has already run.
        final Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP);
        final WindowManager.LayoutParams attributes = window.getAttributes();
        // LayoutParams heights are in pixels, so this is a fixed 500px regardless of screen
        // density.
        attributes.height = 500;
        window.setAttributes(attributes);
        window.getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        try {
            // getSuperclass of android.app.DialogFragment is android.app.Fragment, where the field
            // is looked up by name; if the lookup or write fails, it is rethrown unchecked and
            // detach crashes.
            Field childFragmentManager = DialogFragment.class.getSuperclass().getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
