/*
 * Lists email addresses in a dialog, where tapping one hands the dot and that address to an
 * AlertCalendarDialog. newInstance stores the addresses and the dot in the arguments. initViews
 * reads them back, wraps each address in an EmailItem and binds a vertical RecyclerView through
 * the inner adapter. The listener set here is forwarded to each calendar dialog, and this dialog
 * dismisses itself once the calendar dialog is shown.
 */
package com.welretia.medical.molexplore.ui.fragment.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.domain.entity.Dot;
import com.welretia.medical.molexplore.listeners.UpdateListener;
import com.welretia.medical.molexplore.util.EmailItem;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.emails_dialog)
public class EmailsDialog extends DialogFragment {

    @ViewById(R.id.emails_recyclerView)
    RecyclerView emailsRV;

    UpdateListener listener;
    ArrayList<String> emails;
    Dot dot;

    public static EmailsDialog newInstance(ArrayList<String> emails, Dot dot) {
        // Instantiates the EmailsDialog_ subclass. Its onViewChanged is what binds emailsRV and
        // calls initViews.
        EmailsDialog dialogFragment = new EmailsDialog_();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("emails", emails);
        bundle.putParcelable("dot", dot);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }


    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Android requires window features to be requested before content is set, so this call
        // must come before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(View.inflate(getActivity(), R.layout.emails_dialog, null));
        return dialog;
    }

    @AfterViews
    public void initViews() {
        emails = getArguments().getStringArrayList("emails");
        dot = getArguments().getParcelable("dot");
        ArrayList<EmailItem> emailItems = new ArrayList<>();
        // The "emails" argument must be present, or the loop throws. An empty list just produces
        // an empty RecyclerView.
        for (String email : emails) {
            emailItems.add(new EmailItem(email));
        }
        final EmailsRecyclerAdapter adapter = new EmailsRecyclerAdapter(getActivity(), emailItems);
        emailsRV.setLayoutManager(new LinearLayoutManager(getActivity()));
        emailsRV.setAdapter(adapter);

    }

    private class EmailsRecyclerAdapter extends RecyclerView.Adapter {

        Context context;
        ArrayList<EmailItem> emails;
        LayoutInflater inflater;

        public EmailsRecyclerAdapter(Context context, ArrayList<EmailItem> emails) {
            this.context = context;
            this.emails = emails;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public EmailsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.email_item, parent, false);
            return new EmailsHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            EmailsHolder emailsHolder = (EmailsHolder) holder;

            // position is captured as final, so the click listener reads the entry that was at
            // that position when the row was bound.
            emailsHolder.emailTv.setText(emails.get(position).getEmail());
            emailsHolder.emailTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Forwarding the listener lets the calendar dialog report to whoever is
                    // listening to this dialog.
                    AlertCalendarDialog alertCalendarDialog = AlertCalendarDialog.newInstance(dot, null, emails.get(position).getEmail());
                    alertCalendarDialog.setListener(listener);
                    alertCalendarDialog.set24HoursMode(true);
                    alertCalendarDialog.show(getFragmentManager(), "datetime_dialog");
                    // Dismissing after show leaves only the calendar dialog on screen.
                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            // One row per address.
            return emails.size();
        }

        private class EmailsHolder extends RecyclerView.ViewHolder {


            private TextView emailTv;

            public EmailsHolder(View itemView) {
                super(itemView);

                // The TextView is looked up once per holder instead of on every bind.
                emailTv = itemView.findViewById(R.id.email_item_tv);
            }
        }

    }
}
