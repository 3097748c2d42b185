/*
 * Carries out BackupActivity's annotations at run time. onCreate installs this activity's
 * OnViewChangedNotifier while init_ registers the activity and fetches the DataService_ and
 * BackupService_ instances, then restores the previous notifier. The later setContentView call
 * fires that notifier, and onViewChanged binds the five view fields, hooks both buttons and the
 * list's item clicks, and finally calls initViews. IntentBuilder_ starts the activity from a
 * context or from either kind of fragment.
 */
package com.welretia.medical.molexplore.ui.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.domain.service.DataService_;
import com.welretia.medical.molexplore.service.backup.BackupService_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BackupActivity_ extends BackupActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping the notifier makes the registration in init_ land on this activity's own
        // notifier; the previous one is restored right after creation.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Until this call the view fields are null and initViews has not run; the overridden
        // setContentView fires the binding.
        setContentView(R.layout.activity_backup);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look up views through the HasViews interface.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Both services are assigned before super.onCreate, so the click handlers and initViews
        // find them set.
        dataService = DataService_.getInstance_(this);
        this.backupService = BackupService_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies after the content is set, so each new layout is
        // rebound and the list reloaded.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Typical use is BackupActivity_.intent(context).start(); the other two overloads start from a
     * platform or support fragment.
     */
    public static BackupActivity_.IntentBuilder_ intent(Context context) {
        return new BackupActivity_.IntentBuilder_(context);
    }

    public static BackupActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new BackupActivity_.IntentBuilder_(fragment);
    }

    public static BackupActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new BackupActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null if the current layout lacks that id.
        copiarExistente = hasViews.internalFindViewById(R.id.copiarExistente);
        backupFiles = hasViews.internalFindViewById(R.id.files);
        selectedFileView = hasViews.internalFindViewById(R.id.selectedFile);
        mensajeBackup = hasViews.internalFindViewById(R.id.mensaje_backup);
        toolbar = hasViews.internalFindViewById(R.id.backup_toolbar);
        View view_realizarCopia = hasViews.internalFindViewById(R.id.realizarCopia);
        View view_restaurarCopia = hasViews.internalFindViewById(R.id.restaurarCopia);
        // The click handlers are attached only when the layout contains the matching button.
        if (view_realizarCopia != null) {
            view_realizarCopia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BackupActivity_.this.onCreateBackupClicked();
                }
            });
        }
        if (view_restaurarCopia != null) {
            view_restaurarCopia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BackupActivity_.this.onRestoreBackupClicked();
                }
            });
        }
        // Only the position is passed on; onFileClicked reads the name back from the adapter.
        if (backupFiles != null) {
            backupFiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    BackupActivity_.this.onFileClicked(position);
                }
            });
        }
        // initViews runs last because it uses toolbar, backupFiles and mensajeBackup, which are
        // bound just above.
        initViews();
    }

    /**
     * At most one of the two fragment fields is set, depending on which constructor was used; both
     * stay null for a plain context.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<BackupActivity_.IntentBuilder_> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, BackupActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, while the fragment itself is kept so
            // it receives the result.
            super(fragment.getActivity(), BackupActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BackupActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is tried first, then the platform fragment, then the context,
            // so the result returns to whatever started the activity.
            if (fragmentSupport != null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so the
                        // activity is started plainly and requestCode goes unused.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
