/*
 * Generic wrapper used as the data payload of paged list responses.
 */
package com.taltanix.daijia.consumer.dodopaotui.http;

import java.util.List;

/**
 * 分页查询的一页：本页数据与总条数
 */
public class Page<T> {
    public List<T> rows;
    public long total;
}
