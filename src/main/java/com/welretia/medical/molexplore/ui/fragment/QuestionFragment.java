/*
 * Fragment holding a RecyclerView of questions. The list gets a QuestionAdapter built from the
 * host activity only when updateViews is called, since initViews does nothing.
 */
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
     * Gives the list a new adapter.
     */
    @UiThread
    void updateViews() {
        // Each call builds a fresh adapter that replaces the old one. The RecyclerView must
        // already be bound, so calls only succeed while the view exists.
        questionAdapter = new QuestionAdapter(getActivity());
        questionRecyclerView.setAdapter(questionAdapter);
    }
}
