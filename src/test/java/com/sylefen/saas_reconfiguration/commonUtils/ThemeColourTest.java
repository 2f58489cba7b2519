/*
 * Reads MoreActivity's header colour and ThemeUtils' suffix to show that the company colour stored
 * under the blank key is cached: a new stored value shows only after resetCache.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;
import com.sylefen.saas_reconfiguration.modules.usercenter.UserCenterTest;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.MoreActivity;

import org.junit.Test;

/** X1 the company's branding colour on headers and in page links, kept until the branding is reloaded. */
public class ThemeColourTest extends UserCenterTest {

    private static int headerColour() {
        // A fresh activity on each call, so the header shows the colour ThemeUtils gives at
        // creation.
        MoreActivity more = launch(MoreActivity.class, new Intent());
        return ((ColorDrawable) more.findViewById(R.id.mHeaderLayout).getBackground()).getColor();
    }

    @Test
    public void headersAndLinksTakeTheCompanyColourUntilItIsReloaded() {
        assertEquals(Color.parseColor("#3385FF"), headerColour());
        // The suffix is the colour in lower case without '#', so #3385FF gives 3385ff.
        assertEquals("3385ff", ThemeUtils.getColorSuffix());

        CompanyPrefs.putString("", "#E64340");
        assertEquals(Color.parseColor("#3385FF"), headerColour());
        ThemeUtils.resetCache();
        assertEquals(Color.parseColor("#E64340"), headerColour());
        // appendColorCode puts the current suffix after the given link.
        assertEquals("https://portal.example/wx/x.html?c=e64340", ThemeUtils.appendColorCode("https://portal.example/wx/x.html?c="));
    }
}
