package com.welretia.medical.molexplore.ui.fragment;

import androidx.annotation.UiThread;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.adapter.QuestionAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_question)
public class QuestionFragment extends Fragment {

    @ViewById(R.id.questionRecyclerView)
    RecyclerView questionRecyclerView;

    QuestionAdapter questionAdapter;

    public QuestionFragment() {

    }

    @AfterViews
    void initViews() {

    }

    /**
     * Sets the adapter field before assigning a new one, so the first call passes null to the
     * RecyclerView.
     */
    @UiThread
    void updateViews() {
        questionRecyclerView.setAdapter(questionAdapter);
        questionAdapter = new QuestionAdapter(getActivity());
    }
}
