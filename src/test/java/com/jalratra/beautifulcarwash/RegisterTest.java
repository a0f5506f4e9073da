/*
 * Drives the sign-up path in Robolectric with the shared base class's helpers. It goes from the
 * login screen to RegisterUI, then SetPwdUI, then PerfectDataUI, and after each step checks what
 * the test server's state recorded. Each screen is reached with next from the screen before it, so
 * the steps must run in this order. The other tests cover the register screen's refusals, leaving
 * the profile for later, and the agreement link.
 */
package com.jalratra.beautifulcarwash;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.jalratra.beautifulcarwash.activity.WebActivity;
import com.jalratra.beautifulcarwash.activity.login.LoginUI;
import com.jalratra.beautifulcarwash.activity.login.PerfectDataUI;
import com.jalratra.beautifulcarwash.activity.login.RegisterUI;
import com.jalratra.beautifulcarwash.activity.login.SetPwdUI;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends AppTestBase {
    private static final String MOBILE = "13712345678";

    private RegisterUI register() {
        LoginUI login = start(LoginUI.class);
        click(login, R.id.tv_register);
        return next(login, RegisterUI.class);
    }

    private void getCode(RegisterUI register, String mobile) {
        type(register, R.id.et_phone_num, mobile);
        click(register, R.id.tv_register_get_code);
    }

    /**
     * The seeded users fill indexes 0 and 1 (registerRefusals checks that only two remain after
     * refused attempts), so the account registered here is the third entry, at index 2.
     */
    private JsonObject newUser() {
        return server.state().getAsJsonArray("users").get(2).getAsJsonObject();
    }

    /** The picker dialog's rows and its 确定 button, last in its first row. */
    private ViewGroup picker() {
        // The casts assume the dialog's content holds one group whose child 0 is the button bar
        // and whose child 1 holds the columns or the date picker; if that layout changes, both
        // picker steps fail.
        return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    private void confirm(ViewGroup picker) {
        ViewGroup bar = (ViewGroup) picker.getChildAt(0);
        click(bar.getChildAt(bar.getChildCount() - 1));
    }

    @Test
    public void registerSetsPasswordAndCompletesProfile() throws Exception {
        RegisterUI register = register();
        getCode(register, MOBILE);
        // Asking for a code starts the countdown, so the button shows 60s instead of its label.
        assertEquals("60s", text(register, R.id.tv_register_get_code));
        // The code is read back from the server's sms_codes, under the number plus "#1", so no
        // real text message is needed.
        type(register, R.id.et_register_code, server.state().getAsJsonObject("sms_codes").get(MOBILE + "#1").getAsString());
        click(register, R.id.tv_register_next);
        // The user already exists once the code is accepted, before any password is set.
        assertEquals(MOBILE, newUser().get("mobile").getAsString());

        SetPwdUI setPwd = next(register, SetPwdUI.class);
        type(setPwd, R.id.et_set_pwd, "abc123");
        click(setPwd, R.id.tv_setpwd_next);
        assertEquals("abc123", newUser().get("password").getAsString());

        PerfectDataUI data = next(setPwd, PerfectDataUI.class);
        // The storage permissions are granted first, so tapping the avatar opens the chooser
        // rather than a permission request.
        shadowOf(data.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(data, R.id.iv_user_head);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo));
        // The request the screen started is picked up here and answered below with a path list
        // under SELECTED_PHOTOS.
        Intent pick = shadowOf(data).getNextStartedActivityForResult().intent;
        File photo = new File(data.getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40 by 40 PNG is written so the upload has an image file to read.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo.getPath());
        shadowOf(data).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        settle();
        // The server's name for the first upload; the avatar checked at the end must end with
        // /uploads/ plus this name.
        String stored = server.state().getAsJsonArray("uploads").get(0).getAsString();

        // Reads the screen's private field thread and joins it for up to 10 seconds before
        // settling, so its work is done before the pickers are used; renaming the field makes
        // getDeclaredField throw.
        Field thread = PerfectDataUI.class.getDeclaredField("thread");
        thread.setAccessible(true);
        ((Thread) thread.get(data)).join(10000);
        settle();
        click(data, R.id.ll_choose_location);
        ViewGroup picker = picker();
        ViewGroup columns = (ViewGroup) picker.getChildAt(1);
        // Row 2 of column 0 and row 1 of column 2, with column 1 left as it is, give 广东省 广州市 天河区.
        row((ListView) columns.getChildAt(0), 2);
        row((ListView) columns.getChildAt(2), 1);
        confirm(picker);
        assertEquals("广东省 广州市 天河区", text(data, R.id.tv_location));
        click(data, R.id.ll_choose_sex);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_girl));
        assertEquals("女", text(data, R.id.tv_sex));
        click(data, R.id.ll_choose_birthday);
        picker = picker();
        ((DatePicker) picker.getChildAt(1)).updateDate(1995, 5, 18);
        confirm(picker);
        assertEquals("1995-06-18", text(data, R.id.tv_birthday));

        click(data, R.id.tv_register_over);
        assertTrue(data.isFinishing());
        JsonObject user = newUser();
        assertTrue(user.get("avatar").getAsString().endsWith("/uploads/" + stored));
        // prov, city, area, birthday and sex are joined and compared in one go; the trailing 2 is
        // the sex value stored for 女.
        assertEquals("广东省广州市天河区1995-06-182", user.get("prov").getAsString() + user.get("city").getAsString()
                + user.get("area").getAsString() + user.get("birthday").getAsString() + user.get("sex").getAsString());
    }

    @Test
    public void profileCanBeLeftForLater() {
        // The screen needs a logged-in user; tv_do_later must finish it.
        logIn();
        PerfectDataUI data = start(PerfectDataUI.class);
        click(data, R.id.tv_do_later);
        assertTrue(data.isFinishing());
    }

    @Test
    public void registerRefusals() {
        RegisterUI register = register();
        getCode(register, "");
        // An empty number is refused both when asking for a code and when going on.
        assertEquals("请输入手机号", toast());
        click(register, R.id.tv_register_next);
        assertEquals("请输入手机号", toast());
        getCode(register, "13800000000");
        assertEquals("手机号已经被注册，请直接登录", toast());
        // A refused number starts no countdown.
        assertEquals("获取验证码", text(register, R.id.tv_register_get_code));
        getCode(register, MOBILE);
        click(register, R.id.tv_register_next);
        assertEquals("请输入验证码", toast());
        type(register, R.id.et_register_code, "0000");
        click(register, R.id.tv_register_next);
        // The leading space is part of the expected toast and must match exactly.
        assertEquals(" 短信验证码不正确", toast());
        assertFalse(register.isFinishing());
        // The refusals leave the two seeded users and add none.
        assertEquals(2, server.state().getAsJsonArray("users").size());
    }

    @Test
    public void agreementOpensInAWebPage() {
        RegisterUI register = register();
        click(register, R.id.tv_agreement);
        WebActivity web = next(register, WebActivity.class);
        assertEquals("用户协议", text(web, R.id.tv_title));
        // The agreement must load exactly this address in the screen's WebView.
        assertEquals("http://api.example/content/39", shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
    }
}
