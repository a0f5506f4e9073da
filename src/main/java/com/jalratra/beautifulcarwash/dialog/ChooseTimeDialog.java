/*
 * Lets the user pick one of three days and a time slot from a grid built from JsonText.timeJson.
 * Day changes are kept in day. A slot tap marks that slot, clears the previous one and at once
 * reports its time through chooseTime. Submit reports only the day through onSubmit, so the host
 * combines the two callbacks itself.
 */
package com.jalratra.beautifulcarwash.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.adapter.ChooseTimeGridAdapter;
import com.jalratra.beautifulcarwash.bean.TimeBean;
import com.jalratra.beautifulcarwash.utils.JsonText;
import com.jalratra.beautifulcarwash.utils.MUtils;

public class ChooseTimeDialog extends Dialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {
    private Context mContext;
    private OnWindowItemClickListener listener;
    /**
     * 1, 2 or 3 for the three radio buttons; it stays 1 until another button is checked.
     */
    private int day = 1;
    private TimeBean timeBean;
    private ChooseTimeGridAdapter chooseTimeGridAdapter;
    private String detailTime;
    /**
     * -1 means no slot has been chosen yet.
     */
    private int oldChoosePosition = -1;
    public ChooseTimeDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_time);
        // getBean also stores the parsed bean in timeBean, which onItemClick later reads, so this
        // call must run before any tap.
        chooseTimeGridAdapter = new ChooseTimeGridAdapter(mContext,getBean().getTimes(), R.layout.item_choose_time);
        View view_close = findViewById(R.id.view_close);
        view_close.setOnClickListener(this);
        TextView tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        RadioGroup rg_choose_day = (RadioGroup) findViewById(R.id.rg_choose_day);
        rg_choose_day.setOnCheckedChangeListener(this);
        GridView gv_time = (GridView) findViewById(R.id.gv_time);
        gv_time.setAdapter(chooseTimeGridAdapter);
        gv_time.setOnItemClickListener(this);
        RadioButton rb_today = (RadioButton) findViewById(R.id.rb_today);
        RadioButton rb_tomorrow = (RadioButton) findViewById(R.id.rb_tomorrow);
        RadioButton rb_tomorrow_tomorrow = (RadioButton) findViewById(R.id.rb_tomorrow_tomorrow);
        // The same numbers 1 to 3 that onCheckedChanged stores in day are used for the three
        // button labels.
        rb_today.setText(MUtils.getTime(1));
        rb_tomorrow.setText(MUtils.getTime(2));
        rb_tomorrow_tomorrow.setText(MUtils.getTime(3));
    }

    public void setOnWindowItemClickListener(OnWindowItemClickListener listener) {
        this.listener = listener;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_close:
                dismiss();
                break;
            // Submit does not dismiss the dialog and sends no time.
            case R.id.tv_submit:
                if(listener != null){
                    listener.onSubmit(day);
                }
                break;
        }
    }
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Reads the group's checked id rather than the passed one; an id outside the three leaves
        // day unchanged.
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.rb_today:
                day = 1;
                break;
            case R.id.rb_tomorrow:
                day = 2;
                break;
            case R.id.rb_tomorrow_tomorrow:
                day = 3;
                break;
        }
    }

    public TimeBean getBean() {
        // Parses the JSON anew on every call and replaces timeBean with the result.
        Gson gson = new Gson();
        timeBean = gson.fromJson(JsonText.timeJson,TimeBean.class);
        return timeBean;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // position indexes both timeBean's list and the adapter data, both built from the parse in
        // onCreate. Example: choosing slot 2 and then slot 5 sets slot 5, clears slot 2 and leaves
        // oldChoosePosition at 5.
        detailTime = timeBean.getTimes().get(position).getTime();
        chooseTimeGridAdapter.getData().get(position).setChoose(true);
        // The new slot is marked before the old one is cleared; tapping the same slot again keeps
        // it marked.
        if(oldChoosePosition != -1 && oldChoosePosition != position){
            chooseTimeGridAdapter.getData().get(oldChoosePosition).setChoose(false);
        }
        oldChoosePosition = position;
        // Gives the adapter its own list so the rows redraw with the changed flags.
        chooseTimeGridAdapter.replaceAll(chooseTimeGridAdapter.getData());
        if(listener != null){
            listener.chooseTime(detailTime);
        }
    }

    public interface OnWindowItemClickListener {
        void onSubmit(int day);
        void chooseTime(String time);
    }
}
