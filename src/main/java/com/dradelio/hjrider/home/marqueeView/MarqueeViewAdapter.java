/*
 * Feeds notice items to an XMarqueeView, with one scrolling view per item showing the team name in
 * brackets and the notice text. It keeps its own reference to the list so onBindView can read
 * items by position; setData updates that reference and the base class together.
 */
package com.dradelio.hjrider.home.marqueeView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dradelio.hjrider.R;
import com.stx.xmarqueeview.XMarqueeView;
import com.stx.xmarqueeview.XMarqueeViewAdapter;

import java.util.List;

public class MarqueeViewAdapter extends XMarqueeViewAdapter {
    private Context mContext;
    private List<MarqueeViewData.DataBean.TmListBean> list;

    public MarqueeViewAdapter(List<MarqueeViewData.DataBean.TmListBean> data, Context context) {
        super(data);
        mContext = context;
        list = data;
    }

    @Override
    public void setData(List data) {
        list = data;
        super.setData(data);
    }

    // 以实现Adapter的方式创建view
    @Override
    public View onCreateView(XMarqueeView parent) {
        // The view is inflated without a parent, so the layout root's parameters are not applied
        // here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_marqueeview, null);
        return view;
    }

    @Override
    public void onBindView(View parent, View convertView, int position) {
        TextView tv1 = (TextView) convertView.findViewById(R.id.marquee_text1);
        TextView tv2 = (TextView) convertView.findViewById(R.id.marquee_text2);
        // An empty list leaves the views as inflated; the notice text gets two leading spaces
        // after the bracketed name.
        if (list.size() > 0) {
            tv1.setText("【" + list.get(position).getTmName() + "】");
            tv2.setText("  " + list.get(position).getContent());
        }
    }
}
