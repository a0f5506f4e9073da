/*
 * A dialog for picking a province, a city and an area in three steps from one shared list. Taps on
 * the three level labels and on the confirm button are only forwarded to
 * OnWindowItemClickListener. The host fills the list with setList and switches the level with
 * setChooseType. A row tap stores the name and id for the current level and forwards the bean with
 * that level code, and the getters return those stored picks.
 */
package com.jalratra.beautifulcarwash.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.adapter.ChooseLocationAdapter;
import com.jalratra.beautifulcarwash.bean.GetProvBean;

import java.util.ArrayList;
import java.util.List;

public class ChooseLocationDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context mContext;
    private OnWindowItemClickListener listener;
    private TextView tv_close, tv_ok, tv_prov, tv_city, tv_area;
    private ChooseLocationAdapter chooseLocationAdapter;
    private ListView lv_location;
    /**
     * Raw list given to the adapter at creation; setList goes through the adapter's replaceAll
     * instead of this reference.
     */
    private List locationList;
    /**
     * 1005, 1006 and 1007 choose which level a row tap records: province, city and area, as
     * onItemClick's cases show.
     */
    private int chooseType = 1005;
    /**
     * Null until a row of that level is tapped.
     */
    private String provName, cityName, areaName;
    private String provId, cityId, areaId, region_id;
    public ChooseLocationDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views and the adapter exist only after this runs, so the setters, clear and setList
        // need the dialog to have been created first.
        setContentView(R.layout.dialog_choose_location);
        locationList = new ArrayList<>();
        chooseLocationAdapter = new ChooseLocationAdapter(mContext, locationList, R.layout.item_location);
        View view_close = findViewById(R.id.view_close);
        view_close.setOnClickListener(this);
        lv_location = (ListView) findViewById(R.id.lv_location);
        lv_location.setAdapter(chooseLocationAdapter);
        lv_location.setOnItemClickListener(this);
        tv_close = (TextView) findViewById(R.id.tv_close);
        tv_close.setOnClickListener(this);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
        tv_prov = (TextView) findViewById(R.id.tv_prov);
        tv_prov.setOnClickListener(this);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_city.setOnClickListener(this);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_area.setOnClickListener(this);
    }
    public String getText(){
        // Before all three levels are picked, each missing name appears as "null" in the result.
        return provName +"  " + cityName + "  " + areaName;
    }
    public ChooseLocationAdapter getChooseLocationAdapter() {
        return chooseLocationAdapter;
    }
    public String getProvName(){
        return provName;
    }
    public String getCityName(){
        return cityName;
    }
    public String getAreaName(){
        return areaName;
    }
    public String getProvId() {
        return provId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getAreaId() {
        return areaId;
    }
    /**
     * Resets only the labels and the level; the stored names, ids and region_id keep their last
     * values.
     */
    public void clear(){
        tv_prov.setText("");
        tv_city.setText("");
        tv_area.setText("");
        chooseType = 1005;
    }

    /**
     * Also passes the level to the adapter, so the rows and the tap handling follow the same
     * level.
     */
    public void setChooseType(int chooseType) {
        this.chooseType = chooseType;
        chooseLocationAdapter.changeChooseType(chooseType);
    }

    public void setProv(String prov){
        tv_prov.setText(prov);
    }
    public void setCity(String city){
        tv_city.setText(city);
    }
    public void setArea(String area){
        tv_area.setText(area);
    }

    public String getRegion_id() {
        return region_id;
    }
    public void setList(List<GetProvBean.DataBean> dataBeans){
        chooseLocationAdapter.replaceAll(dataBeans);
    }
    public void setOnWindowItemClickListener(OnWindowItemClickListener listener) {
        this.listener = listener;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both close paths dismiss without notifying the listener.
            case R.id.view_close:
                dismiss();
                break;
            case R.id.tv_close:
                dismiss();
                break;
            // Confirm does not dismiss; the listener decides whether to close.
            case R.id.tv_ok:
                if(listener != null){
                    listener.onDetermine();
                }
                break;
            case R.id.tv_prov:
                if(listener != null){
                    listener.onProv();
                }
                break;
            case R.id.tv_city:
                if(listener != null){
                    listener.onCity();
                }
                break;
            case R.id.tv_area:
                if(listener != null){
                    listener.onArea();
                }
                break;

        }
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Example: with chooseType 1006, tapping row 2 takes the city name from that bean's nested
        // city object and the id from getCity rather than getId. Any other code stores nothing but
        // still forwards the tap.
        switch (chooseType){
            case 1005:
                provName = chooseLocationAdapter.getData().get(position).getShortname();
                provId = String.valueOf(chooseLocationAdapter.getData().get(position).getId());
                // Only a province pick sets region_id, taken from the bean's nested region object.
                region_id = String.valueOf(chooseLocationAdapter.getData().get(position).getRegion_cites().getRegion_id());
                break;
            case 1006:
                cityName = chooseLocationAdapter.getData().get(position).getGet_city_name().getAreaname();
                cityId = String.valueOf(chooseLocationAdapter.getData().get(position).getCity());
                break;
            case 1007:
                areaName = chooseLocationAdapter.getData().get(position).getAreaname();
                areaId = String.valueOf(chooseLocationAdapter.getData().get(position).getId());
                break;
        }
        if(listener != null){
            listener.onItemClick(chooseLocationAdapter.getData().get(position),chooseType);
        }

    }

    public interface OnWindowItemClickListener {
        void onItemClick(GetProvBean.DataBean dataBean,int type);
        void onProv();
        void onCity();
        void onArea();
        void onDetermine();
    }
}
