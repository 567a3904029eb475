package com.yixia.publish;

import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the publish plug-in hands over: a JSON object under {@link #EXTRA_PARAMS_JSON} with the
 * video and cover paths, title, description, topic and extra info.
 */
class PublishParams {

    static final String EXTRA_PARAMS_JSON = "com.yixia.publish.extra.params.json";

    private final JSONObject json;

    PublishParams(Intent intent) {
        JSONObject parsed;
        try {
            String text = intent.getStringExtra(EXTRA_PARAMS_JSON);
            parsed = TextUtils.isEmpty(text) ? new JSONObject() : new JSONObject(text);
        } catch (JSONException e) {
            parsed = new JSONObject();
        }
        json = parsed;
    }

    /** A video and its cover are needed. */
    boolean isValid() {
        return !TextUtils.isEmpty(getVideoPath()) && !TextUtils.isEmpty(getCoverPath());
    }

    String getVideoPath() {
        return json.optString("videoPath");
    }

    String getCoverPath() {
        return json.optString("coverPath");
    }

    String getTitle() {
        return json.optString("title");
    }

    String getDescription() {
        return json.optString("description");
    }

    String getExtraInfo() {
        return json.optString("extraInfo");
    }

    String getTopic() {
        return json.optString("topic");
    }
}
