/*
 * Shows the claim records of one red packet, whose id arrives in the fragment arguments under
 * EXTRA_PACKET_ID. initViews reads that id, sets up the navigation bar, builds the list and loads
 * the first page with mark 0. It then attaches a scroll listener that requests the next page when
 * the list stops on its last row. Each response carries the mark for the next request. An empty
 * page adds a footer text and ends paging through hasMore, while loading keeps the listener from
 * starting a second request before the pending one answers.
 */
package com.yk.bit.candybox;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import butterknife.BindView;

import com.bit.yk.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import lab.com.commonview.toast.ToastUtils;

import lab.com.commonview.SimpleCommNavUi;

import yixia.lib.core.util.Logger;
import video.perfection.com.commonbusiness.base.CommonActivityFragment;
import video.perfection.com.commonbusiness.model.GetRedPacketInfosBean;
import video.perfection.com.commonbusiness.model.InvestmentWrapperBean;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.user.UserSession;

public class MyPutCandyAlreadyGetFragment extends CommonActivityFragment {

    /**
     * Key the opening page uses to put the packet id into the Bundle; initViews reads it back with
     * the same key.
     */
    public static final String EXTRA_PACKET_ID = "PARAMS_PACKET_ID";

    @BindView(R.id.kj)
    RecyclerView rvAlreadyGetCandy;

    private MyPutCandyAlreadyGetRecyclerViewAdapter adapter;
    private LinearLayoutManager layoutManager;
    private String packetId;
    private int mark = 0;
    boolean loading = false;
    boolean hasMore = true;

    @Override
    protected void initViews() {
        // Requires arguments to be set; the id is sent as packet_id on every page request.
        packetId = getArguments().getString(EXTRA_PACKET_ID);
        // Title and back handling are set only when navUi exists.
        if(navUi != null){
            navUi.setTitle("领取详情");
            navUi.setLineVisibility(View.GONE);
            navUi.setOnBackPressedLiatener(new SimpleCommNavUi.OnBackPressedListener() {
                @Override
                public void onBackPressed() {
                }
            });
        }
        layoutManager = new LinearLayoutManager(getContext()){
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        rvAlreadyGetCandy.setLayoutManager(layoutManager);
        rvAlreadyGetCandy.setAdapter(adapter = new MyPutCandyAlreadyGetRecyclerViewAdapter());
        // The first page goes out with mark 0 before the scroll listener is attached.
        loadPacketInfos(true);
        // load the next page once the list comes to rest on its last item
        rvAlreadyGetCandy.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int childCount = recyclerView.getChildCount();
                // Fires only when the list is idle, the last adapter position is visible, at least
                // one child exists, more pages are expected and no request is pending.
                if (hasMore && newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem == totalItemCount - 1 && childCount > 0 && !loading) {
                    loading = true;
                    loadPacketInfos(false);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return com.yk.bit.walletcomponent.R.layout.my_candy_already_get_fragment;
    }

    @Override
    protected boolean useButterKnife() {
        return true;
    }

    private void loadPacketInfos(boolean isRefresh){
        JsonObject ojs = new JsonObject();
        // A refresh sends mark 0 regardless of the stored mark.
        int useMark = isRefresh ? 0 : mark;
        ojs.addProperty("user_id", UserSession.getInstance().getUserId());
        ojs.addProperty("packet_id", packetId);
        ojs.addProperty("mark", useMark);
        addRxDestroy(ApiServiceManager.getInstance().getStatService().getRedPacketInfos(ojs)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<InvestmentWrapperBean>() {
                    @Override
                    public void accept(InvestmentWrapperBean wrapperBean) throws Exception {
                        if (wrapperBean.getError_status() == 0) {
                            // On success the data object is serialized back to JSON and parsed as
                            // GetRedPacketInfosBean.
                            if (wrapperBean.getData() != null && !"".equals(wrapperBean.getData())) {
                                Gson gson = new GsonBuilder().enableComplexMapKeySerialization().setLenient().create();
                                String json = gson.toJson(wrapperBean.getData());
                                GetRedPacketInfosBean responseBean = gson.fromJson(json, GetRedPacketInfosBean.class);

                                // Stored for the next scroll-triggered request, even when the page
                                // is empty.
                                mark = responseBean.getMark();
                                // An empty page appends a text footer and stops paging.
                                // addFooterView throws if a footer already exists, and hasMore set
                                // to false keeps the scroll listener from requesting another page
                                // that could add a second one.
                                if(responseBean.getInfos() == null || responseBean.getInfos().size() == 0){
                                    TextView emptyView = new TextView(getActivity());
                                    emptyView.setText("没有更多记录了");
                                    emptyView.setTextColor(Color.parseColor("#ffc9c9c9"));
                                    emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                    emptyView.setGravity(Gravity.CENTER);
                                    emptyView.setPadding(0,20,0,20);
                                    adapter.addFooterView(emptyView);
                                    hasMore = false;
                                }else {
                                    // A refresh replaces the adapter's rows with setData, and
                                    // later pages add to them with addData.
                                    if(isRefresh){
                                        adapter.setData(responseBean.getInfos());
                                    }else {
                                        adapter.addData(responseBean.getInfos());
                                    }
                                }
                            }
                        } else {
                            // A non-zero error_status shows the data object's text as a toast.
                            ToastUtils.show(wrapperBean.getData().toString());
                        }
                        // Cleared after every response and also in the error callback, so paging
                        // can resume after a failure.
                        loading = false;
                    }
                }, new Consumer<Throwable>() {
                      @Override
                      public void accept(Throwable throwable) throws Exception {
                          Logger.e(TAG, throwable.toString());
                          loading = false;
                      }
                  })
        );
    }
}
