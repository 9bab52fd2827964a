package com.taltanix.daijia.consumer.dodopaotui.view;

import android.Manifest;
import android.app.Dialog;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltanix.daijia.consumer.dodopaotui.widget.ProgressHUD;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    private BaseActivity screen;
    private ViewGroup content;

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        content = (ViewGroup) screen.findViewById(android.R.id.content);
    }

    @Test
    public void loadingIndicatorShowsAndHides() {
        screen.showLoading(screen);
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud instanceof ProgressHUD);
        assertTrue(hud.isShowing());
        screen.hideLoading(screen);
        assertFalse(hud.isShowing());
        screen.showLoading(screen);
        assertSame(hud, ShadowDialog.getLatestDialog());
        assertTrue(hud.isShowing());
    }

    @Test
    public void showMessageToasts() {
        screen.showMessage(screen, "已提交");
        assertEquals("已提交", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void snackBarShowsAndHidesOnTapOrAfterItsDuration() {
        screen.snackBarShow("网络已断开");
        TextView bar = (TextView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("网络已断开", bar.getText().toString());
        bar.performClick();
        assertNull(bar.getParent());

        screen.snackBarShow("网络已恢复");
        bar = (TextView) content.getChildAt(content.getChildCount() - 1);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(bar.getParent());
    }

    @Test
    public void permissionCheckCallsBackWhenGrantedAndAsksOnceWhenNot() {
        final int[] accepted = {0};
        BaseActivity.PermissionCallback callback = new BaseActivity.PermissionCallback() {
            @Override
            public void perAccept() {
                accepted[0]++;
            }
        };
        String[] camera = {Manifest.permission.CAMERA};
        screen.myCheckPermission(camera, "需要相机", "请在设置中打开相机权限", 7, content, callback);
        assertEquals(0, accepted[0]);
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertArrayEquals(camera, request.requestedPermissions);
        assertEquals(7, request.requestCode);
        assertTrue(screen.getMyPreferences().getBoolean("notFirstLocPer7", false));

        screen.myCheckPermission(camera, "需要相机", "请在设置中打开相机权限", 7, content, callback);
        shadowOf(getMainLooper()).idle();
        assertSame(request, shadowOf(screen).getLastRequestedPermission());
        View bar = content.getChildAt(content.getChildCount() - 1);
        assertTrue(bar instanceof Snackbar.SnackbarLayout);
        assertEquals("请在设置中打开相机权限",
                ((TextView) bar.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen.myCheckPermission(camera, "需要相机", "请在设置中打开相机权限", 7, content, callback);
        assertEquals(1, accepted[0]);
    }
}
