/*
 * Shows the signed-in user's red packets in a vertical list that loads in pages keyed by a mark
 * the server returns. onViewCreated builds the adapter, requests the first page with mark 0, and
 * attaches a scroll listener that asks for the next page when the list stops on its last row. Each
 * response's mark is stored for the following request. The loading and hasMore flags are shared
 * between the scroll listener and the response callbacks, so the listener does not start a second
 * page request while one is pending and stops once a page comes back empty. Tapping a row opens a
 * detail page with the packet id in a Bundle.
 */
package com.yk.bit.candybox;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.reactivex.functions.Consumer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bit.yk.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import lab.com.commonview.toast.ToastUtils;

import yixia.lib.core.util.Logger;
import video.perfection.com.commonbusiness.model.GetUserRedPacketBean;
import video.perfection.com.commonbusiness.model.InvestmentWrapperBean;
import video.perfection.com.commonbusiness.base.BaseRxFragment;
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.ui.PageRouter;
import video.perfection.com.commonbusiness.user.UserSession;

public class MyCandyFragment extends BaseRxFragment {

    @BindView(R.id.kk)
    RecyclerView rvMyCandy;

    protected Unbinder unbinder;
    private View rootView;
    private MyCandyRecyclerViewAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Cursor from the last successful page response; it is sent as mark on the next
     * scroll-triggered request and ignored on refresh, which sends 0.
     */
    private int mark = 0;
    /**
     * Set by the scroll listener before a page request and cleared by both the success and error
     * callbacks, so a failed request does not block further paging.
     */
    boolean loading = false;
    /**
     * Turned false when a response carries a null or empty list; only a refresh sets it back to
     * true.
     */
    boolean hasMore = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across view recreation, so it is inflated only the first time;
        // binding still runs each time because onDestroyView unbinds it.
        if(rootView == null){
            rootView = inflater.inflate(com.yk.bit.walletcomponent.R.layout.my_candy_fragment,null,false);
        }
        unbinder = ButterKnife.bind(this,rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Vertical list with horizontal scrolling turned off.
        layoutManager = new LinearLayoutManager(getContext()){
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        rvMyCandy.setLayoutManager(layoutManager);
        rvMyCandy.setAdapter(adapter = new MyCandyRecyclerViewAdapter());
        // The first request is sent before the header is added; the adapter shifts data positions
        // by one once the header is present.
        loadCandies(true);
        final TextView emptyView = new TextView(getActivity());
        emptyView.setText("结束后未被领取的糖果将会返回钱包");
        emptyView.setTextColor(Color.parseColor("#ffc9c9c9"));
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setPadding(0,20,0,20);
        // A new adapter is created just above on every onViewCreated, so addHeaderView's
        // single-header check does not throw here.
        adapter.addHeaderView(emptyView);
        adapter.setOnItemClickListener(new MyCandyRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String packetId) {
                Bundle bundle = new Bundle();
                bundle.putString(MyPutCandyAlreadyGetFragment.EXTRA_PACKET_ID,packetId);
                // The packet id goes under MyPutCandyAlreadyGetFragment's extra key, which that
                // fragment reads in initViews.
                PageRouter.getInstance().openPage(getActivity(),20,bundle);
            }
        });
        // load the next page once the list comes to rest on its last item
        rvMyCandy.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int childCount = recyclerView.getChildCount();
                // Example: with the header and 10 items, getItemCount is 11, so paging fires only
                // when the list is idle with position 10 visible; childCount > 0 skips an empty
                // list.
                if (hasMore && newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem == totalItemCount - 1 && childCount > 0 && !loading) {
                    loading = true;
                    loadCandies(false);

                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // unbinder is null if no view was created; unbinding clears rvMyCandy.
        if(unbinder != null){
            unbinder.unbind();
        }
        super.onDestroyView();

    }

    private void loadCandies(boolean isRefresh){
        JsonObject ojs = new JsonObject();
        // A refresh restarts from mark 0 and re-enables paging.
        int useMark = isRefresh ? 0 : mark;
        if (isRefresh) {
            hasMore = true;
        }
        ojs.addProperty("user_id", UserSession.getInstance().getUserId());
        ojs.addProperty("mark", useMark);
        addRxDestroy(ApiServiceManager.getInstance().getStatService().getUserRedPackets(ojs)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<InvestmentWrapperBean>() {
                    @Override
                    public void accept(InvestmentWrapperBean wrapperBean) throws Exception {
                        // error_status 0 marks success; the data object is serialized back to JSON
                        // and parsed as GetUserRedPacketBean to get the typed page.
                        if (wrapperBean.getError_status() == 0) {
                            if (wrapperBean.getData() != null && !"".equals(wrapperBean.getData())) {
                                Gson gson = new GsonBuilder().enableComplexMapKeySerialization().setLenient().create();
                                String json = gson.toJson(wrapperBean.getData());
                                GetUserRedPacketBean responseBean = gson.fromJson(json, GetUserRedPacketBean.class);
                                // The mark is stored even when the page is empty.
                                mark = responseBean.getMark();
                                // An empty page ends paging but leaves the shown rows untouched,
                                // even on refresh.
                                if(responseBean.getRedPacketList() == null || responseBean.getRedPacketList().size() == 0){
                                    hasMore = false;
                                }else {
                                    if(isRefresh){
                                        adapter.replaceItems(responseBean.getRedPacketList());
                                    }else {
                                        adapter.appendItems(responseBean.getRedPacketList());
                                    }
                                }
                            }
                        } else {
                            // On failure the data object's text is shown as a toast, with the
                            // load_fail string used when data is null.
                            if (wrapperBean.getData() != null) {
                                ToastUtils.show(wrapperBean.getData().toString());
                            } else {
                                ToastUtils.show(R.string.load_fail);
                            }
                        }
                        // Cleared for every success-path outcome, including a missing or empty
                        // payload.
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
