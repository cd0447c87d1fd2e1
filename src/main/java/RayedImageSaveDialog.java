/*
 * Folder-only chooser that hands the approved folder to SaveRayedImageFolda on the parent, and
 * every approval closes it.
 */
import java.io.File;
import javax.swing.JFileChooser;

/**
 * レイヤーを重ねた画像を PNG で書き出す保存先フォルダを選ぶダイアログ。
 */
public class RayedImageSaveDialog extends FileChooserDialog {

    public RayedImageSaveDialog(PhotoDataManager parent, boolean modal) {
        super(parent, modal, "レイヤー付き画像の保存先", JFileChooser.DIRECTORIES_ONLY);
    }

    protected boolean selected(File file) {
        parent.SaveRayedImageFolda(file);
        return true;
    }
}
