package utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Searches a folder and all its sub-folders for the files of a given name
 */
public class FileSearch {

    private final List<String> result = new ArrayList<>();

    public List<String> getResult() {
        return result;
    }

    public void searchDirectory(File directory, String fileName) {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                searchDirectory(file, fileName);
            } else if (file.getName().equals(fileName)) {
                result.add(file.getAbsolutePath());
            }
        }
    }
}
