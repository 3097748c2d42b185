/*
 * Lists stored profiles in a RecyclerView, one row per Profile showing its user name. Each row
 * registers for a long-press context menu with one delete entry whose group id is the row's
 * adapter position. The getProfile...ContextMenu methods read that row's name and id back by
 * index, and removeProfileItem drops the row and refreshes the list.
 */
package com.welretia.medical.molexplore.adapter;

import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welretia.medical.molexplore.R;
import com.welretia.medical.molexplore.domain.entity.Profile;

import java.util.List;

/**
 * Adapter for data showed into the profile list items
 */
public class ProfileAdapter extends RecyclerView.Adapter {

    private List<Profile> profilesData;


    public List<Profile> getProfilesData() {
        return profilesData;
    }

    /**
     * Stores the list without notifying; removeProfileItem later changes this same list object.
     */
    public void setProfilesData(List<Profile> userProfileFromDatabase) {
        this.profilesData = userProfileFromDatabase;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.profile_view_item, viewGroup, false);
        return new ProfileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {
        final ProfileViewHolder holder = (ProfileViewHolder) viewHolder;
        // profilesData must be set before binding; while it is null getItemCount reports 0, so no
        // bind happens.
        final Profile profile = profilesData.get(i);
        holder.email.setText(profile.getUserName());
    }


    @Override
    public int getItemCount() {
        if (profilesData != null) {
            return profilesData.size();
        } else {
            return 0;
        }
    }


    /**
     * i is an index into profilesData, such as the group id of the chosen menu item.
     * notifyDataSetChanged rebinds every row, so positions and menu group ids line up again.
     */
    public void removeProfileItem(final int i) {
        profilesData.remove(i);
        notifyDataSetChanged();
    }

    public String getProfileUsernameContextMenu(int i) {
        return profilesData.get(i).getUserName();
    }

    public Long getProfileIdContextMenu(int i) {
        return profilesData.get(i).getId();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ProfileViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
        TextView email;


        public ProfileViewHolder(View itemView) {
            super(itemView);
            this.email = itemView.findViewById(R.id.user_email);
            itemView.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // The group id carries the adapter position, item id 101 marks the delete action, and
            // order is 0.
            menu.add(this.getAdapterPosition(), 101, 0, R.string.delete_profile);


        }
    }
}
