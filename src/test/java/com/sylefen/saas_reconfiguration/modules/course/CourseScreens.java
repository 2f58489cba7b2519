package com.sylefen.saas_reconfiguration.modules.course;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylefen.manager_cps.R;
import com.sylefen.saas_reconfiguration.AppTest;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

/** Base of the course and exam job tests: a signed-in user, replies replaced per test, clicks by text. */
public abstract class CourseScreens extends AppTest {

    @Before
    public void enter() {
        CompanyPrefs.putString("", "#3385FF");
        ThemeUtils.resetCache();
        ThemeUtils.getThemeColor();
        ThemeUtils.getBackgroundColor();
        signIn();
    }

    protected void reply(String... pathsAndReplies) throws Exception {
        Path source = new File("src/test/resources/server").toPath();
        Path copy = Files.createTempDirectory("server");
        try (Stream<Path> files = Files.walk(source)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = copy.resolve(source.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        for (int i = 0; i < pathsAndReplies.length; i += 2) {
            Path target = copy.resolve(pathsAndReplies[i].substring(1) + ".json");
            Files.createDirectories(target.getParent());
            if (pathsAndReplies[i + 1] == null) {
                Files.delete(target);
                continue;
            }
            Files.write(target, pathsAndReplies[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        server.stop();
        server = new StandInServer(copy.toFile());
        server.listen();
    }

    protected static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    protected static void clickText(View root, String text) {
        View view = find(root, text);
        while (view != null && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        if (view == null) {
            throw new AssertionError("no clickable \"" + text + "\" in: " + texts(root));
        }
        click(view);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View sure = dialog.findViewById(R.id.mTvSureSmall);
        click(sure != null && sure.getVisibility() == View.VISIBLE ? sure : dialog.findViewById(R.id.mTvSureBig));
    }
}
