/*
 * Writes values through UserPrefs, CompanyPrefs and ModulePrefs and reads them back by the same
 * key, then checks that a saved login result fills user keys until clearAppData empties them.
 */
package com.sylefen.saas_reconfiguration.config.settings;

import static org.junit.Assert.assertEquals;

import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings read back under the names their callers use, and the login record's life. */
@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    @Test
    public void valuesRoundTripThroughTheCallersNames() {
        // The writer and reader carry different numeric suffixes, yet each pair must meet on the
        // same key.
        UserPrefs.putString3("V4U006", "小明");
        assertEquals("小明", UserPrefs.getString4("V4U006", ""));
        UserPrefs.putLong2("V4U030", 42L);
        assertEquals(42L, UserPrefs.getLong2("V4U030", 0L));
        CompanyPrefs.putString2("V4C001", "acme");
        assertEquals("acme", CompanyPrefs.getString2("V4C001", ""));
        assertEquals("", ModulePrefs.getString3("V4M001", ""));
    }

    @Test
    public void loginResultIsSavedAndClearedOnLogout() {
        // The JSON's numeric userId 1001 reads back as the string "1001" under V4U002, and the
        // nickname under V4U006.
        UserPrefs.saveLoginResult("{\"userId\":1001,\"uuid\":\"u-1\",\"nickname\":\"小红\"}");
        assertEquals("1001", UserPrefs.getString4("V4U002", ""));
        assertEquals("小红", UserPrefs.getString4("V4U006", ""));
        SaasApplication.instance.clearAppData();
        assertEquals("", UserPrefs.getString4("V4U002", ""));
        assertEquals("", UserPrefs.getString4("V4U003", ""));
    }
}
