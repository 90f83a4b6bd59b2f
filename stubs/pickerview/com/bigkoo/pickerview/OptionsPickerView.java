// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), written for this app (called members only).
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.List;

/** Up to three linked wheels: the second lists options2.get(first), the third options3.get(first).get(second). */
public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener selectListener;
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;
    private NumberPicker wheel1;
    private NumberPicker wheel2;
    private NumberPicker wheel3;

    OptionsPickerView(Context context, OnOptionsSelectListener selectListener) {
        super(context);
        this.selectListener = selectListener;
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        setPicker(options1, options2, null);
    }

    public void setPicker(List<T> options1, List<List<T>> options2, List<List<List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options2 == null ? null : options3;
        refresh();
    }

    @Override
    void buildWheels() {
        wheel1 = newWheel();
        wheel2 = options2 != null ? newWheel() : null;
        wheel3 = options3 != null ? newWheel() : null;
        setItems(wheel1, texts(options1), 0);
        fillFrom(2);
        wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> fillFrom(2));
        if (wheel2 != null) wheel2.setOnValueChangedListener((picker, oldVal, newVal) -> fillFrom(3));
    }

    /** Refills the wheels from the given column on, linked to the ones before it. */
    private void fillFrom(int column) {
        if (wheel2 != null && column <= 2) {
            setItems(wheel2, texts(at(options2, wheel1.getValue())), 0);
        }
        if (wheel3 != null) {
            setItems(wheel3, texts(at(at(options3, wheel1.getValue()), wheel2.getValue())), 0);
        }
    }

    private static <E> E at(List<E> list, int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    private static String[] texts(List<?> items) {
        if (items == null) return new String[0];
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) texts[i] = String.valueOf(items.get(i));
        return texts;
    }

    @Override
    void submit(View clickView) {
        if (selectListener == null) return;
        int o1 = wheel1 == null ? 0 : wheel1.getValue();
        int o2 = wheel2 == null ? 0 : wheel2.getValue();
        int o3 = wheel3 == null ? 0 : wheel3.getValue();
        selectListener.onOptionsSelect(o1, o2, o3, clickView);
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder extends BasePickerView.BaseBuilder<Builder, OptionsPickerView> {
        public Builder(Context context, OnOptionsSelectListener listener) {
            super(new OptionsPickerView(context, listener));
        }

        public Builder setTitleText(String text) {
            view.titleText = text;
            return this;
        }

        public Builder setContentTextSize(int size) {
            view.contentSize = size;
            return this;
        }
    }
}
