/*
 * Shows a paged list of the red-packet records received by the current user. Each page is
 * requested with the user id and a mark cursor that the server returns. The first page uses mark 0
 * and replaces the list, and when the user stops scrolling at the last row the next page is
 * appended. An empty page adds a "no more records" footer and turns off further paging. The
 * loading and hasMore fields are shared by the scroll listener and the response callbacks, which
 * keeps one request in flight at a time.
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
import video.perfection.com.commonbusiness.net.RxSchedulers;
import video.perfection.com.commonbusiness.base.BaseRxFragment;
import video.perfection.com.commonbusiness.model.GetUserRedPacketInfoBean;
import video.perfection.com.commonbusiness.model.InvestmentWrapperBean;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;
import video.perfection.com.commonbusiness.user.UserSession;

public class AlreadyGetCandyFragment extends BaseRxFragment {

    @BindView(R.id.rv_already_get_candy)
    RecyclerView rvAlreadyGetCandy;

    private View rootView;
    protected Unbinder unbinder;
    private LinearLayoutManager layoutManager;
    private AlreadyGetCandyRecyclerViewAdapter adapter;
    /**
     * Cursor for the next page, overwritten by each successful response.
     */
    private int mark = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The root view is inflated once and kept across view recreation. Only the binding is
        // redone on each call, because onDestroyView unbinds it.
        if (rootView == null) {
            rootView = inflater.inflate(com.yk.bit.walletcomponent.R.layout.already_get_candy_fragment, null, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 初始化RecyclerView
        layoutManager = new LinearLayoutManager(getContext()) {
            // Restricts the list to vertical scrolling.
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };

        rvAlreadyGetCandy.setLayoutManager(layoutManager);

        adapter = new AlreadyGetCandyRecyclerViewAdapter();
        rvAlreadyGetCandy.setAdapter(adapter);
        // Paging is turned back on because a recreated view gets a new, empty adapter.
        hasMore = true;

        loadRecords(true);

        // 滑到最后一项并停止时加载下一页
        rvAlreadyGetCandy.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean reachedEnd = false;
            // Loads more only when scrolling stops, the last visible position is the last adapter
            // position, the list has children, more pages exist and no request is running. For
            // example, with 10 rows the load starts when position 9 is the last visible one.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // This is the last adapter position, and it includes a footer when one is present.
                int itemAdapterCount = recyclerView.getAdapter().getItemCount()-1;
                int itemRvCount  = layoutManager.findLastVisibleItemPosition();
                int childCount  = recyclerView.getChildCount();
                if(hasMore && newState == recyclerView.SCROLL_STATE_IDLE && itemRvCount == itemAdapterCount && childCount>0 && !loading) {
                        // The flag is set before the request so that another idle event cannot
                        // start a duplicate load; both response paths clear it.
                        loading = true;
                        loadRecords(false);
                }
            }
        });
    }

    private void loadRecords(final boolean refresh) {
        JsonObject jsobj = new JsonObject();
        // A refresh always starts from mark 0. Otherwise the mark from the last response is sent,
        // so if the server returned 20, the next request sends 20.
        int markId = refresh ? 0:mark;
        jsobj.addProperty("user_id", UserSession.getInstance().getUserId());
        jsobj.addProperty("mark", Integer.valueOf(markId));

        addRxDestroy(ApiServiceManager.getInstance().getStatService().getUserRedPacketInfo(jsobj).compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<InvestmentWrapperBean<Object>>() {
                    @Override
                    public void accept(InvestmentWrapperBean<Object> cashinResultBean) throws Exception {
                        // Status 0 is the success path. For any other status, the data's text is
                        // shown as a toast, or load_fail is shown when there is no data.
                        if (cashinResultBean.getError_status() == 0) {
                            // Null or empty-string data changes nothing apart from clearing
                            // loading.
                            if(cashinResultBean.getData()==null||"".equals(cashinResultBean.getData())){
                            }else{
                                Gson gson = new GsonBuilder().enableComplexMapKeySerialization().setLenient().create();
                                // The data arrives as an untyped Object, so it is turned back into
                                // JSON and parsed into the bean.
                                GetUserRedPacketInfoBean bean = gson.fromJson(gson.toJson(cashinResultBean.getData()), GetUserRedPacketInfoBean.class);
                                // The cursor is stored before the list is checked, so an empty
                                // page still updates it.
                                mark = bean.getMark();
                                if(bean.getRedPacketInfoList()==null||bean.getRedPacketInfoList().size() == 0){
                                    TextView tv = new TextView(getActivity());
                                    tv.setText("没有更多记录了");
                                    tv.setTextColor(Color.parseColor("#ffc9c9c9"));
                                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                    tv.setGravity(Gravity.CENTER);
                                    tv.setPadding(0, 20, 0, 20);
                                    adapter.addFooterView(tv);
                                    // Turning off hasMore stops the scroll listener from loading
                                    // again. That keeps addFooterView, which throws if a footer
                                    // already exists, from being reached a second time through
                                    // paging.
                                    hasMore = false;
                                }else{
                                    // The first page replaces the adapter contents; later pages
                                    // are appended after the existing rows.
                                    if(refresh){
                                        adapter.setItems(bean.getRedPacketInfoList());
                                    } else {
                                        adapter.addItems(bean.getRedPacketInfoList());
                                    }
                                }
                            }
                        } else {
                            if (cashinResultBean.getData() != null) {
                                ToastUtils.show(cashinResultBean.getData().toString());
                            } else {
                                ToastUtils.show(R.string.load_fail);
                            }
                        }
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
    /**
     * Shared with the scroll listener to block overlapping requests and to stop paging after an
     * empty page.
     */
    boolean loading = false;
    boolean hasMore = true;

    @Override
    public void onDestroyView() {
        // The cached rootView survives, so the next onCreateView binds it again.
        if (unbinder != null) unbinder.unbind();
        super.onDestroyView();
    }
}
