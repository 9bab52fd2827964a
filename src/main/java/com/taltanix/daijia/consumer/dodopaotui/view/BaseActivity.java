/*
 * Base screen for the app's activities, meant to be extended. Between onStart and onStop it
 * registers seven broadcast receivers. Each receiver turns an order-status or notice broadcast
 * into an AlertDialog and, on confirm, opens an order, payment or notice screen chosen from the
 * foreground activity's name. The accept, arrive, confirm and pay-complete receivers share the
 * alertDialog field, so a new one of these dismisses the previous one. The class also offers
 * shared helpers: a loading HUD, toasts, a snackbar, a private preferences file, and a
 * runtime-permission flow that remembers per request code whether it has already asked.
 */
package com.taltanix.daijia.consumer.dodopaotui.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.taltanix.daijia.consumer.dodopaotui.R;
import com.taltanix.daijia.consumer.dodopaotui.adapter.AppManager;
import com.taltanix.daijia.consumer.dodopaotui.app.Api;
import com.taltanix.daijia.consumer.dodopaotui.app.App;
import com.taltanix.daijia.consumer.dodopaotui.app.Application;
import com.taltanix.daijia.consumer.dodopaotui.data.ShenBuOrder;
import com.taltanix.daijia.consumer.dodopaotui.snackbar.SnackBar;
import com.taltanix.daijia.consumer.dodopaotui.utils.CrashHandler;
import com.taltanix.daijia.consumer.dodopaotui.utils.ToastUtil;
import com.taltanix.daijia.consumer.dodopaotui.utils.Utils;
import com.taltanix.daijia.consumer.dodopaotui.viewInterface.BaseViewInterface;
import com.taltanix.daijia.consumer.dodopaotui.widget.ProgressHUD;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

/**
 * Implements BaseViewInterface so presenters can drive the loading HUD, toasts and finishing
 * through any subclass. It also implements SnackBar.OnMessageClickListener so snackBarShow can
 * pass this activity as the snackbar's click listener.
 */
public class BaseActivity extends FragmentActivity implements BaseViewInterface, SnackBar.OnMessageClickListener {

    /**
     * New receiver instances are assigned on every onStart and unregistered in onStop, so onStop
     * expects onStart to have set all of these fields first.
     */
    protected NewNoticeBroadcastReceiver newNoticeReceiver;
    protected NewActivityBroadcastReceiver newActivityReceiver;
    protected OrderAcceptBroadcastReceiver orderAcceptReceiver;
    protected OrderArriveBroadcastReceiver orderArriveReceiver;
    protected OrderConfirmBroadcastReceiver orderConfirmBroadcastReceiver;
    protected OrderCancelBroadcastReceiver orderCancelBroadcastReceiver;
    protected OrderPayCompleteReceiver orderPayCompleteReceiver;
    /**
     * Intent actions the receivers filter on. Senders must use these exact strings. ORDER_FINISHED
     * is handled by OrderPayCompleteReceiver.
     */
    public static final String NEW_NOTICE_ARRIVED = "com.taltanix.daijia.consumer.dodopaotui.view.activity.NEW_NOTICE_ARRIVED";
    public static final String NEW_ACTIVITY_ARRIVED = "com.taltanix.daijia.consumer.dodopaotui.view.activity.NEW_ACTIVITY_ARRIVED";
    public static final String ORDER_ACCEPT = "com.taltanix.daijia.consumer.dodopaotui.view.activity.ORDER_ACCEPT";
    public static final String ORDER_ARRIVE = "com.taltanix.daijia.consumer.dodopaotui.view.activity.ORDER_ARRIVE";
    public static final String ORDER_CONFIRM = "com.taltanix.daijia.consumer.dodopaotui.view.activity.ORDER_CONFIRM";
    public static final String ORDER_CANCEL = "com.taltanix.daijia.consumer.dodopaotui.view.activity.ORDER_CANCEL";
    public static final String ORDER_FINISHED = "com.taltanix.daijia.consumer.dodopaotui.view.activity.ORDER_FINISHED";
    /**
     * Filled by findOne's success callback, with the order type from the request stamped onto it.
     */
    private ShenBuOrder mOder;
    protected Application mApp;
    String message = "";

    /**
     * Builds and shows a default-style snackbar for 2000 ms with this activity as the click
     * listener. The reference is kept in snackBar so onMessageClick can clear and hide it, and
     * each call replaces the previous reference.
     */
    public void snackBarShow(String message){
       snackBar = new SnackBar.Builder(this)
                .withOnClickListener(this)
                .withMessage(message)
                .withStyle(SnackBar.Style.DEFAULT)
                .withBackgroundColorId(R.color.sb__snack_bkgnd)
                .withDuration((short)2000)
                .show();


    }

    //状态栏
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void setStateBar() {
        // Below Lollipop the method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Call this after setContentView. Otherwise the content frame has no child yet, and
            // only the translucent flag gets applied.
            ViewGroup mContentView = (ViewGroup) this.findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                //注意不是设置ContentView的FitsSystemWindows, 而是设置ContentView的第一个子View.
                //使其不为系统View预留空间.
                ViewCompat.setFitsSystemWindows(mChildView, true);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in AppManager here and removed in onDestroy, so the manager tracks each
        // activity for its whole lifetime.
        AppManager.getAppManager().addActivity(this);

        // The cast requires Application.getContext() to return the project's own Application
        // subclass; any other type throws ClassCastException here.
        mApp = (Application)Application.getContext();
        // The handler instance is not stored, so any effect it has must come from its constructor.
        new CrashHandler(mApp);


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Receivers are registered in onStart and unregistered in onStop, so broadcasts only raise
        // dialogs while this activity is started. Fresh instances each time keep the unregister
        // calls matched to the current registrations.
        newNoticeReceiver = new BaseActivity.NewNoticeBroadcastReceiver();
        IntentFilter newNoticeFilter = new IntentFilter(NEW_NOTICE_ARRIVED);
        registerReceiver(newNoticeReceiver, newNoticeFilter);

        newActivityReceiver = new BaseActivity.NewActivityBroadcastReceiver();
        IntentFilter newActivityFilter = new IntentFilter(NEW_ACTIVITY_ARRIVED);
        registerReceiver(newActivityReceiver, newActivityFilter);

        orderAcceptReceiver = new OrderAcceptBroadcastReceiver();
        IntentFilter orderAcceptFilter = new IntentFilter(ORDER_ACCEPT);
        registerReceiver(orderAcceptReceiver, orderAcceptFilter);

        orderArriveReceiver = new OrderArriveBroadcastReceiver();
        IntentFilter orderArriveFilter = new IntentFilter(ORDER_ARRIVE);
        registerReceiver(orderArriveReceiver, orderArriveFilter);
        
        orderConfirmBroadcastReceiver = new OrderConfirmBroadcastReceiver();
        IntentFilter orderConfirmFilter = new IntentFilter(ORDER_CONFIRM);
        registerReceiver(orderConfirmBroadcastReceiver, orderConfirmFilter);

        orderCancelBroadcastReceiver = new OrderCancelBroadcastReceiver();
        IntentFilter orderCancelFilter = new IntentFilter(ORDER_CANCEL);
        registerReceiver(orderCancelBroadcastReceiver, orderCancelFilter);

        orderPayCompleteReceiver = new OrderPayCompleteReceiver();
        IntentFilter orderPayFilter = new IntentFilter(ORDER_FINISHED);
        registerReceiver(orderPayCompleteReceiver, orderPayFilter);
    }

    class OrderCancelBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Missing extras come back as null. The serviceType value is forwarded unchanged to
            // MyOrderActivity.
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            final String serviceType = intent.getStringExtra("serviceType");
            final AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            // Not cancelable, so the user must pick one of the two buttons.
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The foreground activity name is read when the button is tapped, not when the
                    // broadcast arrived.
                    String currentName = Utils.getCurrentActivityName(context);

                    // Any other screen opens the order list with the service type. If this
                    // activity already is the order list, it refreshes in place instead of
                    // stacking a second copy.
                    if (!(BaseActivity.this instanceof MyOrderActivity)) {
                        Intent intent = new Intent(context, MyOrderActivity.class);
                        intent.putExtra("serviceType", serviceType);
                        startActivity(intent);
                    } else {
                        ((MyOrderActivity)BaseActivity.this).onRefresh();
                    }

                    // When the running-order screen is in front, this activity is finished after
                    // routing, so the running view of a cancelled order is closed.
                    if (currentName.equals("com.taltanix.daijia.consumer.dodopaotui.view.OrderDetailRunning")) {

                        finish();
                    }
                }
            });
            builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.show();
        }
    }

    class OrderPayCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            // Dismisses the dialog left by a previous order broadcast, so only the latest of the
            // four order dialogs stays visible.
            if (alertDialog != null) {
                alertDialog.dismiss();
            }

            // Missing extras default to orderId 0 and orderType 0, and those values are passed on
            // unchanged.
            final Long orderId = intent.getLongExtra("orderId", 0);
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            final int type = intent.getIntExtra("orderType", 0);

            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            // This dialog stays cancelable and has only a positive button, unlike the confirm and
            // cancel dialogs.
            builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();


                    String currentName = Utils.getCurrentActivityName(context);
                    // Opens the review screen unless the foreground is already the review or
                    // PostPaid screen. For example, if PostPaid is in front, tapping the button
                    // only closes the dialog.
                    if (!currentName.equals("com.taltanix.daijia.consumer.dodopaotui.view.OrderDetailReview") &&
                            !currentName.equals("com.taltanix.daijia.consumer.dodopaotui.view.PostPaid")) {
                        Intent orderAcceptIntent = new Intent();
                        orderAcceptIntent.setClass(BaseActivity.this, OrderDetailReview.class);
                        orderAcceptIntent.putExtra("orderId", orderId);
                        orderAcceptIntent.putExtra("orderType", type);
                        BaseActivity.this.startActivity(orderAcceptIntent);
                    }
                }
            });

            // Stored so the next order broadcast can dismiss this dialog before showing its own.
            alertDialog = builder.show();
        }
    }

    class OrderConfirmBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {

            if (alertDialog != null) {
                alertDialog.dismiss();
            }

            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            // The order id is read as a primitive long with default 0, together with the order
            // type, and both are forwarded to PostPaid.
            final long orderId = intent.getLongExtra("orderId", 0);
            final int orderType = intent.getIntExtra("orderType", 0);
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            // Not cancelable, so one of the two buttons must be tapped. Both buttons close the
            // running-order screen if it is in front.
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    String currentName = Utils.getCurrentActivityName(context);
                    // Skips starting PostPaid when it is already the foreground screen, so a
                    // repeated broadcast does not stack copies.
                    if (!currentName.equals("com.taltanix.daijia.consumer.dodopaotui.view.PostPaid")) {
                        Intent postPaidIntent = new Intent(context, PostPaid.class);
                        postPaidIntent.putExtra("orderId", orderId);
                        postPaidIntent.putExtra("orderType", orderType);
                        BaseActivity.this.startActivity(postPaidIntent);
                    }

                    // The running-order screen is finished once the order is confirmed, whichever
                    // way the user goes next.
                    if (currentName.equals("com.taltanix.daijia.consumer.dodopaotui.view.OrderDetailRunning")) {

                        finish();
                    }

                }
            });
            // Cancel still finishes this activity when the running-order screen is in front, the
            // same as the positive button.
            builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    String currentName = Utils.getCurrentActivityName(context);

                    if (currentName.equals("com.taltanix.daijia.consumer.dodopaotui.view.OrderDetailRunning")) {

                        finish();
                    }
                }
            });
            alertDialog = builder.show();
        }
    }

    class OrderArriveBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }

            final Long orderId = intent.getLongExtra("orderId", 0);
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            final int type = intent.getIntExtra("orderType", 0);


            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    String currentName = Utils.getCurrentActivityName(context);
                    // Both branches start OrderDetailRunning with the same extras. When the
                    // running screen is already in front, this activity is finished first, so the
                    // new instance opens with the new order id and type.
                    if (!currentName.equals("com.taltanix.daijia.consumer.dodopaotui.view.OrderDetailRunning")) {
                        Intent orderAcceptIntent = new Intent();
                        orderAcceptIntent.setClass(BaseActivity.this, OrderDetailRunning.class);
                        orderAcceptIntent.putExtra("orderId", orderId);
                        orderAcceptIntent.putExtra("orderType", type);
                        BaseActivity.this.startActivity(orderAcceptIntent);
                    } else {
                        Intent orderAcceptIntent = new Intent();
                        orderAcceptIntent.setClass(BaseActivity.this, OrderDetailRunning.class);
                        orderAcceptIntent.putExtra("orderId", orderId);
                        orderAcceptIntent.putExtra("orderType", type);
                        // finish() runs before startActivity. The current screen is closed and a
                        // fresh running screen is launched in its place.
                        finish();
                        BaseActivity.this.startActivity(orderAcceptIntent);
                    }
                }
            });

            alertDialog = builder.show();


        }
    }

    class OrderAcceptBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            // Same dismiss-then-replace handling as the other order receivers.
            if (alertDialog != null) {
                alertDialog.dismiss();
            }

            final Long orderID = intent.getLongExtra("orderId", 0);
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            final int type = intent.getIntExtra("orderType", 0);


            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    String currentName = Utils.getCurrentActivityName(context);
                    // Routing matches the arrive receiver: open the running screen, or finish and
                    // reopen it when it is already in front.
                    if (!currentName.equals("com.taltanix.daijia.consumer.dodopaotui.view.OrderDetailRunning")) {
                        Intent orderAcceptIntent = new Intent();
                        orderAcceptIntent.setClass(BaseActivity.this, OrderDetailRunning.class);
                        orderAcceptIntent.putExtra("orderId", orderID);
                        orderAcceptIntent.putExtra("orderType", type);
                        BaseActivity.this.startActivity(orderAcceptIntent);
                    } else {
                        Intent orderAcceptIntent = new Intent();
                        orderAcceptIntent.setClass(BaseActivity.this, OrderDetailRunning.class);
                        orderAcceptIntent.putExtra("orderId", orderID);
                        orderAcceptIntent.putExtra("orderType", type);
                        finish();
                        BaseActivity.this.startActivity(orderAcceptIntent);
                    }
                }
            });

            alertDialog = builder.show();
        }
    }

    //订单详情查看
    private void findOnOrder(long orderId, int type) {
        // 0: daijia, 1: zhuanche, 2: freight, 3: errand
        if (type == 0) {
            // Type codes 0 to 3 each pick one endpoint. Any other value makes no request and shows
            // no loading HUD.
            findOne("http://api.example/api/daijia/findOne?", orderId, type);
        } else if (type == 1) {
            findOne("http://api.example/api/zhuanche/findOne?", orderId, type);
        } else if (type == 2) {
            findOne("http://api.example/api/freight/findByOrderId?", orderId, type);
        } else if (type == 3) {
            findOne("http://api.example/api/errand/v2/orders/findOne?", orderId, type);
        }

    }

    /**
     * Shows the loading HUD, then asks Api for the order as JSON. On success the JSON is parsed
     * into a ShenBuOrder, stored in mOder, and given the caller's type code.
     */
    private void findOne(String urlHost, long orderId, final int type) {
        showLoading(BaseActivity.this);
        Api.getInstance().findOne(urlHost, orderId, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                Gson gson = new Gson();
                // Gson maps JSON fields onto ShenBuOrder by name. Fields missing from the response
                // keep their Java defaults.
                mOder = gson.fromJson(data, ShenBuOrder.class);
                mOder.setType(type);


            }

            @Override
            public void doError(String message) {

                Message msg = new Message();
                msg.what = 15;
                msg.obj = message;
            }

            @Override
            public void connErr() {

                Message msg = new Message();
                msg.what = 15;
                msg.obj = getResources().getString(R.string.conn_error);
            }
        });
    }


    /**
     * Same flow as the notice receiver, except the notice screen receives message=false, which
     * separates activity pushes from notice pushes.
     */
    class NewActivityBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Agreement is checked before login. Without agreement the user always goes to
                    // AgreementActivity. With agreement but no login, the user goes to
                    // LoginActivity. Only with both does the notice screen open. For example,
                    // isAgreed=true and login=false leads to LoginActivity.
                    SharedPreferences sp = getMyPreferences();
                    boolean isLogin = sp.getBoolean("login", false);
                    boolean isAgreed = sp.getBoolean("isAgreed", false);
                    if (isAgreed) {
                        if (isLogin) {
                            Intent noticeIntent = new Intent();
                            noticeIntent.setClass(BaseActivity.this, MessageNotifiActionActivity.class);
                            noticeIntent.putExtra("message", false);
                            BaseActivity.this.startActivity(noticeIntent);
                        } else {
                            Intent loginIntent = new Intent();
                            loginIntent.setClass(BaseActivity.this, LoginActivity.class);
                            BaseActivity.this.startActivity(loginIntent);
                        }
                    } else {
                        Intent intent = new Intent(BaseActivity.this,AgreementActivity.class);
                        startActivity(intent);
                    }


                }
            }).show();
        }
    }

    /**
     * Raises a dialog for a new notice. On confirm it routes by the stored agreement and login
     * flags, and passes message=true to the notice screen.
     */
    class NewNoticeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Reads the same private preferences file that getMyPreferences exposes to
                    // subclasses, so these flags must be written through it.
                    SharedPreferences sp = getMyPreferences();
                    boolean isLogin = sp.getBoolean("login", false);
                    boolean isAgreed = sp.getBoolean("isAgreed", false);
                    if (isAgreed) {
                        if (isLogin) {
                            Intent noticeIntent = new Intent();
                            noticeIntent.setClass(BaseActivity.this, MessageNotifiActionActivity.class);
                            noticeIntent.putExtra("message", true);
                            BaseActivity.this.startActivity(noticeIntent);
                        } else {
                            Intent loginIntent = new Intent();
                            loginIntent.setClass(BaseActivity.this, LoginActivity.class);
                            BaseActivity.this.startActivity(loginIntent);
                        }
                    } else {
                        Intent intent = new Intent(BaseActivity.this,AgreementActivity.class);
                        startActivity(intent);
                    }


                }
            }).show();
        }
    }

    /**
     * Private per-app preferences file used for the login and agreement flags read by the notice
     * receivers.
     */
    public SharedPreferences getMyPreferences() {
        return getSharedPreferences("em", Context.MODE_PRIVATE);
    }

    /**
     * Returns an editor without committing it. The caller must call apply or commit, which is why
     * the lint warning is suppressed.
     */
    @SuppressLint("CommitPrefEdits")
    public SharedPreferences.Editor getPreferencesEditor() {
        return getMyPreferences().edit();
    }

    /**
     * Lazily created HUD that is reused by every later showLoading call.
     */
    ProgressHUD dialog;


    @Override
    public void showLoading(Context context) {
        // Nothing is shown on a finishing activity, because showing a window there can throw a
        // BadTokenException.
        if (!isFinishing()) {
            if (dialog == null) {
                // Only the first call creates the HUD, so the context passed then is the one kept.
                // Later calls re-show the same instance, whatever context they pass.
                dialog = ProgressHUD.show(context, getResources().getString(R.string.please_wait), false, true,
                        null);
            } else if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    @Override
    public void hideLoading(Context context) {
        // Dismisses only a HUD that exists and is showing, and never on a finishing activity.
        if (dialog != null && dialog.isShowing() && !isFinishing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void showMessage(Context context, String msg) {
        ToastUtil.showMessage(context, msg);
    }

    @Override
    public void finishActivity() {
        finish();
    }


    /**
     * Shared by the accept, arrive, confirm and pay-complete receivers to hold the current order
     * dialog.
     */
    AlertDialog alertDialog;

    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters all seven receivers registered in onStart. Unregistering a receiver that was
        // never registered throws IllegalArgumentException, so these calls must stay paired with
        // onStart.
        unregisterReceiver(newNoticeReceiver);
        unregisterReceiver(newActivityReceiver);
        unregisterReceiver(orderAcceptReceiver);
        unregisterReceiver(orderArriveReceiver);
        unregisterReceiver(orderConfirmBroadcastReceiver);
        unregisterReceiver(orderCancelBroadcastReceiver);
        unregisterReceiver(orderPayCompleteReceiver);
    }

    @Override
    protected void onDestroy() {
        // Removed from AppManager before super.onDestroy, mirroring the add in onCreate.
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Public with a View parameter, so layouts can bind it as a click handler that closes the
     * screen.
     */
    public void backAction(View view) {
        finish();
    }

    @TargetApi(Build.VERSION_CODES.M)
    protected void myCheckPermission(final String[] permissions,
                                     String shouldShowStr, String refuseStr,
                                     final int requestCode, View rootView, PermissionCallback callback) {

        // Records each permission's check result. canNext stays true only if every one is granted.
        // An empty array leaves it true, so the callback runs without any request.
        int[] permissionInt = new int[permissions.length];

        boolean canNext = true;
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            permissionInt[i] = ContextCompat.checkSelfPermission(BaseActivity.this, permission);
            canNext &= (permissionInt[i] == PackageManager.PERMISSION_GRANTED);
        }



        if (canNext) {
            // The callback runs only when everything is already granted. Grants made later through
            // the request dialog arrive in onRequestPermissionsResult, not here.
            callback.perAccept();
        } else {
            // The rationale is checked for the first permission only, even when several are
            // requested.
            boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale
                    (BaseActivity.this, permissions[0]);
            Log.e("shouldShow", shouldShow + "");
            // When a rationale should be shown, a long snackbar's confirm action re-requests the
            // full permission set with the same request code.
            if (shouldShow) {//说明拒绝了
                Snackbar.make(rootView,
                        shouldShowStr, Snackbar.LENGTH_LONG).setAction(R.string.ensure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityCompat.requestPermissions(BaseActivity.this,
                                permissions, requestCode);
                    }
                }).show();
            } else {
                // Without a rationale, a per-request-code flag in App's preferences decides
                // between asking and redirecting. For example, request code 3 uses the key
                // "notFirstLocPer3".
                SharedPreferences preferences = App.me().getSharedPreferences();
                SharedPreferences.Editor editor = preferences.edit();

                boolean notFirstShow = preferences.getBoolean("notFirstLocPer" + requestCode, false);
                // When the flag is set, the system dialog is assumed not to appear again, so the
                // snackbar action opens this app's system details screen, where the user can grant
                // permissions manually.
                if (notFirstShow) {//再次提示
                    Snackbar.make(rootView,
                            refuseStr, Snackbar.LENGTH_LONG).setAction(R.string.ensure, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PackageManager packageManager = getPackageManager();
                            String packageName = "";
                            try {
                                PackageInfo packageInfo = packageManager.getPackageInfo(BaseActivity.this.getPackageName(), 0);
                                packageName = packageInfo.packageName;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            // Builds a package: URI for ACTION_APPLICATION_DETAILS_SETTINGS, which
                            // opens this app's entry in system settings.
                            Uri packageURI = Uri.parse("package:" + packageName);
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            startActivity(intent);
                        }
                    }).show();

                } else {

                    // On the first attempt for this code, asks directly and then sets the flag, so
                    // the next attempt without a rationale goes to settings instead.
                    // requestPermissions is the API 23 Activity method, hence the TargetApi
                    // annotation.
                    requestPermissions(permissions, requestCode);
                    editor.putBoolean("notFirstLocPer" + requestCode, true);
                    // apply writes the flag asynchronously, and the in-memory value is visible at
                    // once to the next read.
                    editor.apply();
                }
            }
        }
    }

    /**
     * Last snackbar shown by snackBarShow, or null if it was never called.
     */
    SnackBar snackBar;

    @Override
    public void onMessageClick(Parcelable token) {
//        从snack bar上关掉
        if (snackBar != null) {
            snackBar.clear();
            snackBar.hide();
        }
    }

    /**
     * Callback for myCheckPermission. perAccept fires only when every requested permission is
     * already granted at check time.
     */
    public interface PermissionCallback{
        public void perAccept();
    }
}
