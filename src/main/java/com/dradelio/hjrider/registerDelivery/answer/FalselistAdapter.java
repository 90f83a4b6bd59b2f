/*
 * Lists the questions answered wrongly in a RecyclerView. Each row shows the title, the four
 * options with the wrongly picked one in red, and the correct letter. AnswerActivity hands over
 * the list through setData, which keeps that same list object and refreshes the whole view.
 */
package com.dradelio.hjrider.registerDelivery.answer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelio.hjrider.R;

import java.util.ArrayList;
import java.util.List;

public class FalselistAdapter extends RecyclerView.Adapter<FalselistAdapter.MyViewHolder> {
    private List<AnswerData> list = new ArrayList<>();
    private Context context;

    public FalselistAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes the caller makes show
     * up at the next bind or refresh.
     */
    public void setData(List<AnswerData> data) {
        this.list = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FalselistAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_answer, parent, false);
        return new FalselistAdapter.MyViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull FalselistAdapter.MyViewHolder holder, int position) {
        // Views are recycled, so every option is first reset to the colour captured when its
        // holder was made; otherwise a red mark from an earlier row could remain. Only the option
        // matching select 1 to 4 then turns red: select 2 reddens item_answer2 and leaves the rest
        // default.
        holder.item_title.setText(list.get(position).getTitle());
        holder.item_answerl.setTextColor(holder.defaultColors[0]);
        holder.item_answer2.setTextColor(holder.defaultColors[1]);
        holder.item_answer3.setTextColor(holder.defaultColors[2]);
        holder.item_answer4.setTextColor(holder.defaultColors[3]);
        switch (list.get(position).getSelect()) {
            case 1:
                holder.item_answerl.setTextColor(context.getResources().getColor(R.color.red));
                break;
            case 2:
                holder.item_answer2.setTextColor(context.getResources().getColor(R.color.red));
                break;
            case 3:
                holder.item_answer3.setTextColor(context.getResources().getColor(R.color.red));
                break;
            case 4:
                holder.item_answer4.setTextColor(context.getResources().getColor(R.color.red));
                break;

        }
        holder.item_answerl.setText(list.get(position).getAnswer1());
        holder.item_answer2.setText(list.get(position).getAnswer2());
        holder.item_answer3.setText(list.get(position).getAnswer3());
        holder.item_answer4.setText(list.get(position).getAnswer4());
        holder.item_trueAnswer.setText("正确答案:" + list.get(position).getKey());
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * 得到集合的大小
     */
    private int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids follow the current order of the list, not the question.
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView item_title;
        private TextView item_trueAnswer;
        private TextView item_answer4;
        private TextView item_answerl;
        private TextView item_answer2;
        private TextView item_answer3;
        /**
         * Original text colours of the four options, read once from the inflated layout before any
         * red is applied, in the answer1 to answer4 order that onBindViewHolder indexes.
         */
        private ColorStateList[] defaultColors;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            item_title = itemView.findViewById(R.id.item_title);
            item_trueAnswer = itemView.findViewById(R.id.item_trueAnswer);
            item_answerl = itemView.findViewById(R.id.item_answerl);
            item_answer2 = itemView.findViewById(R.id.item_answer2);
            item_answer3 = itemView.findViewById(R.id.item_answer3);
            item_answer4 = itemView.findViewById(R.id.item_answer4);
            defaultColors = new ColorStateList[]{item_answerl.getTextColors(), item_answer2.getTextColors(),
                    item_answer3.getTextColors(), item_answer4.getTextColors()};
        }
    }
}
