/*
 * Builds a request signing token from a parameter map.
 */
package com.taltanix.daijia.consumer.dodopaotui.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class SecurityUtils {

    /**
     * 请求签名：参数按 key 排序，拼成 key=value&key=value，取 MD5 的十六进制小写
     */
    public static String getToken(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts the keys in natural String order, so {b=2, a=1} yields "a=1&b=2" whatever
        // the input order. A null value is appended as "null".
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the digest positive, and %032x pads with leading zeros, so the result
            // is always 32 hex characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
