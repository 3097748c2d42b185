/*
 * Shows a horizontal list of recommendations picked from a code that OWMService returns for the
 * device location. onStart begins location updates and onResume subscribes to them. The first fix
 * sends a single request, and a successful answer feeds updateView; later fixes are ignored. If
 * the list is still empty 7000 ms after the view is set up, the list is hidden and a notice is
 * shown instead. The adapter's arrow callbacks move the list one item at a time.
 */
package com.welretia.medical.molexplore.ui.fragment;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welretia.medical.molexplore.Constants;
import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.adapter.RecomendationsFooterAdapter;
import com.welretia.medical.molexplore.service.location.LocationService;
import com.welretia.medical.molexplore.service.owm.OWMCode;
import com.welretia.medical.molexplore.service.owm.OWMService;
import com.welretia.medical.molexplore.service.owm.OWMServiceResponseHandler;
import com.welretia.medical.molexplore.util.Recommendation;
import com.welretia.medical.molexplore.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Used through RecommendationsFragment_, which injects both services, binds the views and moves
 * every updateView call onto the UI thread.
 */
@EFragment(R.layout.fragment_recomendations)
public class RecommendationsFragment extends Fragment implements RecomendationsFooterAdapter.ManualScrollListener, LocationService.LocationServiceListener {

    @ViewById(R.id.recommendations_view)
    RecyclerView recommendationsView;

    @ViewById(R.id.no_recommendations_text)
    TextView noRecommendationsText;

    LinearLayoutManager horizontalLayoutManager;

    @Bean
    OWMService owmService;

    @Bean
    LocationService locationService;

    int code;
    int viewWidth;

    RecomendationsFooterAdapter recomendationsFooterAdapter;

    /**
     * Filled by updateView. Both the empty-list timeout and right read its size.
     */
    List<Recommendation> recommendations;

    /**
     * Set to true on the first location fix and never reset in this instance, so each instance
     * sends at most one request.
     */
    boolean firstOWM = false;

    @AfterViews
    public void setupViews() {

        // A new list is made each time the view is set up, so the timeout below counts only the
        // items added since then.
        recommendations = new ArrayList<>();

        // The Handler is created on the main thread, so the check also runs there 7000 ms later.
        // The null test skips it once the view has been destroyed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (recommendations.size() < 1 && recommendationsView != null) {
                    recommendationsView.setVisibility(View.GONE);
                    noRecommendationsText.setVisibility(View.VISIBLE);
                }
            }
        }, 7000);

    }

    @Override
    public void left(int viewPos) {
        // Position 0 has no left neighbour, so the arrow does nothing there.
        if(viewPos > 0) {
            recommendationsView.smoothScrollToPosition(viewPos - 1);
        }
    }

    @Override
    public void right(int viewPos) {
        // With 4 items, positions 0 to 2 scroll right by one, and position 3 stays where it is.
        if(viewPos < (recommendations.size() - 1) ) {
            recommendationsView.smoothScrollToPosition(viewPos + 1);
        }
    }

    @Override
    public void setViewWidth(int width) {
        viewWidth = width;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Updates stop in onStop and restart in onStart; the listener goes here and is added again
        // in every onResume, so a screen that was left hears no later fix.
        locationService.stopLocationUpdates();
        locationService.removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        locationService.addListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Util.startLocationUpdates(getActivity(), locationService, this);
    }

    @Override
    public void onLocationChanged(Location newLocation) {
        if(!firstOWM) {
            firstOWM = true;
            owmService.setContext(getActivity());
            owmService.sendRequest(newLocation, new OWMServiceResponseHandler() {
                @Override
                public void onSuccess(OWMCode code) {
                    // RecommendationsFragment_ reposts updateView onto the UI thread, so it does
                    // not matter which thread this success callback runs on.
                    updateView(code);
                }

                @Override
                public void onFailure(int errorCode, String error) {
                    // The failure handler may run off the UI thread, so the toast is posted to it;
                    // the activity is taken once, since the fragment may be detached by then.
                    final Activity activity = getActivity();
                    if (activity != null) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "Por favor, comprueba que tu dispositivo tiene integrado un sensor de luz", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            });
        }
    }

    @UiThread
    public void updateView(OWMCode code) {
        // Codes above 10 keep the full length of Constants.recomendations. For example, code 6
        // fails the tests for 2 and 5, passes the test for 7, and yields 4 items.
        int totalRecommendations = Constants.recomendations.length;

        if(code.getCode() <= 2) {
            totalRecommendations = 1;
        } else if(code.getCode() <= 5) {
            totalRecommendations = 2;
        } else if(code.getCode() <= 7) {
            totalRecommendations = 4;
        } else if(code.getCode() <= 10) {
            totalRecommendations = 6;
        }

        // The loop indexes both constant arrays, so each must have at least totalRecommendations
        // entries.
        for (int i = 0; i < totalRecommendations; i++) {
            Recommendation recommendation = new Recommendation(Constants.recommendationsResources[i],
                    Constants.recomendations[i]);
            // Items are appended, so a second answer on the same view would add to the list rather
            // than replace it.
            recommendations.add(recommendation);
        }

        recomendationsFooterAdapter = new RecomendationsFooterAdapter(getActivity(), recommendations);
        recomendationsFooterAdapter.setHasStableIds(true);


        // Registers this fragment as the adapter's ManualScrollListener, the interface that left,
        // right and setViewWidth implement.
        recomendationsFooterAdapter.setListener(this);
        horizontalLayoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);

        // The view may already be gone when the answer arrives. In that case the adapter is still
        // built but not attached.
        if(recommendationsView != null) {
            recommendationsView.setLayoutManager(horizontalLayoutManager);
            recommendationsView.setAdapter(recomendationsFooterAdapter);
            // An answer after the timeout brings back the list the timeout hid
            recommendationsView.setVisibility(View.VISIBLE);
            noRecommendationsText.setVisibility(View.GONE);
        }
    }

    private void updateCode(OWMCode code) {
        this.code = code.getCode();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only request code 1 is handled; any other code falls out of the switch with no
            // effect.
            case 1: {
                // An empty result array, which Android reports for a cancelled request, counts as
                // a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    locationService.startPeriodicUpdates();

                } else {

                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.need_gps_permissions), Toast.LENGTH_LONG).show();

                    FragmentManager fragmentManager = getFragmentManager();
                    // On denial, after the message is shown, the back stack of the manager that
                    // holds this fragment is popped.
                    fragmentManager.popBackStack();
                }
                return;
            }
        }
    }
}
