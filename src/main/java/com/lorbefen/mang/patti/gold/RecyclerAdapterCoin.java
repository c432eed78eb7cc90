/*
 * Renders coin-transfer history entries into the hand_rowcoins layout as sentences of the form
 * "<sender> sent <n> coins to <receiver>". Any name equal to the mainuser id passed to the
 * constructor is shown as "You", and other numeric names are reformatted.
 */
package com.lorbefen.mang.patti.gold;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

public class RecyclerAdapterCoin extends RecyclerView.Adapter<RecyclerAdapterCoin.RecyclerViewHolder> {
    String mainuser;
    public List<historyuser> entries;
    private Context context;

    public RecyclerAdapterCoin(List<historyuser> data,String mainId,Context context) {
        this.entries = data;
        this.mainuser=mainId;
        this.context=context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hand_rowcoins, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        String sender;

        historyuser arrayname1 = entries.get(position);
        String recievername;
        // The pattern "###.#" prints at most one decimal place and no grouping. For example, a
        // name that parses to 12.0 appears as "12".
        DecimalFormat df=new DecimalFormat("###.#");
        // The sender is resolved in order: the current user becomes "You", the literal "Admin" is
        // shown unchanged, and any other value must parse as a number or Double.parseDouble throws
        // NumberFormatException.
        if(mainuser.equals(arrayname1.getSendername())){
            sender="You";
        }
        else if(arrayname1.getSendername().equals("Admin")){
            sender=arrayname1.getSendername();
        }
        else{
            sender=df.format(Double.parseDouble(arrayname1.getSendername()));
        }
        // The receiver has no "Admin" case, so every name other than the current user's must be
        // numeric.
        if(mainuser.equals(arrayname1.getRecievername())){
            recievername="You";
        }
        else{
            recievername=df.format(Double.parseDouble(arrayname1.getRecievername()));
        }

        holder.tv_name.setText(sender + " sent "+  arrayname1.getCoin() + " coins to"+" "+ recievername);
    }

    @Override
    public int getItemCount() {
        return entries.size();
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
