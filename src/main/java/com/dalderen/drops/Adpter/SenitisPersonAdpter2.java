/*
 * Binds person records to rows of the person_info2 layout with a photo, a name, a "me" label and
 * an edit control, and lets the user pick a row by tapping its image. A tap stores the row's
 * position in this adapter's mPosition and in the static utills.senitisListPosition, then calls
 * notifyDataSetChanged to rebind every row. Holder creation reads that static value back into
 * mPosition, and SenitisPersonAdpter copies it the same way, so the selection is shared across
 * adapters. The edit control clears utills.isSave and opens AddPersonInSenitisActivity with the
 * person's id, picture path and name.
 */
package com.dalderen.drops.Adpter;

import android.content.Context;
import android.content.Intent;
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
import com.dalderen.drops.Model.PersonDetails.Datum;
import com.dalderen.drops.R;
import com.dalderen.drops.Utills.utills;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SenitisPersonAdpter2 extends RecyclerView.Adapter<SenitisPersonAdpter2.PersonHolder> {

    List<Datum> arrayList = new ArrayList<>();
    Context context;
    /**
     * Holds the last tapped position, or the static value copied at holder creation;
     * onBindViewHolder does not read it.
     */
    int mPosition = -15;

    public SenitisPersonAdpter2(Context context, List<Datum> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public PersonHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = null;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.person_info2, parent, false);
        // Refreshes mPosition from the shared static each time RecyclerView needs a new holder,
        // which can replace a position stored by an earlier tap.
        mPosition = utills.senitisListPosition;

        return new PersonHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull PersonHolder holder, final int position) {

        // Loads the picture only when the path is non-null and non-empty. The null test must stay
        // ahead of equals. Otherwise the layout's icon is put back over a recycled photo.
        if (!(arrayList.get(position).getProfilePic() == null) && !arrayList.get(position).getProfilePic().equals("")) {
            Glide.with(context).load(Global_Service_Api.IMAGE_URL + arrayList.get(position).getProfilePic()).fitCenter().placeholder(context.getDrawable(R.drawable.com_facebook_profile_picture_blank_portrait)).into(holder.iv_profile_image);
        } else {
            Glide.with(context).load(R.drawable.icon_create_user).into(holder.iv_profile_image);
        }
        holder.tvName.setText(arrayList.get(position).getName());
        // The captured position decides which person is edited, so a tap after the list changes
        // without a rebind uses the item now at that index.
        holder.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                utills.isSave = false;
                Intent i = new Intent(context, AddPersonInSenitisActivity.class);
                i.putExtra("EditId", arrayList.get(position).getId());
                i.putExtra("image", arrayList.get(position).getProfilePic());
                i.putExtra("name", arrayList.get(position).getName());
                context.startActivity(i);
            }
        });


        // Exact match on "1": a primary person shows tvMe, and any other value hides it again on a
        // recycled row.
        if (arrayList.get(position).getIs_primary().equals("1")) { /*You Label*/
            holder.tvMe.setVisibility(View.VISIBLE);
        } else {
            holder.tvMe.setVisibility(View.GONE);

        }

        // Only a tap on the image area records the selection. notifyDataSetChanged rebinds all
        // visible rows, not just the old and new choice.
        holder.rlImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                utills.senitisListPosition = position;
                mPosition = position;
                notifyDataSetChanged();

            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * This holder has no end spacers, unlike SenitisPersonAdpter's, so the bind step sets no edge
     * visibility.
     */
    public class PersonHolder extends RecyclerView.ViewHolder {
        CircleImageView iv_profile_image;
        View mView;
        TextView tvName, tvEdit, tvMe;
        RelativeLayout rlImage;

        public PersonHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvEdit = itemView.findViewById(R.id.tvEdit);
            iv_profile_image = itemView.findViewById(R.id.iv_profile_image);
            rlImage = itemView.findViewById(R.id.rlImage);
            tvMe = itemView.findViewById(R.id.tvMe);

        }
    }
}
