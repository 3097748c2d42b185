/*
 * Shows a strip of recommendation icons in which each row has left and right arrows that pass the
 * row's current position to a ManualScrollListener, so the host can scroll the list. The icon
 * comes from the Recommendation's resource name. The dialog opened on tap takes its title,
 * description and larger image from fixed tables keyed by adapter position 0 to 6. The context
 * must be an Activity to show that dialog, and the listener must be set before an arrow is tapped.
 */
package com.welretia.medical.molexplore.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.ui.fragment.dialogs.RecommendationDialog;
import com.welretia.medical.molexplore.ui.fragment.dialogs.RecommendationDialog_;
import com.welretia.medical.molexplore.util.Recommendation;

import java.util.List;

public class RecomendationsFooterAdapter extends RecyclerView.Adapter {
    /**
     * Must be non-null, because getItemCount and onBindViewHolder read it directly.
     */
    List<Recommendation> recommendations;
    ManualScrollListener listener;
    Context context;

    public List<Recommendation> getRecommendations() {
        return recommendations;
    }

    /**
     * Replaces the list and rebinds all rows, which also redoes which arrows are hidden at the
     * ends.
     */
    public void setRecommendations(List<Recommendation> recommendations) {
        this.recommendations = recommendations;
        notifyDataSetChanged();
    }


    public void setListener(ManualScrollListener listener) {
        this.listener = listener;
    }

    public RecomendationsFooterAdapter(Context context, List<Recommendation> recomendations) {
        this.recommendations = recomendations;
        this.context = context;

    }

    public ManualScrollListener getListener() {
        return listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recomendations_layout_item, parent, false);

        return new RecommendationFooterHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {

        Recommendation rec = recommendations.get(position);
        final RecommendationFooterHolder holder = (RecommendationFooterHolder) viewHolder;
        // If the name matches no drawable, getIdentifier returns 0 and getDrawableByName throws
        // Resources.NotFoundException.
        holder.recommendationImage.setImageDrawable(getDrawableByName(rec.getResourceName()));
        Log.d("Recommendation", "Recommendation is: " + rec.getRecommendationName());

        // The first row hides its left arrow and the last row hides its right one; with a single
        // item both are hidden. Visibility is set in both branches because holders are recycled
        // between positions.
        if (position == 0) {
            Log.d("Left invisible", "Left invisivble: " + position);
            holder.leftArrow.setVisibility(View.INVISIBLE);
        } else {
            Log.d("Left visible", "Setting click, position is : " + position);
            holder.leftArrow.setVisibility(View.VISIBLE);

            holder.leftArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so the listener gets the row's
                    // current position even if the list changed after binding.
                    listener.left(viewHolder.getAdapterPosition());
                }
            });
        }
        if (position == recommendations.size() - 1) {
            Log.d("Right invisible", "Right invisivble: " + position);

            holder.rightArrow.setVisibility(View.INVISIBLE);
        } else {
            Log.d("Right visible", "Setting click, position is : " + position);
            holder.rightArrow.setVisibility(View.VISIBLE);
            holder.rightArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.right(viewHolder.getAdapterPosition());
                }
            });

        }

        holder.recommendationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("position", String.valueOf(viewHolder.getAdapterPosition()));
                // Throws ClassCastException if the constructor's context is not an Activity. The
                // dialog is shown through the framework fragment manager under the tag
                // "recommendation_dialog".
                Activity context = (Activity) RecomendationsFooterAdapter.this.context;
                RecommendationDialog dialog = new RecommendationDialog_();
                // Example: a tap at position 3 gives the sunprotection title and description and
                // the icono_indiceuv_crema_dialogo image. At NO_POSITION (-1) both texts and the
                // image come back null.
                String[] texts = getTextForPosition(viewHolder.getAdapterPosition());
                dialog.setRecommendationTitleText(texts[0]);
                dialog.setRecommendationDescText(texts[1]);
                dialog.setImage(getDrawableForPosition(viewHolder.getAdapterPosition()));

                dialog.show(context.getFragmentManager(), "recommendation_dialog");
            }
        });


    }

    /**
     * Returns {title, description} for positions 0 to 6; any other position leaves both entries
     * null.
     */
    private String[] getTextForPosition(int adapterPosition) {
        String[] texts = new String[2];
        switch (adapterPosition) {
            case 0:
                texts[0] = context.getResources().getString(R.string.sunglasses);
                texts[1] = context.getResources().getString(R.string.sunglasses_desc);
                break;
            case 1:
                texts[0] = context.getResources().getString(R.string.puthat);
                texts[1] = context.getResources().getString(R.string.puthat_desc);
                break;
            case 2:
                texts[0] = context.getResources().getString(R.string.extraclothes);
                texts[1] = context.getResources().getString(R.string.extraclothes_desc);
                break;
            case 3:
                texts[0] = context.getResources().getString(R.string.sunprotection);
                texts[1] = context.getResources().getString(R.string.sunprotection_desc);
                break;
            case 4:
                texts[0] = context.getResources().getString(R.string.stayonshadow);
                texts[1] = context.getResources().getString(R.string.stayonshadow_desc);
                break;
            case 5:
                texts[0] = context.getResources().getString(R.string.limitsunexposition);
                texts[1] = context.getResources().getString(R.string.limitsunexposition_desc);
                break;
            case 6:
                texts[0] = context.getResources().getString(R.string.stayathome);
                texts[1] = context.getResources().getString(R.string.stayathome_desc);
                break;
        }
        return texts;
    }

    /**
     * Dialog image for positions 0 to 6, in the same order as getTextForPosition; other positions
     * give null.
     */
    private Drawable getDrawableForPosition(int position) {

        Drawable drawable;
        switch (position) {
            case 0:
                drawable = getDrawableByName("icono_indiceuv_gafas_dialogo");

                break;
            case 1:
                drawable = getDrawableByName("icono_indiceuv_sombrero_dialogo");
                break;
            case 2:
                drawable = getDrawableByName("icono_indiceuv_ropa_dialogo");
                break;
            case 3:
                drawable = getDrawableByName("icono_indiceuv_crema_dialogo");
                break;
            case 4:
                drawable = getDrawableByName("icono_indiceuv_sombrilla_dialogo");
                break;
            case 5:
                drawable = getDrawableByName("icono_indiceuv_tiempo_dialogo");
                break;
            case 6:
                drawable = getDrawableByName("icono_indiceuv_casa_dialogo");
                break;
            default:
                drawable = null;
                break;
        }
        return drawable;

    }


    /**
     * Looks up a string by resource name in the app package. An unknown name gives id 0, and
     * getString then throws Resources.NotFoundException.
     */
    private String getStringResourceByName(String aString) {
        String packageName = context.getPackageName();
        int resId = context.getResources().getIdentifier(aString, "string", packageName);
        return context.getString(resId);
    }

    /**
     * Resolves a drawable by its resource name at run time rather than through an R field. An
     * unknown name yields id 0, and getDrawable then throws Resources.NotFoundException.
     */
    private Drawable getDrawableByName(String aString) {
        Resources resources = context.getResources();

        final int resourceId = resources.getIdentifier(aString, "drawable",
                context.getPackageName());

        return resources.getDrawable(resourceId);
    }


    @Override
    public int getItemCount() {
        return recommendations.size();
    }

    @Override
    public long getItemId(int position) {
        // Positions are used as ids, so ids shift on inserts or removals.
        return position;
    }

    /**
     * Callback for the arrows: left and right receive the adapter position of the row whose arrow
     * was tapped.
     */
    public interface ManualScrollListener {
        void left(int position);

        void right(int position);

        void setViewWidth(int width);
    }

    private class RecommendationFooterHolder extends RecyclerView.ViewHolder {
        ImageView recommendationImage, leftArrow, rightArrow;


        public RecommendationFooterHolder(View itemView) {
            super(itemView);
            this.recommendationImage = itemView.findViewById(R.id.recommendation_image);
            this.leftArrow = itemView.findViewById(R.id.left_arrow);
            this.rightArrow = itemView.findViewById(R.id.right_arrow);
        }

    }
}
