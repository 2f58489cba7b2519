/*
 * Checks the Bluetooth sign-in screen when it is launched with two signs and a device id. screen()
 * parses the signs with Gson and passes them as an ArrayList extra under "signList" along with
 * "deviceId", so each test starts from the same two signs of class 11. One test signs in and
 * expects the sign request, a success toast, the class detail screen and the screen finishing. The
 * other checks that back does not close the screen and that closing with the checkbox ticked
 * reports the device as ignored.
 */
package com.sylefen.saas_reconfiguration.modules.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.google.gson.Gson;
import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.base.bean.SignDeflneVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassDetailActivity;
import com.sylefen.saas_reconfiguration.modules.project.ClassAppTest;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** SG2 Bluetooth beacon sign-in screen: its signs, the sign request, and closing with "don't remind". */
public class BluetoothSignTest extends ClassAppTest {

    private static BluetoothSignActivity screen() {
        SignDeflneVo[] signs = new Gson().fromJson("[{\"id\":41,\"classId\":11,\"name\":\"开班签到\"},{\"id\":42,\"classId\":11,\"name\":\"午后签到\"}]", SignDeflneVo[].class);
        return launch(BluetoothSignActivity.class, new Intent().putExtra("signList", new ArrayList<SignDeflneVo>(Arrays.asList(signs)))
                .putExtra("deviceId", "beacon-7"));
    }

    @Test
    public void signingInFromTheBeaconPromptOpensTheClass() {
        BluetoothSignActivity screen = screen();
        // The rendered texts are joined with " | ", so this string shows each sign name followed
        // by its own 签到 button.
        assertTrue(shown(screen), shown(screen).contains("开班签到 | 签到 | 午后签到 | 签到"));
        // The first 签到 on screen belongs to sign 41, so the request must carry signDefineId=41 and
        // that sign's classId, 11.
        tap(screen, "签到");
        assertTrue(requests("/front/classes/signByUser").get(0).contains("userId=2001&signDefineId=41&classId=11"));
        assertEquals("签到成功", toast());
        Intent detail = nextStarted();
        assertEquals(ClassDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The class id reaches the detail screen as the String "11" under "classid", not as a
        // number.
        assertEquals("11", detail.getStringExtra("classid"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void closingWithDoNotRemindIgnoresThisBeacon() {
        BluetoothSignActivity screen = screen();
        // Back is expected to be ignored: the screen stays open, and only btn_close closes it.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        ((CheckBox) screen.findViewById(R.id.btn_remain)).setChecked(true);
        click(screen.findViewById(R.id.btn_close));
        // With btn_remain checked, closing sends the ignore request, which carries the "deviceId"
        // extra as deviceUniqueId.
        assertTrue(requests("/front/classes/sign/ignoreByUser").get(0).contains("deviceUniqueId=beacon-7"));
        assertTrue(screen.isFinishing());
    }
}
