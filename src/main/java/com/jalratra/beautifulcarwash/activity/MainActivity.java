/*
 * Main screen with three tabs backed by fragments that are built once and then kept. The tab that
 * opens first comes from the "intentType" extra. The RadioGroup listener then swaps fragments on
 * each tab change. The order and VIP tabs need a stored token; without one the listener moves the
 * selection back to the place-order tab and opens the login screen. switchContentKeep tracks the
 * fragment on screen in mContent, so every switch goes through it.
 */
package com.jalratra.beautifulcarwash.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.activity.login.LoginUI;
import com.jalratra.beautifulcarwash.activity.order.OrderFragment;
import com.jalratra.beautifulcarwash.activity.placeorder.PlaceFragment;
import com.jalratra.beautifulcarwash.activity.vip.VipFragment;
import com.jalratra.beautifulcarwash.base.BaseActivity;
import com.jalratra.beautifulcarwash.utils.PerferenceUtil;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener{

    private RadioGroup rg_main_tab;
    private VipFragment vipFragment;
    private RadioButton tab_2,tab_1,tab_3;
    private OrderFragment orderFragment;
    private PlaceFragment placeFragment;
    /**
     * The fragment now on screen; it stays null until the first switchContentKeep call.
     */
    private Fragment mContent;

    @Override
    protected int initLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        rg_main_tab = (RadioGroup) findViewById(R.id.rg_main_tab);
        tab_2 = (RadioButton) findViewById(R.id.tab_2);
        tab_1 = (RadioButton) findViewById(R.id.tab_1);
        tab_3 = (RadioButton) findViewById(R.id.tab_3);
        vipFragment = new VipFragment();
        orderFragment = new OrderFragment();
        placeFragment = new PlaceFragment();
    }

    @Override
    protected void initData() {
        // The listener is set before any tab is checked, so each setChecked below also fires
        // onCheckedChanged.
        rg_main_tab.setOnCheckedChangeListener(this);
        // A missing extra gives -1 and falls to the default, the place-order tab. For example,
        // intentType 1 shows orderFragment. The setChecked call then re-enters the listener, which
        // either does nothing (same fragment) or, with no token, sends the user to login and the
        // place-order tab.
        int intentType = getIntent().getIntExtra("intentType", -1);
        switch (intentType){
            case 1:
                switchContentKeep(mContent,orderFragment);
                tab_1.setChecked(true);
                break;
            case 2:
                switchContentKeep(mContent,placeFragment);
                tab_2.setChecked(true);
                break;
            case 3:
                switchContentKeep(mContent,vipFragment);
                tab_3.setChecked(true);
                break;
            default:
                switchContentKeep(mContent,placeFragment);
                tab_2.setChecked(true);
        }
    }

    @Override
    protected void back() {
        exit();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int buttonId) {
        switch (buttonId){
            case R.id.tab_1:
                // An empty or missing token blocks the tab. Checking tab_2 fires this listener
                // again and shows placeFragment, then LoginUI starts.
                if (TextUtils.isEmpty(PerferenceUtil.getString("token"))){
                    tab_2.setChecked(true);
                    startActivity(new Intent(mContext, LoginUI.class));
                }else{
                    switchContentKeep(mContent,orderFragment);
                }
                break;
            case R.id.tab_2:
                switchContentKeep(mContent,placeFragment);
                break;
            case R.id.tab_3:
                if (TextUtils.isEmpty(PerferenceUtil.getString("token"))){
                    tab_2.setChecked(true);
                    startActivity(new Intent(mContext, LoginUI.class));
                }else{
                    switchContentKeep(mContent,vipFragment);
                }
                break;
        }
    }

    /**
     * The first call (from null) uses replace. Later calls hide the old fragment and add or show
     * the new one, so fragments keep their state between tabs. When from equals to, nothing
     * happens.
     */
    private void switchContentKeep(Fragment from, Fragment to) {
        try{
            if (from == null) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.frame_content, to);
                ft.commit();
                // onResume is called directly so the fragment can refresh each time it comes into
                // view, not only when the system resumes it.
                to.onResume();
                mContent = to;
            } else if (from != to) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                mContent = to;
                if (!to.isAdded()) {
                    // commitAllowingStateLoss lets the switch go through even after the activity's
                    // state has been saved.
                    transaction.hide(from).add(R.id.frame_content, to).commitAllowingStateLoss();
                } else {
                    transaction.hide(from).show(to).commitAllowingStateLoss();
                    // Only fragments that were already added get this direct onResume call. A
                    // newly added fragment goes through its own lifecycle instead.
                    to.onResume();
                }
            }
        }catch (Exception e){

        }
    }
}
