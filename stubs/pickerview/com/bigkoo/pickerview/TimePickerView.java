// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview), written for this app (called members only).
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;

import java.util.Calendar;
import java.util.Date;

/**
 * Wheels for the year, month, day, hour, minute and second columns the type switches on, kept
 * within setRangDate and starting at setDate.
 */
public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    public enum Type {
        ALL(new boolean[]{true, true, true, true, true, false}),
        YEAR_MONTH_DAY(new boolean[]{true, true, true, false, false, false});

        final boolean[] columns;

        Type(boolean[] columns) {
            this.columns = columns;
        }
    }

    private final OnTimeSelectListener selectListener;
    private boolean[] columns = Type.ALL.columns;
    private String[] labels = {"年", "月", "日", "时", "分", "秒"};
    private Calendar date = Calendar.getInstance();
    private Calendar rangeStart;
    private Calendar rangeEnd;
    /**
     * Each column here is an Android NumberPicker, whose items this stub rebuilds after every
     * change, while the library draws its own WheelView for each column.
     */
    private final NumberPicker[] wheels = new NumberPicker[6];

    TimePickerView(Context context, OnTimeSelectListener selectListener) {
        super(context);
        this.selectListener = selectListener;
    }

    private int startYear() {
        return rangeStart != null ? rangeStart.get(Calendar.YEAR) : 1900;
    }

    private int endYear() {
        return rangeEnd != null ? rangeEnd.get(Calendar.YEAR) : 2100;
    }

    @Override
    void buildWheels() {
        clampDate();
        for (int i = 0; i < 6; i++) {
            wheels[i] = columns.length > i && columns[i] ? newWheel() : null;
            if (wheels[i] == null) continue;
            wheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> {
                readWheels();
                fillWheels();
            });
        }
        fillWheels();
    }

    /** Takes the date from the wheels (keeping the fields no wheel shows), within the range. */
    private void readWheels() {
        int day = wheels[2] != null ? wheels[2].getValue() + 1 : date.get(Calendar.DAY_OF_MONTH);
        // Day 1 first, so a year or month change cannot roll the date into the next month.
        date.set(Calendar.DAY_OF_MONTH, 1);
        if (wheels[0] != null) date.set(Calendar.YEAR, startYear() + wheels[0].getValue());
        if (wheels[1] != null) date.set(Calendar.MONTH, wheels[1].getValue());
        for (int i = 3; i < 6; i++) {
            if (wheels[i] != null) date.set(FIELDS[i], wheels[i].getValue());
        }
        date.set(Calendar.DAY_OF_MONTH, Math.min(day, date.getActualMaximum(Calendar.DAY_OF_MONTH)));
        clampDate();
    }

    private void clampDate() {
        if (rangeStart != null && date.before(rangeStart)) date.setTimeInMillis(rangeStart.getTimeInMillis());
        if (rangeEnd != null && date.after(rangeEnd)) date.setTimeInMillis(rangeEnd.getTimeInMillis());
    }

    private void fillWheels() {
        for (int i = 0; i < 6; i++) {
            if (wheels[i] == null) continue;
            int first;
            int count;
            if (i == 0) {
                first = startYear();
                count = endYear() - first + 1;
            } else if (i == 1) {
                first = 1;
                count = 12;
            } else if (i == 2) {
                first = 1;
                count = date.getActualMaximum(Calendar.DAY_OF_MONTH);
            } else {
                first = 0;
                count = i == 3 ? 24 : 60;
            }
            String[] items = new String[count];
            for (int k = 0; k < count; k++) items[k] = (first + k) + label(i);
            int value = date.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            setItems(wheels[i], items, value - first);
        }
    }

    private String label(int column) {
        return labels != null && labels.length > column && labels[column] != null ? labels[column] : "";
    }

    @Override
    void submit(View clickView) {
        readWheels();
        if (selectListener != null) selectListener.onTimeSelect(date.getTime(), clickView);
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    public static class Builder extends BasePickerView.BaseBuilder<Builder, TimePickerView> {
        public Builder(Context context, OnTimeSelectListener listener) {
            super(new TimePickerView(context, listener));
        }

        public Builder setType(Type type) {
            view.columns = type.columns;
            return this;
        }

        public Builder setType(boolean[] type) {
            view.columns = type;
            return this;
        }

        public Builder setDate(Calendar date) {
            view.date = (Calendar) date.clone();
            return this;
        }

        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            view.rangeStart = startDate;
            view.rangeEnd = endDate;
            return this;
        }

        public Builder setLayoutRes(int layoutRes, CustomListener customListener) {
            view.layoutRes = layoutRes;
            view.customListener = customListener;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            view.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        public Builder setTitleSize(int size) {
            view.titleSize = size;
            return this;
        }

        public Builder setBgColor(int color) {
            view.bgColor = color;
            return this;
        }

        public Builder setContentSize(int size) {
            view.contentSize = size;
            return this;
        }

        public Builder isCenterLabel(boolean centerLabel) {
            view.centerLabel = centerLabel;
            return this;
        }
    }
}
