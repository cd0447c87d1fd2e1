import java.awt.Cursor;
import java.awt.datatransfer.Clipboard;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;

public class PhotoDataManager extends javax.swing.JFrame implements DropTargetListener  {

  String version = "PhotoDataManager   version 0.0.9";
  String copyright = "Copyright(c) 2002-2003 Example Soft All Rights Reserved.";
  /**
   * Field initializers run before the constructor body, so the system clipboard is fetched during
   * construction, ahead of image_panel and initComponents.
   */
  private Clipboard clip_board = getToolkit().getSystemClipboard();
  private DropTarget dropTarget = null;
  /**
   * Both cursors are made once per frame and reused, so switching between busy and normal needs no
   * new Cursor objects.
   */
  Cursor WaitCursor = new Cursor(Cursor.WAIT_CURSOR);
  Cursor DefaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
  java.util.Properties pr = System.getProperties();
  /**
   * Platform line separator, for example "\r\n" on Windows and "\n" on Unix-like systems. It is
   * read once, when the frame is created.
   */
  String lseparator = pr.getProperty("line.separator");
  FileLoader fl = new FileLoader();
  FileSaver fs = new FileSaver();

  private CharCodeConvert convert = new CharCodeConvert();
  private ImagePanel image_panel;
  // Undo,Redo 有効/無効フラグ
  private boolean IsEnableUdRd = false;
  private int NowUndoRedoCount = 0;
  // 名前をつけて保存する  名前の保存メモリ
  private String SaveRayedImageName = "";
  private String SaveOnlyRayName = "";
  // 線の設定
  private String RayString = "";
  private String RayFontName = "Serif";
  private String RayBold = "";
  private int FontSize = 50;
  private int RotFont = 0;
  private int FrameSize = 1;
  private int Alpha = 255;

  // 操作 有効/無効フラグ
  boolean IsEnablePrim = true;
  boolean IsEnableSlave = true;

  private String SetMoveBunruiDir = "";
  VersionDialog version_dialog;

  private String SetMoveImageDataDir = "";
  private String SetMoveListDir = "";
  private int NowSaveUDCount = -1;
  private String DATA_DIR = "";
  private String UNDO_REDO_DIR = "";
  private String UNDO_REDO_DIR_FS = "";

  /**
   * These private fields hide the WIDTH and HEIGHT constants that JFrame inherits through
   * ImageObserver. Inside this class the names mean the 271 x 260 pixel start size, not the
   * image-observer flag values.
   */
  private int WIDTH = 271;
  private int HEIGHT = 260;

  private int SPILIT1 = 150;
  private int SPILIT2 = 130;
  private int SPILIT3 = 35;


 private javax.swing.JMenuItem set_move_bunrui_pop_mi;
    private javax.swing.JPanel jPanel37;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JPanel jPanel26;
    private javax.swing.JMenuItem past_photodata_pop_mi;
    private javax.swing.JTextArea data_ta;
    private javax.swing.JMenuItem version_mi;
    private javax.swing.JButton last_btn;
    private javax.swing.JMenuItem down_pop_mi;
    private javax.swing.JPanel jPanel39;
    private javax.swing.JTextField image_name_tf;
    private javax.swing.JMenuItem jump_pop_mi;
    private javax.swing.JComboBox imagefile_combobox;
    private javax.swing.JLabel mai_me_l;
    private javax.swing.JButton next100_btn;
    private javax.swing.JComboBox data_name_combobox;
    private javax.swing.JPanel jPanel27;
    private javax.swing.JButton save_rayedimage_btn;
    private javax.swing.JMenuItem next_move_pop_mi;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JList jList1;
    private javax.swing.JMenuItem combo_bunrui_rename_pop_mi;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JButton del_list_btn;
    private javax.swing.JToggleButton font_ray_tbtn;
    private javax.swing.JPanel jPanel23;
    private javax.swing.JButton prev_100_btn;
    private javax.swing.JPanel jPanel34;
    private javax.swing.JPanel jPanel28;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JMenuItem set_move_list_pop_mi;
    private javax.swing.JPanel jPanel31;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JButton add_bunrui_btn;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel25;
    private javax.swing.JMenuItem cut_photodata_pop_mi;
    private javax.swing.JMenuItem quit_mi;
    private javax.swing.JComboBox tool_bombobox;
    private javax.swing.JMenu jMenu2;
    private javax.swing.JSplitPane jSplitPane2;
    private javax.swing.JMenuItem cut_data_pop_mi;
    private javax.swing.JButton first_btn;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane4;
    private javax.swing.JPopupMenu combobox_dataname_pop_m;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JButton add_data_name_btn;
    private javax.swing.JPanel jPanel40;
    private javax.swing.JPanel jPanel24;
    private javax.swing.JButton pen_color_btn;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JButton search_image_name_btn;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanel22;
    private javax.swing.JMenuItem prev_move_pop_mi;
    private javax.swing.JLabel l2;
    private javax.swing.JMenuItem do_move_bunrui_pop_mi;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPopupMenu slide_popup_m;
    private javax.swing.JPanel jPanel18;
    private javax.swing.JPanel jPanel17;
    private javax.swing.JPanel jPanel21;
    private javax.swing.JLabel mai_sum_l;
    private javax.swing.JPanel jPanel20;
    private javax.swing.JPopupMenu updown_popup_m;
    private javax.swing.JPanel jPanel15;
    private javax.swing.JPanel jPanel9;
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JButton del_data_name_btn;
    private javax.swing.JButton prev_btn;
    private javax.swing.JPanel jPanel32;
    private javax.swing.JPanel jPanel16;
    private javax.swing.JButton next_btn;
    private javax.swing.JButton next10_btn;
    private javax.swing.JToggleButton image_ray_tbtn;
    private javax.swing.JSeparator jSeparator4;
    private javax.swing.JPanel jPanel19;
    private javax.swing.JPanel jPanel42;
    private javax.swing.JPanel jPanel13;
    private javax.swing.JButton motonimodosu_btn;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JButton yarinaosi_btn;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JButton clear_ray_btn;
    private javax.swing.JMenuItem do_move_imagedata_pop_mi;
    private javax.swing.JButton save_rayonly_btn;
    private javax.swing.JMenuItem copy_photodata_pop_mi;
    private javax.swing.JPanel jPanel33;
    private javax.swing.JButton del_photo_btn;
    private javax.swing.JPanel jPanel30;
    private javax.swing.JPanel jPanel41;
    private javax.swing.JLabel l1;
    private javax.swing.JPanel jPanel12;
    private javax.swing.JMenuItem up_pop_mi;
    private javax.swing.JMenuItem copy_data_pop_mi;
    private javax.swing.JSplitPane jSplitPane3;
    private javax.swing.JButton add_photo_btn;
    private javax.swing.JPanel jPanel35;
    private javax.swing.JTextField imagedata_name_tf;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JMenuItem list_rename_pop_mi;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JButton pen_bold_btn;
    private javax.swing.JPopupMenu copy_past_data_popup_m;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JPanel jPanel14;
    private javax.swing.JMenu jMenu1;
    private javax.swing.JButton prev10_btn;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JButton del_bunrui_btn;
    private javax.swing.JMenuItem do_move_list_pop_mi;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JButton search_btn;
    private javax.swing.JMenuItem combo_dataname_rename_pop_mi;
    private javax.swing.JComboBox imagedata_name_combobox;
    private javax.swing.JMenuItem past_data_pop_mi;
    private javax.swing.JTextArea photo_data_ta;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JButton add_list_btn;
    private javax.swing.JPanel jPanel38;
    private javax.swing.JMenuItem set_move_imagedata_pop_mi;
    private javax.swing.JPanel jPanel11;
    private javax.swing.JPopupMenu copy_past_photodata_popup_m;
    private javax.swing.JTextField date_image_tf;
    private javax.swing.JPanel jPanel36;
    private javax.swing.JComboBox bunrui_combobox;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JPanel jPanel29;
    private javax.swing.JButton save_photo_btn;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JToggleButton ray_disp_tbtn;

    /** Creates new form PhotoDataManager */
    public PhotoDataManager() {
      // Built before initParam, initComponents and initSetting, so the panel already exists when
      // any of them runs. It is given this frame as its constructor argument.
      image_panel = new ImagePanel(this);
      initParam();
      initComponents();
      initSetting();
      // Registered last, after all the init calls, so no drop reaches this frame's
      // DropTargetListener methods before construction is finished. The frame itself is the
      // listener, only ACTION_MOVE is offered, and the target starts active.
      dropTarget = new DropTarget(this, DnDConstants.ACTION_MOVE, this, true);
      // Applied after every init call, so any size set during initialization is replaced by the
      // 271 x 260 start size.
      this.setSize(WIDTH, HEIGHT);
    }
 
}
