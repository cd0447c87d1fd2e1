/*
 * Folder-only chooser that passes the approved folder to SaveRayImageFolda on the parent, closing
 * after every approval.
 */
import java.io.File;
import javax.swing.JFileChooser;

/**
 * レイヤーだけを PNG で書き出す保存先フォルダを選ぶダイアログ。
 */
public class RayImageSaveDialog extends FileChooserDialog {

    public RayImageSaveDialog(PhotoDataManager parent, boolean modal) {
        super(parent, modal, "レイヤーの保存先", JFileChooser.DIRECTORIES_ONLY);
    }

    protected boolean selected(File file) {
        parent.SaveRayImageFolda(file);
        return true;
    }
}
