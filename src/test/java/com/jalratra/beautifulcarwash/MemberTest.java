/*
 * Checks the member tab of MainActivity. After memberTab() opens it, the header shows the user's
 * name, balance and level, and each member row or icon starts its own screen. The second test
 * opens the level screen through memberScreen and reads the current level and the next one. Both
 * tests rely on AppTestBase to start activities, click views and read text.
 */
package com.jalratra.beautifulcarwash;

import com.jalratra.beautifulcarwash.activity.MainActivity;
import com.jalratra.beautifulcarwash.activity.vip.AccountRechargeActivity;
import com.jalratra.beautifulcarwash.activity.vip.ApplyInvoiceActivity;
import com.jalratra.beautifulcarwash.activity.vip.BasicInformationUI;
import com.jalratra.beautifulcarwash.activity.vip.ChangeOrderUI;
import com.jalratra.beautifulcarwash.activity.vip.IntegralMallActivity;
import com.jalratra.beautifulcarwash.activity.vip.MyCarLocationUI;
import com.jalratra.beautifulcarwash.activity.vip.MyCarUI;
import com.jalratra.beautifulcarwash.activity.vip.MyLevelUI;
import com.jalratra.beautifulcarwash.activity.vip.SetingUI;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MemberTest extends AppTestBase {

    @Test
    public void memberTabShowsTheUserAndOpensEveryMemberScreen() {
        MainActivity main = memberTab();
        assertEquals("洗车达人", text(main, R.id.tv_name));
        assertEquals("¥200.00", text(main, R.id.tv_price));
        assertEquals("LV 2", text(main, R.id.tv_level));
        // ids and screens are parallel arrays: the view at ids[i] must start screens[i], so a new
        // row has to be added to both arrays at the same index.
        int[] ids = {R.id.ll_vip, R.id.ll_vip_account, R.id.ll_vip_car, R.id.ll_vip_location, R.id.ll_vip_store,
                R.id.ll_vip_change_order, R.id.ll_vip_invoice, R.id.ll_my_level, R.id.iv_seting};
        Class<?>[] screens = {BasicInformationUI.class, AccountRechargeActivity.class, MyCarUI.class,
                MyCarLocationUI.class, IntegralMallActivity.class, ChangeOrderUI.class, ApplyInvoiceActivity.class,
                MyLevelUI.class, SetingUI.class};
        // Each click is checked against the next intent that Robolectric recorded, without
        // launching that screen, so main stays in front for the next click. If a click started
        // nothing, getNextStartedActivity would return null and the chained call would throw.
        for (int i = 0; i < ids.length; i++) {
            click(main, ids[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void myLevelShowsTheLevelItsTextAndTheNextLevel() {
        MyLevelUI level = memberScreen(R.id.ll_my_level, MyLevelUI.class);
        assertEquals("v2", text(level, R.id.tv_level_num));
        assertEquals("白银会员", text(level, R.id.tv_level_name));
        // trim drops the whitespace around the description so that only its words are compared.
        assertEquals("累计消费满500元，洗车可享额外积分。", text(level, R.id.tv_level_desc).trim());
        assertEquals("v3", text(level, R.id.tv_level_next_num));
        assertEquals("黄金会员", text(level, R.id.tv_level_next_name));
    }
}
