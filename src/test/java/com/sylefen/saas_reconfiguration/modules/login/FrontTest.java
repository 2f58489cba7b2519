package com.sylefen.saas_reconfiguration.modules.login;

import com.sylefen.saas_reconfiguration.AppTest;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.config.settings.CompanyPrefs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.robolectric.shadows.ShadowToast;

import stubserver.StandInServer;

/** Base of the start/home jobs' tests: a cached theme colour and replies replaced for one test. */
public abstract class FrontTest extends AppTest {

    /** Caches a theme colour (the company store's blank keys share one value with the org id). */
    protected static void theme() {
        CompanyPrefs.putString("", "#3385FF");
        ThemeUtils.resetCache();
        ThemeUtils.getThemeColor();
        ThemeUtils.getBackgroundColor();
    }

    protected static void enter() {
        theme();
        signIn();
    }

    /** Restarts the stand-in on a copy of the test data where each (path, json) pair replaces a reply. */
    protected void answer(String... pathsAndReplies) throws Exception {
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
            Files.write(target, pathsAndReplies[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        server.stop();
        server = new StandInServer(copy.toFile());
        server.listen();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String started() {
        android.content.Intent next = nextStarted();
        return next == null ? null : next.getComponent().getClassName();
    }
}
