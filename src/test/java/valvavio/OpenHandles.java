/*
 * Counts how many file descriptors of the running process point at the given file, by reading the
 * links in /proc/self/fd. The tests use it after saving and loading, expecting zero, to check that
 * no stream was left open.
 */
package valvavio;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import static org.junit.Assume.assumeTrue;

/**
 * Počítá popisovače, které tento proces drží otevřené k danému souboru (Linux, /proc/self/fd).
 */
public class OpenHandles {

    public static long to(File file) throws IOException {
        Path fdDir = Paths.get("/proc/self/fd");
        // assumeTrue skips the calling test rather than failing it when /proc/self/fd does not
        // exist, as on systems other than Linux.
        assumeTrue(Files.isDirectory(fdDir));
        // toRealPath gives the absolute path with links resolved, the same form the descriptor
        // links point to, and throws if the file does not exist.
        Path target = file.toPath().toRealPath();
        try (Stream<Path> fds = Files.list(fdDir)) {
            return fds.filter(fd -> {
                try {
                    return Files.readSymbolicLink(fd).equals(target);
                } catch (IOException e) {
                    // A descriptor that closes between listing and reading its link throws here,
                    // so it is counted as not matching.
                    return false;
                }
            }).count();
        }
    }
}
