import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * テキストファイルの読み込み。
 */
public class FileLoader {

    /**
     * Returns the whole file with its line breaks, or "" when the file is missing or unreadable.
     */
    public String loadFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return "";
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}
