/*
 * Shows each Person in the list as one row of the hand_rowcoins layout, always worded as the
 * current user's bid; the list is held by reference and its size is the item count.
 */
package com.lorbefen.mang.patti.gold;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class RecyclerAdaptercric extends RecyclerView.Adapter<RecyclerAdaptercric.RecyclerViewHolder> {

    public List<Person> bids;

    public RecyclerAdaptercric(List<Person> data) {
        this.bids = data;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hand_rowcoins, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        Person arrayname1 = bids.get(position);
        // For example, a Person with bid 20 and number 7 reads "You bid 20 coins on 7 number".
        // Both getter results are concatenated as returned.
        holder.tv_name.setText("You bid "+ arrayname1.getBid() + " coins on "+ arrayname1.getNumber() + " " + "number");
    }

    @Override
    public int getItemCount() {
        return bids.size();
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
