/*
 * Shows the coin list handed in through arguments and reports the tapped coin back to the target
 * fragment. onCreateDialog reads the list under EXTRA_COIN_INFOS_LIST, and the DialogFragment
 * lifecycle runs it before onViewCreated hands that list to the adapter. A tap puts the coin into
 * an Intent under EXTRA_CHOOSE_COIN_INFO, sends it to the target's onActivityResult with
 * REQUEST_CODE_CHOOSE_COIN and RESULT_OK, then dismisses. The close icon dismisses with no result,
 * and touches outside do not cancel.
 */
package com.yk.bit.candyredpacket;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.bit.yk.R;

import java.io.Serializable;
import java.util.ArrayList;

import video.perfection.com.commonbusiness.base.AutoWidthHeightDialogFragment;
import video.perfection.com.commonbusiness.model.CoinInfosBean;

public class ChooseCoinNameDialogFragment extends AutoWidthHeightDialogFragment {
    private static final String TAG = "ChooseCoinNameDialogFra";
    @BindView(R.id.fi)
    RecyclerView rvChooseCoinName;
    @BindView(R.id.fg)
    ImageView ivClose;
    private View contentView;
    private ChooseCoinNameRecyclerViewAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * The caller passes this request code to setTargetFragment, and this dialog sends it back with
     * the result.
     */
    public static int REQUEST_CODE_CHOOSE_COIN = 1;

    public static String EXTRA_CHOOSE_COIN_INFO = "CHOOSE_COIN_INFOS_BEAN";
    public static String EXTRA_COIN_INFOS_LIST = "COIN_INFOS_LIST";


    private ArrayList<CoinInfosBean> coinInfos = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View getContentView() {
        contentView = LayoutInflater.from(getContext()).inflate(com.yk.bit.walletcomponent.R.layout.choose_coin_name_dialog_fragment, null, false);
        return contentView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // A missing key yields null here, and adapter.setData then treats it as an empty list.
            coinInfos = getArguments().getParcelableArrayList(EXTRA_COIN_INFOS_LIST);
        }
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public boolean shouldCancelOnTouchOutside() {
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        // Vertical list with horizontal scrolling turned off.
        layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        rvChooseCoinName.setLayoutManager(layoutManager);
        rvChooseCoinName.setAdapter(adapter = new ChooseCoinNameRecyclerViewAdapter());
        adapter.setData(coinInfos);

        adapter.setOnItemClickListener(new ChooseCoinNameRecyclerViewAdapter.OnItemClickListener<CoinInfosBean>() {
            @Override
            public void onItemClick(int position, CoinInfosBean item) {
                // Without a target fragment, a tap does nothing and the dialog stays open.
                if (getTargetFragment() != null) {
                    Intent intent = new Intent();
                    // Sent as Serializable, so the receiver reads it with getSerializableExtra.
                    intent.putExtra(EXTRA_CHOOSE_COIN_INFO, (Serializable) item);
                    getTargetFragment().onActivityResult(REQUEST_CODE_CHOOSE_COIN, Activity.RESULT_OK, intent);
                    dismissAllowingStateLoss();
                }
            }
        });
    }
}
