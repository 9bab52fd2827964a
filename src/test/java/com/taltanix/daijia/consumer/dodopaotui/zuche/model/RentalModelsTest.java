package com.taltanix.daijia.consumer.dodopaotui.zuche.model;

import com.taltanix.daijia.consumer.dodopaotui.http.Page;
import com.taltanix.daijia.consumer.dodopaotui.zuche.entry.PhotoResult;
import com.taltanix.daijia.consumer.dodopaotui.zuche.entry.RentCar;
import com.taltanix.daijia.consumer.dodopaotui.zuche.entry.RentOrder;
import com.taltanix.daijia.consumer.dodopaotui.zuche.entry.RentParameter;
import com.taltanix.daijia.consumer.dodopaotui.zuche.entry.RentStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import rx.Observable;
import rx.observers.TestSubscriber;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each model is called as its rental screen calls it, against a server on the app's server address.
 */
@RunWith(RobolectricTestRunner.class)
public class RentalModelsTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start(8080);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void reply(String data) {
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"message\":\"成功\",\"data\":" + data + "}"));
    }

    private <T> TestSubscriber<T> run(Observable<T> observable) throws InterruptedException {
        TestSubscriber<T> subscriber = new TestSubscriber<T>();
        observable.subscribe(subscriber);
        for (int i = 0; i < 1000 && subscriber.getCompletions() == 0 && subscriber.getOnErrorEvents().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertSame(getMainLooper().getThread(), subscriber.getLastSeenThread());
        return subscriber;
    }

    /** The one value that the call delivers on the main thread. */
    private <T> T result(Observable<T> observable) throws InterruptedException {
        TestSubscriber<T> subscriber = run(observable);
        subscriber.assertNoErrors();
        subscriber.assertValueCount(1);
        return subscriber.getOnNextEvents().get(0);
    }

    private String request() throws InterruptedException {
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        String body = request.getBody().readUtf8();
        return request.getMethod() + " " + request.getPath() + (body.isEmpty() ? "" : " " + body);
    }

    @Test
    public void carsAreQueriedWithOnlyTheFiltersGiven() throws Exception {
        CarModelImp model = new CarModelImp();
        reply("{\"rows\":[{\"id\":2,\"name\":\"丰田RAV4\",\"price\":298.0}],\"total\":3}");
        Page<RentCar> page = result(model.queryRentCar(12L, null, null, 41L, 300L, null, 1, 10, 1L, 39.9, null));
        assertEquals("GET /api/rent/queryRentCar?typeId=12&transmissionId=41&price=300&page=1&rows=10&shopId=1&lat=39.9"
                + "&appKey=YOUR_APP_KEY", request());
        assertEquals(3, page.total);
        assertEquals("丰田RAV4", page.rows.get(0).name);
        assertEquals(298.0, page.rows.get(0).price, 0);

        reply("{\"state\":1,\"name\":\"张三\"}");
        assertEquals(1, result(model.queryRealName("13800000000")).state);
        assertEquals("GET /api/rent/queryRealName?phone=13800000000&appKey=YOUR_APP_KEY", request());
    }

    @Test
    public void aNonZeroCodeEndsInOnErrorWithTheBackendMessage() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":1,\"message\":\"未支付\"}"));
        TestSubscriber<Object> subscriber = run(new PayModel().payment(5, 88.5));
        assertEquals("POST /api/pay/prePay orderId=5&money=88.5", request());
        subscriber.assertNoValues();
        assertEquals("未支付", subscriber.getOnErrorEvents().get(0).getMessage());
    }

    @Test
    public void rentOrderSettingsAndNearestShop() throws Exception {
        EModel model = new EModel();
        RentParameter rent = new RentParameter();
        rent.shopId = 1L;
        rent.passengerPhone = "13800000000";
        rent.vehicle = 2L;
        rent.totalFee = 596.0;
        reply("{\"id\":31}");
        result(model.createRentOrder(rent));
        assertEquals("POST /api/rent/createRentOrder shopId=1&passengerPhone=13800000000&totalFee=596.0&vehicle=2"
                + "&appKey=YOUR_APP_KEY", request());

        reply("{\"insurance\":50.0,\"gpsFee\":20.0}");
        assertEquals(20.0, result(model.getRentSetting()).gpsFee, 0);
        assertEquals("GET /api/rent/getRentConfig?appKey=YOUR_APP_KEY", request());

        reply("{\"id\":3,\"name\":\"国贸店\",\"phone\":\"010-65050003\"}");
        assertEquals("国贸店", result(model.queryRentShop(39.9, 116.46, "北京")).name);
        assertEquals("GET /api/rent/queryNearShop?lat=39.9&lng=116.46&cityName=%E5%8C%97%E4%BA%AC&appKey=YOUR_APP_KEY",
                request());
    }

    @Test
    public void orderIsCancelledAndItsShopPhoneFound() throws Exception {
        OrderDetailsModel model = new OrderDetailsModel();
        reply("null");
        TestSubscriber<Object> cancelled = run(model.cancelRentOrder(31));
        cancelled.assertNoErrors();
        cancelled.assertCompleted();
        assertEquals("POST /api/rent/cancelRentOrder orderId=31&appKey=YOUR_APP_KEY", request());

        reply("{\"id\":1,\"name\":\"北京西站店\",\"phone\":\"010-63210001\"}");
        RentStore shop = result(model.queryPhone(31));
        assertEquals("010-63210001", shop.phone);
        assertEquals("GET /api/rent/queryPhone?orderId=31&appKey=YOUR_APP_KEY", request());
    }

    @Test
    public void ordersArePaged() throws Exception {
        reply("{\"rows\":[{\"id\":32,\"status\":0,\"totalFee\":596.0},{\"id\":31,\"status\":2}],\"total\":2}");
        Page<RentOrder> page = result(new OrderMangeModel().getOrders("13800000000", 7, 1, 10));
        assertEquals("GET /api/rent/queryRentOrders?phone=13800000000&passengerId=7&page=1&rows=10&appKey=YOUR_APP_KEY",
                request());
        assertEquals(32, page.rows.get(0).id);
        assertEquals(2, page.rows.get(1).status);
    }

    @Test
    public void paymentRequestsAndOrderLookup() throws Exception {
        PayModel model = new PayModel();
        reply("{\"orderId\":32,\"prepayId\":\"wx32_1\"}");
        assertEquals("wx32_1", result(model.wxPay(32, 596.0)).getString("prepayId"));
        assertEquals("POST /api/pay/wxPay orderId=32&money=596.0", request());

        reply("{\"orderInfo\":\"out_trade_no=32&total_amount=596.0\"}");
        assertEquals("out_trade_no=32&total_amount=596.0", result(model.alipay(32, 596.0)).orderInfo);
        assertEquals("POST /api/pay/alipayPay orderId=32&money=596.0", request());

        reply("{\"id\":32,\"status\":0,\"totalFee\":596.0}");
        assertEquals(596.0, result(model.queryRentOrderById(32)).totalFee, 0);
        assertEquals("GET /api/rent/queryRentOrderById?appKey=YOUR_APP_KEY&id=32", request());
    }

    @Test
    public void photosUploadInOrderAndTheirPathsGoWithTheRealName() throws Exception {
        RealNameModel model = new RealNameModel();
        File[] files = new File[3];
        for (int i = 0; i < 3; i++) {
            files[i] = File.createTempFile("photo" + i, ".jpg");
            try (FileOutputStream out = new FileOutputStream(files[i])) {
                out.write(("image " + i).getBytes());
            }
            server.enqueue(new MockResponse().setBody("{\"path\":\"/upload/" + i + ".jpg\"}"));
        }
        TestSubscriber<PhotoResult> uploads = run(model.uploadFile(files[0], files[1], files[2]));
        uploads.assertNoErrors();
        for (int i = 0; i < 3; i++) {
            RecordedRequest upload = server.takeRequest(5, TimeUnit.SECONDS);
            assertEquals("/api/upload/photo", upload.getPath());
            String body = upload.getBody().readUtf8();
            assertTrue(body.contains("filename=\"" + files[i].getName() + "\""));
            assertTrue(body.contains("image " + i));
            assertTrue(body.contains("YOUR_APP_KEY"));
            assertEquals("/upload/" + i + ".jpg", uploads.getOnNextEvents().get(i).path);
        }

        reply("null");
        run(model.realName("13800000000", "张三", "110101199001011234", "D1", "/upload/0.jpg", "/upload/1.jpg",
                "/upload/2.jpg")).assertCompleted();
        assertEquals("POST /api/rent/insertInforMation phone=13800000000&name=%E5%BC%A0%E4%B8%89&idcard=110101199001011234"
                + "&drivernumber=D1&idcardpositivephoto=%2Fupload%2F0.jpg&idcardbackphoto=%2Fupload%2F1.jpg"
                + "&driverphoto=%2Fupload%2F2.jpg&appKey=YOUR_APP_KEY", request());
    }

    @Test
    public void listsOfRecordsRulesPropertiesAndScreenItems() throws Exception {
        reply("[{\"date\":\"2026-10-02\",\"place\":\"国贸桥\",\"fine\":200.0}]");
        assertEquals(200.0, result(new RegulationsRecordsModel().queryRentRecords(1)).get(0).fine, 0);
        assertEquals("GET /api/rent/queryRegulationsRecords?appKey=YOUR_APP_KEY&passengerId=1", request());

        reply("[{\"title\":\"取车须知\",\"content\":\"携带证件\"},{\"title\":\"还车须知\"}]");
        assertEquals("还车须知", result(new RuleModel().queryRules()).get(1).title);
        assertEquals("GET /api/rent/selectCategoryByPid?pid=4&appKey=YOUR_APP_KEY", request());

        ScreenModelImp screens = new ScreenModelImp();
        reply("[{\"id\":1,\"name\":\"车型\"},{\"id\":2,\"name\":\"品牌\"}]");
        assertEquals(2, result(screens.queryAllProperty()).get(1).id);
        assertEquals("GET /api/rent/queryAllProperty?appKey=YOUR_APP_KEY", request());
        reply("[{\"id\":21,\"name\":\"大众\"}]");
        assertEquals("大众", result(screens.queryRentScreen(2)).get(0).name);
        assertEquals("GET /api/rent/queryRentScreen?appKey=YOUR_APP_KEY&pid=2", request());
    }

    @Test
    public void rateAndShopsOfACity() throws Exception {
        reply("null");
        run(new RentEstimateModelImp().rate(32, 5.0, "车况很好")).assertCompleted();
        assertEquals("POST /api/rent/rateRentOrder orderId=32&payed=5.0&content=%E8%BD%A6%E5%86%B5%E5%BE%88%E5%A5%BD"
                + "&appKey=YOUR_APP_KEY", request());

        reply("{\"rows\":[{\"id\":4,\"name\":\"虹桥站店\",\"lat\":31.1942,\"lng\":121.3203}],\"total\":1}");
        List<RentStore> shops = result(new StoreModel().queryStore("上海", 31.2, 121.3)).rows;
        assertEquals(121.3203, shops.get(0).lng, 0);
        assertEquals("GET /api/rent/queryRentShops?city=%E4%B8%8A%E6%B5%B7&lat=31.2&lng=121.3&appKey=YOUR_APP_KEY",
                request());
    }
}
