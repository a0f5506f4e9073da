/*
 * Hosts the points-mall screen: a tab strip above a ViewPager with one GoodsListFragment per goods
 * category. initView creates the pager over an empty fragment list, and initData calls
 * getFirstCate. Its success callback puts an "all" entry with id -1 in front of the categories,
 * builds the tab titles from that list, then fills the fragment list in the same order and
 * notifies the adapter. As a result, tab index and page index always refer to the same category.
 */
package com.jalratra.beautifulcarwash.activity.vip;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.adapter.StoreGoodsPagerAdapter;
import com.jalratra.beautifulcarwash.base.BaseActivity;
import com.jalratra.beautifulcarwash.bean.ClassificationBean;
import com.jalratra.beautifulcarwash.network.JsonCallback;
import com.jalratra.beautifulcarwash.utils.ToastUtils;
import com.yanzhenjie.sofia.Sofia;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * VIP会员 - 积分商城
 */
public class IntegralMallActivity extends BaseActivity {

    /**
     * 分类
     */
    private ViewPager view_pager;
    /**
     * 自定义指示器View
     */
    private MagicIndicator magic_indicator;
    /**
     * Fragment列表
     */
    private List<GoodsListFragment> listFragments;
    /**
     * Built over listFragments, so pages appear only when fragments are added to that list and
     * notifyDataSetChanged is called.
     */
    private StoreGoodsPagerAdapter storeGoodsPagerAdapter;

    /**
     * 用户当前积分
     */
    private TextView tv_user_integral;

    @Override
    protected int initLayout() {
        return R.layout.activity_integral_mall;
    }

    @Override
    protected void initView() {

        Sofia.with(this)
                .statusBarDarkFont()
                .statusBarBackground(Color.WHITE);
        setTitle("积分商城");

        view_pager = (ViewPager) findViewById(R.id.view_pager);
        magic_indicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        tv_user_integral = (TextView) findViewById(R.id.tv_user_integral);


        // Starts empty; fragments are added only after the category request succeeds.
        listFragments = new ArrayList<>();
        storeGoodsPagerAdapter = new StoreGoodsPagerAdapter(getSupportFragmentManager(), listFragments);
        view_pager.setAdapter(storeGoodsPagerAdapter);
    }

    @Override
    protected void initData() {

        getFirstCate();

    }

    @Override
    protected void back() {
        finish();
    }

    /**
     * Builds the tab strip from the category list. Each title's index matches the pager page at
     * the same index because the fragments are created from this same list in order.
     */
    private void initMagicIndicator(final List<ClassificationBean.DataBean> list) {
        magic_indicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count follows the list passed in, so it includes the prepended "all" entry.
                return list.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The title blends between the normal and selected colors as the pager scrolls
                // between pages.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(Color.parseColor("#333333"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#3cb264"));
                simplePagerTitleView.setText(list.get(index).getTitle());
                simplePagerTitleView.setTextSize(20);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title moves the pager to the page with the same index.
                        view_pager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // The underline is as wide as the title text rather than the whole tab.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setColors(Color.parseColor("#3cb264"));
                return linePagerIndicator;
            }
        });
        magic_indicator.setNavigator(commonNavigator);
        // Binding passes the pager's scroll and selection events to the indicator; without it the
        // strip would not follow swipes.
        ViewPagerHelper.bind(magic_indicator, view_pager);
    }

    /**
     * 获取商品分类
     */
    public void getFirstCate() {
        // Fetches categories with type "3". On failure only a toast is shown, and the pager stays
        // empty.
        OkGo.<ClassificationBean>post("https://api.mall.example/api/category/getFirstCate")
                .params("type", "3")
                .execute(new JsonCallback<ClassificationBean>(mContext, true, "加载中...") {
                    @Override
                    public void onSuccess(Response<ClassificationBean> response) {
                        ClassificationBean body = response.body();
                        if (body.getError_code() == 0) {
                            ClassificationBean.DataBean dataBean = new ClassificationBean.DataBean();
                            // -1 is the id GoodsListFragment checks to choose the unfiltered list
                            // over a category search.
                            dataBean.setCategory_id(-1);
                            dataBean.setTitle("全部");
                            // Inserted at index 0 so "all" becomes the first tab and the first
                            // page.
                            body.getData().add(0, dataBean);

                            //商品分类初始化
                            initMagicIndicator(body.getData());

                            for (int i = 0; i < body.getData().size(); i++) {
                                GoodsListFragment goodsListFragment = new GoodsListFragment();
                                Bundle bundle = new Bundle();
                                // Each fragment receives its category under "categoryId", the key
                                // GoodsListFragment reads in lazyLoad.
                                bundle.putSerializable("categoryId", body.getData().get(i));
                                goodsListFragment.setArguments(bundle);
                                listFragments.add(goodsListFragment);
                            }
                            // Tells the pager that fragments were added to its list; the new pages
                            // are not shown until this call.
                            storeGoodsPagerAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showShort("分类列表获取失败，请重试");
                        }
                    }
                });
    }
}
