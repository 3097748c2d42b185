/*
 * Shows the observation text of one dot image in a dialog that switches between a read-only panel
 * and an edit panel. initViews reads the image from the arguments, caches the input method service
 * and fills the text. Tapping the text or the edit button opens the edit panel. OK, cancel and
 * trash then either save through the data presenter or go back to the read panel. The dotImage and
 * imm fields are shared by every handler, so initViews must run before any click reaches them.
 */
package com.welretia.medical.molexplore.ui.fragment.dialogs;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.domain.entity.DotImage;
import com.welretia.medical.molexplore.listeners.UpdateListener;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_dot_comment_dialog)
public class DotCommentDialog extends DialogFragment {

    @Bean
    DataPresenterImpl dataService;
    @ViewById(R.id.show_dot_text)
    LinearLayout showDotText;
    @ViewById(R.id.edit_dot_text)
    LinearLayout editDotText;
    @ViewById(R.id.dot_comment_edit)
    EditText dotCommentEditText;
    @ViewById(R.id.dot_comment)
    TextView dotCommentText;


    /**
     * The image being commented on. After each save it is replaced by the object the presenter
     * returns, so later edits start from that object.
     */
    DotImage dotImage;
    InputMethodManager imm;
    /**
     * Optional. When it is null, saves still happen but nobody is notified.
     */
    UpdateListener listener;

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    @AfterViews
    void initViews() {
        // The "dotImage" argument may be absent (a zone's photo); every later use checks for null,
        // and nothing is then saved.
        dotImage = getArguments().getParcelable("dotImage");
        // Cached for the focus listener and for the cancel handler, which show and hide the
        // keyboard.
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        loadComment();
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    @Click({R.id.dot_comment, R.id.edit_dot_image})
    void showEditVersion() {
        showDotText.setVisibility(View.GONE);
        editDotText.setVisibility(View.VISIBLE);
        // Without a dot image the panels still switch, but the field is left as it was and no
        // focus or keyboard is requested.
        if (dotImage != null) {
            if (dotImage.getObservations() != null)
                dotCommentEditText.setText(dotImage.getObservations());
            // The listener ignores hasFocus, so it asks for the keyboard on focus loss as well as
            // gain. The requestFocus call below is what triggers it the first time.
            dotCommentEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    imm.showSoftInput(dotCommentEditText, InputMethodManager.SHOW_IMPLICIT);
                }
            });
            dotCommentEditText.requestFocus();
        }
    }

    @Click(R.id.ok_dot_image)
    void saveNewDotInfo() {
        // An empty field, or one with no dot image to hold it, is rejected with a message.
        // Deleting a comment goes through the trash button instead, which saves "".
        if (dotImage != null && dotCommentEditText.length() > 0) {
            updateComment(dotCommentEditText.getText().toString());
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.cannot_save_comment), Toast.LENGTH_LONG).show();
        }
    }

    @Click(R.id.cancel_dot_image)
    void showInfoVersion() {
        // Hiding is posted to the field's message queue, so it runs after this click handler
        // returns and reads the window token at that time.
        dotCommentEditText.post(new Runnable() {
            public void run() {
                imm.hideSoftInputFromWindow(dotCommentEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        // Re-renders the saved text, so unsaved typing is not shown on the read panel.
        // showEditVersion reloads the field from the image the next time, when observations are
        // non-null.
        loadComment();
        editDotText.setVisibility(View.GONE);
        showDotText.setVisibility(View.VISIBLE);
    }


    @Click(R.id.trash_dot_image)
    void deleteComment() {
        // One listener serves both buttons. A negative answer does nothing here, and only the
        // confirmation alert closes.
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        if (dotImage != null) updateComment("");
                        Toast.makeText(getActivity(), getResources().getString(R.string.comment_deleted), Toast.LENGTH_LONG).show();
                        // With a dot image, updateComment has already dismissed the dialog; this
                        // is then a second dismiss call.
                        dismiss();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(getResources().getString(R.string.confirmation)).setPositiveButton(getResources().getString(R.string.yes), dialogClickListener)
                .setNegativeButton(getResources().getString(R.string.no), dialogClickListener).show();
    }

    /**
     * The caller must have checked that dotImage is non-null. The order is: write the text,
     * persist it, adopt the returned image, notify, refresh the text, dismiss. For example, the
     * trash path passes "", so loadComment then shows the placeholder.
     */
    private void updateComment(String newComment) {
        dotImage.setObservations(newComment);
        dotImage = dataService.updateDotImage(dotImage);
        if (listener != null) listener.updated(dotImage);
        loadComment();
        dismiss();
        editDotText.setVisibility(View.GONE);
        showDotText.setVisibility(View.VISIBLE);
    }

    private void loadComment() {
        // The placeholder covers three cases: no image, null observations, and an empty string
        // such as the "" saved by a delete.
        if (dotImage != null && dotImage.getObservations() != null && dotImage.getObservations().length() > 0) {
            dotCommentText.setText(dotImage.getObservations());
        } else {
            dotCommentText.setText(getResources().getString(R.string.comment_placeholder));
        }
    }
}
