/*
 * Lists the titles of the play list from the PlayDataCenter that the PlayerCallback supplies,
 * checks the row of the playing video, and on a tap hands that row's PlayRequest back through
 * onPlayDataReplaced. items holds the PlayRequests in the same order as the adapter's titles, so a
 * clicked position maps to its request. The list is rebuilt when the view is created, when
 * resetAndGetNewContent is called and when the player reports STATE_IDLE. Until
 * setPlayerDetailsCooperation has supplied a callback, a rebuild returns early and the list stays
 * as it was.
 */
package com.kg.v1.player;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.daldevik.module.primaryplayer.PlayerController;
import com.daldevik.simpleplayer.PlayDataCenter;
import com.daldevik.simpleplayer.PlayerCallback;
import com.daldevik.view.RefreshListView;
import com.kg.v1.player.model.PlayRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The details under the player in portrait: the play list, with the playing video checked; a tap
 * plays another video of the list.
 */
public class KgPlayerDetailsFragment extends Fragment implements PlayerController {

    private RefreshListView listView;
    private ArrayAdapter<String> adapter;
    private PlayerCallback cooperation;
    /**
     * Kept so that a listener bound before onCreateView is applied when the list is made.
     */
    private RefreshListView.PullListener pullListener;
    /**
     * Row i of the adapter shows the title of items.get(i).
     */
    private final List<PlayRequest> items = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listView = new RefreshListView(getContext());
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setPullListener(pullListener);
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no callback a tap does nothing; the size check skips a position that items
                // does not hold.
                if (cooperation != null && position < items.size()) {
                    PlayRequest request = items.get(position);
                    cooperation.onPlayDataReplaced(request.getPerfectVideo(), request);
                }
            }
        });
        resetAndGetNewContent(false);
        return listView;
    }

    @Override
    public void onPlayerStatusChange(int value) {
        // Only STATE_IDLE rebuilds the list; other player states leave it as it is.
        if (value == STATE_IDLE) {
            resetAndGetNewContent(false);
        }
    }

    @Override
    public void setPlayerDetailsCooperation(PlayerCallback callback) {
        cooperation = callback;
    }

    @Override
    public void bindRefreshListPullListener(RefreshListView.PullListener listener) {
        pullListener = listener;
        // Applied at once only when the view exists; otherwise onCreateView applies the stored
        // listener.
        if (listView != null) {
            listView.setPullListener(listener);
        }
    }

    /** Shows the data center's play list again, or the playing video alone. */
    @Override
    public void resetAndGetNewContent(boolean isPagerAhead) {
        PlayDataCenter dataCenter = cooperation != null ? cooperation.getDataCenter() : null;
        // Returns before the view is created, or while no data center is available, and leaves the
        // old rows in place.
        if (adapter == null || dataCenter == null) {
            return;
        }
        items.clear();
        // A play list with entries wins; when the list is null or empty the playing video alone is
        // shown, and when there is neither, the list ends up empty.
        if (dataCenter.getPlayList() != null && !dataCenter.getPlayList().isEmpty()) {
            items.addAll(dataCenter.getPlayList());
        } else if (dataCenter.getPlayingVideo() != null) {
            items.add(dataCenter.getPlayingVideo());
        }
        adapter.clear();
        for (PlayRequest request : items) {
            // A null title becomes an empty row, so rows and items stay aligned.
            adapter.add(request.getTitle() != null ? request.getTitle() : "");
        }
        // PlayRequest does not override equals, so indexOf finds only the same instance; if the
        // playing video is not in the list, no row is checked.
        int playing = items.indexOf(dataCenter.getPlayingVideo());
        if (playing >= 0) {
            listView.setItemChecked(playing, true);
        }
    }

    @Override
    public boolean keyBack() {
        // Returns false and does not consume the back key.
        return false;
    }

    @Override
    public boolean allowAutoPlayNextVideo() {
        // Always allows the next video to play on its own.
        return true;
    }

    @Override
    public boolean shouldAbortInterceptKeyUpKeyDown(KeyEvent event) {
        // Key up and down events are never intercepted here.
        return false;
    }
}
