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
        JsonObject jsonObject = json.getAsJsonObject();
        list.id = jsonObject.c("plugin_id").j();
        list.name = jsonObject.c("name").getAsString();
        list.packageName = jsonObject.c("package_name").getAsString();
        list.versionName = jsonObject.c("version_name").getAsString();
        list.versionCode = jsonObject.c("version_code").j();
        list.description = jsonObject.c("description").getAsString();
        list.url = jsonObject.c("plugin_url").getAsString();
        list.tag = jsonObject.c("tag").j();
        list.userCount = jsonObject.c("user_num").j();
        list.logoPath = jsonObject.c("icon").getAsString();
        list.signature = jsonObject.c("md5").getAsString();
        list.size = jsonObject.c("size").j();
        list.action = jsonObject.c("action").getAsString();
        list.clazz = jsonObject.c("class").getAsString();
        list.resource = jsonObject.c("plugin_config").getAsJsonObject();
        return list;
    }
}
