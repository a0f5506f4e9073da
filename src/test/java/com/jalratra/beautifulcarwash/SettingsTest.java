/*
 * Checks the settings screen opened from the member area: the version label, the push switch,
 * logout, and the feedback form with its field checks in order, comparing against what the test
 * server stored.
 */
package com.jalratra.beautifulcarwash;

import android.widget.CheckBox;

import com.jalratra.beautifulcarwash.activity.MainActivity;
import com.jalratra.beautifulcarwash.activity.vip.LeavingMessageUI;
import com.jalratra.beautifulcarwash.activity.vip.SetingUI;
import com.jalratra.beautifulcarwash.utils.PerferenceUtil;
import com.google.gson.JsonObject;

import org.junit.Test;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SettingsTest extends AppTestBase {

    private SetingUI settings() {
        return memberScreen(R.id.iv_seting, SetingUI.class);
    }

    @Test
    public void settingsShowTheVersionSwitchPushAndLogOut() {
        SetingUI set = settings();
        assertEquals("v1.0.0", text(set, R.id.tv_version_name));
        CheckBox push = set.findViewById(R.id.cb_open_choose);
        assertTrue(push.isChecked());
        click(push);
        // The box starts checked; unchecking it stops JPush and checking it again resumes push.
        assertTrue(JPushInterface.isPushStopped(set));
        click(push);
        assertFalse(JPushInterface.isPushStopped(set));
        click(set, R.id.tv_logout);
        // Logout clears the token both in local preferences and on the server's user record,
        // finishes settings and starts MainActivity.
        assertEquals("", PerferenceUtil.getString("token"));
        assertEquals("", user().get("token").getAsString());
        assertTrue(set.isFinishing());
        next(set, MainActivity.class);
    }

    @Test
    public void feedbackNeedsNameMobileAndContentThenIsSentAndCloses() {
        SetingUI set = settings();
        click(set, R.id.ll_leaving_message);
        LeavingMessageUI form = next(set, LeavingMessageUI.class);
        int[] fields = {R.id.et_name, R.id.et_mobile, R.id.et_content};
        String[] hints = {"请输入姓名", "请输入电话", "请输入描述"};
        String[] values = {"王先生", "13800000000", "希望增加夜间洗车"};
        // Each commit with the next field still empty shows that field's hint, so the form checks
        // name, then mobile, then content; each pass fills one more field.
        for (int i = 0; i < 3; i++) {
            click(form, R.id.tv_commit);
            assertEquals(hints[i], toast());
            type(form, fields[i], values[i]);
        }
        // Nothing reaches the server while any of the three fields is missing.
        assertEquals(0, server.state().getAsJsonArray("feedback").size());
        type(form, R.id.et_company, "某公司");
        click(form, R.id.tv_commit);
        assertTrue(form.isFinishing());
        assertEquals("留言成功", toast());
        JsonObject sent = server.state().getAsJsonArray("feedback").get(0).getAsJsonObject();
        assertEquals("希望增加夜间洗车", sent.get("content").getAsString());
        // The company field is sent along with the feedback.
        assertEquals("某公司", sent.get("company").getAsString());
    }
}
