/*
 * Receives broadcasts from the push service and turns them into app reactions. A payload action is
 * parsed from JSON into a PushMessage and routed by its type string, and a client-id action
 * registers that id with the server through bindDevice. Depending on the type, handlePushMessage
 * updates flags in the "em" preferences and then, based on whether Utils reports the app running
 * in the background, either posts a system notification through one of the show methods or sends
 * an in-app broadcast carrying the pushed title and description. The notification builders differ
 * only in the activity they open and the extras they pass, and all post under notification id 1,
 * so a newer notification replaces the older one. The "em" preferences are shared state: "login"
 * gates message handling, "isAgreed" picks the tap target for message notifications, and
 * "bindDevice" stops repeat registration.
 */
package com.taltanix.daijia.consumer.dodopaotui.receiver;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.taltanix.daijia.consumer.dodopaotui.R;
import com.taltanix.daijia.consumer.dodopaotui.app.ApiService;
import com.taltanix.daijia.consumer.dodopaotui.app.RetrofitUtils;
import com.taltanix.daijia.consumer.dodopaotui.params.ApiResult;
import com.taltanix.daijia.consumer.dodopaotui.params.PushMessage;
import com.taltanix.daijia.consumer.dodopaotui.utils.ApiAdapterFactory;
import com.taltanix.daijia.consumer.dodopaotui.utils.LogUtil;
import com.taltanix.daijia.consumer.dodopaotui.utils.SecurityUtils;
import com.taltanix.daijia.consumer.dodopaotui.utils.Utils;
import com.taltanix.daijia.consumer.dodopaotui.view.AgreementActivity;
import com.taltanix.daijia.consumer.dodopaotui.view.LoginActivity;
import com.taltanix.daijia.consumer.dodopaotui.view.MessageNotifiActionActivity;
import com.taltanix.daijia.consumer.dodopaotui.view.MyOrderActivity;
import com.taltanix.daijia.consumer.dodopaotui.view.OrderDetailReview;
import com.taltanix.daijia.consumer.dodopaotui.view.OrderDetailRunning;
import com.taltanix.daijia.consumer.dodopaotui.view.PostPaid;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 透传消息
 */

@SuppressLint("CommitPrefEdits")
public class PushReceiver extends BroadcastReceiver {

    public static final String ACTIVCE_MESSAGE = "com.taltanix.daijia.consumer.dodopaotui.view.activity.ACTIVCE_MESSAGE";


    /**
     * Dispatches on the integer "action" extra: 10001 carries a message payload, 10002 carries a
     * client id. Any other value, and an intent with no extras at all, is ignored without logging.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            switch (bundle.getInt("action")) {
                case 10001:
                    // 获取透传（payload）数据
                    byte[] payload = bundle.getByteArray("payload");
                    if (null != payload) {
                        // The bytes are decoded with the platform default charset, which is UTF-8
                        // on Android, so the sender must encode the JSON as UTF-8 for Chinese text
                        // to survive.
                        String msg = new String(payload);
                        Gson gson = new Gson();
                        // Gson throws JsonSyntaxException on malformed JSON. Nothing in onReceive
                        // catches it, so a bad payload ends the call before any routing.
                        PushMessage pushMessage = gson.fromJson(msg, PushMessage.class);
                        LogUtil.e("datadata", "推送数据:" + pushMessage.type);
                        // Routing runs synchronously inside onReceive. The preference writes below
                        // use apply(), which returns at once and saves in the background.
                        handlePushMessage(context, pushMessage);
                    } else {
                        LogUtil.e("datadata", "推送数据:为空");
                    }
                    break;

                case 10002:
                    // 获取ClientID(CID)，并与当前用户绑定
                    String clientid = bundle.getString("clientid");
                    LogUtil.e("datadata", "获取到了cid" + clientid);
                    LogUtil.e("datadata", "收到了推送");
                    // Only a non-null id goes on. bindDevice itself then skips the request when a
                    // previous registration already succeeded.
                    if (null != clientid) {
                        bindDevice(context, clientid);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 处理推送过来的消息
     */
    private void handlePushMessage(Context context, PushMessage pushMessage) {
        // Reads the "em" preferences, the same file that later branches and the show methods read
        // and write.
        SharedPreferences mSp = context.getSharedPreferences("em", Context
                .MODE_PRIVATE);
        boolean mIsLogin = mSp.getBoolean("login", false);
        // While logged out, every type is dropped here, including blacklist updates and notices. A
        // push that arrives after logout is therefore neither shown nor stored.
        if (!mIsLogin)
            return;
        //黑名单
        if ("BLACK_LIST".equals(pushMessage.type)) {
            SharedPreferences.Editor editor = context.getSharedPreferences("em", Context.MODE_PRIVATE).edit();
            try {
                // The data value must be a JSON boolean. If it is missing or of another kind, the
                // read throws, and the catch below stores false instead.
                boolean black = pushMessage.data.getAsBoolean();

                editor.putBoolean("memberInBlackList", black);
                editor.apply();
            } catch (Exception e) {
                e.printStackTrace();
                // Writing false on failure resets memberInBlackList rather than keeping a value
                // from an earlier push.
                editor.putBoolean("memberInBlackList", false);
                editor.apply();
            }
        } else if ("NEW_NOTICE".equals(pushMessage.type)) {//新消息通知
            SharedPreferences.Editor editor = context.getSharedPreferences("em", Context.MODE_PRIVATE).edit();

            // The unread flag and the latest description are saved before the background check.
            // They are stored whether the app is in front or behind.
            editor.putBoolean("haveNewNotice", true);//设置有通知
            editor.putString("notiMessage", pushMessage.description); //给最新消息赋值
            editor.apply();

            // In the background, the notification uses fixed resource strings, not the pushed
            // title or description. In the foreground, the pushed text goes into the broadcast
            // instead.
            if (Utils.isRunningInBackground(context)) {
                showNewMessageNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(R.string.new_msg), R.mipmap
                        .lg_launcher);
            } else {
                Intent intent = new Intent("com.taltanix.daijia.consumer.dodopaotui.view.activity.NEW_NOTICE_ARRIVED");
                intent.putExtra("title", pushMessage.title);
                intent.putExtra("message", pushMessage.description);
                context.sendBroadcast(intent);
            }
        } else if ("ORDER_ACCEPT".equals(pushMessage.type)) {
            // getAsLong requires a numeric data value. Anything else throws, and this method
            // catches no exception in the order branches. The same holds for every getAsLong call
            // below.
            Long orderID = pushMessage.data.getAsLong();
            LogUtil.e("datadata", "orderId---->" + orderID);
            SharedPreferences sp = context.getSharedPreferences("em", Context
                    .MODE_PRIVATE);
            if (sp.getBoolean("login", false)) {
                // orderType 0 matches the "daijia" mapping in the ORDER_FINISHED branch. The
                // branches follow one numbering: 0 daijia, 1 zhuanche, 2 freight, 3 errand, 4
                // zhuanxian.
                if (Utils.isRunningInBackground(context)) {
                    showOrderNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(R.string.driver_accept), R.mipmap
                            .lg_launcher, orderID, 0);
                } else {
                    // All accept-type pushes share this one action, so receivers tell them apart
                    // only by the orderType extra.
                    Intent intent = new Intent("com.taltanix.daijia.consumer.dodopaotui.view.activity.ORDER_ACCEPT");
                    intent.putExtra("title", pushMessage.title);
                    intent.putExtra("message", pushMessage.description);
                    intent.putExtra("orderId", orderID);
                    intent.putExtra("orderType", 0);
                    context.sendBroadcast(intent);
                }
            }
        } else if ("ORDER_ACCEPT_ZHUANXIAN".equals(pushMessage.type)) {//订单被抢
            // This is the zhuanxian variant of the accept branch above. It uses the same strings
            // and action, with orderType 4.
            Long orderID = pushMessage.data.getAsLong();
            LogUtil.e("datadata", "orderId---->" + orderID);
            SharedPreferences sp = context.getSharedPreferences("em", Context
                    .MODE_PRIVATE);
            if (sp.getBoolean("login", false)) {
                if (Utils.isRunningInBackground(context)) {
                    showOrderNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(R.string.driver_accept), R.mipmap
                            .lg_launcher, orderID, 4);
                } else {
                    Intent intent = new Intent("com.taltanix.daijia.consumer.dodopaotui.view.activity.ORDER_ACCEPT");
                    intent.putExtra("title", pushMessage.title);
                    intent.putExtra("message", pushMessage.description);
                    intent.putExtra("orderId", orderID);
                    intent.putExtra("orderType", 4);
                    context.sendBroadcast(intent);
                }
            }
        } else if ("ARRIVE_PLACE".equals(pushMessage.type)) {//司机,代驾司机到达
            // An arrival push uses the ORDER_ARRIVE action rather than ORDER_ACCEPT. In the
            // background it shows the same running-order notification with driver_arrived text.
            Long orderID = pushMessage.data.getAsLong();
            SharedPreferences sp = context.getSharedPreferences("em", Context
                    .MODE_PRIVATE);
            if (sp.getBoolean("login", false)) {
                if (Utils.isRunningInBackground(context)) {
                    showOrderNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(R.string.driver_arrived), R.mipmap
                            .lg_launcher, orderID, 0);
                } else {
                    Intent intent = new Intent("com.taltanix.daijia.consumer.dodopaotui.view.activity.ORDER_ARRIVE");
                    intent.putExtra("title", pushMessage.title);
                    intent.putExtra("message", pushMessage.description);
                    intent.putExtra("orderId", orderID);
                    intent.putExtra("orderType", 0);
                    context.sendBroadcast(intent);
                }
            }
        } else if ("WAIT_ORDER_FREIGHT".equals(pushMessage.type)) {//货运开始
            // A freight wait push reuses the driver_arrived text and the ORDER_ARRIVE action, with
            // orderType 2.
            Long orderID = pushMessage.data.getAsLong();
            SharedPreferences sp = context.getSharedPreferences("em", Context
                    .MODE_PRIVATE);
            if (sp.getBoolean("login", false)) {
                if (Utils.isRunningInBackground(context)) {
                    showOrderNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(R.string.driver_arrived), R.mipmap
                            .lg_launcher, orderID, 2);
                } else {
                    Intent intent = new Intent("com.taltanix.daijia.consumer.dodopaotui.view.activity.ORDER_ARRIVE");
                    intent.putExtra("title", pushMessage.title);
                    intent.putExtra("message", pushMessage.description);
                    intent.putExtra("orderId", orderID);
                    intent.putExtra("orderType", 2);
                    context.sendBroadcast(intent);
                }
            }
        } else if ("WAIT_ORDER_ZHUANXIAN".equals(pushMessage.type) || "RUN_ORDER_ZHUANXIAN".equals(pushMessage.type)) {//专线开始
            Long orderID = pushMessage.data.getAsLong();
            SharedPreferences sp = context.getSharedPreferences("em", Context
                    .MODE_PRIVATE);
            if (sp.getBoolean("login", false)) {
                if (Utils.isRunningInBackground(context)) {
                    String contentStr;
                    // Both zhuanxian types share this branch. Only the notification text differs:
                    // service_begin for RUN and driver_arrived for WAIT. The foreground broadcast
                    // is the same ORDER_ARRIVE with orderType 4 for both.
                    if ("RUN_ORDER_ZHUANXIAN".equals(pushMessage.type)) {
                        contentStr = context.getResources().getString(R.string.service_begin);
                    } else {
                        contentStr = context.getResources().getString(R.string.driver_arrived);
                    }
                    showOrderNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1),
                            contentStr, R.mipmap.lg_launcher, orderID, 4);


                } else {
                    Intent intent = new Intent("com.taltanix.daijia.consumer.dodopaotui.view.activity.ORDER_ARRIVE");
                    intent.putExtra("title", pushMessage.title);
                    intent.putExtra("message", pushMessage.description);
                    intent.putExtra("orderId", orderID);
                    intent.putExtra("orderType", 4);
                    context.sendBroadcast(intent);
                }
            }
        } else if ("ORDER_ACCEPT_FREIGHT".equals(pushMessage.type)) {//货运司机接单
            // A freight accept goes to the ORDER_ACCEPT action like the other accepts. Its
            // notification text is look_driver rather than driver_accept.
            Long orderID = pushMessage.data.getAsLong();
            SharedPreferences sp = context.getSharedPreferences("em", Context
                    .MODE_PRIVATE);
            if (sp.getBoolean("login", false)) {
                if (Utils.isRunningInBackground(context)) {
                    showOrderNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(R.string.look_driver), R.mipmap
                            .lg_launcher, orderID, 2);
                } else {
                    Intent intent = new Intent("com.taltanix.daijia.consumer.dodopaotui.view.activity.ORDER_ACCEPT");
                    intent.putExtra("title", pushMessage.title);
                    intent.putExtra("message", pushMessage.description);
                    intent.putExtra("orderId", orderID);
                    intent.putExtra("orderType", 2);
                    context.sendBroadcast(intent);
                }
            }
        } else if ("NEW_ACTIVITY".equals(pushMessage.type)) {//新的活动
            // This sets the same haveNewNotice flag as NEW_NOTICE but stores no notiMessage. It
            // shows the activity notification, not the message one.
            SharedPreferences.Editor editor = context.getSharedPreferences("em", Context.MODE_PRIVATE).edit();
            editor.putBoolean("haveNewNotice", true);
            editor.apply();

            if (Utils.isRunningInBackground(context)) {
                showActiveNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(
                        R.string.new_active_msg), R.mipmap.lg_launcher);
            } else {
                Intent intent = new Intent("com.taltanix.daijia.consumer.dodopaotui.view.activity.NEW_ACTIVITY_ARRIVED");
                intent.putExtra("title", pushMessage.title);
                intent.putExtra("message", pushMessage.description);
                context.sendBroadcast(intent);
            }
        } else if ("ORDER_CONFIRM_ZHUAN".equals(pushMessage.type)) {//专车支付
            // Payment-due pushes open PostPaid when tapped and use the ORDER_CONFIRM action in the
            // foreground. This branch and the other confirm and cancel branches have no inner
            // login test; they rely on the one at the top of the method.
            Long orderId = pushMessage.data.getAsLong();
            LogUtil.e("datadata", "orderId--->" + orderId);
            int orderType = 1;
            if (Utils.isRunningInBackground(context)) {
                showPostPaidNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(
                        R.string.go_pay), R.mipmap.lg_launcher, orderId, orderType);
            } else {
                Intent intent = new Intent("com.taltanix.daijia.consumer.dodopaotui.view.activity.ORDER_CONFIRM");
                intent.putExtra("title", pushMessage.title);
                intent.putExtra("message", pushMessage.description);
                intent.putExtra("orderId", orderId);
                intent.putExtra("orderType", orderType);
                context.sendBroadcast(intent);
            }
        } else if ("ORDER_FINISHED".equals(pushMessage.type)) {//订单结束
            // The data here is a string of the form "<kind>_<id>". For example, "zhuanche_512"
            // splits into ["zhuanche", "512"], giving orderType 1 and orderId 512.
            String str = pushMessage.data.getAsString();
            if (str != null) {
                String[] strs = str.split("_");
                // A string with more underscores, such as "freight_12_3", splits into three parts
                // and is ignored, as is one with no underscore.
                if (strs.length == 2) {
                    int orderType = -1;
                    if ("daijia".equals(strs[0])) {
                        orderType = 0;
                    } else if ("zhuanche".equals(strs[0])) {
                        orderType = 1;
                    } else if ("errand".equals(strs[0])) {
                        orderType = 3;
                    } else if ("freight".equals(strs[0])) {
                        orderType = 2;
                    } else if ("zhuanxian".equals(strs[0])) {
                        orderType = 4;
                    }
                    // An unrecognized kind leaves orderType at -1, and the push is dropped without
                    // a notification or broadcast.
                    if (orderType != -1) {
                        // parseLong throws NumberFormatException for a non-numeric id part, for
                        // example "errand_x". Nothing here catches it.
                        long orderId = Long.parseLong(strs[1]);
                        if (Utils.isRunningInBackground(context)) {
                            // A finished order opens OrderDetailReview, not the running-order
                            // screen. The body text is pay_complete.
                            showReviewNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(R.string.pay_complete), R.mipmap
                                    .lg_launcher, orderId, orderType);
                        } else {
                            Intent intent = new Intent("com.taltanix.daijia.consumer.dodopaotui.view.activity.ORDER_FINISHED");
                            intent.putExtra("title", pushMessage.title);
                            intent.putExtra("message", pushMessage.description);
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("orderType", orderType);
                            context.sendBroadcast(intent);
                        }
                    }
                }
            }
        } else if ("ORDER_CONFIRM_ZHUANXIAN".equals(pushMessage.type)) {//专线支付
            Long orderId = pushMessage.data.getAsLong();
            LogUtil.e("datadata", "orderId--->" + orderId);
            // The zhuanxian payment is the same as the zhuanche branch above, with orderType 4.
            int orderType = 4;
            if (Utils.isRunningInBackground(context)) {
                showPostPaidNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(
                        R.string.go_pay), R.mipmap.lg_launcher, orderId, orderType);
            } else {
                Intent intent = new Intent("com.taltanix.daijia.consumer.dodopaotui.view.activity.ORDER_CONFIRM");
                intent.putExtra("title", pushMessage.title);
                intent.putExtra("message", pushMessage.description);
                intent.putExtra("orderId", orderId);
                intent.putExtra("orderType", orderType);
                context.sendBroadcast(intent);
            }
        } else if ("ORDER_CONFIRM_FREIGHT".equals(pushMessage.type)) {//货运支付
            Long orderId = pushMessage.data.getAsLong();
            LogUtil.e("datadata", "orderId--->" + orderId);
            // The freight payment uses orderType 2. The notification and broadcast are otherwise
            // identical to the other confirm branches.
            int orderType = 2;
            if (Utils.isRunningInBackground(context)) {
                showPostPaidNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(
                        R.string.go_pay), R.mipmap.lg_launcher, orderId, orderType);
            } else {
                Intent intent = new Intent("com.taltanix.daijia.consumer.dodopaotui.view.activity.ORDER_CONFIRM");
                intent.putExtra("title", pushMessage.title);
                intent.putExtra("message", pushMessage.description);
                intent.putExtra("orderId", orderId);
                intent.putExtra("orderType", orderType);
                context.sendBroadcast(intent);
            }
        } else if ("ORDER_CONFIRM_ERRAND".equals(pushMessage.type)) {//其他跑腿支付
            Long orderId = pushMessage.data.getAsLong();
            LogUtil.e("datadata", "orderId--->" + orderId);
            // The errand payment uses orderType 3.
            int orderType = 3;
            if (Utils.isRunningInBackground(context)) {
                showPostPaidNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(
                        R.string.go_pay), R.mipmap.lg_launcher, orderId, orderType);
            } else {
                Intent intent = new Intent("com.taltanix.daijia.consumer.dodopaotui.view.activity.ORDER_CONFIRM");
                intent.putExtra("title", pushMessage.title);
                intent.putExtra("message", pushMessage.description);
                intent.putExtra("orderId", orderId);
                intent.putExtra("orderType", orderType);
                context.sendBroadcast(intent);
            }
        } else if ("ORDER_CONFIRM".equals(pushMessage.type)) {//订单支付
            Long orderId = pushMessage.data.getAsLong();
            LogUtil.e("datadata", "orderId--->" + orderId);
            // A plain ORDER_CONFIRM is the daijia payment, orderType 0.
            int orderType = 0;
            if (Utils.isRunningInBackground(context)) {
                showPostPaidNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(
                        R.string.go_pay), R.mipmap.lg_launcher, orderId, orderType);
            } else {
                Intent intent = new Intent("com.taltanix.daijia.consumer.dodopaotui.view.activity.ORDER_CONFIRM");
                intent.putExtra("title", pushMessage.title);
                intent.putExtra("message", pushMessage.description);
                intent.putExtra("orderId", orderId);
                intent.putExtra("orderType", orderType);
                context.sendBroadcast(intent);
            }
        } else if ("CANCEL_ORDER".equals(pushMessage.type)) {//代驾订单取消
            // Cancel pushes identify the service by a localized name passed as serviceType, not by
            // an order type number. The id is only logged here, and the foreground broadcast
            // carries no orderId.
            Long orderId = pushMessage.data.getAsLong();
            LogUtil.e("datadata", "orderId--->" + orderId);
            if (Utils.isRunningInBackground(context)) {
                // The content string names what was cancelled, and the last argument is the
                // service name put into the MyOrderActivity intent.
                showCancelNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(
                        R.string.cancel_daijia), R.mipmap.lg_launcher, orderId, context.getResources().getString(R.string.daijia));
            } else {
                Intent intent = new Intent("com.taltanix.daijia.consumer.dodopaotui.view.activity.ORDER_CANCEL");
                intent.putExtra("title", pushMessage.title);
                intent.putExtra("message", pushMessage.description);
                intent.putExtra("serviceType", context.getResources().getString(R.string.daijia));
                context.sendBroadcast(intent);
            }
        } else if ("CANCEL_ORDER_ZHUANCHE".equals(pushMessage.type)) {//专车订单取消
            // The zhuanche cancel passes the zhuance strings, spelled as the resources name them.
            Long orderId = pushMessage.data.getAsLong();
            LogUtil.e("datadata", "orderId--->" + orderId);
            if (Utils.isRunningInBackground(context)) {
                showCancelNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(
                        R.string.cancel_zhuance), R.mipmap.lg_launcher, orderId, context.getResources().getString(R.string.zhuance));
            } else {
                Intent intent = new Intent("com.taltanix.daijia.consumer.dodopaotui.view.activity.ORDER_CANCEL");
                intent.putExtra("title", pushMessage.title);
                intent.putExtra("message", pushMessage.description);
                intent.putExtra("serviceType", context.getResources().getString(R.string.zhuance));
                context.sendBroadcast(intent);
            }
        } else if ("CANCEL_ORDER_FREIGHT".equals(pushMessage.type)) {//货运订单取消
            // The freight cancel passes the huoyun strings.
            Long orderId = pushMessage.data.getAsLong();
            LogUtil.e("datadata", "orderId--->" + orderId);
            if (Utils.isRunningInBackground(context)) {
                showCancelNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(
                        R.string.cancel_huoyun), R.mipmap.lg_launcher, orderId, context.getResources().getString(R.string.huoyun));
            } else {
                Intent intent = new Intent("com.taltanix.daijia.consumer.dodopaotui.view.activity.ORDER_CANCEL");
                intent.putExtra("title", pushMessage.title);
                intent.putExtra("message", pushMessage.description);
                intent.putExtra("serviceType", context.getResources().getString(R.string.huoyun));
                context.sendBroadcast(intent);
            }
        } else if ("CANCEL_ORDER_ZHUANXIAN".equals(pushMessage.type)) {//专线订单取消
            // The zhuanxian cancel passes cancel_zhuanxian as text and special_line as the service
            // name.
            Long orderId = pushMessage.data.getAsLong();
            LogUtil.e("datadata", "orderId--->" + orderId);
            if (Utils.isRunningInBackground(context)) {
                showCancelNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(
                        R.string.cancel_zhuanxian), R.mipmap.lg_launcher, orderId, context.getResources().getString(R.string.special_line));
            } else {
                Intent intent = new Intent("com.taltanix.daijia.consumer.dodopaotui.view.activity.ORDER_CANCEL");
                intent.putExtra("title", pushMessage.title);
                intent.putExtra("message", pushMessage.description);
                intent.putExtra("serviceType", context.getResources().getString(R.string.special_line));
                context.sendBroadcast(intent);
            }
        } else if ("ORDER_ACCEPT_ZHUANCHE".equals(pushMessage.type)) {//订单被抢
            // The zhuanche accept uses orderType 1, with the same strings and action as the daijia
            // accept.
            Long orderID = pushMessage.data.getAsLong();
            LogUtil.e("datadata", "orderId---->" + orderID);
            SharedPreferences sp = context.getSharedPreferences("em", Context
                    .MODE_PRIVATE);
            if (sp.getBoolean("login", false)) {
                if (Utils.isRunningInBackground(context)) {
                    showOrderNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(R.string.driver_accept), R.mipmap
                            .lg_launcher, orderID, 1);
                } else {
                    Intent intent = new Intent("com.taltanix.daijia.consumer.dodopaotui.view.activity.ORDER_ACCEPT");
                    intent.putExtra("title", pushMessage.title);
                    intent.putExtra("message", pushMessage.description);
                    intent.putExtra("orderId", orderID);
                    intent.putExtra("orderType", 1);
                    context.sendBroadcast(intent);
                }
            }
        } else if ("ORDER_ACCEPT_ERRAND".equals(pushMessage.type)) {//其他拍腿接单
            // The errand accept shows service_accept instead of driver_accept, with orderType 3.
            Long orderID = pushMessage.data.getAsLong();
            LogUtil.e("datadata", "orderId---->" + orderID);
            SharedPreferences sp = context.getSharedPreferences("em", Context
                    .MODE_PRIVATE);
            if (sp.getBoolean("login", false)) {
                if (Utils.isRunningInBackground(context)) {
                    showOrderNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(
                            R.string.service_accept), R.mipmap.lg_launcher, orderID, 3);
                } else {
                    Intent intent = new Intent("com.taltanix.daijia.consumer.dodopaotui.view.activity.ORDER_ACCEPT");
                    intent.putExtra("title", pushMessage.title);
                    intent.putExtra("message", pushMessage.description);
                    intent.putExtra("orderId", orderID);
                    intent.putExtra("orderType", 3);
                    context.sendBroadcast(intent);
                }
            }
        } else if ("RUN_ORDER_ERRAND".equals(pushMessage.type) || "RUN_ORDER_ZHUAN".equals(pushMessage.type) || "RUN_ORDER".equals(pushMessage.type)) {//拍腿开始
            Long orderID = pushMessage.data.getAsLong();
            LogUtil.e("datadata", "orderId---->" + orderID);
            SharedPreferences sp = context.getSharedPreferences("em", Context
                    .MODE_PRIVATE);
            if (sp.getBoolean("login", false)) {
                // Maps the matched type to an order number: RUN_ORDER_ERRAND to 3, RUN_ORDER_ZHUAN
                // to 1, RUN_ORDER to 0.
                int mOrderType;
                if ("RUN_ORDER_ERRAND".equals(pushMessage.type)) {
                    mOrderType = 3;
                } else if ("RUN_ORDER_ZHUAN".equals(pushMessage.type)) {
                    mOrderType = 1;
                } else if ("RUN_ORDER".equals(pushMessage.type)) {
                    mOrderType = 0;
                } else {
                    return;
                }
                if (Utils.isRunningInBackground(context)) {
                    showOrderNotify(context, context.getResources().getString(R.string.new_notify), context.getResources().getString(R.string.tips1), context.getResources().getString(
                            R.string.service_begin), R.mipmap.lg_launcher, orderID, mOrderType);
                } else {
                    // Run-start pushes reuse the ORDER_ACCEPT action, not ORDER_ARRIVE, so
                    // receivers of that action also see service starts.
                    Intent intent = new Intent("com.taltanix.daijia.consumer.dodopaotui.view.activity.ORDER_ACCEPT");
                    intent.putExtra("title", pushMessage.title);
                    intent.putExtra("message", pushMessage.description);
                    intent.putExtra("orderId", orderID);
                    intent.putExtra("orderType", mOrderType);
                    context.sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * Posts a notification that opens OrderDetailRunning with the orderId and orderType extras.
     * tips becomes the ticker, title the content title, and content the body text.
     */
    private void showOrderNotify(Context context, String tips, String title, String content, int icon, long orderID, int orderType) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
        Intent notificationIntent = new Intent(context, OrderDetailRunning.class);
        notificationIntent.putExtra("orderId", orderID);
        notificationIntent.putExtra("orderType", orderType);
        LogUtil.e("showOrderNotify", "orderType-->" + orderType);
        // CLEAR_TOP makes a tap return to an existing OrderDetailRunning in the task, removing any
        // activities stacked above it.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The request code is 0 with FLAG_UPDATE_CURRENT. If the system already holds a
        // PendingIntent for the same activity, its extras are overwritten, so a tap always carries
        // the latest orderId and orderType.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.bar_icon);
        // The large icon is decoded from the launcher resource on each call. The small icon comes
        // from bar_icon and the accent color from title_bg.
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher));
        builder.setColor(context.getResources().getColor(R.color.title_bg));
        builder.setTicker(tips);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setContentIntent(contentIntent);
        Notification notification = builder.build();
        // Auto-cancel removes the notification once it is tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // All notifications here use id 1, so a new push replaces whichever notification this
        // receiver posted last, even one of another kind.
        mNotificationManager.notify(1, notification);
    }

    /**
     * Same as showOrderNotify, except a tap opens PostPaid with orderId and orderType, so the user
     * lands on the payment screen for that order.
     */
    private void showPostPaidNotify(Context context, String tips, String title, String content, int icon, long orderID, int orderType) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
        Intent notificationIntent = new Intent(context, PostPaid.class);
        notificationIntent.putExtra("orderId", orderID);
        notificationIntent.putExtra("orderType", orderType);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Shares request code 0 and FLAG_UPDATE_CURRENT with the others. The extras of a held
        // PendingIntent for PostPaid are replaced by the newest order's.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.bar_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher));
        builder.setColor(context.getResources().getColor(R.color.title_bg));
        builder.setTicker(tips);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setContentIntent(contentIntent);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(1, notification);
    }

    /**
     * Same pattern as the other builders; a tap opens OrderDetailReview for the finished order
     * given by orderId and orderType.
     */
    private void showReviewNotify(Context context, String tips, String title, String content, int icon, long orderID, int orderType) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
        Intent notificationIntent = new Intent(context, OrderDetailReview.class);
        notificationIntent.putExtra("orderId", orderID);
        notificationIntent.putExtra("orderType", orderType);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.bar_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher));
        builder.setColor(context.getResources().getColor(R.color.title_bg));
        builder.setTicker(tips);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setContentIntent(contentIntent);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(1, notification);
    }

    /**
     * A tap opens MyOrderActivity with only the serviceType name as an extra. The order id is not
     * put into the intent.
     */
    private void showCancelNotify(Context context, String tips, String title, String content, int icon, long orderID, String serviceType) {
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
        Intent notificationIntent = new Intent(context, MyOrderActivity.class);
        notificationIntent.putExtra("serviceType", serviceType);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.bar_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher));
        builder.setColor(context.getResources().getColor(R.color.title_bg));
        builder.setTicker(tips);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setContentIntent(contentIntent);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(1, notification);
    }

    /**
     * 显示新消息通知
     *
     * @param context 上下文
     * @param tips    提示
     * @param title   标题
     * @param content 内容
     */
    private void showNewMessageNotify(Context context, String tips, String title, String content, int
            icon) {
        // Posts the new-message notification. Its tap target depends on the "isAgreed" and "login"
        // flags read at the moment of posting.
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
        Intent notificationIntent;
        SharedPreferences sp = context.getSharedPreferences("em", Context
                .MODE_PRIVATE);
        boolean isLogin = sp.getBoolean("login", false);
        boolean isAgreed = sp.getBoolean("isAgreed", false);
        // Until "isAgreed" is set, a tap opens AgreementActivity. After that, a logged-in user
        // goes to MessageNotifiActionActivity with message=true, and a logged-out one goes to
        // LoginActivity.
        if (isAgreed) {
            if (isLogin) {
                notificationIntent = new Intent(context, MessageNotifiActionActivity.class);
                notificationIntent.putExtra("message", true);
            } else {
                notificationIntent = new Intent(context, LoginActivity.class);
            }
        } else {
            notificationIntent = new Intent(context, AgreementActivity.class);
        }
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A PendingIntent for MessageNotifiActionActivity also serves showActiveNotify. With
        // request code 0 and FLAG_UPDATE_CURRENT, whichever notice posts last decides the
        // "message" extra seen on tap.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.bar_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher));

        builder.setColor(context.getResources().getColor(R.color.title_bg));
        builder.setTicker(tips);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setContentIntent(contentIntent);
        Notification notification = builder.build();
        // Auto-cancel and id 1 follow the same rules as the order notifications, so a message
        // notice and an order notice cannot be shown side by side.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        mNotificationManager.notify(1, notification);
    }

    /**
     * 显示活动通知
     *
     * @param context 上下文
     * @param tips    提示
     * @param title   标题
     * @param content 内容
     */
    private void showActiveNotify(Context context, String tips, String title, String content, int
            icon) {
        // Posts the activity notification. The target choice mirrors showNewMessageNotify, with
        // two differences noted below.
        String ns = Context.NOTIFICATION_SERVICE;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
        Intent notificationIntent = new Intent();
        SharedPreferences sp = context.getSharedPreferences("em", Context
                .MODE_PRIVATE);
        boolean isLogin = sp.getBoolean("login", false);
        boolean isAgreed = sp.getBoolean("isAgreed", false);
        // A logged-in user opens MessageNotifiActionActivity with message=false, which separates
        // activity notices from message notices.
        if (isAgreed) {
            if (isLogin) {
                notificationIntent = new Intent(context, MessageNotifiActionActivity.class);
                notificationIntent.putExtra("message", false);
            } else {
                notificationIntent = new Intent(context, LoginActivity.class);
            }

        } else {
            // Without agreement, this goes straight to MessageNotifiActionActivity without the
            // "message" extra, where showNewMessageNotify sends the user to AgreementActivity.
            notificationIntent = new Intent(context, MessageNotifiActionActivity.class);
        }

        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Same request code and flag as the other builders, so the extras of any held
        // PendingIntent for MessageNotifiActionActivity are replaced here.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.mipmap.bar_icon);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lg_launcher));
        builder.setColor(context.getResources().getColor(R.color.title_bg));

        builder.setTicker(tips);
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setContentIntent(contentIntent);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(1, notification);

    }


    /**
     * 绑定
     */
    private void bindDevice(final Context context, final String clientid) {
        // Registers the push client id against the stored phone. The phone, timestamp and
        // "bindDevice" flag are all read fresh on each call, including the retries started from
        // failure.
        final SharedPreferences sp = context.getSharedPreferences("em", Context.MODE_PRIVATE);
        String phone = sp.getString("phone", "");
        String appKey = "YOUR_APP_KEY";
        // The timestamp is the current epoch milliseconds as decimal text. Because a retry calls
        // this method again, each attempt sends a new timestamp and a new token.
        String timestamp = String.valueOf(System.currentTimeMillis());
        String deviceType = "ANDROID";
        boolean bindDevice = sp.getBoolean("bindDevice", false);
        // Once a bind succeeds, the flag makes later client-id broadcasts return here without any
        // request. A retry finds the flag set and also stops.
        if (!bindDevice) {
            ApiService apiService = RetrofitUtils.create(ApiService.class);
            // This map is built only to compute the token. getToken works over these five fields,
            // so its keys and values must stay in step with the arguments passed to
            // apiService.bindDevice below, or the token would cover different values than those
            // sent.
            Map<String, String> params = new HashMap<String, String>();
            params.put("phone", phone);
            params.put("deviceType", deviceType);
            params.put("cid", clientid);
            params.put("appKey", "YOUR_APP_KEY");
            params.put("timestamp", timestamp);
            String token = SecurityUtils.getToken(params);
            // The Retrofit call is asynchronous. This method returns at once, and exactly one of
            // success or failure runs later.
            apiService.bindDevice(phone, deviceType, clientid, appKey, timestamp, token, new
                    Callback<ApiResult>() {
                        @Override
                        public void success(ApiResult apiResult, Response response) {
                            if (apiResult != null) {
                                // Only result code 0 marks the device as bound. A null body or
                                // another code ends without a retry, leaving the flag false so the
                                // next client-id broadcast tries again.
                                if (apiResult.code == 0) {
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putBoolean("bindDevice", true);
                                    // The editor is handed to the adapter from ApiAdapterFactory
                                    // to save the flag, rather than calling apply or commit here.
                                    ApiAdapterFactory.getApiAdapter().applyPreferenceChanges(editor);
                                }
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            // A failed request is retried one second later, with no limit on
                            // attempts, until some response arrives. The retry is posted, so the
                            // thread that delivers the callback (the main thread) is not held up.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Re-entering bindDevice rereads the flag, phone and
                                    // timestamp, so each retry is built from current state instead
                                    // of the values captured by the first call.
                                    bindDevice(context, clientid);
                                }
                            }, 1000);
                        }
                    });
        }
    }
}
