/*
 * Static helpers for the test runs: telling the operating system apart, creating, emptying and
 * deleting folders, reading and writing UTF-8 text, copying a folder tree and listing sub-folders
 * by age. deleteDirectory and deleteDirectoryContent call each other to walk a tree depth first.
 * writeFile and copyFilesTo print an IOException's stack trace and return, while readFile passes
 * it to the caller.
 */
package utils;

import enums.Platform;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Comparator;
import java.util.stream.Stream;

public class FileUtil {

    public static Platform getCurrentPlatform() {
        String osName = System.getProperty("os.name").toLowerCase();
        if (osName.contains("win")) {
            return Platform.WINDOWS;
        } else if (osName.contains("mac")) {
            return Platform.MAC;
        }
        return Platform.LINUX;
    }

    public static File createDirectoryInPath(String path) {
        File directory = new File(path);
        directory.mkdirs();
        return directory;
    }

    public static void deleteDirectoryContent(File directory) {
        // listFiles gives null for a plain file or an unreadable folder, which ends the recursion,
        // so deleteDirectory on a file just deletes it.
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDirectory(file);
            }
        }
    }

    public static void deleteDirectory(File directory) {
        // Contents go first because File.delete removes a folder only once it is empty.
        deleteDirectoryContent(directory);
        directory.delete();
    }

    public static void writeFile(String path, String content) {
        try {
            Files.write(Paths.get(path), content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String readFile(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    // copies the folder's whole tree into the target folder
    public static void copyFilesTo(String from, String to) {
        Path source = Paths.get(from);
        try (Stream<Path> paths = Files.walk(source)) {
            // Files.walk yields each folder before what it holds, so a target folder exists before
            // files are copied into it; the first path is the source itself, whose empty relative
            // path resolves to the target root.
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = Paths.get(to).resolve(source.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // the sub-folders of the path, oldest first
    public static File[] getDirectoriesSortedByDateModified(String path) {
        File[] directories = new File(path).listFiles(File::isDirectory);
        // A null from listFiles, for a missing or unreadable path, becomes an empty array.
        if (directories == null) {
            return new File[0];
        }
        Arrays.sort(directories, Comparator.comparingLong(File::lastModified));
        return directories;
    }
}
