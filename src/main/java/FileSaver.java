import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * テキストファイルの書き込み。
 */
public class FileSaver {

    /**
     * Writes data to path, replacing the file.
     */
    public void saveFile(String path, String data) {
        try {
            Files.write(new File(path).toPath(), data.getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
