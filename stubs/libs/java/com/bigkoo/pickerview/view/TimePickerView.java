// Stand-in for Android-PickerView's TimePickerView: a dialog with the platform DatePicker (and a
// TimePicker when hours or minutes are asked for) and 取消 / 确定 buttons; 确定 reports the chosen date.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private OnTimeSelectListener listener;
    private boolean[] type;
    private Calendar date = Calendar.getInstance();
    private DatePicker datePicker;
    private TimePicker timePicker;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type) {
        super(context);
        this.listener = listener;
        this.type = type;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    @Override
    protected void addContent(LinearLayout root) {
        datePicker = new DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
        datePicker.setCalendarViewShown(false);
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        // If any of year, month or day is asked for, the whole DatePicker is shown here, so single
        // fields cannot be hidden as the real picker's separate wheels can.
        if (type[0] || type[1] || type[2]) {
            root.addView(datePicker);
        }
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setHour(date.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(date.get(Calendar.MINUTE));
        // type[5], the seconds, is never read in this stub; the real picker shows a seconds wheel
        // when it is true.
        if (type[3] || type[4]) {
            root.addView(timePicker);
        }
    }

    @Override
    protected void confirm() {
        Calendar chosen = Calendar.getInstance();
        chosen.clear();
        chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        if (type[3]) {
            chosen.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
        }
        if (type[4]) {
            chosen.set(Calendar.MINUTE, timePicker.getMinute());
        }
        listener.onTimeSelect(chosen.getTime(), null);
    }
}
