/*
 * Shows a paged news list in a pull-to-refresh list view, loaded from the server through
 * ServerProxy.getNewsList. Pulling down resets to page 1 and clears the held items, pulling up
 * advances pageNews and appends the next page, and the refresh button retries from a blank screen.
 * Every load goes through populateData, whose callbacks call showListViewType to switch among
 * list, spinner and retry button, and refreshComplete to stop the pull indicator. The shared
 * isFristLoad flag decides the view state: while it is true a failure hides the list and shows the
 * button, and after any successful page the list stays visible even when later loads fail.
 */
package com.branedor.school.activity;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.branedor.school.R;
import com.branedor.school.TitleSecondActivity;
import com.branedor.school.adapter.HomeActivityAdapter1;
import com.branedor.school.bean.NewsBean;
import com.branedor.school.bean.ResponseResult;
import com.branedor.school.context.SchoolContext;
import com.branedor.school.manager.TitleSecondManager;
import com.branedor.school.util.Constant;
import com.branedor.school.util.LayoutUtil;
import com.branedor.school.util.Logger;
import com.branedor.school.util.ScreenAdapterProxy;
import com.branedor.school.util.ServerProxy;

import java.util.ArrayList;
import java.util.List;

public class HomeYCKXActivity extends TitleSecondActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{

    private PullToRefreshListView mRefreshList;
    private ProgressBar loading;
    private Button refreshBtn;
    private HomeActivityAdapter1 mHomeActivityAdapter;

    /**
     * True until a response succeeds; it is set true again by the refresh button, so a retry uses
     * the full-screen spinner and retry-button states instead of keeping the list.
     */
    private boolean isFristLoad = true;
    private TextView title;
    private TitleSecondManager titleSecondManager;

    @Override
    protected void findViews() {
        super.findViews();
        mRefreshList = (PullToRefreshListView) findViewById(R.id.courceList_PullToRefreshListViewEpair);
        loading = (ProgressBar) findViewById(R.id.courceList_loading);
        refreshBtn = (Button) findViewById(R.id.courceList_refresh);
        title = (TextView) findViewById(R.id.titleSecond_center);
        title.setText(getStringByResId(R.string.home_yckx));
        mHomeActivityAdapter = new HomeActivityAdapter1(getActivity());
        mRefreshList.setAdapter(mHomeActivityAdapter);
    }

    @Override
    protected void formatViews() {
        super.formatViews();
        LayoutUtil.formatProgressBar(loading);
        LayoutUtil.formatButtonNoNet(refreshBtn);

        // BOTH enables the pull-down and the pull-up gestures, which arrive at onPullDownToRefresh
        // and onPullUpToRefresh.
        mRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        mRefreshList.getLayoutParams().height = ScreenAdapterProxy.getContentHeight();
    }


    @Override
    protected void setListener() {
        super.setListener();
        mRefreshList.setOnRefreshListener(this);
        refreshBtn.setOnClickListener(new View.OnClickListener() {
            // Kept per listener; a click less than Constant.jumpLongTime milliseconds after the
            // last accepted one is ignored, so rapid taps start only one request.
            long lastClick = 0;
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClick >= Constant.jumpLongTime){
                    lastClick = System.currentTimeMillis();
                    // Resetting the flag makes showListViewType cover the screen with the spinner,
                    // and show the button again if this retry fails too.
                    isFristLoad = true;
                    populateData();
                }
            }
        });
    }

    @Override
    protected void populateData() {
        super.populateData();
        // A null list with a non-null bar selects the spinner state; when isFristLoad is already
        // false the call just keeps the list visible, and the page rollback is not triggered
        // because one argument is non-null.
        showListViewType(null, loading);
        //封装网络连接
        ServerProxy.getNewsList(String.valueOf(pageNews), String.valueOf(cityId), String.valueOf(SchoolContext.userId),
                new Response.Listener<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult response) {
                        // Only Constant.OP_SUCCESS counts as data; any other result shows the
                        // server message and goes through the failed state, which also rolls back
                        // pageNews.
                        if ( response.getResult() == Constant.OP_SUCCESS ) {
                            Logger.i("netdata", "快讯：" + response.toString());
                            List<NewsBean> newsBeans = JSON.parseArray(response.getResponseResult(), NewsBean.class);
                            // A success with no list in it is an empty page.
                            if (newsBeans == null) {
                                newsBeans = new ArrayList<>();
                            }
                            // Passing the list marks the first load as done, so later failures
                            // keep the list on screen.
                            showListViewType(mRefreshList, null);
                            // If items are already held, the new page is appended; otherwise the
                            // parsed list replaces mNewsBeans. For example, page 1 with 10 items
                            // and then page 2 with 10 items gives 20, while a pull-down clears
                            // first so page 1 replaces instead of appending.
                            if (mNewsBeans.size() > 0) {
                                if (mNewsBeans.size() > 0) {
                                    mNewsBeans.addAll(newsBeans);
                                }
                            } else {
                                mNewsBeans = newsBeans;
                            }
                            // The adapter always receives the whole accumulated list, not just the
                            // page that arrived.
                            mHomeActivityAdapter.refreshData(mNewsBeans, HomeActivityAdapter1.HomeType.NEWS);
                            showToast("快讯个数：" + mNewsBeans.size());
                        } else {
                            showListViewType(null, null);
                            showToast(response.getMessage());
                        }
                        // Called on both the success and the failure branch, so a pull gesture
                        // never stays stuck in its refreshing state.
                        refreshComplete();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error stops the pull, rolls back the page through the
                        // both-null state and shows an error toast.
                        refreshComplete();
                        showListViewType(null, null);
                        showToast("快讯：异常");
                        Logger.i("netdata", "快讯：异常");
                    }
                });
    }

    /**
     * 显示列表的类型
     */
    private void showListViewType(PullToRefreshListView lv, ProgressBar pb) {
        // The arguments encode three states: a non-null list means loaded, only a progress bar
        // means loading, and both null mean failed.
        if (lv != null){
            isFristLoad = false;
        }
        // Both null: the request failed, so a pull-up asks for the same page again.
        if (lv == null && pb == null && pageNews > 1) {
            // For example, a failed request for page 3 leaves pageNews at 2; page 1 is never
            // decremented.
            pageNews--;
        }
        // Once any page has loaded, every call shows the list and hides spinner and button
        // whatever the arguments, so a failed pull-up keeps the existing items.
        if ( isFristLoad == false ) {
            mRefreshList.setVisibility(View.VISIBLE);
            loading.setVisibility(View.INVISIBLE);
            refreshBtn.setVisibility(View.INVISIBLE);
        }else {
            if (lv != null) {
                //加载成功
                loading.setVisibility(View.INVISIBLE);
                lv.setVisibility(View.VISIBLE);
            } else if (lv == null && pb != null) {
                //转菊花啦~
                if (mRefreshList.getVisibility() == View.VISIBLE){
                    mRefreshList.setVisibility(View.INVISIBLE);
                }
                if (pb.getVisibility() != View.VISIBLE){
                    pb.setVisibility(View.VISIBLE);
                }
            } else {
                //加载失败了~
                if (mRefreshList.getVisibility() == View.VISIBLE){
                    mRefreshList.setVisibility(View.INVISIBLE);
                }
                if (loading.getVisibility() == View.VISIBLE){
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
     * 刷新结束，无论刷新结果
     */
    private void refreshComplete(){
        // A load started from the refresh button has no pull in progress, so the isRefreshing
        // check skips the completion call.
        if (mRefreshList != null && mRefreshList.isRefreshing()){
            mRefreshList.onRefreshComplete();
        }
    }

    /**
     * Advanced before a pull-up request, reset to 1 on pull-down, and decremented when a request
     * fails.
     */
    private int pageNews = 1;
    /**
     * The int is copied from SchoolContext when the activity object is created, so a later change
     * to SchoolContext.cityId is not seen by this screen.
     */
    private int cityId = SchoolContext.cityId;
    /**
     * Holds every page loaded since the last pull-down; onResponse either appends to it or
     * replaces it.
     */
    private List<NewsBean> mNewsBeans = new ArrayList<>();
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Page 1 with an empty list makes the merge in onResponse replace the items instead of
        // appending page 1 after the old ones.
        pageNews = 1;
        mNewsBeans.clear();
        populateData();
    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page number is advanced before the request and is rolled back if the request fails.
        pageNews++;
        populateData();
    }

    @Override
    protected TitleSecondManager getTitleStoreManager() {
        // Builds a new manager on each call and also keeps it in the field.
        titleSecondManager = new TitleSecondManager(getActivity());
        return titleSecondManager;
    }

    private Activity getActivity(){
        return this;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.sch_activity_homejchd;
    }

    @Override
    protected Class<? extends Activity> getAbsClass() {
        return HomeYCKXActivity.class;
    }

    @Override
    protected void onTitleSecondLeftListener() {
        super.onTitleSecondLeftListener();
        // The left title button closes the screen after the base handling runs.
        getActivity().finish();
    }
}
