/*
 * Renders draw history entries into the hand_rowcoins layout. Each drawhistory is paired with the
 * table name at the same position to build one sentence naming the table, the drawn card and the
 * draw time.
 */
package com.lorbefen.mang.patti.gold;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Two parallel lists: tables gives the table name for the same position. It must be at
 * least as long as draws, which sets the item count.
 */
public class RecyclerAdapterDraw extends RecyclerView.Adapter<RecyclerAdapterDraw.RecyclerViewHolder> {

    public List<drawhistory> draws;
    public List<String> tables;
    private Context context;

    public RecyclerAdapterDraw(List<String> tables,List<drawhistory> data, Context context) {

        this.tables = tables;
        this.draws = data;
        this.context=context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hand_rowcoins, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // The same position indexes both lists. For example, with 3 draws and 2 tables, binding
        // position 2 makes tables.get throw IndexOutOfBoundsException.
        drawhistory arrayname1 = draws.get(position);
        holder.tv_name.setText("In table of "+ tables.get(position)+" "+"card "+ arrayname1.getDrawcard() + " is drawn at " + arrayname1.getDrawtime());
    }

    @Override
    public int getItemCount() {
        return draws.size();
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
