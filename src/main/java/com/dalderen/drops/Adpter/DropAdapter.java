/*
 * Shows one drop_dot row for each entry of dropList. Only the list's size matters: binding reads
 * none of its Integer values and leaves each inflated row as the layout draws it.
 */
package com.dalderen.drops.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalderen.drops.R;

import java.util.ArrayList;

public class DropAdapter extends RecyclerView.Adapter<DropAdapter.dropHolder> {


    /**
     * The constructor replaces this with the caller's list, and getItemCount follows that list's
     * current size, so the caller must call a RecyclerView notify method after changing it.
     */
    ArrayList<Integer> dropList = new ArrayList<>();
    Context context;

    public DropAdapter(ArrayList<Integer> dropList, Context context) {
        this.dropList = dropList;
        this.context = context;
    }


    @NonNull
    @Override
    public DropAdapter.dropHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.drop_dot,parent,false);
        return new DropAdapter.dropHolder(itemView);
    }




    @Override
    public int getItemCount() {
        return dropList.size();
    }


    @Override
    public void onBindViewHolder(@NonNull DropAdapter.dropHolder holder, int position) {
    }

    public class dropHolder extends RecyclerView.ViewHolder {
        ImageView ivDrop;
        public dropHolder(@NonNull View itemView) {
            super(itemView);
            ivDrop =itemView.findViewById(R.id.ivDrop);
        }
    }
}
