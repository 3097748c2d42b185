/*
 * Shows RSS feed items in a RecyclerView as cards with a title, description, link and an optional
 * image loaded with Glide. Tapping a card animates its description between one line and 25 lines.
 * Tapping the link passes an ACTION_VIEW intent to the host activity's transitionTo. The host
 * context must be a BaseActivityWithTransitions, and the item list is fixed at construction.
 */
package com.welretia.medical.molexplore.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.ui.activities.BaseActivityWithTransitions;
import com.bumptech.glide.Glide;
import com.einmalfel.earl.Item;

import java.util.List;

/**
 * Adapter to show the news items read from an RSS feed
 */
public class RSSNewAdapter extends RecyclerView.Adapter {

    BaseActivityWithTransitions context;
    /**
     * One flag for the whole adapter, not per row: it records whether the last tapped card was
     * expanded, and the next tap on any card collapses or expands from that value.
     */
    boolean opened = false;

    public RSSNewAdapter(Context context, List<? extends Item> items) {
        this.mDataset = items;
        // The cast throws ClassCastException unless the context is a BaseActivityWithTransitions,
        // which link clicks need for transitionTo.
        this.context = (BaseActivityWithTransitions) context;
    }

    private final List<? extends Item> mDataset;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.new_list_item, parent, false);
        return new NewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        final NewViewHolder holder = (NewViewHolder) viewHolder;
        final Item item = mDataset.get(i);
        holder.titleNewTextView.setText(item.getTitle());
        holder.descriptionNewTextView.setText(item.getDescription());
        holder.linkTextView.setText(item.getLink());
        // Alpha is reset to 1 because a recycled holder may still carry the 0.4 dimming from an
        // item without an image.
        if (item.getImageLink() != null) {
            holder.newImage.setAlpha(1f);
            Glide.with(context).load(item.getImageLink()).into(holder.newImage);
        } else {
            // A recycled holder drops the image (or its pending load) of the item it showed.
            Glide.with(context).clear(holder.newImage);
            holder.newImage.setAlpha(0.4f);
        }

        // Listeners are reattached on each bind, so they capture this item and holder rather than
        // the ones the recycled view showed before.
        holder.cardContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (opened) {
                    collapseTextView(holder.descriptionNewTextView);
                } else {
                    expandTextView(holder.descriptionNewTextView);
                }

            }
        });

        holder.linkTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link text is parsed into a Uri as it stands, and transitionTo receives the
                // intent that views it.
                Intent callIntent = new Intent(Intent.ACTION_VIEW, (Uri.parse(item.getLink())));

                context.transitionTo(callIntent);
            }
        });


    }


    /**
     * Animates the maxLines property to 25 over 600 ms through TextView's setMaxLines. The flag
     * changes at once, before the animation ends.
     */
    private void expandTextView(TextView textView) {
        ObjectAnimator animation = ObjectAnimator.ofInt(textView, "maxLines", 25);
        animation.setDuration(600).start();
        opened = true;

    }

    /**
     * The same animation back down to a single line.
     */
    private void collapseTextView(TextView textView) {
        ObjectAnimator animation = ObjectAnimator.ofInt(textView, "maxLines", 1);
        animation.setDuration(600).start();
        opened = false;
    }


    @Override
    public int getItemCount() {
        // mDataset must be non-null, since the constructor stores it without a check.
        return mDataset.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions, so an item's id changes when items shift.
        return position;
    }

    public class NewViewHolder extends RecyclerView.ViewHolder {
        TextView titleNewTextView;
        TextView descriptionNewTextView;
        ImageView newImage;
        TextView linkTextView;
        LinearLayout cardContainer;


        public NewViewHolder(View itemView) {
            super(itemView);
            this.cardContainer = itemView.findViewById(R.id.news_card_container);
            this.titleNewTextView = itemView.findViewById(R.id.new_title);
            this.descriptionNewTextView = itemView.findViewById(R.id.new_content);
            this.newImage = itemView.findViewById(R.id.new_image);
            this.linkTextView = itemView.findViewById(R.id.new_link);
        }


    }
}
