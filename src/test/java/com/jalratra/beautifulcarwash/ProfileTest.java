/*
 * Edits the profile on BasicInformationUI and checks each change both on screen and in the user
 * record read through user(). Text fields go through one-field edit screens via edit. Sex,
 * birthday and location use dialogs found with ShadowDialog.getLatestDialog, and the pickers are
 * driven by the position of views inside the dialog. The avatar path grants storage permissions,
 * answers the photo picker with a PNG written to the cache, and checks the upload URL stored on
 * the user.
 */
package com.jalratra.beautifulcarwash;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;

import com.jalratra.beautifulcarwash.activity.vip.BasicInformationUI;
import com.jalratra.beautifulcarwash.activity.vip.ChangeNickUI;
import com.jalratra.beautifulcarwash.activity.vip.ChangePhoneUI;
import com.jalratra.beautifulcarwash.activity.vip.ChangeSignUI;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestBase {

    private BasicInformationUI profile() {
        return memberScreen(R.id.ll_vip, BasicInformationUI.class);
    }

    private String user(String key) {
        return user().get(key).getAsString();
    }

    /** The picker dialog's rows (its content's children) and its 确定 button. */
    private ViewGroup picker() {
        // The dialog content's first child is the picker root. Its child 0 is the button bar and
        // child 1 is the date picker or the holder of the location columns.
        return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    private void confirm(ViewGroup picker) {
        ViewGroup bar = (ViewGroup) picker.getChildAt(0);
        // The confirm button is taken as the bar's last child, so this depends on the order of
        // views in the bar.
        click(bar.getChildAt(bar.getChildCount() - 1));
    }

    /** Saves the text typed in a one-field edit screen, first empty, which it refuses. */
    private void edit(Activity screen, int field, String refusal, String value) {
        // A lone space is expected to be refused just like empty input.
        type(screen, field, " ");
        click(screen, R.id.tv_right);
        assertEquals(refusal, toast());
        type(screen, field, value);
        click(screen, R.id.tv_right);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void profileShowsTheInfoAndEditsEveryField() throws Exception {
        BasicInformationUI info = profile();
        // The mobile number is shown with its middle four digits masked.
        assertEquals("138****0000", text(info, R.id.tv_user_mobile));
        assertEquals("1990-05-20", text(info, R.id.tv_user_birthday));
        assertEquals("广东省广州市天河区", text(info, R.id.tv_user_address));
        assertEquals("男", text(info, R.id.tv_sex));

        click(info, R.id.ll_vip_change_name);
        ChangeNickUI nick = next(info, ChangeNickUI.class);
        assertEquals("洗车达人", text(nick, R.id.et_nick));
        edit(nick, R.id.et_nick, "请输入昵称", "新昵称");
        assertEquals("新昵称", user("name"));
        click(info, R.id.ll_change_sign);
        ChangeSignUI sign = next(info, ChangeSignUI.class);
        assertEquals("爱车如家", text(sign, R.id.et_sign));
        edit(sign, R.id.et_sign, "请输入签名", "天天洗车");
        assertEquals("天天洗车", user("desc"));

        click(info, R.id.ll_change_sex);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_girl));
        assertEquals("女", text(info, R.id.tv_sex));
        assertEquals("新昵称", text(info, R.id.tv_user_name));
        assertEquals("天天洗车", text(info, R.id.tv_user_sign));

        click(info, R.id.ll_change_birthday);
        ViewGroup picker = picker();
        ((DatePicker) picker.getChildAt(1)).updateDate(2000, 0, 2);
        confirm(picker);
        assertEquals("2000-01-02", user("birthday"));
        assertEquals("2000-01-02", text(info, R.id.tv_user_birthday));

        // Reads the private field thread by reflection and waits up to 10 seconds for it to end,
        // so the location picker opens only after that thread is done.
        Field thread = BasicInformationUI.class.getDeclaredField("thread");
        thread.setAccessible(true);
        ((Thread) thread.get(info)).join(10000);
        settle();
        click(info, R.id.ll_change_location);
        picker = picker();
        ViewGroup columns = (ViewGroup) picker.getChildAt(1);
        // Picks province, city and district by row position in the three columns. Positions 2, 1
        // and 2 give the Shenzhen address checked below.
        row((ListView) columns.getChildAt(0), 2);
        row((ListView) columns.getChildAt(1), 1);
        row((ListView) columns.getChildAt(2), 2);
        confirm(picker);
        assertEquals("广东省深圳市南山区", text(info, R.id.tv_user_address));
        assertEquals("深圳市", user("city"));

        shadowOf(info.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(info, R.id.iv_user_icon);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo));
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        File photo = new File(info.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40×30 PNG, which the upload is expected to store under a .jpg name.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo.getPath());
        // Returns the picker result as the SELECTED_PHOTOS list holding the file's path.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        settle();
        String stored = server.state().getAsJsonArray("uploads").get(0).getAsString();
        assertTrue(stored.endsWith(".jpg"));
        // The avatar saved on the user is the uploads URL joined with the stored file name.
        assertEquals("http://api.washapp.example/uploads/" + stored, user("avatar"));
    }

    @Test
    public void rowsThatNeedTheProfileWaitForIt() {
        // Started without logIn or memberScreen, so no profile is loaded and the rows that open
        // edit screens start nothing.
        BasicInformationUI info = start(BasicInformationUI.class);
        click(info, R.id.ll_vip_change_name);
        click(info, R.id.ll_change_phone);
        click(info, R.id.ll_change_sign);
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void phoneChangeNeedsPhoneAndTheRightCode() {
        BasicInformationUI info = profile();
        click(info, R.id.ll_change_phone);
        ChangePhoneUI phone = next(info, ChangePhoneUI.class);
        assertEquals("138****0000", text(phone, R.id.tv_mobile));
        click(phone, R.id.tv_change);
        assertEquals("请输入手机号", toast());
        type(phone, R.id.et_change_phone_num, "13811112222");
        click(phone, R.id.tv_change);
        assertEquals("请输入验证码", toast());
        click(phone, R.id.tv_change_get_code);
        // Codes for the phone change are keyed with "#4".
        String code = server.state().getAsJsonObject("sms_codes").get("13811112222#4").getAsString();
        type(phone, R.id.et_change_code, "0000");
        click(phone, R.id.tv_change);
        // A wrong code keeps the old mobile. The right code saves the new one and closes the
        // screen.
        assertEquals("修改失败，请重试", toast());
        assertEquals("13800000000", user("mobile"));
        type(phone, R.id.et_change_code, code);
        click(phone, R.id.tv_change);
        assertEquals("修改成功", toast());
        assertTrue(phone.isFinishing());
        assertEquals("13811112222", user("mobile"));
    }
}
