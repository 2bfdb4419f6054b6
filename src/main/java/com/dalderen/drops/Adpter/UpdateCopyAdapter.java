/*
 * Lists further updates as a zig-zag of two mirrored layouts, alternating by position.
 * getItemViewType maps even positions to type 0 and odd ones to type 2, and onCreateViewHolder
 * turns those types into a RightHolder or a LeftHolder. onBindViewHolder casts by the same type
 * and fills in the image, title and plain text. Taps on an even row's llCat go to rightListener
 * and taps on an odd row's go to leftListener, each with the item and its position.
 */
package com.dalderen.drops.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalderen.drops.API.Global_Service_Api;
import com.dalderen.drops.Model.UpdateCopy.MoreUpdate;
import com.dalderen.drops.R;

import java.util.ArrayList;
import java.util.List;

public class UpdateCopyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<MoreUpdate> moreUpdates = new ArrayList<>();
    Context context;
    /**
     * Both listeners need to be non-null when the list has rows of their parity, since the click
     * handlers call them without a check.
     */
    LeftListener leftListener;
    RightListener rightListener;

    public interface RightListener{
        void rightCallback(MoreUpdate moreUpdate, int position);
    }
    public interface LeftListener{
        void leftCallback(MoreUpdate moreUpdate, int position);
    }

    public UpdateCopyAdapter(List<MoreUpdate> moreUpdates, Context context, RightListener rightListener, LeftListener leftListener) {
        this.moreUpdates = moreUpdates;
        this.context = context;
        this.rightListener=rightListener;
        this.leftListener=leftListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both layouts are inflated on every call, and only the one matching viewType is returned.
        View viewRight = LayoutInflater.from(parent.getContext()).inflate(R.layout.update_copy_view_right, parent, false);
        View viewLeft = LayoutInflater.from(parent.getContext()).inflate(R.layout.update_copy_view_left, parent, false);
        switch (viewType) {
            case 0: {
                return new UpdateCopyAdapter.RightHolder(viewRight);
            }
            case 2: {
                return new UpdateCopyAdapter.LeftHolder(viewLeft);
                              }
            // getItemViewType yields only 0 or 2 for non-negative positions, so this branch gives
            // any other type the right-aligned layout.
            default:{
               return new UpdateCopyAdapter.RightHolder(viewRight);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A holder keeps the type it was created with, so each cast matches the holder class
        // onCreateViewHolder built for that type.
        switch (holder.getItemViewType()) {
            case 0: {
                UpdateCopyAdapter.RightHolder rightHolder = (UpdateCopyAdapter.RightHolder) holder;

                // The full image URL is the base IMAGE_URL followed by the item's feature image
                // path.
                Glide.with(context).load(Global_Service_Api.IMAGE_URL + moreUpdates.get(position).getFeatureImage()).into(rightHolder.ivImg);
                rightHolder.ivTitle.setText(moreUpdates.get(position).getTitle());
                rightHolder.tvDetails.setText(moreUpdates.get(position).getPlain_text());

                rightHolder.llCat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the position captured at bind time, so the callback gets the item
                        // that was at that index when tapped.
                        rightListener.rightCallback( moreUpdates.get(position), position);

                    }
                });
                break;
            }
            case 2: {
                UpdateCopyAdapter.LeftHolder leftHolder = (UpdateCopyAdapter.LeftHolder) holder;

                Glide.with(context).load(Global_Service_Api.IMAGE_URL + moreUpdates.get(position).getFeatureImage()).into(leftHolder.ivImg);
                leftHolder.ivTitle.setText(moreUpdates.get(position).getTitle());
                leftHolder.tvDetails.setText(moreUpdates.get(position).getPlain_text());

                leftHolder.llCat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        leftListener.leftCallback(moreUpdates.get(position), position);
                    }
                });
                break;
            }
        }
    }

    // Even positions use the right-aligned layout (0), odd positions the left-aligned one (2)
    @Override
    public int getItemViewType(int position) {
        // For position 3, 3 % 2 = 1 and 1 * 2 = 2, which gives the left layout; position 4 gives 0
        // * 2 = 0, the right layout.
        return ((position % 2) * 2);
    }

    @Override
    public int getItemCount() {
        return moreUpdates.size();
    }

    /**
     * Holds the views of a right-aligned row; both holder classes look up the same ids, so both
     * layouts must contain them.
     */
    public class RightHolder extends RecyclerView.ViewHolder {
        TextView tvGo, ivTitle, tvDetails;
        ImageView ivImg;
        LinearLayout llCat;

        public RightHolder(@NonNull View itemView) {
            super(itemView);

            ivImg = itemView.findViewById(R.id.ivImg);
            ivTitle = itemView.findViewById(R.id.ivTitle);
            tvDetails = itemView.findViewById(R.id.tvDetails);
            llCat = itemView.findViewById(R.id.llCat);

        }
    }
    /**
     * Mirrors RightHolder field for field; the separate class lets the bind step tell the two
     * layouts apart by cast.
     */
    public class LeftHolder extends RecyclerView.ViewHolder {
        TextView tvGo, ivTitle, tvDetails;
        ImageView ivImg;
        LinearLayout llCat;

        public LeftHolder(@NonNull View itemView) {
            super(itemView);

            ivImg = itemView.findViewById(R.id.ivImg);
            ivTitle = itemView.findViewById(R.id.ivTitle);
            tvDetails = itemView.findViewById(R.id.tvDetails);
            llCat = itemView.findViewById(R.id.llCat);

        }
    }
}
