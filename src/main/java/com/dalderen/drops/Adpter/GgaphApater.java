/*
 * Draws a simple bar chart in which each StepsGraph entry becomes one graph row. The row shows its
 * date and step count, and a bar view whose height follows the entry's percentage.
 */
package com.dalderen.drops.Adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalderen.drops.Model.StepsGraph;
import com.dalderen.drops.R;

import java.util.ArrayList;

public class GgaphApater extends RecyclerView.Adapter<GgaphApater.GraphHolder>{
    ArrayList<StepsGraph> graphs = new ArrayList<>();
    Context context;
    public GgaphApater(ArrayList<StepsGraph> graphs, Context context) {
        this.graphs = graphs;
        this.context = context;
    }

    @NonNull
    @Override
    public GraphHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.graph,parent,false);
        return new GraphHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull GraphHolder holder, int position) {
          holder.tvDate.setText(graphs.get(position).getDate());
          // Appending "" makes a String, since setText with an int would look it up as a string
          // resource id.
          holder.tvStap.setText(graphs.get(position).getSteps()+"");

          ViewGroup.LayoutParams params = holder.vGraph.getLayoutParams();
          // Height is in pixels, at three per percent: 40 gives a 120-pixel bar and 100 gives a
          // 300-pixel bar. The params are then set back on the view so it lays out again at the
          // new height.
          params.height = graphs.get(position).getPersnteage()*3;

          holder.vGraph.setLayoutParams(params);


    }

    @Override
    public int getItemCount() {
        return graphs.size();
    }

    public class GraphHolder extends RecyclerView.ViewHolder {
        View  vGraph;
        TextView tvStap,tvDate;

        public GraphHolder(@NonNull View itemView) {
            super(itemView);
            vGraph = itemView.findViewById(R.id.vGraph);
            tvStap = itemView.findViewById(R.id.tvStap);
            tvDate = itemView.findViewById(R.id.tvDate);
        }
    }
}
