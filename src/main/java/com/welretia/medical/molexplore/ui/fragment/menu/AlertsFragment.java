/*
 * Shows the current user's alarms in a vertical RecyclerView, and swaps in a "no alerts" text when
 * there are none. A search action in the toolbar filters the list as the user types. The list and
 * adapter are rebuilt from the data presenter on every resume, and the search view's text listener
 * sends each keystroke to that adapter's filter, so search depends on onResume having run first.
 * View fields and beans are filled in before initViews is invoked.
 */
package com.welretia.medical.molexplore.ui.fragment.menu;

import android.app.SearchManager;
import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.adapter.AlarmItemAdapter;
import com.welretia.medical.molexplore.presenter.DataPresenterImpl;
import com.welretia.medical.molexplore.service.api.ApiService;
import com.welretia.medical.molexplore.ui.activities.MainActivity;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_alerts)
public class AlertsFragment extends Fragment implements SearchView.OnQueryTextListener {

    @ViewById(R.id.alerts_list)
    RecyclerView alertsListView;
    /**
     * Raw list from getAlarmsByUser. It is reassigned on each resume, so the adapter always starts
     * from the latest stored alarms.
     */
    List alarmList;
    @Bean
    DataPresenterImpl dataService;
    @Bean
    ApiService apiService;

    AlarmItemAdapter alarmItemAdapter;

    SearchView searchView;
    /**
     * Cleared when the search view closes; nothing in this class sets it to true.
     */
    boolean searchViewOpened = false;
    @ViewById(R.id.no_alerts)
    TextView noAlertsTextView;

    public AlertsFragment() {
    }

    @AfterViews
    public void initViews() {
        // Without this, the fragment's onCreateOptionsMenu is never called and the search action
        // would not appear.
        setHasOptionsMenu(true);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.alerts));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding here rather than once at view creation means alarms added or removed on other
        // screens show up when the user returns.
        alarmList = dataService.getAlarmsByUser();
        alarmItemAdapter = new AlarmItemAdapter(getActivity(), alarmList);
        alarmItemAdapter.setHasStableIds(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        alertsListView.setLayoutManager(layoutManager);
        alertsListView.setAdapter(alarmItemAdapter);
        // Exactly one of the list and the no-alerts text is visible: an empty alarm list hides the
        // RecyclerView and shows the text instead.
        if(alarmItemAdapter.getItemCount()==0){
            alertsListView.setVisibility(View.GONE);
            noAlertsTextView.setVisibility(View.VISIBLE);
        }else{
            alertsListView.setVisibility(View.VISIBLE);
            noAlertsTextView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.alarms_search_menu, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchManager searchManager =
                (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        if (searchItem != null) {
            searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        }
        if (searchView != null) {
            // Binds the search view to the activity's searchable configuration, looked up through
            // SearchManager.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    // Returning true tells SearchView that the close was handled, so its own
                    // default close handling is skipped; collapsing the menu item does the hiding
                    // instead.
                    searchViewOpened=false;
                    if (searchItem != null) {
                        searchItem.collapseActionView();
                    }
                    return true;
                }
            });

            searchView.setSubmitButtonEnabled(false);
            searchView.setOnQueryTextListener(this);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submission to SearchView's default handling; filtering has
        // already happened as the text changed.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filter.filter runs asynchronously on every change, including when the query is cleared
        // to an empty string; the adapter used is the one built in the latest onResume.
        alarmItemAdapter.getFilter().filter(newText);
        return true;
    }

}
