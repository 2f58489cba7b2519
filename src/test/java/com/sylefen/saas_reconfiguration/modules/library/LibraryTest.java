/*
 * Launches the library screen with a "title" extra and checks that the header shows that title and
 * that the left header button closes the screen.
 */
package com.sylefen.saas_reconfiguration.modules.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.modules.library.activity.LibraryActivity;
import com.sylefen.saas_reconfiguration.modules.login.FrontTest;

import org.junit.Test;

/** LB1 library page. */
public class LibraryTest extends FrontTest {

    @Test
    public void libraryShowsTheEntryTitleAndGoesBack() {
        theme();
        LibraryActivity screen = launch(LibraryActivity.class, new Intent().putExtra("title", "资料库"));
        assertEquals("资料库", ((TextView) screen.findViewById(R.id.mHeaderTvTitle)).getText().toString());
        // The left header icon acts as back, so clicking it must finish the screen.
        click(screen.findViewById(R.id.mHeaderIvLeft));
        assertTrue(screen.isFinishing());
    }
}
