package com.welretia.medical.molexplore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.domain.entity.Image;

import java.util.List;

/**
 * A strip of round thumbnails of a dot's photos (DotImage) or a body zone's (ZoneImage), newest
 * first: the camera's footer and the overlay comparison. A tap and a long press go to the listener;
 * a long press starts the drag of the thumbnail onto the photo.
 */
public class CameraFooterItemAdapter extends RecyclerView.Adapter {

    /**
     * Both calls get the touched view and the position it was bound at.
     */
    public interface CameraFooterAdapterListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    private Context context;
    private List<Object> dotImages;
    private CameraFooterAdapterListener listener;

    public CameraFooterItemAdapter(Context context, List<Object> dotImages) {
        this.context = context;
        this.dotImages = dotImages;
    }

    public void setListener(CameraFooterAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * The photos shown, DotImage or ZoneImage; the caller notifies the change.
     */
    public void setDotImages(List<Object> dotImages) {
        this.dotImages = dotImages;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.camera_footer_item, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ImageViewHolder holder = (ImageViewHolder) viewHolder;
        // Every element must be an Image (DotImage or ZoneImage), or this cast throws.
        Image image = (Image) dotImages.get(position);
        // circleCrop gives the round thumbnail.
        Glide.with(context).load(image.getURI()).circleCrop().into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(v, position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) listener.onItemLongClick(v, position);
                // Returning true consumes the long press, so no click follows it when the finger
                // lifts.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is not checked for null, so it must be set before the strip is laid out.
        return dotImages.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is unboxed, so every photo shown needs one.
        return ((Image) dotImages.get(position)).getId();
    }

    private class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        ImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.footer_item_image);
        }
    }
}
