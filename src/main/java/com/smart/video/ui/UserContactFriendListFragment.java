/*
 * Lists users matched from the phone's contacts as a paged card list. Command 2 calls
 * syncContacts, which asks for READ_CONTACTS when it is missing and runs again from
 * onRequestPermissionsResult once the permission is granted. With the permission it reads each
 * contact's name and number, uploads them as friend type 1, and calls reload when the server
 * answers. Pages come from getFriends and are built as status-0 friend cards. Follow taps are
 * tagged SOURCE_8, and events with that tag are not applied here.
 */
package com.smart.video.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import com.smart.video.maincard.CardDataItemForMain;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import video.perfection.com.commonbusiness.card.CardAdapter;
import video.perfection.com.commonbusiness.event.FollowEvent;
import video.perfection.com.commonbusiness.model.UserFriendDataWrapper;
import video.perfection.com.commonbusiness.net.DataResponse;
import video.perfection.com.commonbusiness.net2.ApiServiceManager;

/**
 * 通讯录好友: the users found among the phone's contacts. Command 2, sent when the contacts tab is
 * shown, uploads the contacts (after asking for the permission) and lists what they found.
 */
public class UserContactFriendListFragment extends AbsCardItemSimpleListFragment<UserFriendDataWrapper> {

    /**
     * Friend type sent both to syncFriendContacts and to getFriends.
     */
    static final int FRIEND_TYPE_CONTACT = 1;
    /**
     * Request code checked in onRequestPermissionsResult; results for any other code are ignored
     * there.
     */
    private static final int REQUEST_CONTACTS = 1;

    public void handleCommand(int command, Object[] args) {
        // isAdded guards getContext and requestPermissions, which need the fragment attached to an
        // activity.
        if (command == 2 && isAdded()) {
            syncContacts();
        }
    }

    @Subscribe
    public void onFollowEvent(FollowEvent event) {
        // SOURCE_8 is the tag this list's own follow taps use, and UserSinaFriendListFragment uses
        // it too; every other follow change is applied through updateFollowState.
        if (event.source != FollowEvent.SOURCE_8) {
            updateFollowState(event);
        }
    }

    private void syncContacts() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            // The return leaves the upload to onRequestPermissionsResult, which calls syncContacts
            // again only on a grant; a denial ends the sync with nothing sent.
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CONTACTS);
            return;
        }
        JSONArray contacts = new JSONArray();
        // The projection order fixes the indexes read below: 0 is the display name and 1 is the
        // number. The phone table has one row per number, so a contact with two numbers gives two
        // entries.
        Cursor cursor = getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        // A null cursor leaves contacts empty, and the empty detail array is still uploaded.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    contacts.put(new JSONObject().put("name", cursor.getString(0)).put("phone", cursor.getString(1)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type", FRIEND_TYPE_CONTACT);
        try {
            // The contacts are sent nested as {"detail": [...]} under the jsonObject key.
            params.put("jsonObject", new JSONObject().put("detail", contacts));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request runs on the io scheduler and its answer arrives on the main thread. The
        // answer's content is not read; its arrival only triggers reload.
        addRxDestroy(ApiServiceManager.getInstance().getUserService().syncFriendContacts(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UserFriendDataWrapper>() {
                    @Override
                    public void accept(UserFriendDataWrapper wrapper) throws Exception {
                        reload();
                    }
                }, new Consumer<Throwable>() {
                    // Failures are consumed here without changing the list.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // grantResults can be empty when the permission request is interrupted, so its length is
        // checked before indexing.
        if (requestCode == REQUEST_CONTACTS && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            syncContacts();
        }
    }

    @Override
    protected Flowable<DataResponse<UserFriendDataWrapper>> createRequest() {
        return ApiServiceManager.getInstance().getUserService()
                .getFriends(UserRecommendFriendListFragment.friendParams(FRIEND_TYPE_CONTACT, getPageToken()));
    }

    @Override
    protected PageData buildPage(UserFriendDataWrapper wrapper) {
        // Status 0, where the recommend list uses 32.
        return UserRecommendFriendListFragment.buildFriendPage(wrapper, 0);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected CardAdapter createAdapter() {
        return new SimpleCardAdapter(getActivity()) {
            @Override
            protected void onFollowClick(CardDataItemForMain item) {
                // These cards hold a UserInfo, so the followed user comes through
                // getUserInfo().getUser().
                toggleFollow(item.getUserInfo().getUser(), FollowEvent.SOURCE_8);
            }
        };
    }
}
