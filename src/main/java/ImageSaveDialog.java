/*
 * Folder-only chooser that passes the approved folder to SaveImageFolda on the parent and then
 * always closes.
 */
import java.io.File;
import javax.swing.JFileChooser;

/**
 * 表示中の画像ファイルの保存先フォルダを選ぶダイアログ。
 */
public class ImageSaveDialog extends FileChooserDialog {

    public ImageSaveDialog(PhotoDataManager parent, boolean modal) {
        super(parent, modal, "画像の保存先", JFileChooser.DIRECTORIES_ONLY);
    }

    protected boolean selected(File file) {
        parent.SaveImageFolda(file);
        return true;
    }
}
