package com.smart.video.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.smart.video.R;

import video.perfection.com.commonbusiness.base.SwipeActivity;

/**
 * 消息中心: hosts {@link MessageCenterFragment}. Opened from the home tab's message button.
 */
public class MessageCenterActivity extends SwipeActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, MessageCenterActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_center_activity);
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentByTag(MessageCenterFragment.class.getSimpleName()) == null) {
            fm.beginTransaction().replace(R.id.message_center_root, new MessageCenterFragment(),
                    MessageCenterFragment.class.getSimpleName()).commitAllowingStateLoss();
        }
    }
}
