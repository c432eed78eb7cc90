/*
 * Binds a list of String[][] items to the hand_row layout, one item per array. The first row's
 * second entry goes to the coins text, and its first entry becomes the label of the card button.
 * The adapter holds the list by reference, so changes to it appear only after the adapter is
 * notified.
 */
package com.lorbefen.mang.patti.gold;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.RecyclerViewHolder> {

    public List<String[][]> data_name;

    public RecyclerAdapter(List<String[][]> data) {
        this.data_name = data;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hand_row, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // Each array needs at least one row with two entries, because only arrayname[0] is read.
        // For example, {{"7","50"}} shows 50 as the coins text and 7 on the button.
        String[][] arrayname = data_name.get(position);
        holder.tv_name.setText(arrayname[0][1]);

        holder.card.setText( arrayname[0][0]);
    }

    @Override
    public int getItemCount() {
        return data_name.size();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;
        public Button card;
        public RecyclerViewHolder(View itemView) {
            super(itemView);

            //Initiate your widget here
            tv_name = (TextView) itemView.findViewById(R.id.selectedcoins);

            card = itemView.findViewById(R.id.selectedcardid);
        }
    }
}
