/*
 * Builds a PluginInfo by reading each expected key from a JSON object by hand and converting it to
 * the field's type. Every key is required.
 */
package com.yixia.plugin.tools.api.plugins.data;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * @description: 插件信息类型解析器
 */
public class PluginInfoTypeAdapter implements JsonDeserializer<PluginInfo> {

    @Override
    public PluginInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        PluginInfo list = new PluginInfo();
        // Throws IllegalStateException when the element is not a JSON object.
        JsonObject jsonObject = json.getAsJsonObject();
        // A missing key makes get return null, so the getAs call throws NullPointerException. A
        // JSON null yields JsonNull, whose getAs calls throw UnsupportedOperationException.
        list.id = jsonObject.get("plugin_id").getAsInt();
        list.name = jsonObject.get("name").getAsString();
        list.packageName = jsonObject.get("package_name").getAsString();
        list.versionName = jsonObject.get("version_name").getAsString();
        list.versionCode = jsonObject.get("version_code").getAsInt();
        list.description = jsonObject.get("description").getAsString();
        list.url = jsonObject.get("plugin_url").getAsString();
        list.tag = jsonObject.get("tag").getAsInt();
        list.userCount = jsonObject.get("user_num").getAsInt();
        list.logoPath = jsonObject.get("icon").getAsString();
        list.signature = jsonObject.get("md5").getAsString();
        list.size = jsonObject.get("size").getAsInt();
        list.action = jsonObject.get("action").getAsString();
        list.clazz = jsonObject.get("class").getAsString();
        // Keeps the config object as the same JsonObject held in the parsed tree, without copying
        // it.
        list.resource = jsonObject.get("plugin_config").getAsJsonObject();
        return list;
    }
}
