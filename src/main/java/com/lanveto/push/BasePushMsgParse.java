/*
 * Fills a message's fields from its JSON body and reports whether the message is worth showing. An
 * empty or unparsable body, or one whose title and content are both empty, yields false. Any
 * exception is logged and also yields false.
 */
package com.lanveto.push;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Reads the fields every channel's message body carries (a JSON object) into the message.
 */
public class BasePushMsgParse {

    /**
     * @return false when the body is not a JSON object or has neither title nor content
     */
    public static boolean parse(IMessage msg) {
        String body = msg.getMsgBody();
        if (TextUtils.isEmpty(body)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(body);
            msg.setTitle(json.optString("title", ""));
            msg.setContent(json.optString("content", ""));
            if (TextUtils.isEmpty(msg.getTitle()) && TextUtils.isEmpty(msg.getConetnt())) {
                return false;
            }
            // id is only overwritten when the key exists, so an id the message already holds
            // survives a body without one.
            if (json.has("id")) {
                msg.setId(json.optString("id"));
            }
            msg.setVId(json.optString("vid", ""));
            msg.setContentId(json.optString("contentId", ""));
            msg.setContentType(json.optInt("contentType", 0));
            // showType falls back to the message's current value rather than to 0.
            msg.setShowType(json.optInt("showType", msg.getShowType()));
            msg.setTime(json.optLong("time", 0));
            // Only the number 1 turns nowJump on; 0, an absent key or any other value leaves it
            // off.
            msg.setNowJump(json.optInt("nowJump", 0) == 1);
            msg.setInformType(json.optString("informType", ""));
            msg.setImage(json.optString("img", ""));
            msg.setCMId(json.optString("cmId", ""));
            msg.setABId(json.optString("abId", ""));
            msg.setTaskId(json.optString("taskId", ""));
            msg.setSoundType(json.optInt("soundType", 0));
            msg.setIsGoldTask(json.optInt("isGoldTask", 0));
            msg.setGoldNum(json.optInt("goldNum", 0));
            return true;
        } catch (Exception e) {
            L.d("XPush", "parse msg body err:" + e);
            return false;
        }
    }
}
