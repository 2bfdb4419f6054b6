/*
 * Shows news updates as pages in a ViewPager2, each with a feature image, a title and a formatted
 * date. onBindViewHolder starts an endlessly repeating slide animation on a "shine" view, then
 * asks Glide to load the image from Global_Service_Api.IMAGE_URL plus the item's path. The request
 * listener stops and hides the shine whether the load succeeds or fails. The date is the first ten
 * characters of createdAt, passed through utills.getDateForUpdates. A tap on the page hands the
 * item and its position to the host's MyListener.
 */
package com.dalderen.drops.Adpter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dalderen.drops.API.Global_Service_Api;
import com.dalderen.drops.Model.CovidUpdats.Datum;
import com.dalderen.drops.R;
import com.dalderen.drops.Utills.utills;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.Gson;

import java.util.List;

public class SliderPagerUpdatAdapter extends RecyclerView.Adapter<SliderPagerUpdatAdapter.UpdatHolder> {

   /**
    * Kept by reference from the caller; getItemCount and each bind read it directly.
    */
   List<Datum> updateList;
    Context context;
    MyListener myListener;

    public SliderPagerUpdatAdapter(List<Datum> updateList, ViewPager2 viewPager2, Context context, MyListener myListener) {
        this.updateList = updateList;
        this.viewPager2 = viewPager2;
        this.context=context;
        this.myListener=myListener;
    }

    /**
     * Host callback that receives the tapped item and its adapter position.
     */
    public interface MyListener{
        void callback(Datum datum, int position);
    }
    private ViewPager2 viewPager2;
    private Animation inFromRightAnimation() {

        // Moves the view along x from its own position to one full parent width to the right, with
        // no vertical motion. On a 400-pixel-wide parent, the shine travels 400 pixels per pass.
        Animation inFromRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT,  0.0f,  Animation.RELATIVE_TO_PARENT,  1.0f,
                Animation.RELATIVE_TO_PARENT,  0.0f, Animation.RELATIVE_TO_PARENT,   0.0f
        );
        inFromRight.setDuration(750);
        // With infinite repeats, the shine stops only through clearAnimation, which the Glide
        // listener calls.
        inFromRight.setRepeatCount(Animation.INFINITE);
        // RESTART jumps back to the start after each pass instead of reversing, and
        // AccelerateInterpolator makes each pass speed up as it goes.
        inFromRight.setRepeatMode(Animation.RESTART);
        inFromRight.setInterpolator(new AccelerateInterpolator());
        return inFromRight;
    }

    @NonNull
    @Override
    public UpdatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return  new UpdatHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.slide_updates, parent,false)
        );
    }

    @Override
    public void onBindViewHolder(@NonNull UpdatHolder holder, final int position) {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.continuous_zoom_out_zoom_in);
        // A new endless animation starts on every bind, on a shine that a recycled holder may have
        // hidden. onResourceReady and onLoadFailed stop it.
        holder.shine.setVisibility(View.VISIBLE);
        holder.shine.startAnimation(inFromRightAnimation());
        Glide.with(context)
                .load(Global_Service_Api.IMAGE_URL + updateList.get(position).getFeatureImage())
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        holder.shine.clearAnimation();
                        holder.shine.setVisibility(View.GONE);
                        // Returning false leaves the event unhandled here, so Glide still applies
                        // the error state to the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        holder.shine.clearAnimation();
                        holder.shine.setVisibility(View.GONE);
                        // Returning false lets Glide put the loaded drawable into imageView as
                        // usual.
                        return false;
                    }
                })
                .placeholder(context.getDrawable(R.drawable.gradient_list))
                .into(holder.imageView);
        holder.tvTitle.setText(updateList.get(position).getTitle());

        // Keeps only the leading ten characters before formatting; a createdAt shorter than ten
        // characters throws StringIndexOutOfBoundsException.
        String date=updateList.get(position).getCreatedAt().substring(0,10);
        holder.tvDate.setText(utills.getDateForUpdates(date));

        holder.rlUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the item together with the position captured at bind time, so the host
                // receives both.
                myListener.callback(updateList.get(position),position);
            }
        });

        // Serialises the whole item to JSON with a new Gson instance on every bind, for the debug
        // log only.
        Log.d("Check", "onBindViewHolder: "+ new Gson().toJson(updateList.get(position)));
    }

    @Override
    public int getItemCount() {
        return updateList.size();
    }


    /**
     * Looks up the slide's views once per inflated page: imageView is the Glide target, and shine
     * is the overlay that the listener hides.
     */
    public class UpdatHolder extends RecyclerView.ViewHolder {
        ShimmerFrameLayout shimmer_view_container;
        private ImageView imageView;
        TextView tvTitle,tvDate;
        RelativeLayout rlUpdate;
        View shine;


        public UpdatHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageSlide);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            rlUpdate = itemView.findViewById(R.id.rlUpdate);
            shine = itemView.findViewById(R.id.shine);
        }

    }

}
