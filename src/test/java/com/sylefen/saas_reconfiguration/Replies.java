package com.sylefen.saas_reconfiguration;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import stubserver.StandInServer;

/** Restarts a test's stand-in on a copy of the test data in which some paths answer otherwise. */
public final class Replies {

    /** The test data's reply for a path ("/front/a/b"), to build a replaced reply from. */
    public static String data(String path) throws Exception {
        // The path is relative to the working directory. "/front/a/b" reads
        // src/test/resources/server/front/a/b.json.
        return new String(Files.readAllBytes(new File("src/test/resources/server" + path + ".json").toPath()), StandardCharsets.UTF_8);
    }

    /** pathsAndReplies: "/front/a/b", "{...}", ...; a null reply removes the path's reply. */
    public static void replace(AppTest test, String... pathsAndReplies) throws Exception {
        Path source = new File("src/test/resources/server").toPath();
        // A new temporary copy on each call, so the test data itself is never changed.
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
        // Arguments come in path/reply pairs. An odd count fails at i + 1.
        for (int i = 0; i < pathsAndReplies.length; i += 2) {
            // The leading "/" is dropped so the path resolves inside the copy: "/front/a/b" →
            // copy/front/a/b.json.
            Path target = copy.resolve(pathsAndReplies[i].substring(1) + ".json");
            Files.createDirectories(target.getParent());
            if (pathsAndReplies[i + 1] == null) {
                // Files.delete throws if the path had no reply to remove.
                Files.delete(target);
                continue;
            }
            Files.write(target, pathsAndReplies[i + 1].getBytes(StandardCharsets.UTF_8));
        }
        // The test's server field is replaced, so later requests reach the changed copy.
        test.server.stop();
        test.server = new StandInServer(copy.toFile());
        test.server.listen();
    }
}
