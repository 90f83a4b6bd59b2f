/*
 * Offers seven fixed choices, "1天VIP" to "7天VIP", and highlights the one tapped last. A tap
 * records the row in pos, sends the day count as text to GiveDaySelectImp and rebinds every row so
 * only the new choice is blue.
 */
package com.dradelio.hjrider.team.contribution.day_select;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelio.hjrider.R;
import com.dradelio.hjrider.team.contribution.GiveDaySelectImp;

public class DaySelectAdapter extends RecyclerView.Adapter<DaySelectAdapter.ViewHolder> {
    private Context context;
    private GiveDaySelectImp call;
    /**
     * Starts at 0, so the first row looks selected before any tap, yet nothing is reported until a
     * row is tapped.
     */
    private int pos = 0;

    public DaySelectAdapter(Context context, GiveDaySelectImp call) {
        this.context = context;
        this.call = call;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_day_select, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The addition happens before the string concatenation, so position 2 shows "3天VIP".
        holder.text.setText(position + 1 + "天VIP");
        holder.text.setBackground(context.getDrawable(pos == position ? R.drawable.edittext_yuan_blue2 : R.drawable.edittext_yuan_grey4));
        holder.text.setTextColor(context.getResources().getColor(pos == position ? R.color.white : R.color.text_333333));
        holder.text.setOnClickListener(v -> {
            pos = position;
            // Sends position plus one as text, e.g. "5" for the fifth row.
            call.callBack((position + 1) + "");
            notifyDataSetChanged();
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // Fixed row count; each label is derived from its position alone.
        return 7;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
        }
    }
}
