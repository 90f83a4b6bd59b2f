/*
 * Shows a list of size options as text cells and colours each cell by its selection flag. Tapping
 * a cell flips that option and clears every other one, so at most one option stays selected. It
 * then posts an EventData of type "size" on the default EventBus. The event carries the chosen
 * size label, or "未选择" when the tap cleared the selection. Selection lives inside the shared
 * SizeListData objects, and each tap ends in a full rebind so every cell picks up the new flags.
 */
package com.dradelio.hjrider.registerDelivery.buy_equipment.size_select;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.bean.EventData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SizeSelectAdapter extends RecyclerView.Adapter<SizeSelectAdapter.ViewHolder> {

    private Context context;
    /**
     * Starts empty, so getItemCount returns 0 until setdata is called.
     */
    private List<SizeListData> list=new ArrayList<>();
    private int pos=-1;
    private boolean isOnclick=false;

    public SizeSelectAdapter(Context context) {
        this.context = context;
    }

    public void setdata(List<SizeListData> list){
        // Keeps the caller's list reference, so the flags that setClick writes land in the same
        // SizeListData objects the caller holds.
        this.list=list;
        notifyDataSetChanged();
    }

    //选择状态
   public void setPos(int pos){
        this.pos=pos;
        notifyDataSetChanged();
   }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_size,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

            if(list.size()>0) {


                // A null or empty label leaves the cell's text as it is.
                if(!StringUtils.isEmpty(list.get(position).getSize())){
                    holder.item_size_text.setText(list.get(position).getSize());
                }


                // Selected cells get the select2 background with #FB3D61 text; all others get
                // select1 with #333333.
                if(list.get(position).isSelect()){
                    holder.item_size_text.setBackground(context.getDrawable(R.drawable.bag_size_select2));
                    holder.item_size_text.setTextColor(Color.parseColor("#FB3D61"));
                }else{
                    holder.item_size_text.setBackground(context.getDrawable(R.drawable.bag_size_select1));
                    holder.item_size_text.setTextColor(Color.parseColor("#333333"));
                }

            }

        holder.item_size_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured at bind time; the notifyDataSetChanged at the end
                // of every click rebinds all cells, so the captured values stay current.
                pos = position;
                setClick(position);
                EventData data =new EventData();
                // Read after setClick, so this sees the new state. Tapping the already-selected
                // cell turns it off, and the event then carries "未选择" instead of a size.
                if(list.get(position).isSelect()){
                    data.setMessage(list.get(position).getSize());
                    data.setType("size");
                }else{
                    data.setMessage("未选择");
                    data.setType("size");
                }

                EventBus.getDefault().post(data);
                notifyDataSetChanged();

            }
        });

    }

    /**
     * Toggles the tapped item and clears every other one. With three items and item 1 selected,
     * tapping item 2 gives false, false, true; tapping item 2 again gives all false.
     */
    private void setClick(int pos){
        for(int i=0;i<list.size();i++){
            if(pos==i){
                if(list.get(pos).isSelect()){
                    list.get(pos).setSelect(false);
                } else{
                    list.get(pos).setSelect(true);

                }
            }else{
                list.get(i).setSelect(false);
            }
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    @Override
    public long getItemId(int i) {
        return i;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView item_size_text;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            item_size_text=(TextView)itemView.findViewById(R.id.item_size_text);

        }
    }

}
