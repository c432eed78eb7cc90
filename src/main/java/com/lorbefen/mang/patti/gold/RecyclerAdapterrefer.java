/*
 * Lists coin amounts held as strings, one row per entry in the hand_rowcoins layout, each followed
 * by " coin". The list is held by reference, and its size is the item count.
 */
package com.lorbefen.mang.patti.gold;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class RecyclerAdapterrefer extends RecyclerView.Adapter<RecyclerAdapterrefer.RecyclerViewHolder> {

    public List<String> amounts;

    public RecyclerAdapterrefer(List<String> data) {

        this.amounts = data;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hand_rowcoins, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {

        // The string is shown as stored, with no parsing or formatting. For example, "50" becomes
        // "50 coin".
        holder.tv_name.setText(amounts.get(position) + " " + "coin");

    }

    @Override
    public int getItemCount() {
        return amounts.size();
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
