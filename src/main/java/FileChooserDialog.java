/*
 * Wraps one JFileChooser in a dialog and routes its actions: an approval passes the chosen file to
 * the subclass's selected method and closes the dialog only if that returns true, and any other
 * action closes it at once.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import javax.swing.JDialog;
import javax.swing.JFileChooser;

/**
 * JFileChooser を載せたダイアログの共通部分。選択されたファイルを selected に渡し、
 * true が返ったとき、または取り消しで閉じる。
 */
abstract class FileChooserDialog extends JDialog {

    protected PhotoDataManager parent;
    /**
     * Browsing starts in the working directory of the process.
     */
    private JFileChooser chooser = new JFileChooser(new File(System.getProperty("user.dir")));

    FileChooserDialog(PhotoDataManager parent, boolean modal, String title, int selection_mode) {
        super(parent, "PhotoDataManager : " + title, modal);
        this.parent = parent;
        chooser.setFileSelectionMode(selection_mode);
        chooser.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The short-circuit order keeps selected from running unless the command is an
                // approval.
                if (!JFileChooser.APPROVE_SELECTION.equals(evt.getActionCommand())
                        || selected(chooser.getSelectedFile())) {
                    dispose();
                }
            }
        });
        getContentPane().add(chooser, BorderLayout.CENTER);
        pack();
        setLocationRelativeTo(parent);
    }

    /**
     * Handles one approved file; returns true when the dialog should close.
     */
    protected abstract boolean selected(File file);
}
