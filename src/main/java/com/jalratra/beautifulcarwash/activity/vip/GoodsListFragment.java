/*
 * Shows one category's goods in a two-column list with pull-to-refresh and pull-to-load, and opens
 * a detail screen on tap. init builds the list, the adapter and the listeners. lazyLoad reads the
 * category from the fragment arguments and fetches page 1, and both listeners reuse that category.
 * A category id of -1 selects the unfiltered list request and any other id selects the category
 * search. Both request callbacks share the pageNo counter and the dataBeans list the adapter
 * holds: page 1 replaces the list and later pages append to it.
 */
package com.jalratra.beautifulcarwash.activity.vip;

import android.content.Intent;

import com.talvonor.ptlrecyclerview.HeaderAndFooter.OnItemClickListener;
import com.talvonor.ptlrecyclerview.LayoutManager.PTLGridLayoutManager;
import com.talvonor.ptlrecyclerview.PullToLoad.OnLoadListener;
import com.talvonor.ptlrecyclerview.PullToLoad.PullToLoadRecyclerView;
import com.talvonor.ptlrecyclerview.PullToRefresh.OnRefreshListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.jalratra.beautifulcarwash.R;
import com.jalratra.beautifulcarwash.adapter.GoodsListAdapter;
import com.jalratra.beautifulcarwash.base.LazyloadFragment;
import com.jalratra.beautifulcarwash.bean.ClassificationBean;
import com.jalratra.beautifulcarwash.bean.GoodsListBean;
import com.jalratra.beautifulcarwash.network.JsonCallback;
import com.jalratra.beautifulcarwash.utils.PerferenceUtil;

import java.util.ArrayList;

public class GoodsListFragment extends LazyloadFragment {

    /**
     * 商品列表
     */
    private PullToLoadRecyclerView rv_goods;
    /**
     * Next page to request: reset to 1 on lazy load and on refresh, and raised by one before each
     * load-more request.
     */
    private int pageNo = 1;
    /**
     * The same instance is handed to the adapter in init and changed in place by the request
     * callbacks, so replacing it with a new list would leave the adapter showing the old one.
     */
    private ArrayList<GoodsListBean.DataBeanX.DataBean> dataBeans;
    private GoodsListAdapter goodsListAdapter;
    /**
     * Category read from the arguments under "categoryId"; it is assigned only in lazyLoad, so it
     * stays null until then.
     */
    private ClassificationBean.DataBean category;

    @Override
    protected int setContentView() {
        return R.layout.fragment_good_list;
    }

    @Override
    protected void init() {

        rv_goods = (PullToLoadRecyclerView) rootView.findViewById(R.id.rv_goods);
        // Two-column grid, so each row shows two goods items.
        rv_goods.setLayoutManager(new PTLGridLayoutManager(2, 1));
        dataBeans = new ArrayList<>();
        // The adapter is given dataBeans itself, so clearing or appending to that list changes
        // what is displayed.
        goodsListAdapter = new GoodsListAdapter(getActivity(), dataBeans, R.layout.item_goods);
        rv_goods.setAdapter(goodsListAdapter);

        //下拉刷新监听
        rv_goods.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onStartRefreshing() {
                // Resetting here makes the next load-more ask for page 2 again instead of
                // continuing from an older count.
                pageNo = 1;
                // category is set in lazyLoad; this relies on lazyLoad having run before the user
                // can pull.
                if (-1 == category.getCategory_id()) {
                    integralGoodsList(1);
                } else {
                    integralGoodsSearch(1, category.getCategory_id());
                }

            }
        });
        //上拉加载
        rv_goods.setOnLoadListener(new OnLoadListener() {
            @Override
            public void onStartLoading(int skip) {
                // Incremented before the request, so the first load after page 1 asks for page 2,
                // the next for page 3, and so on.
                pageNo++;
                if (-1 == category.getCategory_id()) {
                    integralGoodsList(pageNo);
                } else {
                    integralGoodsSearch(pageNo, category.getCategory_id());
                }
            }
        });

        rv_goods.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void OnItemClick(int pos) {
                Intent intent = new Intent(getActivity(), GoodsDetailUI.class);
                // pos indexes dataBeans directly, which lines up with the rows because the adapter
                // was built over this same list.
                intent.putExtra("goodId", dataBeans.get(pos).getIntegral_goods_id());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void lazyLoad() {

        // Paging restarts from the first page every time lazy loading runs.
        pageNo = 1;

        //获取参数
        category = (ClassificationBean.DataBean) getArguments().get("categoryId");
        if (-1 == category.getCategory_id()) {
            integralGoodsList(1);
        } else {
            integralGoodsSearch(1, category.getCategory_id());
        }
    }

    /**
     * 商品列表（进入页面的默认列表）
     * @param page   当前页码
     */
    public void integralGoodsList(final int page) {
        // Requests one page of up to 20 unfiltered goods, with a loading message tied to the
        // hosting activity.
        OkGo.<GoodsListBean>post("https://api.mall.example/user/integralGoods/list")
                .params("token", PerferenceUtil.getString("token"))
                .params("page", page)
                .params("pagesize", "20")
                .execute(new JsonCallback<GoodsListBean>(getActivity(), true, "加载中...") {
                    @Override
                    public void onSuccess(Response<GoodsListBean> response) {
                        GoodsListBean body = response.body();
                        if (body.getError_code() == 0) {
                            // Page 1 replaces everything and scrolls to the top; for example,
                            // refreshing after pages 1 to 3 were loaded leaves only the new first
                            // page in the list.
                            if (page == 1) {
                                dataBeans.clear();
                                dataBeans.addAll(body.getData().getData());
                                rv_goods.scrollToPosition(0);
                                //刷新完成
                                rv_goods.completeRefresh();
                            } else {
                                dataBeans.addAll(body.getData().getData());
                                // Passes the number of items that arrived so the list can end its
                                // loading state; the error paths below pass 0.
                                rv_goods.completeLoad(body.getData().getData().size());
                            }
                        } else if (body.getError_code() == 3008) {
                            rv_goods.completeRefresh();
                            rv_goods.completeLoad(0);
                            PerferenceUtil.save("token", "");
                        } else {
                            // Any other error ends both the refresh and the load indicator,
                            // because the request may have come from either gesture, and leaves
                            // the list unchanged.
                            rv_goods.completeRefresh();
                            rv_goods.completeLoad(0);
                        }
                    }
                });
    }

    /**
     * 按分类搜索商品列表
     * @param page   当前页码
     * @param category_id   分类id
     */
    public void integralGoodsSearch(final int page, int category_id) {
        // Same paging and result handling as integralGoodsList, with category_id added to limit
        // results to one category.
        OkGo.<GoodsListBean>post("https://api.mall.example/user/integralGoods/search")
                .params("token", PerferenceUtil.getString("token"))
                .params("page", page)
                .params("category_id", category_id)
                .params("pagesize", "20")
                .execute(new JsonCallback<GoodsListBean>(getActivity(), true, "加载中...") {
                    @Override
                    public void onSuccess(Response<GoodsListBean> response) {
                        GoodsListBean body = response.body();
                        if (body.getError_code() == 0) {
                            if (page == 1) {
                                dataBeans.clear();
                                dataBeans.addAll(body.getData().getData());
                                rv_goods.scrollToPosition(0);
                                //刷新完成
                                rv_goods.completeRefresh();
                            } else {
                                dataBeans.addAll(body.getData().getData());
                                rv_goods.completeLoad(body.getData().getData().size());
                            }
                        } else if (body.getError_code() == 3008) {
                            rv_goods.completeRefresh();
                            rv_goods.completeLoad(0);
                            PerferenceUtil.save("token", "");
                        } else {
                            rv_goods.completeRefresh();
                            rv_goods.completeLoad(0);
                        }
                    }
                });
    }
}
