/*
 * Shows a list of layouts, one row per layout resource id in introList. Each row is a
 * layout_holder frame whose ViewStub is inflated with that row's layout at bind time, so rows can
 * hold different layouts while sharing one view type.
 */
package com.dalderen.drops.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalderen.drops.R;

import java.util.ArrayList;

public class RecycalIntroAdapter extends RecyclerView.Adapter<RecycalIntroAdapter.IntroHolder> {

    /**
     * Each value is a layout resource id that is passed to ViewStub.setLayoutResource.
     */
    ArrayList<Integer> introList = new ArrayList<>();
    Context context;

    public RecycalIntroAdapter(ArrayList<Integer> introList, Context context) {
        this.introList = introList;
        this.context = context;

    }

    @NonNull
    @Override
    public IntroHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_holder,parent,false);
        return new IntroHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull IntroHolder holder, int position) {
        // setLayoutResource must come before inflate(). inflate() replaces the stub in its parent
        // and needs the stub in it, so the holder's frame gets its stub back before each bind.
        ((ViewGroup) holder.itemView).removeAllViews();
        ((ViewGroup) holder.itemView).addView(holder.stub);
        holder.stub.setLayoutResource(introList.get(position));
        holder.stub.inflate();
    }

    @Override
    public int getItemCount() {
        return introList.size();
    }

    public class IntroHolder extends RecyclerView.ViewHolder {
        /**
         * The stub is kept from construction because inflate() takes it out of the view tree,
         * after which findViewById would no longer find it.
         */
        ViewStub stub;


        public IntroHolder(@NonNull View itemView) {
            super(itemView);
            stub = itemView.findViewById(R.id.layout_stub);
        }
    }
}
