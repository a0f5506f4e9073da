/*
 * Offers a choice between taking a photo and picking an existing one, and forwards the choice to
 * OnWindowItemClickListener. The outer area and the close button only dismiss it.
 */
package com.jalratra.beautifulcarwash.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalratra.beautifulcarwash.R;

public class ChoosePhotoDialog extends Dialog implements View.OnClickListener {
    private OnWindowItemClickListener listener;
    public ChoosePhotoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choose_photo_type);
        View view_close = findViewById(R.id.view_close);
        view_close.setOnClickListener(this);
        TextView tv_camera = (TextView) findViewById(R.id.tv_camera);
        tv_camera.setOnClickListener(this);
        TextView tv_photo = (TextView) findViewById(R.id.tv_photo);
        tv_photo.setOnClickListener(this);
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
            // Closing never calls the listener, so the host gets no cancel event.
            case R.id.view_close:
                dismiss();
                break;
            // Choosing a source does not dismiss the dialog; the listener must close it. With no
            // listener set, the tap does nothing.
            case R.id.tv_camera:
                if(listener != null){
                    listener.onCamera();
                }
                break;
            case R.id.tv_photo:
                if(listener != null){
                    listener.onChoosePhoto();
                }
                break;
            case R.id.tv_close:
                dismiss();
                break;
        }
    }

    public interface OnWindowItemClickListener {
        void onCamera();
        void onChoosePhoto();
    }
}
