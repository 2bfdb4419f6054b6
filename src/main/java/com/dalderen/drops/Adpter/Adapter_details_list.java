/*
 * Binds a list of ModelTrain_Data entries to rows of the travel_data_list_main layout, one row per
 * entry. Each row shows the entry's name and the severity description of its first line status,
 * and tints the row background with the entry's colour code. The constructor keeps the caller's
 * list, so rows show whatever that list holds when RecyclerView binds them.
 */
package com.dalderen.drops.Adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalderen.drops.Model.Model_Train.ModelTrain_Data;
import com.dalderen.drops.R;

import java.util.List;

public class Adapter_details_list extends RecyclerView.Adapter<Adapter_details_list.MyViewHolder> {

    private List<ModelTrain_Data> arrayList;
    Context mcontext;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name,tv_status;
        LinearLayout ll_1;

        public MyViewHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            tv_status = view.findViewById(R.id.tv_status);
            ll_1 = view.findViewById(R.id.ll_1);
        }

    }


    public Adapter_details_list(Context mcontext, List<ModelTrain_Data> arrayList) {
        this.arrayList = arrayList;
        this.mcontext = mcontext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.travel_data_list_main, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Only the first entry of getLineStatuses() is read, so that list must hold at least one
        // entry for every row that is bound.
        String status =arrayList.get(position).getLineStatuses().get(0).getStatusSeverityDescription();

        // The comparison ignores case, so "GOOD SERVICE" also gets black2; any other text gets
        // orange_2.
        if(status.equalsIgnoreCase("Good Service")){
            holder.tv_status.setTextColor(mcontext.getResources().getColor(R.color.black2));
        }else{
            holder.tv_status.setTextColor(mcontext.getResources().getColor(R.color.orange_2));
        }

        holder.tv_status.setText(""+arrayList.get(position).getLineStatuses().get(0).getStatusSeverityDescription());
        holder.tv_name.setText(""+arrayList.get(position).getName());

        try {

            // Color.parseColor throws on text it cannot parse, including the "null" that string
            // concatenation gives for a missing code. The catch prints the trace and leaves the
            // row's tint as it was.
            holder.ll_1.getBackground().setTint(Color.parseColor(""+arrayList.get(position).getColorCode()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
