/*
 * Shows two rows of the answer_layout_item layout in a RecyclerView. No data is bound, so each row
 * keeps the content the layout itself defines.
 */
package com.welretia.medical.molexplore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welretia.medical.molexplore.R;

public class QuestionAdapter extends RecyclerView.Adapter{

     Context context;

    public QuestionAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.answer_layout_item, parent, false);
        return new QuestionHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {


    }

    @Override
    public int getItemCount() {
        // The row count is fixed at two and does not depend on any data.
        return 2;
    }
    private class QuestionHolder extends RecyclerView.ViewHolder{
        TextView textQuestion;
        public QuestionHolder(View itemView) {
            super(itemView);
            textQuestion = itemView.findViewById(R.id.question_text);
        }
    }
}
