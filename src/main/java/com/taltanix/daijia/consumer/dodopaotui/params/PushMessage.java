package com.taltanix.daijia.consumer.dodopaotui.params;

import com.google.gson.JsonElement;

/**
 * 透传消息内容。data 依 type 而定：布尔值、订单 id，或 "服务_订单id"
 */
public class PushMessage {
    public String type;
    public String title;
    public String description;
    public JsonElement data;
}
