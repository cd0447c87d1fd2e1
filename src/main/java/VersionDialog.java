/*
 * Builds a modal dialog that shows two given lines of text above a centred OK button that disposes
 * it. The constructor lays the dialog out and centres it on the parent, but showing it is left to
 * the caller.
 */
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * ヴァージョン情報ダイアログ。ヴァージョンと著作権表示を出し、OK で閉じる。
 */
public class VersionDialog extends JDialog {

    public VersionDialog(Frame parent, String title, String version, String copyright) {
        super(parent, title, true);
        JPanel text_panel = new JPanel(new GridLayout(2, 1));
        text_panel.setBorder(new EmptyBorder(10, 10, 10, 10));
        text_panel.add(new JLabel(version));
        text_panel.add(new JLabel(copyright));
        JPanel button_panel = new JPanel(new FlowLayout());
        JButton ok_btn = new JButton("OK");
        ok_btn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dispose();
            }
        });
        button_panel.add(ok_btn);
        getContentPane().add(text_panel, BorderLayout.CENTER);
        getContentPane().add(button_panel, BorderLayout.SOUTH);
        // Sizing must follow the adding of both panels, and centring needs that size.
        pack();
        setLocationRelativeTo(parent);
    }
}
