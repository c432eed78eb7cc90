package com.lorbefen.mang.patti.gold;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Two parallel lists: sendernamenew gives the table name for the same position. It must be at
 * least as long as sendername, which sets the item count.
 */
public class RecyclerAdapterDraw extends RecyclerView.Adapter<RecyclerAdapterDraw.RecyclerViewHolder> {

    public List<drawhistory> sendername;
    public List<String> sendernamenew;
    private Context context;

    public RecyclerAdapterDraw(List<String> sendernamenew,List<drawhistory> data, Context context) {

        this.sendernamenew = sendernamenew;
        this.sendername = data;
        this.context=context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the coin-history row layout and its coinshistorytext view.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hand_rowcoins, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        drawhistory arrayname1 = sendername.get(position);
        holder.tv_name.setText("In table of "+ sendernamenew.get(position)+" "+"card "+ arrayname1.getDrawcard() + " is drawn at " + arrayname1.getDrawtime());
    }

    @Override
    public int getItemCount() {
        return sendername.size();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;
        public RecyclerViewHolder(View itemView) {
            super(itemView);

            //Initiate your widget here
            tv_name = (TextView) itemView.findViewById(R.id.coinshistorytext);
        }
    }
}
