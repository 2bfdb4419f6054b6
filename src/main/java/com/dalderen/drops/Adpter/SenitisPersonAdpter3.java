/*
 * Binds person records to person_info4 rows, and the final list entry acts as an "add person" tile
 * rather than a person. onBindViewHolder chooses the picture, the edit control's visibility and
 * the end spacers from the position, then sets two click listeners. The edit text opens
 * AddPersonInSenitisActivity with the person's id, picture path and name. A tap on the row either
 * calls the host's OnAddPersonClickListener, for the last entry, or opens NFC_Activty with the
 * person's id. Whatever item the caller puts last is shown and handled as that tile.
 */
package com.dalderen.drops.Adpter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public class SenitisPersonAdpter3 extends RecyclerView.Adapter<SenitisPersonAdpter3.PersonHolder> {

    List<Datum> arrayList = new ArrayList<>();
    Context context;
    int viewType;
    private Activity act;

    /**
     * Callback type the caller supplies through the constructor; it takes no arguments.
     */
    public interface IsZeroListener {
        void isZero();
    }

    OnAddPersonClickListener addPersonClickListener;
    IsZeroListener isZeroListener;

    /**
     * The host's hook for the add tile; it runs when the last row is tapped.
     */
    public interface OnAddPersonClickListener {
        public void onIconClick();
    }

    /**
     * mAddListener needs to be non-null whenever the list has items, because a tap on the last row
     * calls it with no check.
     */
    public SenitisPersonAdpter3(Context context, List<Datum> arrayList, int vt, OnAddPersonClickListener mAddListener, Activity act, IsZeroListener isZeroListener) {
        this.context = context;
        this.arrayList = arrayList;
        this.viewType = vt;
        this.addPersonClickListener = mAddListener;
        this.act = act;
        this.isZeroListener = isZeroListener;
    }

    @NonNull
    @Override
    public PersonHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        // One layout for every row; neither the viewType parameter nor the viewType field affects
        // inflation.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.person_info4, parent, false);
        return new PersonHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PersonHolder holder, final int position) {
        // Without a picture, only the last entry gets the create-user icon and a visible tvEdit;
        // any other person gets the blank portrait. The spacer block below can hide that tvEdit
        // again.
        if (!(arrayList.get(position).getProfilePic() == null) && !arrayList.get(position).getProfilePic().equals("")) {
            Glide.with(context).load(Global_Service_Api.IMAGE_URL + arrayList.get(position).getProfilePic()).fitCenter().placeholder(context.getDrawable(R.drawable.com_facebook_profile_picture_blank_portrait)).into(holder.iv_profile_image);
        } else {
            // With three items and no pictures, rows 0 and 1 get the blank portrait and row 2 gets
            // the create-user icon.
            if (position == (arrayList.size() - 1)) {
                Glide.with(context).load(R.drawable.icon_create_user).into(holder.iv_profile_image);
                holder.tvEdit.setVisibility(View.VISIBLE);
            } else {
                Glide.with(context).load(R.drawable.com_facebook_profile_picture_blank_portrait).into(holder.iv_profile_image);
            }
        }

        Log.d("MyCheck", "onBindViewHolder: svIsVi " + holder.view_start.getVisibility());
        // Order matters for tvEdit: the picture step may show it, and this block hides it again
        // for the last row. With one item, position 0 is also the last but takes this branch, so
        // its tvEdit stays visible. With two or more items, the last row's tvEdit ends up GONE.
        if (position == 0) {
            holder.view_start.setVisibility(View.VISIBLE);
            holder.view_end.setVisibility(View.GONE);

            Log.d("MyCheck", "onBindViewHolder: svIsViP " + position);

        } else {
            if (position == (arrayList.size() - 1)) {
                holder.view_end.setVisibility(View.VISIBLE);
                holder.view_start.setVisibility(View.GONE);
                holder.tvEdit.setVisibility(View.GONE);
            } else {
                holder.view_end.setVisibility(View.GONE);
                holder.view_start.setVisibility(View.GONE);

            }
        }

        holder.tvName.setText(arrayList.get(position).getName());
        // equalsIgnoreCase on "1" matches the same strings as equals, since a digit has no case.
        // INVISIBLE keeps the label's space in the layout, where GONE in the other person adapters
        // removes it.
        if (arrayList.get(position).getIs_primary().equalsIgnoreCase("1")) { /*You Label*/
            holder.tvMe.setVisibility(View.VISIBLE);
        } else {
            holder.tvMe.setVisibility(View.INVISIBLE);

        }
        // Set on every row, including the add tile, whose tvEdit ends up hidden except when it is
        // the only entry.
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
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last entry works as the "add person" button
                if (position == (arrayList.size() - 1)) {
                    addPersonClickListener.onIconClick();
                } else {
                    // Every other row opens NFC_Activty with its person's id, using the position
                    // captured at bind time.
                    Intent i = new Intent(context, NFC_Activty.class);
                    i.putExtra("EditId", arrayList.get(position).getId());
                    context.startActivity(i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks up the row's child views once per inflated row; llMain, mView and rlImage are found
     * here alongside the views the bind step changes.
     */
    public class PersonHolder extends RecyclerView.ViewHolder {
        CircleImageView iv_profile_image;
        View mView, view_end, view_start;
        TextView tvName, tvEdit, tvMe;
        RelativeLayout rlImage;
        LinearLayout llMain;

        public PersonHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvEdit = itemView.findViewById(R.id.tvEdit);
            iv_profile_image = itemView.findViewById(R.id.iv_profile_image);
            mView = itemView.findViewById(R.id.mView);
            rlImage = itemView.findViewById(R.id.rlImage);
            tvMe = itemView.findViewById(R.id.tvMe);
            llMain = itemView.findViewById(R.id.llMain);
            view_end = itemView.findViewById(R.id.view_end);
            view_start = itemView.findViewById(R.id.view_start);
        }
    }
}
