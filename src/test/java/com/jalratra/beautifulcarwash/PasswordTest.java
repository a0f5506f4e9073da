/*
 * Covers both ways into FindPwdUI, from the login screen's forgotten-password link and from
 * settings, and the ChangePwdUI step that follows. The verification code is read from the server
 * state's sms_codes, keyed by phone and "#3" for this flow. The first test shows that a correct
 * code resets the stored password. The second checks the input checks and shows that a wrong code
 * leaves the password as it was.
 */
package com.jalratra.beautifulcarwash;

import com.jalratra.beautifulcarwash.activity.login.ChangePwdUI;
import com.jalratra.beautifulcarwash.activity.login.FindPwdUI;
import com.jalratra.beautifulcarwash.activity.login.LoginUI;
import com.jalratra.beautifulcarwash.activity.vip.SetingUI;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PasswordTest extends AppTestBase {

    /**
     * Types a code, taps next and expects the refusal toast with the screen still open. This
     * overloads AppTestBase's next with a different parameter list.
     */
    private void next(FindPwdUI find, String code, String refusal) {
        type(find, R.id.et_find_pwd, code);
        click(find, R.id.tv_find_next);
        assertEquals(refusal, toast());
        assertFalse(find.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetWithTheCode() {
        LoginUI login = start(LoginUI.class);
        click(login, R.id.tv_forget_pwd);
        // The login screen finishes once the reset screen opens.
        assertTrue(login.isFinishing());
        FindPwdUI find = next(login, FindPwdUI.class);
        assertEquals("找回密码", text(find, R.id.tv_title));
        type(find, R.id.et_find_phone_num, "13800000000");
        click(find, R.id.tv_find_get_code);
        // After a code is requested, the button shows a 60-second countdown.
        assertEquals("60s", text(find, R.id.tv_find_get_code));
        type(find, R.id.et_find_pwd, server.state().getAsJsonObject("sms_codes").get("13800000000#3").getAsString());
        click(find, R.id.tv_find_next);
        ChangePwdUI change = next(find, ChangePwdUI.class);
        type(change, R.id.et_set_pwd, "654321");
        click(change, R.id.tv_setpwd_next);
        assertEquals("654321", user().get("password").getAsString());
        next(change, LoginUI.class);
        assertTrue(change.isFinishing());
    }

    @Test
    public void changePasswordFromSettingsChecksTheCode() {
        SetingUI settings = memberScreen(R.id.iv_seting, SetingUI.class);
        click(settings, R.id.ll_change_pwd);
        FindPwdUI find = next(settings, FindPwdUI.class);
        assertEquals("重置密码", text(find, R.id.tv_title));
        click(find, R.id.tv_find_get_code);
        assertEquals("请输入手机号", toast());
        // With no phone number typed, the next step is refused for the missing phone even when a
        // code is entered.
        next(find, "1234", "请输入手机号");
        type(find, R.id.et_find_phone_num, "13800000000");
        next(find, "", "请输入验证码");
        click(find, R.id.tv_find_get_code);
        String code = server.state().getAsJsonObject("sms_codes").get("13800000000#3").getAsString();
        // A wrong code (one extra digit) still moves on to ChangePwdUI. The refusal comes only
        // when the new password is sent, and the stored password stays 123456.
        type(find, R.id.et_find_pwd, code + "0");
        click(find, R.id.tv_find_next);
        ChangePwdUI change = next(find, ChangePwdUI.class);
        type(change, R.id.et_set_pwd, "654321");
        click(change, R.id.tv_setpwd_next);
        assertEquals("密码设置失败", toast());
        assertEquals("123456", user().get("password").getAsString());
    }
}
