/*
 * Robolectric tests of the sign-in screen for password, SMS code and WeChat sign-in. The logIn
 * helper fills in the phone and secret and taps login; given a refusal text, it checks that toast
 * and that the screen stays open with no token saved, while the tests for a successful sign-in
 * check that the user's token is stored and the screen finishes.
 */
package com.jalratra.beautifulcarwash;

import android.os.Looper;
import android.view.View;

import com.jalratra.beautifulcarwash.activity.login.LoginUI;
import com.jalratra.beautifulcarwash.utils.PerferenceUtil;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    private void logIn(LoginUI login, String phone, String secret, String refusal) {
        type(login, R.id.et_phone_num, phone);
        type(login, R.id.et_pwd, secret);
        click(login, R.id.tv_login);
        // A null refusal means success is expected, which the caller checks itself.
        if (refusal != null) {
            assertEquals(refusal, toast());
            assertFalse(login.isFinishing());
            assertEquals("", PerferenceUtil.getString("token"));
        }
    }

    @Test
    public void passwordLoginSavesTheTokenAndCloses() {
        LoginUI login = start(LoginUI.class);
        logIn(login, "13800000000", "123456", null);
        assertTrue(login.isFinishing());
        assertEquals(user().get("token").getAsString(), PerferenceUtil.getString("token"));
    }

    @Test
    public void passwordLoginRefusals() {
        LoginUI login = start(LoginUI.class);
        logIn(login, "", "123456", "请输入手机号");
        // A password of a single space counts as missing.
        logIn(login, "13800000000", " ", "请输入密码");
        // Unknown, frozen and wrong-password accounts each get their own toast.
        logIn(login, "13700000000", "123456", "无此用户,请重新登录");
        logIn(login, "13900000000", "123456", "用户被冻结,请联系管理员");
        logIn(login, "13800000000", "654321", "密码错误，请重新输入");
    }

    @Test
    public void codeLoginCountsDownAndSignsIn() {
        LoginUI login = start(LoginUI.class);
        // The code tab shows the get-code button.
        click(login, R.id.rb_login_code);
        View getCode = login.findViewById(R.id.tv_get_code);
        assertEquals(View.VISIBLE, getCode.getVisibility());
        type(login, R.id.et_phone_num, "13800000000");
        click(getCode);
        // The countdown starts at 60s with the button disabled; idleFor advances the main looper
        // clock, so one second shows 59s and 60 more restore the label and enable the button.
        assertEquals("60s", text(login, R.id.tv_get_code));
        assertFalse(getCode.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s", text(login, R.id.tv_get_code));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", text(login, R.id.tv_get_code));
        assertTrue(getCode.isEnabled());
        // The code stored for this phone is read back under the key 13800000000#2 and used as the
        // secret.
        String code = server.state().getAsJsonObject("sms_codes").get("13800000000#2").getAsString();
        logIn(login, "13800000000", code, null);
        assertTrue(login.isFinishing());
        assertEquals(user().get("token").getAsString(), PerferenceUtil.getString("token"));
    }

    @Test
    public void codeLoginRefusals() {
        LoginUI login = start(LoginUI.class);
        click(login, R.id.rb_login_code);
        // Asking for a code with no phone entered is refused first.
        click(login, R.id.tv_get_code);
        assertEquals("请输入手机号", toast());
        logIn(login, "", "1234", "请输入手机号");
        logIn(login, "13800000000", "", "请输入验证码");
        click(login, R.id.tv_get_code);
        // A wrong code gets the same toast as a wrong password.
        logIn(login, "13800000000", "0000", "密码错误，请重新输入");
    }

    @Test
    public void weChatSignInFailureIsShown() {
        LoginUI login = start(LoginUI.class);
        click(login, R.id.iv_login_wechat);
        assertEquals("登录失败，请重新登录", toast());
        assertFalse(login.isFinishing());
    }
}
