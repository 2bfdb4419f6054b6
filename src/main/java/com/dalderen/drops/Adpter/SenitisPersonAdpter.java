/*
 * Binds a list of person records to rows showing a photo, a name, a "me" label, an edit control
 * and spacer views at both ends of the list. onCreateViewHolder inflates one of two layouts chosen
 * by the constructor's mViewType. onBindViewHolder fills each recycled holder and resets every
 * visibility it touches. Tapping the edit text clears the static utills.isSave flag and opens
 * AddPersonInSenitisActivity with the person's id, picture path and name. Tapping elsewhere on the
 * row opens NFC_Activty with just the id.
 */
package com.dalderen.drops.Adpter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalderen.drops.API.Global_Service_Api;
import com.dalderen.drops.Activity.AddPersonInSenitisActivity;
import com.dalderen.drops.Activity.NFC_Activty;
import com.dalderen.drops.Model.PersonDetails.Datum;
import com.dalderen.drops.R;
import com.dalderen.drops.Utills.utills;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SenitisPersonAdpter extends RecyclerView.Adapter<SenitisPersonAdpter.PersonHolder> {

    /**
     * The constructor replaces this empty list with the caller's list object itself, so
     * getItemCount and every bind read the caller's current contents.
     */
    List<Datum> arrayList=new ArrayList<>();
    Context context;
    /**
     * Copied from the static utills.senitisListPosition each time a holder is created; -15 holds
     * only until the first creation.
     */
    int mPosition = -15;
    /**
     * Fixed at construction: 1 selects the person_info2 layout, any other value selects
     * person_info.
     */
    int  mViewType;
    public SenitisPersonAdpter(Context context, List<Datum> arrayList, int mViewType) {
        this.context = context;
        this.arrayList = arrayList;
        this.mViewType=mViewType;
    }

    @NonNull
    @Override
    public PersonHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = null;
        // The choice comes from mViewType, not the viewType parameter. Without an override of
        // getItemViewType, every row of one adapter gets the same layout.
        if(mViewType == 1) {
             view = LayoutInflater.from(parent.getContext()).inflate(R.layout.person_info2, parent, false);
            mPosition = utills.senitisListPosition;

        }
        else  {
             view = LayoutInflater.from(parent.getContext()).inflate(R.layout.person_info, parent, false);

            mPosition = utills.senitisListPosition;

        }
        return new PersonHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull PersonHolder holder, final int position) {

        // The null check comes first so that equals is never called on null. The path is appended
        // to the media base URL. Without a picture the row gets the layout's icon back, since a
        // recycled holder may still show another person's photo.
        if(!(arrayList.get(position).getProfilePic()==null)&&!arrayList.get(position).getProfilePic().equals("")){
            Glide.with(context).load(Global_Service_Api.IMAGE_URL+arrayList.get(position).getProfilePic()).fitCenter().placeholder(context.getDrawable(R.drawable.com_facebook_profile_picture_blank_portrait)).into(holder.iv_profile_image);
        } else {
            Glide.with(context).load(R.drawable.icon_create_user).into(holder.iv_profile_image);
        }
        holder.tvName.setText(arrayList.get(position).getName());
        // position is captured at bind time, so the click reads whatever item sits at that index
        // when tapped.
        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset before the editor opens; isSave is static on utills, so the next screen
                // sees the cleared value.
                utills.isSave = false;
                Intent i=new Intent(context, AddPersonInSenitisActivity.class);
                i.putExtra("EditId",arrayList.get(position).getId());
                i.putExtra("image",arrayList.get(position).getProfilePic());
                i.putExtra("name",arrayList.get(position).getName());
                context.startActivity(i);
            }
        });

        // Both spacers are set on every branch because a recycled holder may carry another row's
        // state. With three items, row 0 shows view_start, row 2 shows view_end and row 1 shows
        // neither. With one item, row 0 takes this branch, so view_end stays hidden.
        if (position == 0) {
            holder.view_start.setVisibility(View.VISIBLE);
            holder.view_end.setVisibility(View.GONE);

            Log.d("MyCheck", "onBindViewHolder: svIsViP " + position);

        } else {
            if (position == (arrayList.size() - 1)) {
                holder.view_end.setVisibility(View.VISIBLE);
                holder.view_start.setVisibility(View.GONE);

            } else {
                holder.view_end.setVisibility(View.GONE);
                holder.view_start.setVisibility(View.GONE);

            }
        }
        // Only the exact string "1" shows tvMe; every other value hides it, so a recycled row
        // never keeps the label.
        if (arrayList.get(position).getIs_primary().equals("1")) {
            holder.tvMe.setVisibility(View.VISIBLE);
        }
        else {
            holder.tvMe.setVisibility(View.GONE);

        }

        // The whole row opens NFC_Activty and passes only the id, while the edit text also passes
        // the picture and name.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, NFC_Activty.class);
                i.putExtra("EditId", arrayList.get(position).getId());
                context.startActivity(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up the child views once per inflated row, so binding does not search the view tree
     * again; both layouts need these ids.
     */
    public class PersonHolder extends RecyclerView.ViewHolder {
        CircleImageView iv_profile_image;
        View mView,view_end, view_start;
        TextView tvName,tvEdit,tvMe;
        RelativeLayout rlImage;
        public PersonHolder(@NonNull View itemView) {
            super(itemView);
            tvName=itemView.findViewById(R.id.tvName);
            tvEdit=itemView.findViewById(R.id.tvEdit);

            iv_profile_image=itemView.findViewById(R.id.iv_profile_image);
            mView=itemView.findViewById(R.id.mView);
            rlImage=itemView.findViewById(R.id.rlImage);
            tvMe=itemView.findViewById(R.id.tvMe);
            view_end = itemView.findViewById(R.id.view_end);
            view_start = itemView.findViewById(R.id.view_start);



        }
    }
}
