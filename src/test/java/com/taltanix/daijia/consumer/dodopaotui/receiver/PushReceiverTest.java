package com.taltanix.daijia.consumer.dodopaotui.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.support.v7.app.AlertDialog;

import com.taltanix.daijia.consumer.dodopaotui.R;
import com.taltanix.daijia.consumer.dodopaotui.app.Application;
import com.taltanix.daijia.consumer.dodopaotui.utils.SecurityUtils;
import com.taltanix.daijia.consumer.dodopaotui.view.AgreementActivity;
import com.taltanix.daijia.consumer.dodopaotui.view.LoginActivity;
import com.taltanix.daijia.consumer.dodopaotui.view.MessageNotifiActionActivity;
import com.taltanix.daijia.consumer.dodopaotui.view.MyOrderActivity;
import com.taltanix.daijia.consumer.dodopaotui.view.OrderDetailReview;
import com.taltanix.daijia.consumer.dodopaotui.view.OrderDetailRunning;
import com.taltanix.daijia.consumer.dodopaotui.view.PostPaid;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Pushes arrive as the push service sends them: a broadcast to the manifest's PushReceiver.
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    private Application app;
    private SharedPreferences sp;
    private NotificationManager notificationManager;

    @Before
    public void setUp() {
        app = (Application) RuntimeEnvironment.getApplication();
        sp = app.getSharedPreferences("em", Context.MODE_PRIVATE);
        sp.edit().putBoolean("login", true).putBoolean("isAgreed", true).apply();
        notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void broadcast(Bundle extras) {
        app.sendBroadcast(new Intent("YOUR_PUSH_ACTION").putExtras(extras));
        shadowOf(getMainLooper()).idle();
    }

    private void push(String type, String data) {
        Bundle extras = new Bundle();
        extras.putInt("action", 10001);
        extras.putByteArray("payload", ("{\"type\":\"" + type + "\",\"title\":\"标题\",\"description\":\"内容\",\"data\":"
                + data + "}").getBytes());
        broadcast(extras);
    }

    private void inBackground(boolean background) {
        ActivityManager.RunningAppProcessInfo process =
                new ActivityManager.RunningAppProcessInfo(app.getPackageName(), Process.myPid(), null);
        process.importance = background ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(process));
    }

    /** The one notification in the status bar, and the screen that tapping it opens. */
    private Intent tapNotification() {
        StatusBarNotification[] active = notificationManager.getActiveNotifications();
        assertEquals(1, active.length);
        return shadowOf(active[0].getNotification().contentIntent).getSavedIntent();
    }

    /** Presses OK on the dialog that the open screen shows, and returns the screen it starts. */
    private Intent okOnDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void clientIdRegistersWithTheBackendUntilItAccepts() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"code\":1}"));
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        server.start(8080);
        try {
            sp.edit().putString("phone", "13800000000").apply();
            Bundle extras = new Bundle();
            extras.putInt("action", 10002);
            extras.putString("clientid", "cid-1");
            for (int attempt = 1; attempt <= 2; attempt++) {
                broadcast(extras);
                RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
                assertEquals("/api/member/bindDevice", request.getPath());
                Map<String, String> fields = new HashMap<String, String>();
                for (String pair : request.getBody().readUtf8().split("&")) {
                    String[] kv = pair.split("=", 2);
                    fields.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
                }
                String token = fields.remove("token");
                assertEquals(SecurityUtils.getToken(fields), token);
                assertEquals("13800000000", fields.get("phone"));
                assertEquals("cid-1", fields.get("cid"));
                assertEquals("ANDROID", fields.get("deviceType"));
                assertEquals("YOUR_APP_KEY", fields.get("appKey"));
                for (int i = 0; i < 500 && server.getRequestCount() == attempt && !sp.getBoolean("bindDevice", false); i++) {
                    Thread.sleep(10);
                    shadowOf(getMainLooper()).idle();
                }
                assertEquals(attempt == 2, sp.getBoolean("bindDevice", false));
            }
            broadcast(extras);
            assertEquals(2, server.getRequestCount());
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void aFailedRegistrationIsRetriedASecondLaterWithoutHoldingUpTheMainThread() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        server.start(8080);
        try {
            Bundle extras = new Bundle();
            extras.putInt("action", 10002);
            extras.putString("clientid", "cid-1");
            broadcast(extras);
            server.takeRequest(10, TimeUnit.SECONDS);
            for (int i = 0; i < 500 && shadowOf(getMainLooper()).isIdle(); i++) {
                Thread.sleep(10);
            }
            long start = System.nanoTime();
            shadowOf(getMainLooper()).idle();
            assertTrue(System.nanoTime() - start < TimeUnit.MILLISECONDS.toNanos(500));
            assertEquals(1, server.getRequestCount());
            shadowOf(getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            server.takeRequest(10, TimeUnit.SECONDS);
            for (int i = 0; i < 500 && !sp.getBoolean("bindDevice", false); i++) {
                Thread.sleep(10);
                shadowOf(getMainLooper()).idle();
            }
            assertTrue(sp.getBoolean("bindDevice", false));
        } finally {
            server.shutdown();
        }
    }

    @Test
    public void everyPushIsDroppedWhileLoggedOut() {
        sp.edit().putBoolean("login", false).apply();
        inBackground(true);
        push("BLACK_LIST", "true");
        push("NEW_NOTICE", "null");
        push("ORDER_CONFIRM", "7");
        assertFalse(sp.contains("memberInBlackList"));
        assertFalse(sp.contains("haveNewNotice"));
        assertEquals(0, notificationManager.getActiveNotifications().length);
    }

    @Test
    public void blackListStoresTheFlagAndFalseForANonBoolean() {
        push("BLACK_LIST", "true");
        assertTrue(sp.getBoolean("memberInBlackList", false));
        push("BLACK_LIST", "{\"black\":true}");
        assertFalse(sp.getBoolean("memberInBlackList", true));
    }

    @Test
    public void newNoticeOpensTheMessageScreenOrTheAgreement() {
        inBackground(true);
        push("NEW_NOTICE", "null");
        assertTrue(sp.getBoolean("haveNewNotice", false));
        assertEquals("内容", sp.getString("notiMessage", null));
        Intent tap = tapNotification();
        assertOpens(MessageNotifiActionActivity.class, tap);
        assertTrue(tap.getBooleanExtra("message", false));

        sp.edit().putBoolean("isAgreed", false).apply();
        push("NEW_NOTICE", "null");
        assertOpens(AgreementActivity.class, tapNotification());
    }

    @Test
    public void newNoticeInTheForegroundShowsADialogThatOpensByTheStoredState() {
        Robolectric.buildActivity(OrderDetailRunning.class).setup();
        push("NEW_NOTICE", "null");
        assertEquals(0, notificationManager.getActiveNotifications().length);
        Intent opened = okOnDialog();
        assertOpens(MessageNotifiActionActivity.class, opened);
        assertTrue(opened.getBooleanExtra("message", false));

        push("NEW_NOTICE", "null");
        sp.edit().putBoolean("login", false).apply();
        assertOpens(LoginActivity.class, okOnDialog());

        sp.edit().putBoolean("login", true).putBoolean("isAgreed", false).apply();
        push("NEW_NOTICE", "null");
        assertOpens(AgreementActivity.class, okOnDialog());
    }

    @Test
    public void newActivityOpensTheMessageScreenWithMessageFalse() {
        inBackground(true);
        push("NEW_ACTIVITY", "null");
        assertTrue(sp.getBoolean("haveNewNotice", false));
        Intent tap = tapNotification();
        assertOpens(MessageNotifiActionActivity.class, tap);
        assertFalse(tap.getBooleanExtra("message", true));

        inBackground(false);
        Robolectric.buildActivity(LoginActivity.class).setup();
        push("NEW_ACTIVITY", "null");
        Intent opened = okOnDialog();
        assertOpens(MessageNotifiActionActivity.class, opened);
        assertFalse(opened.getBooleanExtra("message", true));
    }

    private static final Object[][] ORDER_PROGRESS = {
            {"ORDER_ACCEPT", 0}, {"ORDER_ACCEPT_ZHUANCHE", 1}, {"ORDER_ACCEPT_FREIGHT", 2}, {"ORDER_ACCEPT_ERRAND", 3},
            {"ORDER_ACCEPT_ZHUANXIAN", 4}, {"ARRIVE_PLACE", 0}, {"WAIT_ORDER_FREIGHT", 2}, {"WAIT_ORDER_ZHUANXIAN", 4},
            {"RUN_ORDER_ZHUANXIAN", 4}, {"RUN_ORDER", 0}, {"RUN_ORDER_ZHUAN", 1}, {"RUN_ORDER_ERRAND", 3}};

    private static final Object[][] PAYMENT_REQUESTS = {
            {"ORDER_CONFIRM", 0}, {"ORDER_CONFIRM_ZHUAN", 1}, {"ORDER_CONFIRM_FREIGHT", 2}, {"ORDER_CONFIRM_ERRAND", 3},
            {"ORDER_CONFIRM_ZHUANXIAN", 4}};

    private void assertOrderScreens(Object[][] types, Class<?> screen, boolean background) {
        long orderId = 100;
        for (Object[] type : types) {
            push((String) type[0], String.valueOf(++orderId));
            Intent intent = background ? tapNotification() : okOnDialog();
            assertOpens(screen, intent);
            assertEquals(type[0].toString(), orderId, intent.getLongExtra("orderId", 0));
            assertEquals(type[0].toString(), type[1], intent.getIntExtra("orderType", -1));
        }
    }

    @Test
    public void orderProgressOpensTheRunningOrder() {
        Robolectric.buildActivity(MyOrderActivity.class).setup();
        assertOrderScreens(ORDER_PROGRESS, OrderDetailRunning.class, false);
        inBackground(true);
        assertOrderScreens(ORDER_PROGRESS, OrderDetailRunning.class, true);
        push("RUN_ORDER_ZHUANXIAN", "1");
        Notification notification = notificationManager.getActiveNotifications()[0].getNotification();
        assertEquals(app.getString(R.string.service_begin), shadowOf(notification).getContentText());
    }

    @Test
    public void paymentRequestOpensPostPaid() {
        Robolectric.buildActivity(OrderDetailRunning.class).setup();
        assertOrderScreens(PAYMENT_REQUESTS, PostPaid.class, false);
        inBackground(true);
        assertOrderScreens(PAYMENT_REQUESTS, PostPaid.class, true);
    }

    @Test
    public void orderFinishedOpensTheReviewOnlyForAKnownServiceAndId() {
        inBackground(true);
        push("ORDER_FINISHED", "\"freight_1024\"");
        Intent tap = tapNotification();
        assertOpens(OrderDetailReview.class, tap);
        assertEquals(1024, tap.getLongExtra("orderId", 0));
        assertEquals(2, tap.getIntExtra("orderType", -1));

        notificationManager.cancelAll();
        push("ORDER_FINISHED", "\"freight_1_2\"");
        push("ORDER_FINISHED", "\"1024\"");
        push("ORDER_FINISHED", "\"taxi_1024\"");
        assertEquals(0, notificationManager.getActiveNotifications().length);
    }

    @Test
    public void cancellationOpensMyOrdersOrRefreshesThem() {
        inBackground(true);
        String[][] cancels = {{"CANCEL_ORDER", "代驾"}, {"CANCEL_ORDER_ZHUANCHE", "专车"},
                {"CANCEL_ORDER_FREIGHT", "货运"}, {"CANCEL_ORDER_ZHUANXIAN", "专线"}};
        for (String[] cancel : cancels) {
            push(cancel[0], "9");
            Intent tap = tapNotification();
            assertOpens(MyOrderActivity.class, tap);
            assertEquals(cancel[1], tap.getStringExtra("serviceType"));
        }

        inBackground(false);
        ActivityController<PostPaid> postPaid = Robolectric.buildActivity(PostPaid.class).setup();
        push("CANCEL_ORDER_FREIGHT", "9");
        Intent opened = okOnDialog();
        assertOpens(MyOrderActivity.class, opened);
        assertEquals("货运", opened.getStringExtra("serviceType"));
        postPaid.pause().stop();

        ActivityController<MyOrderActivity> myOrders = Robolectric.buildActivity(MyOrderActivity.class).setup();
        MyOrderActivity before = myOrders.get();
        push("CANCEL_ORDER", "9");
        assertNull(okOnDialog());
        assertNotSame(before, myOrders.get());
    }
}
