/*
 * Shows each Datum as a card with its feature image and bold title; tapping the card expands it in
 * place to show the title and the HTML description in a WebView. Expanded rows are tracked by
 * adapter position in clickPos. onBindViewHolder reads clickPos so that a recycled holder is shown
 * open or closed to match its position. A row tap toggles that state and reports it through
 * MyListener, while the back icon only collapses the row.
 */
package com.dalderen.drops.Adpter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dalderen.drops.API.Global_Service_Api;
import com.dalderen.drops.Model.CovidDrops.Datum;
import com.dalderen.drops.R;

import java.util.ArrayList;
import java.util.List;

public class DropsAdapter extends RecyclerView.Adapter<DropsAdapter.DropsHolder>{
   List<Datum> data = new ArrayList<>();
    MyListener myListener;
   Context context;
    /**
     * Holds the positions of the rows that are expanded now; a position is added on expand and
     * removed on collapse.
     */
    ArrayList<Integer> clickPos = new ArrayList<>();
    public DropsAdapter(List<Datum> data, Context context, MyListener myListener) {
        this.data = data;
        this.context = context;
        this.myListener = myListener;

    }

    @NonNull
    @Override
    public DropsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.drops_view,parent,false);
        return new DropsHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull DropsHolder holder, @SuppressLint("RecyclerView") int position) {
        // The image address is IMAGE_URL followed by the item's feature image path.
        Glide.with(context).load(Global_Service_Api.IMAGE_URL+data.get(position).getFeatureImage()).into(holder.ivImage);
        holder.tvOne.setText(data.get(position).getTitle());
        holder.tvOne.setText(Html.fromHtml("<b>"+data.get(position).getTitle() +"</b><small>       Click to find out more...</small>"));

        if(clickPos.contains(position)){
            holder.llDropsDetails2.setVisibility(View.VISIBLE);
            holder.tvTitle.setText(data.get(position).getTitle());

            // Rebinding an expanded row reloads the description with text zoom 175, while the
            // first expansion in the click handler uses 200.
            holder.wvDrops.getSettings().setTextZoom(175);
            holder.wvDrops.getSettings().setJavaScriptEnabled(true);
            holder.wvDrops.getSettings().setLoadWithOverviewMode(true);
            holder.wvDrops.getSettings().setUseWideViewPort(true);
            // With a null base URL, the description is loaded as an HTML string and no address is
            // fetched; JavaScript is enabled for that content.
            holder.wvDrops.loadDataWithBaseURL(null, data.get(position).getDescription(), "text/html", "UTF-8", null);

        }else {
            holder.llDropsDetails2.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(clickPos.contains(position)){
                    holder.llDropsDetails2.setVisibility(View.GONE);
                    if(clickPos.contains(position)){
                     // indexOf is needed because remove(int) on a List removes by index:
                     // remove(position) would drop whichever entry sits at that index, not the
                     // entry equal to position.
                     clickPos.remove(clickPos.indexOf(position));
                    }
                    // false tells the listener the row was collapsed; the matching call in the
                    // expand branch passes true.
                    myListener.callback(data.get(position),position,false);
                }else {
                    clickPos.add(position);
                    holder.llDropsDetails2.setVisibility(View.VISIBLE);
                    holder.tvTitle.setText(data.get(position).getTitle());
                    holder.wvDrops.getSettings().setJavaScriptEnabled(true);
                    holder.wvDrops.getSettings().setLoadWithOverviewMode(true);
                    holder.wvDrops.getSettings().setUseWideViewPort(true);
                    holder.wvDrops.getSettings().setTextZoom(200);
                    holder.wvDrops.loadDataWithBaseURL(null, data.get(position).getDescription(), "text/html", "UTF-8", null);

                    myListener.callback(data.get(position),position,true);
                }

            }
        });
        // The back icon collapses the row like a second tap, but it does not call myListener, so
        // the listener hears of expansion but not of this collapse.
        holder.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.llDropsDetails2.setVisibility(View.GONE);
                if(clickPos.contains(position)){
                    clickPos.remove(clickPos.indexOf(position));
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class DropsHolder extends RecyclerView.ViewHolder {
        ImageView ivImage,ivBack;
        TextView tvOne, tvTwo,tvTitle;
        LinearLayout llDropsDetails2;
        WebView wvDrops;

        public DropsHolder(@NonNull View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
            tvOne = itemView.findViewById(R.id.tvOne);
            ivBack = itemView.findViewById(R.id.ivBack);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            llDropsDetails2 = itemView.findViewById(R.id.llDropsDetails2);
            wvDrops = itemView.findViewById(R.id.wvDrops);

        }
    }
    /**
     * Receives the tapped item, its position, and whether the tap left the row expanded.
     */
    public interface MyListener {
        public void callback(Datum data, int pos, Boolean expanded);
    }
}
