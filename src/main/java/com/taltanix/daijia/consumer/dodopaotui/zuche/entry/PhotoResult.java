/*
 * Gson-mapped response body of the photo upload endpoint.
 */
package com.taltanix.daijia.consumer.dodopaotui.zuche.entry;

/**
 * 上传照片的应答：照片的存储路径
 */
public class PhotoResult {
    public String path;
}
