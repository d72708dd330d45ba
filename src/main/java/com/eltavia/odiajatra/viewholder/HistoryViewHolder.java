/*
 * Row holder for one history entry, showing its text in R.id.history_name; setName is called again
 * whenever the row is rebound to another entry.
 */
package com.eltavia.odiajatra.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.eltavia.odiajatra.R;

public class HistoryViewHolder extends RecyclerView.ViewHolder {
    private TextView nameText;
    public HistoryViewHolder(@NonNull View itemView) {
        super(itemView);
        this.nameText=itemView.findViewById(R.id.history_name);
    }

    public void setName(String name){
       nameText.setText(name);
    }
}
