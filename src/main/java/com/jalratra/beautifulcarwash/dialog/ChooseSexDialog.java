/*
 * Offers a male or female choice and forwards it to OnWindowItemClickListener. Tapping the outer
 * area or the close button dismisses it without a callback.
 */
package com.jalratra.beautifulcarwash.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalratra.beautifulcarwash.R;

public class ChooseSexDialog extends Dialog implements View.OnClickListener {
    private OnWindowItemClickListener listener;
    public ChooseSexDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every clickable view is looked up here, so each of these ids must exist in the layout or
        // setting its listener fails.
        setContentView(R.layout.dialog_choose_sex);
        View view_close = findViewById(R.id.view_close);
        view_close.setOnClickListener(this);
        TextView tv_boy = (TextView) findViewById(R.id.tv_boy);
        tv_boy.setOnClickListener(this);
        TextView tv_girl = (TextView) findViewById(R.id.tv_girl);
        tv_girl.setOnClickListener(this);
        TextView tv_close = (TextView) findViewById(R.id.tv_close);
        tv_close.setOnClickListener(this);
    }
    /**
     * Read at tap time, so it may be set before or after the dialog is shown.
     */
    public void setOnWindowItemClickListener(OnWindowItemClickListener listener) {
        this.listener = listener;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_close:
                dismiss();
                break;
            // Picking does not dismiss the dialog; the listener must do so, and without a listener
            // the tap is ignored.
            case R.id.tv_boy:
                if(listener != null){
                    listener.onBoy();
                }
                break;
            case R.id.tv_girl:
                if(listener != null){
                    listener.onGirl();
                }
                break;
            case R.id.tv_close:
                dismiss();
                break;
        }
    }

    public interface OnWindowItemClickListener {
        void onBoy();
        void onGirl();
    }
}
