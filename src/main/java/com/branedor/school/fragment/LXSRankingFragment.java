/*
 * Shows a paged ranking list that loads its rows from the server and adds rows as the user pulls.
 * Pull-down resets page to 1 and pull-up advances it; populateData sends that page and merges the
 * parsed rows into mCourceBeans, which goes to the adapter. showListViewType switches between the
 * loading bar, the list and a retry button, using isFristLoad to decide whether a failure may hide
 * a list already shown. A failed or rejected request moves page back so the same page is asked for
 * again.
 */
package com.branedor.school.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.smile.screenadapter.ScreenAdapter;
import com.branedor.school.BaseFragment;
import com.branedor.school.R;
import com.branedor.school.adapter.LXSRankingAdapter;
import com.branedor.school.bean.LXSRankingBean;
import com.branedor.school.bean.ResponseResult;
import com.branedor.school.util.Constant;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.ServerProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜
 */
public class LXSRankingFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    // 数据源
    private List<LXSRankingBean> mCourceBeans = new ArrayList<LXSRankingBean>();
    // 刷新控件
    private PullToRefreshListView mRefreshList;
    // 加载progress
    private ProgressBar loading;
    // 数据适配器
    private LXSRankingAdapter mlxsRankingAdapter;
    // 刷新按钮
    private Button refreshBtn;
    // 记录翻页
    private int page = 1;
    // 首次加载
    private boolean isFristLoad = true;

    @Override
    protected int getLayoutView() {
        return R.layout.sch_fragment_lxs_ranking;
    }

    @Override
    protected void findViews(View viewContainer) {
        super.findViews(viewContainer);
        mRefreshList = (PullToRefreshListView) viewContainer.findViewById(R.id.lxsRanking_PullToRefreshListViewEpair);
        loading = (ProgressBar) viewContainer.findViewById(R.id.lxsRanking_loading);
        refreshBtn = (Button) viewContainer.findViewById(R.id.lxsRanking_refresh);

        // The adapter is attached before any data arrives, so the list starts empty until the
        // first response.
        mlxsRankingAdapter = new LXSRankingAdapter(getActivity());
        mRefreshList.setAdapter(mlxsRankingAdapter);
    }

    @Override
    protected void formatViews() {
        super.formatViews();
        // 加载进度
        LayoutUtil.formatProgressBar(loading);
        // 刷新按钮
        LayoutUtil.formatButtonNoNet(refreshBtn);
        // 设置刷新模式
        mRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置列表高度
        mRefreshList.getLayoutParams().height = ScreenAdapter.getIntance().computeWidth(1034);
    }

    @Override
    protected void populateData() {
        super.populateData();
        // On a first load this hides the list and shows the loading bar; once data has been shown,
        // it leaves the list visible instead.
        showListViewType(null, loading);
        ServerProxy.getLXSRanking(String.valueOf(page), new Response.Listener<ResponseResult>() {
            @Override
            public void onResponse(ResponseResult response) {
                // Ends the pull animation whichever way the request turned out; otherwise the
                // header or footer would stay spinning.
                refreshComplete();
                if (response.getResult() == Constant.OP_SUCCESS) {
                    // Page 1 replaces the whole list; a later page comes after the rows shown, so
                    // the rank the adapter takes from a row's position stays right.
                    List<LXSRankingBean> beans = JSON.parseArray(response.getResponseResult(), LXSRankingBean.class);
                    showListViewType(mRefreshList, null);
                    if (page > 1) {
                        beans.addAll(0, mCourceBeans);
                    }
                    mCourceBeans = beans;
                    // The merged list replaces the field, so the next pull-up prepends these rows
                    // again.
                    mlxsRankingAdapter.rafreshData(mCourceBeans);
                } else {
                    showListViewType(null, null);
                    showToast(response.getMessage());
                    page = Math.max(1, page - 1); // a failed page is asked for again
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                refreshComplete();
                page = Math.max(1, page - 1);
                showListViewType(null, null);
                showToast("异常");
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();
        mRefreshList.setOnRefreshListener(this);
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            private long lastClick = 0;

            @Override
            public void onClick(View v) {
                // Clicks that come within Constant.jumpLongTime of the last accepted one are
                // ignored, so repeated taps do not send overlapping requests.
                if (System.currentTimeMillis() - lastClick >= Constant.jumpLongTime) {
                    lastClick = System.currentTimeMillis();
                    // Setting this before populateData makes showListViewType hide the retry
                    // button and show the loading bar again.
                    isFristLoad = true;
                    populateData();
                }
            }
        });
    }

    /**
     * 是否显示刷新按钮
     */
    private void showListViewType(PullToRefreshListView lv, ProgressBar pb) {
        // A non-null list marks a successful load, after which failures no longer replace the list
        // with the retry button.
        if (lv != null) {
            isFristLoad = false;
        }
        if (!isFristLoad) {
            mRefreshList.setVisibility(View.VISIBLE);
            loading.setVisibility(View.INVISIBLE);
            refreshBtn.setVisibility(View.INVISIBLE);
            return;
        } else {
            if (lv != null) {
                loading.setVisibility(View.INVISIBLE);
                lv.setVisibility(View.VISIBLE);
            } else if (lv == null && pb != null) {
                if (mRefreshList.getVisibility() == View.VISIBLE) {
                    mRefreshList.setVisibility(View.INVISIBLE);
                }
                if (pb.getVisibility() != View.VISIBLE) {
                    pb.setVisibility(View.VISIBLE);
                }
            } else {
                if (mRefreshList.getVisibility() == View.VISIBLE) {
                    mRefreshList.setVisibility(View.INVISIBLE);
                }
                if (loading.getVisibility() == View.VISIBLE) {
                    loading.setVisibility(View.INVISIBLE);
                }
                if (refreshBtn.getVisibility() != View.VISIBLE) {
                    refreshBtn.setVisibility(View.VISIBLE);
                    isFristLoad = true;
                }
            }
        }
    }

    /**
     * 关闭刷新
     */
    private void refreshComplete() {
        // The list is only in the refreshing state after a pull gesture; first loads and button
        // retries skip the call.
        if (null != mRefreshList && mRefreshList.isRefreshing()) {
            mRefreshList.onRefreshComplete();
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down always restarts from page 1. A pull-up increments page, and only a failed
        // request moves it back down by one.
        page = 1;
        populateData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // page is incremented before the request; a failed request sets it back, so a later pull-up
        // asks for that page again.
        page++;
        populateData();
    }
}
