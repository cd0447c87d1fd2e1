/*
 * Files images and notes in folders under a data directory: data/<data name>/<bunrui>/<list
 * number> holds a list file, a text file and an image folder of numbered slots, each with one
 * image, i_text, i_dataname and an optional pdm.ray overlay. The two combo boxes choose the first
 * two levels, jList1 the entry, and the navigation buttons a slot; mai_me_l keeps the shown slot's
 * 1-based number and mai_sum_l the slot count. Every add, delete and move renames numbered folders
 * so numbers stay 0 to n-1. Overlay states go to numbered .udrd files for undo and redo, and
 * window geometry persists in setting.jps.
 */
import java.awt.Cursor;
import java.awt.datatransfer.Clipboard;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetListener;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.ImagingOpException;
import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;
import javax.swing.JColorChooser;
import javax.swing.JOptionPane;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.Toolkit;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.List;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

public class PhotoDataManager extends javax.swing.JFrame implements DropTargetListener  {

  /**
   * Both strings are handed to the VersionDialog that version_miActionPerformed builds; nothing
   * else in the class reads them.
   */
  String version = "PhotoDataManager   version 0.0.9";
  String copyright = "Copyright(c) 2002-2003 Example Soft All Rights Reserved.";
  private Clipboard clip_board = getToolkit().getSystemClipboard();
  /**
   * Created in the constructor with this frame as its listener, so the drag-and-drop callbacks
   * near the end of the class receive files dropped anywhere on the window.
   */
  private DropTarget dropTarget = null;
  /**
   * The wait cursor is shown while jList1ValueChanged and del_photo_btnActionPerformed reload
   * folders, and DefaultCursor is put back once they finish.
   */
  Cursor WaitCursor = new Cursor(Cursor.WAIT_CURSOR);
  Cursor DefaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
  java.util.Properties pr = System.getProperties();
  /**
   * The same separator splits setting.jps into lines in initParam and ends every line paramSave
   * writes. StringTokenizer treats each character of it as a delimiter, so a two-character
   * separator never yields empty lines.
   */
  String lseparator = pr.getProperty("line.separator");
  FileLoader fl = new FileLoader();
  FileSaver fs = new FileSaver();

  /**
   * User-typed names and notes pass through toUnicodeASCII before they are saved, and stored names
   * and notes pass through to16Unicode before they are shown; a new stored text field should
   * follow the same pairing as the existing ones.
   */
  private CharCodeConvert convert = new CharCodeConvert();
  /**
   * Built in the constructor before initComponents, which attaches its mouse listeners and places
   * it in jScrollPane3; it receives this frame when it is created.
   */
  private ImagePanel image_panel;
  // Undo,Redo 有効/無効フラグ
  private boolean IsEnableUdRd = false;
  /**
   * Counts the undo steps currently taken back from the newest saved overlay state, so 0 means the
   * newest is shown. The undo handler does nothing while IsEnableUdRd is false, which holds until
   * saveRayerImage stores its first state.
   */
  private int NowUndoRedoCount = 0;
  // 名前をつけて保存する  名前の保存メモリ
  private String SaveRayedImageName = "";
  /**
   * Keeps the name typed for an overlay-only save until SaveRayImageFolda uses it and sets it back
   * to an empty string; SaveRayedImageName above plays the same role for SaveRayedImageFolda.
   */
  private String SaveOnlyRayName = "";
  // 線の設定
  private String RayString = "";
  /**
   * Settings of the last text overlay. font_ray_tbtnActionPerformed offers each one as the default
   * of its prompt and stores a value as soon as its prompt accepts it, so an aborted chain still
   * keeps the answers given before the abort.
   */
  private String RayFontName = "Serif";
  private String RayBold = "";
  private int FontSize = 50;
  private int RotFont = 0;
  private int FrameSize = 1;
  /**
   * Alpha is shared by the solid and the gradient pen colour; an entry outside 0 to 255 resets it
   * to 255 without changing the pen.
   */
  private int Alpha = 255;

  // 操作 有効/無効フラグ
  boolean IsEnablePrim = true;
  /**
   * These flags gate the handlers of imagedata_name_combobox (IsEnablePrim) and imagefile_combobox
   * (IsEnableSlave). Code that sets a combo's index itself first clears the flag gating that
   * combo's handler, so the slot is not loaded twice and the two combos do not keep setting each
   * other.
   */
  boolean IsEnableSlave = true;

  /**
   * The three SetMove paths are recorded by the set_move popup items and read by the matching
   * do_move items; an empty string means nothing is recorded, and a do_move item is enabled only
   * while its recorded folder still exists.
   */
  private String SetMoveBunruiDir = "";
  VersionDialog version_dialog;

  private String SetMoveImageDataDir = "";
  private String SetMoveListDir = "";
  /**
   * Number of the newest overlay state file <n>.udrd in the undoredo folder. -1 means only the
   * baseline -1.udrd written by setImage exists; saveRayerImage raises it before each write, so
   * the first edit goes to 0.udrd and the next to 1.udrd.
   */
  private int NowSaveUDCount = -1;
  private String DATA_DIR = "";
  private String UNDO_REDO_DIR = "";
  /**
   * DATA_DIR and UNDO_REDO_DIR are filled in by initSetting. UNDO_REDO_DIR_FS already ends with
   * the separator, so state files are named by plain concatenation such as UNDO_REDO_DIR_FS plus
   * 3.udrd.
   */
  private String UNDO_REDO_DIR_FS = "";

  private int WIDTH = 271;
  /**
   * Default window size. initParam replaces it with the values in setting.jps before the
   * constructor applies it with setSize, and paramSave writes the current size back on exit.
   */
  private int HEIGHT = 260;

  private int SPILIT1 = 150;
  private int SPILIT2 = 130;
  /**
   * Default divider positions of the three split panes; initParam may replace them and initSetting
   * applies them after initComponents has set its own fixed locations.
   */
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
    private javax.swing.JComboBox tool_combobox;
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
      // The panel must exist before initComponents, which wires and places it. initParam runs
      // first so the saved size and dividers are known, initSetting runs once the widgets exist
      // because it moves dividers and fills data_name_combobox, and setSize follows the pack
      // inside initComponents so the saved size wins.
      image_panel = new ImagePanel(this);
      initParam();
      initComponents();
      initSetting();
      // ACTION_MOVE is only the default action offered to drag sources; dragEnter and drop still
      // accept the transfer as a copy.
      dropTarget = new DropTarget(this, DnDConstants.ACTION_MOVE, this, true);
      this.setSize(WIDTH, HEIGHT);
    }
 

   /**
    * Builds every widget, popup menu and listener in one pass. Each listener only forwards to a
    * named handler method below, and the layer controls start disabled until ray_disp_tbtn turns
    * them on. Sizes and divider locations set here are provisional: initSetting and the
    * constructor replace them with the saved settings.
    */
   private void initComponents() {
      updown_popup_m = new JPopupMenu();
      up_pop_mi = new JMenuItem();
      down_pop_mi = new JMenuItem();
      jSeparator3 = new JSeparator();
      list_rename_pop_mi = new JMenuItem();
      jSeparator4 = new JSeparator();
      set_move_list_pop_mi = new JMenuItem();
      do_move_list_pop_mi = new JMenuItem();
      copy_past_data_popup_m = new JPopupMenu();
      copy_data_pop_mi = new JMenuItem();
      cut_data_pop_mi = new JMenuItem();
      jSeparator1= new JSeparator();
      past_data_pop_mi = new JMenuItem();
      slide_popup_m = new JPopupMenu();
      next_move_pop_mi = new JMenuItem();
      prev_move_pop_mi = new JMenuItem();
      jump_pop_mi = new JMenuItem();
      jSeparator5 = new JSeparator();
      set_move_imagedata_pop_mi = new JMenuItem();
      do_move_imagedata_pop_mi = new JMenuItem();
      copy_past_photodata_popup_m = new JPopupMenu();
      copy_photodata_pop_mi = new JMenuItem();
      cut_photodata_pop_mi = new JMenuItem();
      jSeparator2 = new JSeparator();
      past_photodata_pop_mi = new JMenuItem();
      combobox_dataname_pop_m = new JPopupMenu();
      combo_dataname_rename_pop_mi =  new JMenuItem();
      jSeparator6 = new JSeparator();
      combo_bunrui_rename_pop_mi =  new JMenuItem();
      set_move_bunrui_pop_mi = new JMenuItem();
      do_move_bunrui_pop_mi = new JMenuItem();
      jPanel1 = new JPanel();
      jSplitPane1 = new JSplitPane();
      jPanel2 = new JPanel();
      jPanel3 = new JPanel();
      jScrollPane1 = new JScrollPane();
      // Rows are the entry names from ListArray, and a row's index is the number of its list
      // folder, so the display order must match the folder numbering.
      jList1 = new JList<String>();
      jLabel1 = new JLabel();
      jPanel4 = new JPanel();
      add_list_btn = new JButton();
      del_list_btn = new JButton();
      jPanel5 = new JPanel();
      jPanel6 = new JPanel();
      jPanel7 = new JPanel();
      jPanel8 = new JPanel();
      add_data_name_btn = new JButton();
      del_data_name_btn = new JButton();
      data_name_combobox = new JComboBox<String>();
      jPanel9 = new JPanel();
      jLabel2 = new JLabel();
      jPanel10 = new JPanel();
      add_bunrui_btn = new JButton();
      del_bunrui_btn = new JButton();
      bunrui_combobox = new JComboBox<String>();
      jPanel11 = new JPanel();
      jPanel21 = new JPanel();
      jLabel3 = new JLabel();
      jSplitPane2 = new JSplitPane();
      jPanel12 = new JPanel();
      jScrollPane2 = new JScrollPane();
      data_ta = new JTextArea();
      jPanel13 = new JPanel();
      jPanel14 = new JPanel();
      jPanel15 = new JPanel();
      jPanel34 = new JPanel();
      save_photo_btn = new JButton();
      save_rayedimage_btn = new JButton();
      jPanel35 = new JPanel();
      jPanel41 = new JPanel();
      jPanel40 = new JPanel();
      motonimodosu_btn = new JButton();
      yarinaosi_btn = new JButton();
      jPanel42 = new JPanel();
      ray_disp_tbtn = new JToggleButton();
      jPanel36 = new JPanel();
      pen_color_btn = new JButton();
      pen_bold_btn = new JButton();
      tool_combobox = new JComboBox<String>();
      jPanel39 = new JPanel();
      font_ray_tbtn = new JToggleButton();
      jPanel37 = new JPanel();
      image_ray_tbtn = new JToggleButton();
      save_rayonly_btn = new JButton();
      jPanel38 = new JPanel();
      clear_ray_btn = new JButton();
      jPanel16 = new JPanel();
      prev_btn = new JButton();
      next_btn = new JButton();
      prev10_btn = new JButton();
      next10_btn = new JButton();
      prev_100_btn = new JButton();
      next100_btn = new JButton();
      first_btn = new JButton();
      last_btn = new JButton();
      jPanel17 = new JPanel();
      add_photo_btn = new JButton();
      del_photo_btn = new JButton();
      jPanel19 = new JPanel();
      jPanel20 = new JPanel();
      l1 = new JLabel();
      l2 = new JLabel();
      jPanel22 = new JPanel();
      mai_me_l = new JLabel();
      mai_sum_l = new JLabel();
      jPanel24 = new JPanel();
      jPanel27 = new JPanel();
      jPanel30 = new JPanel();
      search_btn = new JButton();
      imagedata_name_combobox = new JComboBox<String>();
      jPanel23 = new JPanel();
      jPanel26 = new JPanel();
      jLabel4 = new JLabel();
      imagedata_name_tf = new JTextField();
      jPanel32 = new JPanel();
      imagefile_combobox = new JComboBox<String>();
      jPanel33 = new JPanel();
      jLabel6 = new JLabel();
      search_image_name_btn = new JButton();
      jPanel31 = new JPanel();
      jPanel28 = new JPanel();
      jLabel5 = new JLabel();
      date_image_tf = new JTextField();
      jPanel29 = new JPanel();
      jLabel7 = new JLabel();
      image_name_tf = new JTextField();
      jSplitPane3 = new JSplitPane();
      jPanel25 = new JPanel();
      jScrollPane4 = new JScrollPane();
      photo_data_ta = new JTextArea();
      jPanel18 = new JPanel();
      jScrollPane3 = new JScrollPane();
      jMenuBar1 = new JMenuBar();
      jMenu1 = new JMenu();
      quit_mi = new JMenuItem();
      jMenu2 = new JMenu();
      version_mi = new JMenuItem();

      // Every popup item below uses the same plain 12 pt Dialog font.
      up_pop_mi.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
      up_pop_mi.setText("上に移動");
      up_pop_mi.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            up_pop_miActionPerformed(evt);
         }
      });
      updown_popup_m.add(up_pop_mi);
      down_pop_mi.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
      down_pop_mi.setText("下に移動");
      down_pop_mi.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            down_pop_miActionPerformed(evt);
         }
      });
      updown_popup_m.add(down_pop_mi);
      updown_popup_m.add(jSeparator3);
      list_rename_pop_mi.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
      list_rename_pop_mi.setText("名前の変更");
      list_rename_pop_mi.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            list_rename_pop_miActionPerformed(evt);
         }
      });
      updown_popup_m.add(list_rename_pop_mi);
      updown_popup_m.add(jSeparator4);
      set_move_list_pop_mi.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
      set_move_list_pop_mi.setText("このリスト項目を他の分類へ移動設定");
      set_move_list_pop_mi.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            set_move_list_pop_miActionPerformed(evt);
         }
      });
      updown_popup_m.add(set_move_list_pop_mi);
      do_move_list_pop_mi.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
      do_move_list_pop_mi.setText("設定リスト項目の移動を実行");
      do_move_list_pop_mi.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            do_move_list_pop_miActionPerformed(evt);
         }
      });
      updown_popup_m.add(do_move_list_pop_mi);
      copy_data_pop_mi.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
      copy_data_pop_mi.setText("コピー");
      copy_data_pop_mi.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            copy_data_pop_miActionPerformed(evt);
         }
      });
      copy_past_data_popup_m.add(copy_data_pop_mi);
      cut_data_pop_mi.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
      cut_data_pop_mi.setText("切り取り");
      cut_data_pop_mi.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            cut_data_pop_miActionPerformed(evt);
         }
      });
      copy_past_data_popup_m.add(cut_data_pop_mi);
      copy_past_data_popup_m.add(jSeparator1);
      past_data_pop_mi.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
      past_data_pop_mi.setText("貼り付け");
      past_data_pop_mi.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            past_data_pop_miActionPerformed(evt);
         }
      });
      copy_past_data_popup_m.add(past_data_pop_mi);
      next_move_pop_mi.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
      next_move_pop_mi.setText("後ろへ移動");
      next_move_pop_mi.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            next_move_pop_miActionPerformed(evt);
         }
      });
      slide_popup_m.add(next_move_pop_mi);
      prev_move_pop_mi.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
      prev_move_pop_mi.setText("前へ移動");
      prev_move_pop_mi.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            prev_move_pop_miActionPerformed(evt);
         }
      });
      slide_popup_m.add(prev_move_pop_mi);
      jump_pop_mi.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
      jump_pop_mi.setText("指定番号へ移動");
      jump_pop_mi.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            jump_pop_miActionPerformed(evt);
         }
      });
      slide_popup_m.add(jump_pop_mi);
      slide_popup_m.add(jSeparator5);
      set_move_imagedata_pop_mi.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
      set_move_imagedata_pop_mi.setText("このイメージデータを他の登録データリストへ移動設定");
      set_move_imagedata_pop_mi.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            set_move_imagedata_pop_miActionPerformed(evt);
         }
      });
      slide_popup_m.add(set_move_imagedata_pop_mi);
      do_move_imagedata_pop_mi.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
      do_move_imagedata_pop_mi.setText("設定イメージデータの移動を実行");
      do_move_imagedata_pop_mi.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            do_move_imagedata_pop_miActionPerformed(evt);
         }
      });
      slide_popup_m.add(do_move_imagedata_pop_mi);
      copy_photodata_pop_mi.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
      copy_photodata_pop_mi.setText("コピー");
      copy_photodata_pop_mi.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            copy_photodata_pop_miActionPerformed(evt);
         }
      });
      copy_past_photodata_popup_m.add(copy_photodata_pop_mi);
      cut_photodata_pop_mi.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
      cut_photodata_pop_mi.setText("切り取り");
      cut_photodata_pop_mi.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            cut_photodata_pop_miActionPerformed(evt);
         }
      });
      copy_past_photodata_popup_m.add(cut_photodata_pop_mi);
      copy_past_photodata_popup_m.add(jSeparator2);
      past_photodata_pop_mi.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
      past_photodata_pop_mi.setText("貼り付け");
      past_photodata_pop_mi.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            past_photodata_pop_miActionPerformed(evt);
         }
      });
      copy_past_photodata_popup_m.add(past_photodata_pop_mi);
      combo_dataname_rename_pop_mi.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
      combo_dataname_rename_pop_mi.setText("上のトップデータ名コンボボックスの選択名を変更");
      combo_dataname_rename_pop_mi.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            combo_dataname_rename_pop_miActionPerformed(evt);
         }
      });
      combobox_dataname_pop_m.add(combo_dataname_rename_pop_mi);
      combobox_dataname_pop_m.add(jSeparator6);
      combo_bunrui_rename_pop_mi.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
      combo_bunrui_rename_pop_mi.setText("右の分類コンボボックスの選択名を変更");
      combo_bunrui_rename_pop_mi.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            combo_bunrui_rename_pop_miActionPerformed(evt);
         }
      });
      combobox_dataname_pop_m.add(combo_bunrui_rename_pop_mi);

      set_move_bunrui_pop_mi.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
      set_move_bunrui_pop_mi.setText("この分類データを他のトップデータ名へ移動設定");
      set_move_bunrui_pop_mi.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            set_move_bunrui_pop_miActionPerformed(evt);
         }
      });
      combobox_dataname_pop_m.add(set_move_bunrui_pop_mi);

      do_move_bunrui_pop_mi.setFont(new java.awt.Font("Dialog", Font.PLAIN, 12));
      do_move_bunrui_pop_mi.setText("設定分類データの移動を実行");
      do_move_bunrui_pop_mi.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            do_move_bunrui_pop_miActionPerformed(evt);
         }
      });
      combobox_dataname_pop_m.add(do_move_bunrui_pop_mi);

      setTitle("PhotoDataManager");
      setForeground(Color.white);
      addWindowListener(new java.awt.event.WindowAdapter() {
         public void windowClosing(WindowEvent evt){
            exitForm(evt);
         }
         
      });
      jPanel1.setLayout(new BorderLayout());
      jPanel1.setBorder(new EtchedBorder());
      // Provisional; initSetting moves this divider to SPILIT1, and likewise the two below to
      // SPILIT2 and SPILIT3.
      jSplitPane1.setDividerLocation(160);
      jPanel2.setLayout(new BorderLayout());
      jPanel3.setLayout(new BorderLayout());
      jPanel3.setBorder(new CompoundBorder(
                                 new EtchedBorder(EtchedBorder.RAISED), 
                                 new EtchedBorder()));
      jList1.setFont(new Font("Dialog", Font.PLAIN, 12));
      jList1.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
         public void valueChanged(ListSelectionEvent evt) {
            jList1ValueChanged(evt);
         }
      });
      // Press and release are both watched because the popup trigger arrives on press on some
      // platforms and on release on others; each handler asks isPopupTrigger.
      jList1.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mousePressed(MouseEvent evt) {
            jList1MousePressed(evt);
         }
         public void mouseReleased(MouseEvent evt) {
            jList1MouseReleased(evt);
         }
      });
      jScrollPane1.setViewportView(jList1);
      jPanel3.add(jScrollPane1, BorderLayout.CENTER);
      jLabel1.setFont(new Font("Dialog", Font.PLAIN, 12));
      jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
      jLabel1.setText("データ項目");
      jPanel3.add(jLabel1, BorderLayout.NORTH);
      jPanel4.setLayout(new GridLayout(1, 2));
      add_list_btn.setFont(new Font("Dialog", Font.PLAIN, 12));
      add_list_btn.setText("add");
      add_list_btn.setToolTipText("データ項目を新規作成");
      add_list_btn.setFocusable(false);
      add_list_btn.setMargin(new Insets(0, 0, 0, 0));
      add_list_btn.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            add_list_btnActionPerformed(evt);
         }
      });
      jPanel4.add(add_list_btn);
      del_list_btn.setFont(new Font("Dialog", Font.PLAIN, 12));
      del_list_btn.setText("del");
      del_list_btn.setToolTipText("選択データ項目を削除");
      del_list_btn.setFocusable(false);
      del_list_btn.setMargin(new Insets(0, 0, 0, 0));
      del_list_btn.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            del_list_btnActionPerformed(evt);
         }
      });
      jPanel4.add(del_list_btn);
      jPanel3.add(jPanel4, BorderLayout.SOUTH);
      jPanel2.add(jPanel3, BorderLayout.CENTER);
      jPanel5.setLayout(new BorderLayout());
      jPanel5.setBorder(new EtchedBorder());
      jPanel6.setLayout(new GridLayout(2, 1));
      jPanel6.setBorder(new CompoundBorder(
                             new EtchedBorder(EtchedBorder.RAISED), 
                             new EtchedBorder()));
      jPanel7.setLayout(new BorderLayout());
      jPanel8.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
      add_data_name_btn.setFont(new Font("Dialog", Font.PLAIN, 12));
      add_data_name_btn.setText("＋");
      add_data_name_btn.setToolTipText("データファイル名を新規登録");
      add_data_name_btn.setFocusable(false);
      add_data_name_btn.setMargin(new Insets(0, 1, 0, 1));
      add_data_name_btn.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            add_data_name_btnActionPerformed(evt);
         }
      });
      jPanel8.add(add_data_name_btn);
      del_data_name_btn.setFont(new Font("Dialog", Font.PLAIN, 12));
      del_data_name_btn.setText("－");
      del_data_name_btn.setToolTipText("選択されているデータファイル名を削除");
      del_data_name_btn.setFocusable(false);
      del_data_name_btn.setMargin(new Insets(0, 0, 0, 0));
      del_data_name_btn.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            del_data_name_btnActionPerformed(evt);
         }
      });
      jPanel8.add(del_data_name_btn);
      jPanel7.add(jPanel8, BorderLayout.EAST);
      data_name_combobox.setFont(new Font("Dialog", Font.PLAIN, 12));
      data_name_combobox.setMaximumRowCount(25);
      data_name_combobox.setFocusable(false);
      data_name_combobox.setPreferredSize(new Dimension(31, 20));
      // Selecting a data name refills bunrui_combobox, whose handler then refills jList1, so a
      // selection cascades down the folder levels.
      data_name_combobox.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            data_name_comboboxActionPerformed(evt);
         }
      });
      jPanel7.add(data_name_combobox, BorderLayout.CENTER);
      jPanel6.add(jPanel7);
      jPanel9.setLayout(new BorderLayout());
      jLabel2.setFont(new Font("Dialog", Font.PLAIN, 11));
      jLabel2.setText("  分類  ");
      jLabel2.setToolTipText("ここを右クリックすると、選択されているコンボボックスの登録名を変更できます");
      jLabel2.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mousePressed(MouseEvent evt) {
            jLabel2MousePressed(evt);
         }
         public void mouseReleased(MouseEvent evt) {
            jLabel2MouseReleased(evt);
         }
      });
      jPanel9.add(jLabel2, BorderLayout.WEST);
      jPanel10.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
      add_bunrui_btn.setFont(new Font("Dialog", Font.PLAIN, 12));
      add_bunrui_btn.setText("＋");
      add_bunrui_btn.setToolTipText("分類名を新規登録");
      add_bunrui_btn.setFocusable(false);
      add_bunrui_btn.setMargin(new Insets(0, 1, 0, 1));
      add_bunrui_btn.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            add_bunrui_btnActionPerformed(evt);
         }
      });
      jPanel10.add(add_bunrui_btn);
      del_bunrui_btn.setFont(new Font("Dialog", Font.PLAIN, 12));
      del_bunrui_btn.setText("－");
      del_bunrui_btn.setToolTipText("選択されている分類名を削除");
      del_bunrui_btn.setFocusable(false);
      del_bunrui_btn.setMargin(new Insets(0, 0, 0, 0));
      del_bunrui_btn.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            del_bunrui_btnActionPerformed(evt);
         }
      });
      jPanel10.add(del_bunrui_btn);
      jPanel9.add(jPanel10, BorderLayout.EAST);
      bunrui_combobox.setFont(new Font("Dialog", Font.PLAIN, 12));
      bunrui_combobox.setMaximumRowCount(25);
      bunrui_combobox.setFocusable(false);
      bunrui_combobox.setPreferredSize(new Dimension(31, 20));
      bunrui_combobox.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            bunrui_comboboxActionPerformed(evt);
         }
      });
      jPanel9.add(bunrui_combobox, BorderLayout.CENTER);
      jPanel6.add(jPanel9);
      jPanel5.add(jPanel6, BorderLayout.CENTER);
      jPanel2.add(jPanel5, BorderLayout.NORTH);
      jSplitPane1.setLeftComponent(jPanel2);
      jPanel11.setLayout(new BorderLayout());
      jPanel11.setBorder(new EtchedBorder());
      jPanel21.setLayout(new BorderLayout());
      jPanel21.setBorder(new EtchedBorder());
      jLabel3.setFont(new Font("Dialog", Font.PLAIN, 12));
      jLabel3.setText(" 登録データ");
      jPanel21.add(jLabel3, BorderLayout.NORTH);
      jSplitPane2.setDividerLocation(150);
      jSplitPane2.setDividerSize(3);
      jSplitPane2.setOrientation(JSplitPane.VERTICAL_SPLIT);
      jPanel12.setLayout(new BorderLayout());
      jScrollPane2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
      data_ta.addKeyListener(new java.awt.event.KeyAdapter() {
         public void keyReleased(KeyEvent evt) {
            data_taKeyReleased(evt);
         }
      });
      data_ta.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mousePressed(MouseEvent evt) {
            data_taMousePressed(evt);
         }
         public void mouseReleased(MouseEvent evt) {
            data_taMouseReleased(evt);
         }
      });
      jScrollPane2.setViewportView(data_ta);
      jPanel12.add(jScrollPane2, BorderLayout.CENTER);

      jSplitPane2.setLeftComponent(jPanel12);
      jPanel13.setLayout(new BorderLayout());
      jPanel13.setBorder(new EtchedBorder());
      jPanel14.setLayout(new BorderLayout());
      jPanel14.setBorder(new CompoundBorder(
                               new EtchedBorder(EtchedBorder.RAISED), 
                               new EtchedBorder()));
      jPanel15.setLayout(new BorderLayout());
      jPanel34.setLayout(new GridLayout(2, 2));
      jPanel34.setBorder(new EtchedBorder());
      save_photo_btn.setFont(new Font("Dialog", Font.PLAIN, 12));
      save_photo_btn.setText("save");
      save_photo_btn.setToolTipText("選択されているイメージを外部保存");
      save_photo_btn.setFocusable(false);
      save_photo_btn.setMargin(new Insets(0, 2, 0, 2));
      save_photo_btn.setPreferredSize(new Dimension(33, 22));
      save_photo_btn.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            save_photo_btnActionPerformed(evt);
         }
      });
      jPanel34.add(save_photo_btn);
      save_rayedimage_btn.setFont(new Font("Dialog", Font.PLAIN, 12));
      save_rayedimage_btn.setText("rayered save");
      save_rayedimage_btn.setToolTipText("レイヤーを重ねた状態でイメージを外部保存");
      save_rayedimage_btn.setFocusable(false);
      save_rayedimage_btn.setMargin(new Insets(0, 0, 0, 0));
      save_rayedimage_btn.setPreferredSize(new Dimension(33, 22));
      // Starts disabled like the other layer controls; ray_disp_tbtnActionPerformed enables them
      // all together.
      save_rayedimage_btn.setEnabled(false);
      save_rayedimage_btn.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            save_rayedimage_btnActionPerformed(evt);
         }
      });
      jPanel34.add(save_rayedimage_btn);
      jPanel15.add(jPanel34, BorderLayout.SOUTH);
      jPanel35.setLayout(new BorderLayout());
      jPanel35.setBorder(new CompoundBorder(
                                new LineBorder(new Color(153, 153, 255), 4), 
                                new CompoundBorder(
                                   new EtchedBorder(EtchedBorder.RAISED), 
                                   new EtchedBorder())));
      jPanel41.setLayout(new BorderLayout());
      jPanel40.setLayout(new GridLayout(1, 2));
      jPanel40.setBorder(new EmptyBorder(new Insets(1, 1, 1, 1)));
      motonimodosu_btn.setFont(new Font("Dialog", Font.PLAIN, 10));
      motonimodosu_btn.setText("←");
      motonimodosu_btn.setToolTipText("元に戻す");
      motonimodosu_btn.setFocusable(false);
      motonimodosu_btn.setMargin(new Insets(0, 0, 0, 0));
      motonimodosu_btn.setPreferredSize(new Dimension(17, 18));
      // Undo and redo start disabled; saveRayerImage enables undo, and from then on the two
      // handlers enable and disable each other.
      motonimodosu_btn.setEnabled(false);
      motonimodosu_btn.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            motonimodosu_btnActionPerformed(evt);
         }
      });
      jPanel40.add(motonimodosu_btn);
      yarinaosi_btn.setFont(new Font("Dialog", Font.PLAIN, 10));
      yarinaosi_btn.setText("→");
      yarinaosi_btn.setToolTipText("やり直し");
      yarinaosi_btn.setFocusable(false);
      yarinaosi_btn.setMargin(new Insets(0, 0, 0, 0));
      yarinaosi_btn.setEnabled(false);
      yarinaosi_btn.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            yarinaosi_btnActionPerformed(evt);
         }
      });
      jPanel40.add(yarinaosi_btn);
      jPanel41.add(jPanel40, BorderLayout.NORTH);
      jPanel42.setLayout(new GridLayout(6, 1));
      ray_disp_tbtn.setFont(new Font("Dialog", Font.PLAIN, 12));
      ray_disp_tbtn.setText("rayer表示");
      ray_disp_tbtn.setToolTipText("レイヤーを表示 on／off");
      ray_disp_tbtn.setFocusable(false);
      ray_disp_tbtn.setMargin(new Insets(0, 0, 0, 0));
      ray_disp_tbtn.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            ray_disp_tbtnActionPerformed(evt);
         }
      });
      jPanel42.add(ray_disp_tbtn);
      jPanel36.setLayout(new GridLayout(1, 2));
      jPanel36.setBorder(new EtchedBorder(EtchedBorder.RAISED));
      pen_color_btn.setFont(new Font("Dialog", Font.PLAIN, 12));
      pen_color_btn.setText("色");
      pen_color_btn.setToolTipText("ペンの色を設定");
      pen_color_btn.setFocusable(false);
      pen_color_btn.setMargin(new Insets(0, 0, 0, 0));
      pen_color_btn.setMinimumSize(new Dimension(13, 22));
      pen_color_btn.setPreferredSize(new Dimension(12, 22));
      pen_color_btn.setEnabled(false);
      pen_color_btn.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            pen_color_btnActionPerformed(evt);
         }
      });
      jPanel36.add(pen_color_btn);
      pen_bold_btn.setFont(new Font("Dialog", Font.PLAIN, 12));
      pen_bold_btn.setText("太");
      pen_bold_btn.setToolTipText("ペンの太さ設定");
      pen_bold_btn.setFocusable(false);
      pen_bold_btn.setMargin(new Insets(0, 0, 0, 0));
      pen_bold_btn.setPreferredSize(new Dimension(12, 22));
      pen_bold_btn.setEnabled(false);
      pen_bold_btn.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            pen_bold_btnActionPerformed(evt);
         }
      });
      jPanel36.add(pen_bold_btn);
      jPanel42.add(jPanel36);
      tool_combobox.setFont(new Font("Dialog", Font.PLAIN, 12));
      tool_combobox.setToolTipText("ツール選択");
      tool_combobox.setFocusable(false);
      tool_combobox.setEnabled(false);
      tool_combobox.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            tool_comboboxActionPerformed(evt);
         }
      });
      jPanel42.add(tool_combobox);
      jPanel39.setLayout(new BorderLayout());
      jPanel39.setBorder(new EtchedBorder());
      font_ray_tbtn.setFont(new Font("Dialog", Font.PLAIN, 12));
      font_ray_tbtn.setText("文字");
      font_ray_tbtn.setToolTipText("文字をレイヤーに貼り付けます。ドラッグで移動、押状態ボタンをもう一度押して、通常状態で固定・保存");
      font_ray_tbtn.setFocusable(false);
      font_ray_tbtn.setMargin(new Insets(0, 0, 0, 0));
      font_ray_tbtn.setEnabled(false);
      font_ray_tbtn.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            font_ray_tbtnActionPerformed(evt);
         }
      });
      jPanel39.add(font_ray_tbtn, BorderLayout.CENTER);
      jPanel42.add(jPanel39);
      jPanel37.setLayout(new GridLayout(1, 2));
      jPanel37.setBorder(new EtchedBorder());
      image_ray_tbtn.setFont(new Font("Dialog", Font.PLAIN, 12));
      image_ray_tbtn.setText("＋");
      image_ray_tbtn.setToolTipText("外部イメージをレイヤーに貼り付けます。ドラッグで移動、押状態ボタンをもう一度押して通常状態で固定・保存");
      image_ray_tbtn.setFocusable(false);
      image_ray_tbtn.setMargin(new Insets(0, 0, 0, 0));
      image_ray_tbtn.setEnabled(false);
      image_ray_tbtn.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            image_ray_tbtnActionPerformed(evt);
         }
      });
      jPanel37.add(image_ray_tbtn);
      save_rayonly_btn.setFont(new Font("Dialog", Font.PLAIN, 11));
      save_rayonly_btn.setText("RS");
      save_rayonly_btn.setToolTipText("このレイヤの外部保存");
      save_rayonly_btn.setFocusable(false);
      save_rayonly_btn.setMargin(new Insets(0, 0, 0, 0));
      save_rayonly_btn.setPreferredSize(new Dimension(17, 18));
      save_rayonly_btn.setEnabled(false);
      save_rayonly_btn.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            save_rayonly_btnActionPerformed(evt);
         }
      });
      jPanel37.add(save_rayonly_btn);
      jPanel42.add(jPanel37);
      jPanel38.setLayout(new BorderLayout());
      jPanel38.setBorder(new CompoundBorder(
                                new EtchedBorder(EtchedBorder.RAISED), 
                                new EtchedBorder()));
      clear_ray_btn.setFont(new Font("Dialog", Font.PLAIN, 12));
      clear_ray_btn.setText("クリア");
      clear_ray_btn.setToolTipText("レイヤーをクリアします");
      clear_ray_btn.setFocusable(false);
      clear_ray_btn.setMargin(new Insets(0, 0, 0, 0));
      clear_ray_btn.setEnabled(false);
      clear_ray_btn.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            clear_ray_btnActionPerformed(evt);
         }
      });
      jPanel38.add(clear_ray_btn, BorderLayout.CENTER);
      jPanel42.add(jPanel38);
      jPanel41.add(jPanel42, BorderLayout.CENTER);
      jPanel35.add(jPanel41, BorderLayout.CENTER);
      jPanel15.add(jPanel35, BorderLayout.CENTER);
      jPanel14.add(jPanel15, BorderLayout.SOUTH);
      // Four rows of two: steps of one, ten and a hundred back and forward, then the first and
      // last slot.
      jPanel16.setLayout(new GridLayout(4, 2, 0, 5));
      jPanel16.setBorder(new CompoundBorder(
                                new EtchedBorder(), 
                                new CompoundBorder(
                                   new CompoundBorder(
                                      new EtchedBorder(EtchedBorder.RAISED), 
                                      new EtchedBorder(EtchedBorder.RAISED)), 
                                   new EtchedBorder())));
      // All eight navigation buttons share this bold font.
      prev_btn.setFont(new Font("Dialog", Font.BOLD, 11));
      prev_btn.setText("<");
      prev_btn.setFocusable(false);
      prev_btn.setMargin(new Insets(0, 5, 0, 5));
      prev_btn.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            prev_btnActionPerformed(evt);
         }
      });
      jPanel16.add(prev_btn);
      next_btn.setFont(new Font("Dialog", Font.BOLD, 11));
      next_btn.setText(">");
      next_btn.setFocusable(false);
      next_btn.setMargin(new Insets(0, 0, 0, 0));
      next_btn.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            next_btnActionPerformed(evt);
         }
      });
      jPanel16.add(next_btn);
      prev10_btn.setFont(new Font("Dialog", Font.BOLD, 11));
      prev10_btn.setText("<<");
      prev10_btn.setToolTipText("-10");
      prev10_btn.setFocusable(false);
      prev10_btn.setMargin(new Insets(0, 0, 0, 0));
      prev10_btn.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            prev10_btnActionPerformed(evt);
         }
      });
      jPanel16.add(prev10_btn);
      next10_btn.setFont(new Font("Dialog", Font.BOLD, 11));
      next10_btn.setText(">>");
      next10_btn.setToolTipText("+10");
      next10_btn.setFocusable(false);
      next10_btn.setMargin(new Insets(0, 0, 0, 0));
      next10_btn.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            next10_btnActionPerformed(evt);
         }
      });
      jPanel16.add(next10_btn);
      prev_100_btn.setFont(new Font("Dialog", Font.BOLD, 11));
      prev_100_btn.setText("<<<");
      prev_100_btn.setToolTipText("-100");
      prev_100_btn.setFocusable(false);
      prev_100_btn.setMargin(new Insets(0, 0, 0, 0));
      prev_100_btn.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            prev_100_btnActionPerformed(evt);
         }
      });
      jPanel16.add(prev_100_btn);
      next100_btn.setFont(new Font("Dialog", Font.BOLD, 11));
      next100_btn.setText(">>>");
      next100_btn.setToolTipText("+100");
      next100_btn.setFocusable(false);
      next100_btn.setMargin(new Insets(0, 0, 0, 0));
      next100_btn.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            next100_btnActionPerformed(evt);
         }
      });
      jPanel16.add(next100_btn);
      first_btn.setFont(new Font("Dialog", Font.BOLD, 11));
      first_btn.setText("||<<");
      first_btn.setToolTipText("1枚目に移動");
      first_btn.setFocusable(false);
      first_btn.setMargin(new Insets(0, 0, 0, 0));
      first_btn.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            first_btnActionPerformed(evt);
         }
      });
      jPanel16.add(first_btn);
      last_btn.setFont(new Font("Dialog", Font.BOLD, 11));
      last_btn.setText(">>||");
      last_btn.setToolTipText("最後に移動");
      last_btn.setFocusable(false);
      last_btn.setMargin(new Insets(0, 0, 0, 0));
      last_btn.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            last_btnActionPerformed(evt);
         }
      });
      jPanel16.add(last_btn);
      jPanel14.add(jPanel16, BorderLayout.CENTER);
      
      jPanel17.setLayout(new GridLayout(2, 1));
      add_photo_btn.setFont(new Font("Dialog", Font.PLAIN, 12));
      add_photo_btn.setText("＋");
      add_photo_btn.setToolTipText("イメージファイルを追加");
      add_photo_btn.setFocusable(false);
      add_photo_btn.setMargin(new Insets(0, 1, 0, 1));
      add_photo_btn.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            add_photo_btnActionPerformed(evt);
         }
      });
      jPanel17.add(add_photo_btn);
      del_photo_btn.setFont(new Font("Dialog", Font.PLAIN, 12));
      del_photo_btn.setText("－");
      del_photo_btn.setToolTipText("選択されているイメージデータを削除");
      del_photo_btn.setFocusable(false);
      del_photo_btn.setMargin(new Insets(0, 0, 0, 0));
      del_photo_btn.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            del_photo_btnActionPerformed(evt);
         }
      });
      jPanel17.add(del_photo_btn);
      jPanel14.add(jPanel17, BorderLayout.EAST);
      jPanel19.setLayout(new BorderLayout());
      jPanel19.setBorder(new EtchedBorder());
      jPanel20.setLayout(new GridLayout(2, 1));
      l1.setFont(new Font("Dialog", Font.PLAIN, 12));
      l1.setHorizontalAlignment(SwingConstants.RIGHT);
      l1.setText(" 枚目");
      jPanel20.add(l1);
      l2.setFont(new Font("Dialog", Font.PLAIN, 12));
      l2.setHorizontalAlignment(SwingConstants.RIGHT);
      l2.setText(" 枚中");
      jPanel20.add(l2);
      jPanel19.add(jPanel20, BorderLayout.EAST);
      jPanel22.setLayout(new GridLayout(2, 1));
      mai_me_l.setFont(new Font("Dialog", Font.PLAIN, 12));
      mai_me_l.setHorizontalAlignment(SwingConstants.RIGHT);
      // The text 0 means no image is shown, and many handlers test for it before touching a slot
      // folder. Slot folder numbers are derived from this label and mai_sum_l with
      // Integer.parseInt, so both must always hold plain numbers.
      mai_me_l.setText("0");
      jPanel22.add(mai_me_l);
      mai_sum_l.setFont(new Font("Dialog", Font.PLAIN, 12));
      mai_sum_l.setHorizontalAlignment(SwingConstants.RIGHT);
      mai_sum_l.setText("0");
      jPanel22.add(mai_sum_l);
      jPanel19.add(jPanel22, BorderLayout.CENTER);
      jPanel14.add(jPanel19, BorderLayout.NORTH);
      jPanel13.add(jPanel14, BorderLayout.EAST);
      jPanel24.setLayout(new BorderLayout());
      jPanel24.setBackground(new Color(204, 204, 255));
      jPanel24.setBorder(new EtchedBorder());
      jPanel27.setLayout(new GridLayout(1, 4));
      jPanel27.setBorder(new EtchedBorder());
      jPanel30.setLayout(new BorderLayout());
      search_btn.setFont(new Font("Dialog", Font.PLAIN, 12));
      search_btn.setText("検索");
      search_btn.setToolTipText("Data Nameで検索");
      search_btn.setFocusable(false);
      search_btn.setMargin(new Insets(0, 0, 0, 0));
      search_btn.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            search_btnActionPerformed(evt);
         }
      });
      jPanel30.add(search_btn, BorderLayout.WEST);    
      imagedata_name_combobox.setFont(new Font("Dialog", Font.PLAIN, 12));
      imagedata_name_combobox.setMaximumRowCount(35);
      imagedata_name_combobox.setFocusable(false);
      imagedata_name_combobox.setPreferredSize(new Dimension(31, 20));
      imagedata_name_combobox.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            imagedata_name_comboboxActionPerformed(evt);
         }
      });
      jPanel30.add(imagedata_name_combobox, BorderLayout.CENTER);
      jPanel27.add(jPanel30);
      jPanel23.setLayout(new GridLayout(1, 2));
      jPanel26.setLayout(new BorderLayout());
      jLabel4.setFont(new Font("Dialog", Font.PLAIN, 12));
      jLabel4.setText(" Data Name");
      jPanel26.add(jLabel4, BorderLayout.WEST);
      // Every key release writes the whole field to i_dataname, so the name is saved without a
      // save button.
      imagedata_name_tf.addKeyListener(new java.awt.event.KeyAdapter() {
         public void keyReleased(KeyEvent evt) {
            imagedata_name_tfKeyReleased(evt);
         }
      });
      jPanel26.add(imagedata_name_tf, BorderLayout.CENTER);
      jPanel23.add(jPanel26);
      jPanel27.add(jPanel23);
      
      
      
      jPanel32.setLayout(new BorderLayout());
      imagefile_combobox.setFont(new Font("Dialog", Font.PLAIN, 12));
      imagefile_combobox.setMaximumRowCount(35);
      imagefile_combobox.setFocusable(false);
      imagefile_combobox.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            imagefile_comboboxActionPerformed(evt);
         }
      });
      jPanel32.add(imagefile_combobox, BorderLayout.CENTER);
      jPanel33.setLayout(new BorderLayout());
      jLabel6.setText("   ");
      jPanel33.add(jLabel6, BorderLayout.WEST);
      search_image_name_btn.setFont(new Font("Dialog", Font.PLAIN, 12));
      search_image_name_btn.setText("検索");
      search_image_name_btn.setToolTipText("イメージファイル名で検索");
      search_image_name_btn.setFocusable(false);
      search_image_name_btn.setMargin(new Insets(0, 0, 0, 0));
      search_image_name_btn.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            search_image_name_btnActionPerformed(evt);
         }
      });
      jPanel33.add(search_image_name_btn, BorderLayout.CENTER);
      jPanel32.add(jPanel33, BorderLayout.WEST);
      jPanel27.add(jPanel32);
      jPanel31.setLayout(new BorderLayout());
      jPanel28.setLayout(new BorderLayout());
      jLabel5.setFont(new Font("Dialog", Font.PLAIN, 12));
      jLabel5.setText(" ");
      jPanel28.add(jLabel5, BorderLayout.WEST);
      date_image_tf.setColumns(6);
      // Read-only; setImageFileData fills it from the image file's modification time.
      date_image_tf.setEditable(false);
      date_image_tf.setHorizontalAlignment(JTextField.RIGHT); 
      date_image_tf.setToolTipText("イメージファイル作成日");
      jPanel28.add(date_image_tf, BorderLayout.CENTER);
      jPanel31.add(jPanel28, BorderLayout.EAST);
      jPanel29.setLayout(new BorderLayout());
      jLabel7.setFont(new Font("Dialog", Font.PLAIN, 12));
      jLabel7.setText(" Image File");
      jPanel29.add(jLabel7, BorderLayout.WEST);
      image_name_tf.setEditable(false);
      jPanel29.add(image_name_tf, BorderLayout.CENTER);
      jPanel31.add(jPanel29, BorderLayout.CENTER);
      jPanel27.add(jPanel31);
      jPanel24.add(jPanel27, BorderLayout.SOUTH);
      jSplitPane3.setBackground(new Color(204, 204, 255));
      jSplitPane3.setDividerLocation(35);
      jSplitPane3.setDividerSize(2);
      jSplitPane3.setOrientation(JSplitPane.VERTICAL_SPLIT);
      jPanel25.setLayout(new BorderLayout());
      jScrollPane4.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
      photo_data_ta.addKeyListener(new java.awt.event.KeyAdapter() {
         public void keyReleased(KeyEvent evt) {
            photo_data_taKeyReleased(evt);
         }
      });
      photo_data_ta.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mousePressed(MouseEvent evt) {
            photo_data_taMousePressed(evt);
         }
         public void mouseReleased(MouseEvent evt) {
            photo_data_taMouseReleased(evt);
         }
      });
      jScrollPane4.setViewportView(photo_data_ta);
      jPanel25.add(jScrollPane4, BorderLayout.CENTER);
      jSplitPane3.setTopComponent(jPanel25);      
      jPanel18.setLayout(new BorderLayout());
      jPanel18.setBackground(new Color(204, 204, 255));
      jScrollPane3.setBackground(new Color(204, 204, 255));
      // No layout manager is set; setImage passes the image's width and height to
      // image_panel.setPanelSize, which is what the scroll pane scrolls over.
      image_panel.setLayout(null);
      image_panel.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mousePressed(MouseEvent evt) {
            image_panelMousePressed(evt);
         }
         public void mouseReleased(MouseEvent evt) {
            image_panelMouseReleased(evt);
         }
      });
      jScrollPane3.setViewportView(image_panel);
      jPanel18.add(jScrollPane3, BorderLayout.CENTER);
      jSplitPane3.setRightComponent(jPanel18);
      jPanel24.add(jSplitPane3, BorderLayout.CENTER);
      jPanel13.add(jPanel24, BorderLayout.CENTER);
      jSplitPane2.setRightComponent(jPanel13);
      jPanel21.add(jSplitPane2, BorderLayout.CENTER);
      jPanel11.add(jPanel21, BorderLayout.CENTER);

      jSplitPane1.setRightComponent(jPanel11);
      jPanel1.add(jSplitPane1, BorderLayout.CENTER);      
      getContentPane().add(jPanel1, BorderLayout.CENTER);

      jMenu1.setText("メニュー");
      jMenu1.setFont(new Font("Dialog", Font.PLAIN, 12));
      quit_mi.setFont(new Font("Dialog", Font.PLAIN, 12));
      quit_mi.setText("終了");
      quit_mi.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            quit_miActionPerformed(evt);
         }
      });

      jMenu1.add(quit_mi);

      jMenuBar1.add(jMenu1);

      jMenu2.setText("情報");
      jMenu2.setFont(new Font("Dialog", Font.PLAIN, 12));
      version_mi.setFont(new Font("Dialog", Font.PLAIN, 12));
      version_mi.setText("ヴァージョン情報");
      version_mi.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            version_miActionPerformed(evt);
         }
      });

      jMenu2.add(version_mi);

      jMenuBar1.add(jMenu2);

      setJMenuBar(jMenuBar1);

      // pack sizes the frame from preferred sizes, and the constructor then replaces that size
      // with the saved WIDTH and HEIGHT.
      pack();
   }

    /**
     * Undo: steps one state further back, loads <NowSaveUDCount - NowUndoRedoCount>.udrd into the
     * panel and writes it to the slot's pdm.ray so the stored overlay matches the screen. Trace
     * with NowSaveUDCount 2: presses load 1.udrd, then 0.udrd, then through the else branch the
     * baseline -1.udrd, where undo is disabled and redo enabled.
     */
    private void motonimodosu_btnActionPerformed(ActionEvent evt) {
        if(IsEnableUdRd){
        // Clearing the tool fires tool_comboboxActionPerformed with index -1, which only empties
        // the tool; a real selection there would delete the newer .udrd files that redo still
        // needs.
        tool_combobox.setSelectedIndex(-1);
        if(NowUndoRedoCount<this.NowSaveUDCount){
            ++NowUndoRedoCount;
            yarinaosi_btn.setEnabled(true);
            BufferedImage bimg=readSavedRayImage(NowSaveUDCount-NowUndoRedoCount);
            this.image_panel.setUndoRedoRayImage(bimg);
            this.saveRayerUndoRedoImage(bimg);
        }else{
            ++NowUndoRedoCount;
            // This branch is reached only when the step lands on the baseline, so NowSaveUDCount -
            // NowUndoRedoCount is -1 and the first test holds; with NowSaveUDCount 0, for example,
            // the count becomes 1 and undo is disabled.
            if(NowSaveUDCount!=0||NowSaveUDCount-NowUndoRedoCount!=0){
                motonimodosu_btn.setEnabled(false);
            }else
                motonimodosu_btn.setEnabled(true);
            if(NowSaveUDCount-NowUndoRedoCount==-1)
                yarinaosi_btn.setEnabled(true);
            
            BufferedImage bimg=readSavedRayImage(NowSaveUDCount-NowUndoRedoCount);
            this.image_panel.setUndoRedoRayImage(bimg);
            this.saveRayerUndoRedoImage(bimg);
        }
        }
    }
    
    /**
     * Redo: steps one state forward, loading <NowSaveUDCount - NowUndoRedoCount>.udrd and writing
     * it to pdm.ray as undo does. Trace with NowSaveUDCount 2 after three undos (count 3): presses
     * load 0.udrd, 1.udrd, then through the else branch 2.udrd with count 0, where redo turns off.
     */
    private void yarinaosi_btnActionPerformed(ActionEvent evt){
        tool_combobox.setSelectedIndex(-1);
        if(NowUndoRedoCount>1){
            --NowUndoRedoCount;
            BufferedImage bimg=readSavedRayImage(NowSaveUDCount-NowUndoRedoCount);
            this.image_panel.setUndoRedoRayImage(bimg);
            this.saveRayerUndoRedoImage(bimg);
        }else{
            --NowUndoRedoCount;
            yarinaosi_btn.setEnabled(false);
            BufferedImage bimg=readSavedRayImage(NowSaveUDCount-NowUndoRedoCount);
            this.image_panel.setUndoRedoRayImage(bimg);
            this.saveRayerUndoRedoImage(bimg);
        }
        // Undo never goes past a count of NowSaveUDCount + 1, so after a redo the count is at most
        // NowSaveUDCount and undo is enabled again.
        if(NowUndoRedoCount<=NowSaveUDCount){
            motonimodosu_btn.setEnabled(true);
        }else if(NowUndoRedoCount==NowSaveUDCount+1){
            motonimodosu_btn.setEnabled(true);
        }else{
            motonimodosu_btn.setEnabled(false);
        }
    }
    
    /**
     * Writes the given image as PNG to the shown slot's pdm.ray, built from the selected list row
     * and the shown slot number. Failures only print or warn; a null image makes ImageIO.write
     * throw IllegalArgumentException, which is printed.
     */
    protected void saveRayerUndoRedoImage(BufferedImage bimg){
        try {           
            int index=this.jList1.getSelectedIndex();
            String save_path=new StringBuffer().append(DATA_DIR).
                    append(File.separator).append(this.data_name_combobox.
                    getSelectedItem()).append(File.separator).append(this.bunrui_combobox.
                    getSelectedItem()).append(File.separator).append(Integer.toString(index,10)).
                    append(File.separator).append("image").toString();
            // mai_me_l is 1-based, so one is subtracted to get the slot folder; No.3 lives in
            // folder 2.
            int me=Integer.parseInt(this.mai_me_l.getText()) - 1;            
            save_path = new StringBuffer().append(save_path).append(File.separator).
                append(Integer.toString(me,10)).append(File.separator).append(
                "pdm.ray").toString();
            
            ImageIO.write(bimg,"png",new File(save_path));
            
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this,
                    "setImageFileData :IndexOutOfBoundsException","PhotoDataManager : WARNING MESSAGE",
                    JOptionPane.WARNING_MESSAGE);
            System.out.println("IndexOutOfBoundsException");
        } catch (SecurityException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this,
                    "setImageFileData アクセス不可 :SecurityException",
                    "PhotoDataManager : WARNING MESSAGE",
                    JOptionPane.WARNING_MESSAGE);
            System.out.println("IndexOutOfBoundsException");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (ImagingOpException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            System.gc();
            JOptionPane.showMessageDialog(this,"メモリー不足の為、実行できません！ :OutOfMemoryError",
                    "PhotoDataManager : WARNING MESSAGE",
                    JOptionPane.WARNING_MESSAGE);
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Reads <index>.udrd from the undoredo folder, where index -1 is the baseline setImage writes.
     * A missing file yields null, as does every caught failure, and ImageIO.read itself returns
     * null for a file it has no reader for.
     */
    private BufferedImage readSavedRayImage(int index){
        try {
            BufferedImage bimg=null;
            File ud_file=new File(new StringBuffer().append(UNDO_REDO_DIR_FS).
                    append(Integer.toString(index,10)).
                    append(".udrd").toString());
            if(ud_file!=null&&ud_file.exists()){
                bimg=ImageIO.read(ud_file);
            }
            return bimg;
            
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this,
                    "setImageFileData :IndexOutOfBoundsException","PhotoDataManager : WARNING MESSAGE",
                    JOptionPane.WARNING_MESSAGE);
            System.out.println("IndexOutOfBoundsException");
        } catch (SecurityException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this,
                    "setImageFileData アクセス不可 :SecurityException",
                    "PhotoDataManager : WARNING MESSAGE",
                    JOptionPane.WARNING_MESSAGE);
            System.out.println("IndexOutOfBoundsException");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (ImagingOpException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            System.gc();
            JOptionPane.showMessageDialog(this,"メモリー不足の為、実行できません！ :OutOfMemoryError",
                    "PhotoDataManager : WARNING MESSAGE",
                    JOptionPane.WARNING_MESSAGE);
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Asks for the output name with *.png as the default. A cancelled or empty answer stops here,
     * and with no image shown (mai_me_l 0) a warning appears instead; otherwise the name waits in
     * SaveRayedImageName while the modal RayedImageSaveDialog is open.
     */
    private void save_rayedimage_btnActionPerformed(ActionEvent evt) {
        String file_name = javax.swing.JOptionPane.showInputDialog(this,"保存名を入力してください。" ,"*.png");
        if(file_name!=null&&!file_name.equalsIgnoreCase("")){
            if(!this.mai_me_l.getText().equals("0")){
                this.SaveRayedImageName=file_name;
                RayedImageSaveDialog jd=new RayedImageSaveDialog(this,true);
                jd.setVisible(true);
            }else
                javax.swing.JOptionPane.showMessageDialog(this,
                        "イメージデータが選択されていません！",
                        "PhotoDataManager : WARNING MESSAGE",
                        javax.swing.JOptionPane.WARNING_MESSAGE);
        }
    }
    
    /**
     * Reads the slot's image and its pdm.ray, draws the overlay over the image and writes the
     * result as PNG into saved_folda. Both sources must be regular files, or a warning names the
     * one that is not. SaveRayedImageName supplies the output name and is cleared at the end on
     * every path.
     */
    protected void SaveRayedImageFolda(File saved_folda){
        StringBuffer sb=new StringBuffer();
        int me=Integer.parseInt(this.mai_me_l.getText()) - 1;
        sb.append(DATA_DIR).append(File.separator).append(this.data_name_combobox.
                getSelectedItem()).append(File.separator).append(this.bunrui_combobox.
                getSelectedItem()).append(File.separator).append(Integer.toString(this.jList1.
                getSelectedIndex(),10)).append(File.separator).append("image");
        sb.append(File.separator).append(Integer.toString(me));
        // The slot keeps the image under its original file name, so the name selected in
        // imagefile_combobox is used to find it.
        sb.append(File.separator).append(imagefile_combobox.getSelectedItem());
        String original_filepath=sb.toString();
        
        sb=new StringBuffer();
        sb.append(DATA_DIR).append(File.separator).append(this.data_name_combobox.
                getSelectedItem()).append(File.separator).append(this.bunrui_combobox.
                getSelectedItem()).append(File.separator).append(Integer.toString(this.jList1.
                getSelectedIndex(),10)).append(File.separator).append("image");
        sb.append(File.separator).append(Integer.toString(me));
        sb.append(File.separator).append("pdm.ray");
        String ray_filepath=sb.toString();
        
        sb=new StringBuffer();
        sb.append(saved_folda.getAbsolutePath()).append(File.separator).append(this.SaveRayedImageName);
        String save_folda_rayed=sb.toString();
        
        try {
        
            File save_folda_rayed_file=new File(save_folda_rayed);
            File original_file=new File(original_filepath);
            File ray_file=new File(ray_filepath);

            // The image is checked before the overlay, so when both are absent only the image
            // warning appears.
            if(original_file.isFile()){
                if(ray_file.isFile()){
                    BufferedImage src=ImageIO.read(original_file);
                    // ImageIO.read returns null for a file it cannot decode; either null ends in
                    // the NullPointerException handler.
                    BufferedImage bimg_ray=ImageIO.read(ray_file);
                    // Copies the source image into an ARGB image, so an indexed GIF or PNG palette
                    // does not snap the layer's colours, and draws the layer onto it at 0,0 with an
                    // identity scale. Under the default source-over composite, transparent layer
                    // pixels leave the source visible. If ImageIO finds no reader, src is null and
                    // the NullPointerException handler only prints it.
                    BufferedImage bimg=new BufferedImage(src.getWidth(),src.getHeight(),BufferedImage.TYPE_INT_ARGB);
                    bimg.createGraphics().drawImage(src,0,0,null);
                    bimg.createGraphics().drawImage(bimg_ray,
                            new AffineTransformOp(AffineTransform.getScaleInstance(1,1),
                            AffineTransformOp.TYPE_BILINEAR), 0, 0 );
                    
                    save_folda_rayed=new StringBuffer().append(saved_folda.getAbsolutePath()).append(File.separator).append(this.SaveRayedImageName).toString();
                    // append a number to the name until it does not clash with an existing file
                    int count=1;
                    // Example: if photo.png exists, getFileNameOnly gives photo and the tries are
                    // photo1.png, photo2.png and so on. A typed name without an extension, such as
                    // photo, gives an empty stem, so the tries become 1.png, 2.png and so on. The
                    // three branches build the same name.
                    while(new File(save_folda_rayed).exists()){
                        if(count<10)
                            save_folda_rayed=new StringBuffer().append(saved_folda.getAbsolutePath()).append(File.separator).
                                append(this.getFileNameOnly(this.SaveRayedImageName)).append(Integer.toString(count)).append(".png").toString();
                        else if(count<100)
                            save_folda_rayed=new StringBuffer().append(saved_folda.getAbsolutePath()).append(File.separator).
                                append(this.getFileNameOnly(this.SaveRayedImageName)).append(Integer.toString(count)).append(".png").toString();
                        else
                            save_folda_rayed=new StringBuffer().append(saved_folda.getAbsolutePath()).append(File.separator).
                                append(this.getFileNameOnly(this.SaveRayedImageName)).append(Integer.toString(count)).append(".png").toString();
                        ++count;
                    }
                        
                    save_folda_rayed_file=new File(save_folda_rayed);
                    ImageIO.write(bimg,"png",save_folda_rayed_file);
                }
                else
                    JOptionPane.showMessageDialog(this,"レイヤーが読み込めません","PhotoDataManager : WARNING MESSAGE",
                        JOptionPane.WARNING_MESSAGE);
            }else
                JOptionPane.showMessageDialog(this,"イメージが読み込めません","PhotoDataManager : WARNING MESSAGE",
                    JOptionPane.WARNING_MESSAGE);
            
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this,
                    "setImageFileData :IndexOutOfBoundsException","PhotoDataManager : WARNING MESSAGE",
                    JOptionPane.WARNING_MESSAGE);
            System.out.println("IndexOutOfBoundsException");
        } catch (SecurityException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this,
                    "setImageFileData アクセス不可 :SecurityException",
                    "PhotoDataManager : WARNING MESSAGE",
                    JOptionPane.WARNING_MESSAGE);
            System.out.println("IndexOutOfBoundsException");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (ImagingOpException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            System.gc();
            JOptionPane.showMessageDialog(this,"メモリー不足の為、実行できません！ :OutOfMemoryError",
                    "PhotoDataManager : WARNING MESSAGE",
                    JOptionPane.WARNING_MESSAGE);
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        this.SaveRayedImageName="";
    }
    
    /**
     * Same prompt and checks as save_rayedimage_btnActionPerformed, but the name is kept in
     * SaveOnlyRayName and RayImageSaveDialog opens.
     */
    private void save_rayonly_btnActionPerformed(ActionEvent evt) {
        String file_name = javax.swing.JOptionPane.showInputDialog(this,"保存名を入力してください。" ,"*.png");
        if(file_name!=null&&!file_name.equalsIgnoreCase("")){
            if(!this.mai_me_l.getText().equals("0")){
                this.SaveOnlyRayName=file_name;
                RayImageSaveDialog jd=new RayImageSaveDialog(this,true);
                jd.setVisible(true);
            }else
                javax.swing.JOptionPane.showMessageDialog(this,
                        "イメージデータが選択されていません！",
                        "PhotoDataManager : WARNING MESSAGE",
                        javax.swing.JOptionPane.WARNING_MESSAGE);
        }
    }
    
    /**
     * Writes only the shown slot's pdm.ray overlay into saved_folda under SaveOnlyRayName,
     * numbering the name on a clash in the same way as SaveRayedImageFolda.
     */
    protected void SaveRayImageFolda(File saved_folda){
        int me=Integer.parseInt(this.mai_me_l.getText()) - 1;
        String ray_filepath=new StringBuffer().append(DATA_DIR).append(File.separator).
                append(this.data_name_combobox.getSelectedItem()).append(File.separator).
                append(this.bunrui_combobox.getSelectedItem()).append(File.separator).
                append(Integer.toString(this.jList1.getSelectedIndex(),10)).append(File.separator).
                append("image").append(File.separator).append(Integer.toString(me)).
                append(File.separator).append("pdm.ray").toString();
        
        String save_folda_rayed=new StringBuffer().append(saved_folda.getAbsolutePath()).
                append(File.separator).append(this.SaveOnlyRayName).toString();
        
        try {
        
            File save_folda_rayed_file=new File(save_folda_rayed);
            
            // The layer is decoded and re-encoded as PNG rather than copied byte for byte. A
            // missing pdm.ray raises an IOException, an undecodable one an IllegalArgumentException
            // from ImageIO.write; both end in a warning.
            BufferedImage original_bimg=ImageIO.read(new File(ray_filepath));
            
            save_folda_rayed=new StringBuffer().append(saved_folda.getAbsolutePath()).
                    append(File.separator).append(this.SaveOnlyRayName).toString();
            // append a number to the name until it does not clash with an existing file
            int count=1;
            // Example: with a.png and a1.png already present, the loop ends on a2.png, one count
            // per clash.
            while(new File(save_folda_rayed).exists()){
                if(count<10)
                    save_folda_rayed=new StringBuffer().append(saved_folda.getAbsolutePath()).
                            append(File.separator).append(this.getFileNameOnly(this.SaveOnlyRayName)).
                            append(Integer.toString(count)).append(".png").toString();
                else if(count<100)
                    save_folda_rayed=new StringBuffer().append(saved_folda.getAbsolutePath()).
                            append(File.separator).append(this.getFileNameOnly(this.SaveOnlyRayName)).
                            append(Integer.toString(count)).append(".png").toString();
                else
                    save_folda_rayed=new StringBuffer().append(saved_folda.getAbsolutePath()).
                            append(File.separator).append(this.getFileNameOnly(this.SaveOnlyRayName)).
                            append(Integer.toString(count)).append(".png").toString();
                ++count;
            }
            
            save_folda_rayed_file=new File(save_folda_rayed);
            ImageIO.write(original_bimg,"png",save_folda_rayed_file);

        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this,
                    "setImageFileData :IndexOutOfBoundsException","PhotoDataManager : WARNING MESSAGE",
                    JOptionPane.WARNING_MESSAGE);
            System.out.println("IndexOutOfBoundsException");
        } catch (SecurityException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this,
                    "setImageFileData アクセス不可 :SecurityException",
                    "PhotoDataManager : WARNING MESSAGE",
                    JOptionPane.WARNING_MESSAGE);
            System.out.println("IndexOutOfBoundsException");
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(this,"保存データが作成されませんでした！","PhotoDataManager : WARNING MESSAGE",
                JOptionPane.WARNING_MESSAGE);
        } catch (ImagingOpException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            System.gc();
            JOptionPane.showMessageDialog(this,"メモリー不足の為、実行できません！ :OutOfMemoryError",
                    "PhotoDataManager : WARNING MESSAGE",
                    JOptionPane.WARNING_MESSAGE);
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        this.SaveOnlyRayName="";    
    }
    
    /**
     * Pressing the toggle in runs a chain of prompts: text, font name, style, size, rotation, then
     * an optional frame colour and width. A cancelled or empty answer ends the chain. The
     * collected settings go to image_panel through satPastRayString, or setPastRayFrameString when
     * a frame is wanted; pressing the toggle out calls satPastRayString with no arguments.
     */
    private void font_ray_tbtnActionPerformed(ActionEvent evt) {
        tool_combobox.setSelectedIndex(-1);
        if(this.font_ray_tbtn.isSelected()){
            // The remembered RayString is the default, so pressing OK repeats the last text.
            String s=JOptionPane.showInputDialog(this,"文字を入力してください。" ,this.RayString);
            if(s!=null&&!s.equalsIgnoreCase("")){
                this.RayString=s;
                String fontname = javax.swing.JOptionPane.showInputDialog(this,
                        "フォント名を入力してください。(Serif , SansSerif , Monospaced)" ,this.RayFontName);
                if(fontname!=null&&!fontname.equalsIgnoreCase("")){
                    this.RayFontName=fontname;
                    String rayBold = javax.swing.JOptionPane.showInputDialog(this,
                            "書体を入力してください。（plain , bold , italic , bolditalic）" ,this.RayBold);
                    // The style is compared without regard to case but stored as typed, so Bold is
                    // accepted and passed on as Bold.
                    if(rayBold!=null&&!rayBold.equalsIgnoreCase(""))
                        if(rayBold.equalsIgnoreCase("plain")||rayBold.equalsIgnoreCase("bold")||
                                rayBold.equalsIgnoreCase("italic")||rayBold.equalsIgnoreCase("bolditalic")){
                            this.RayBold=rayBold;
                            String fontsize=JOptionPane.showInputDialog(this,"文字サイズを入力してください。" ,Integer.toString(this.FontSize,10));
                            if(fontsize!=null&&!fontsize.equalsIgnoreCase("")){
                                try {
                                    this.FontSize=Integer.parseInt(fontsize,10);
                                    String rottype = javax.swing.JOptionPane.showInputDialog(this,
                                            "文字回転角度を入力してください。" ,Integer.toString(this.RotFont,10));
                                    if(rottype!=null&&!rottype.equalsIgnoreCase("")){
                                        try {
                                            this.RotFont=Integer.parseInt(rottype,10);
                                            // Degrees become radians: 90 gives 90 / 180 × π, about
                                            // 1.571, and -45 gives about -0.785.
                                            double rotated_theta=((double)this.RotFont/180)*Math.PI;
                                            if(javax.swing.JOptionPane.showConfirmDialog(this,
                                                    "縁取りをしますか？",
                                                    "PhotoDataManager : INFORMATION MESSAGE",
                                                    JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION){
                                                Color cr=JColorChooser.showDialog(this,"フレーム色の選択", Color.BLACK);
                                                if(cr!=null){
                                                    // A non-numeric frame size throws
                                                    // NumberFormatException here, which the rotation's
                                                    // catch turns into a warning; FrameSize then keeps
                                                    // its old value and nothing is placed.
                                                    String frame_size=JOptionPane.showInputDialog(this,"フレームサイズを入力してください。" ,Integer.toString(this.FrameSize,10));
                                                    if(frame_size!=null&&!frame_size.equalsIgnoreCase("")){
                                                        this.FrameSize=Integer.parseInt(frame_size,10);
                                                        this.image_panel.setPastRayFrameString(RayString,
                                                                RayFontName, RayBold, FontSize, rotated_theta, cr, FrameSize);
                                                    }
                                                }
                                            }else
                                                this.image_panel.satPastRayString(RayString,
                                                        RayFontName, RayBold, FontSize, rotated_theta);
                                        }
                                        catch (NumberFormatException e) {
                                            JOptionPane.showMessageDialog(this,
                                                "入力数字が無効です！",
                                                "PhotoDataManager : WARNING MESSAGE",
                                                JOptionPane.WARNING_MESSAGE);
                                        }
                                    }
                                }
                                catch (NumberFormatException e) {
                                    JOptionPane.showMessageDialog(this,
                                            "入力数字が無効です！",
                                            "PhotoDataManager : WARNING MESSAGE",
                                            JOptionPane.WARNING_MESSAGE);
                                } 
                            }
                        }else
                            JOptionPane.showMessageDialog(this,
                                "入力書体が無効です！",
                                "PhotoDataManager : WARNING MESSAGE",
                                JOptionPane.WARNING_MESSAGE);
                }   
            }else
                JOptionPane.showMessageDialog(this,
                        "入力文字が無効です！",
                        "PhotoDataManager : WARNING MESSAGE",
                        JOptionPane.WARNING_MESSAGE);
        }else{
            this.image_panel.satPastRayString();
        }
    }
    
    /**
     * Asks first and clears the overlay in image_panel only on yes; closing the question counts as
     * no.
     */
    private void clear_ray_btnActionPerformed(ActionEvent evt) {
        if(javax.swing.JOptionPane.showConfirmDialog(this,
                "レイヤーをクリアしますか？",
                "PhotoDataManager : INFORMATION MESSAGE",
                javax.swing.JOptionPane.YES_NO_OPTION
            )==javax.swing.JOptionPane.YES_OPTION)
        {
            this.image_panel.clearRayer();
        }
    }
    
    /**
     * Pressed in, the toggle opens the modal RayImageFileSelectDialog; pressed out, it calls
     * satPastRayImage on the panel.
     */
    private void image_ray_tbtnActionPerformed(ActionEvent evt) {
        if(this.image_ray_tbtn.isSelected()){
            RayImageFileSelectDialog jd=new RayImageFileSelectDialog(this,true);
            jd.setVisible(true);
        }else{
            this.image_panel.satPastRayImage();
        }
    }

	/**
	 * Clears the tool, then loads the chosen file and hands the image to
	 * image_panel.setRayPastImage. A null or missing file does nothing. ImageIO.read returns null
	 * for a format it has no reader for, and that null is passed on; I/O errors are only printed.
	 */
	protected void SetRayerSelectFile(File pfs){

		tool_combobox.setSelectedIndex(-1);

		if(pfs != null){
			if(pfs.exists()){
				BufferedImage select_image;
				try {
					select_image = ImageIO.read(pfs);
					image_panel.setRayPastImage(select_image);
				} catch (SecurityException e1) {
					e1.printStackTrace();
					JOptionPane.showMessageDialog(PhotoDataManager.this, "setImageFileData アクセス不可 :SecurityException"
							, "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);

				} catch (IOException e1) {
					e1.printStackTrace();
				} catch (IllegalArgumentException e1) {
					e1.printStackTrace();
				} catch (ImagingOpException e1) {
					e1.printStackTrace();
				} catch (OutOfMemoryError e) {
					System.gc();
					JOptionPane.showMessageDialog(PhotoDataManager.this, "メモリー不足の為、実行できません！ :OutOfMemoryError"
							, "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
					e.printStackTrace();
				} catch (NullPointerException e1){
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * A real selection passes the tool name to image_panel, while index -1, set by many handlers,
	 * sets an empty tool. Choosing a tool while undo steps are taken makes the shown state the
	 * newest one: newer .udrd files are deleted and redo is disabled.
	 */
	private void tool_comboboxActionPerformed(ActionEvent evt) {

		if(tool_combobox.getSelectedIndex() != -1){
			image_panel.setTool((String)tool_combobox.getSelectedItem());
			if(NowUndoRedoCount > 0){
				// Example: NowSaveUDCount 4 with two undos becomes 2; the folder holds -1 to 4,
				// six files, so the loop deletes 3.udrd to 5.udrd, and delete on the absent 5.udrd
				// just returns false. The next saveRayerImage writes 3.udrd.
				NowSaveUDCount = NowSaveUDCount - NowUndoRedoCount;
				String[] s = new File(UNDO_REDO_DIR).list();
				for(int i = NowSaveUDCount + 1; i < s.length; i++){
					//削除処理
					new File(UNDO_REDO_DIR_FS + Integer.toString(i, 10) + ".udrd").delete();
				}
				NowUndoRedoCount = 0;
				yarinaosi_btn.setEnabled(false);
			}
		}else{
			image_panel.setTool("");
		}

	}

	/**
	 * Asks for a pen width with image_panel.PenSize as the default; only a whole number above 0
	 * reaches setPenBold, so 0 or abc gives a warning and keeps the old width.
	 */
	private void pen_bold_btnActionPerformed(ActionEvent evt) {

		String message = JOptionPane.showInputDialog(PhotoDataManager.this, "ペンサイズを入力してください。", Integer.toString(image_panel.PenSize));

		if((message == null) || message.equalsIgnoreCase("")) return;

		try{

			int size = Integer.parseInt(message);

			if(size > 0){
				image_panel.setPenBold(size);
			}else{
				JOptionPane.showMessageDialog(PhotoDataManager.this, "入力数字が無効です！", "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
			}

		}catch(NumberFormatException e){
			JOptionPane.showMessageDialog(PhotoDataManager.this, "入力数字が無効です！", "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
		}

	}

	/**
	 * Asks whether to use a gradient. No picks one colour; yes picks a start and an end colour for
	 * the drag; closing the question does nothing. Either path then asks for an alpha of 0 to 255,
	 * defaulting to the last Alpha.
	 */
	private void pen_color_btnActionPerformed(ActionEvent evt) {

		int option = JOptionPane.showConfirmDialog(
				PhotoDataManager.this, "グラデーションにしますか？", "PhotoDataManager : INFORMATION MESSAGE", JOptionPane.YES_NO_OPTION);

		if(option == JOptionPane.NO_OPTION){
			Color Color_Select = Color.blue;

			// 色を選択するダイアログを表示
			Color_Select = JColorChooser.showDialog(PhotoDataManager.this, "色の選択", Color.BLACK);

			if(Color_Select != null){

				String message = JOptionPane.showInputDialog(PhotoDataManager.this, "アルファ値を入力してください。", Integer.toString(Alpha, 10));

				if((message == null) || message.equalsIgnoreCase("")) return;

				try{

					int Alpha_Select = Integer.parseInt(message, 10);
					// Only an in-range alpha applies the colour; 300, for example, resets Alpha to
					// 255, shows a warning and leaves the panel's colour as it was.
					if((0 <= Alpha_Select) && (Alpha_Select <= 255)){
						Alpha = Alpha_Select;
						image_panel.setColor(Color_Select, Alpha);
					}else{
						Alpha = 255;
						JOptionPane.showMessageDialog(PhotoDataManager.this, "0\u301c255の値を入力してください！ 255を設定しました。", "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
					}

				}catch(NumberFormatException e){
					JOptionPane.showMessageDialog(PhotoDataManager.this, "入力数字が無効です！", "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
				}
			}
		}else if(option == JOptionPane.YES_OPTION){

			JOptionPane.showMessageDialog(PhotoDataManager.this, "ドラッグ始点の色を選択してください", "PhotoDataManager : QUESTION MESSAGE", JOptionPane.QUESTION_MESSAGE);
			Color Color_Select = Color.blue;

			// 色を選択するダイアログを表示
			Color_Select = JColorChooser.showDialog(PhotoDataManager.this, "ドラッグ始点色の選択", Color.BLACK);

			if(Color_Select != null){

				JOptionPane.showMessageDialog(PhotoDataManager.this, "ドラッグ終点の色を選択してください", "PhotoDataManager : QUESTION MESSAGE", JOptionPane.QUESTION_MESSAGE);
				Color EndColor_Select = Color.blue;

				// 色を選択するダイアログを表示
				EndColor_Select = JColorChooser.showDialog(PhotoDataManager.this, "ドラッグ終点色の選択", Color.BLACK);

				if(EndColor_Select != null){

					String message = JOptionPane.showInputDialog(PhotoDataManager.this, "アルファ値を入力してください。", Integer.toString(Alpha, 10));

					if((message == null) || message.equalsIgnoreCase("")) return;

					try{

						int Alpha_Select = Integer.parseInt(message, 10);
						if((0 <= Alpha_Select) && (Alpha_Select <= 255)){
							Alpha = Alpha_Select;
							image_panel.setGradationColor(Color_Select, EndColor_Select, Alpha);
						}else{
							Alpha = 255;
							JOptionPane.showMessageDialog(PhotoDataManager.this, "0\u301c255の値を入力してください！ 255を設定しました。", "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
						}

					}catch(NumberFormatException e){
						JOptionPane.showMessageDialog(PhotoDataManager.this, "入力数字が無効です！", "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
					}
				}
			}
		}
	}

	/**
	 * Enables or disables every overlay control to match the toggle, clears the tool, and tells
	 * image_panel whether overlay mode is on.
	 */
	private void ray_disp_tbtnActionPerformed(ActionEvent evt) {

		clear_ray_btn.setEnabled(ray_disp_tbtn.isSelected());
		image_ray_tbtn.setEnabled(ray_disp_tbtn.isSelected());
		tool_combobox.setEnabled(ray_disp_tbtn.isSelected());
		pen_bold_btn.setEnabled(ray_disp_tbtn.isSelected());
		pen_color_btn.setEnabled(ray_disp_tbtn.isSelected());
		tool_combobox.setSelectedIndex(-1);
		font_ray_tbtn.setEnabled(ray_disp_tbtn.isSelected());

		save_rayonly_btn.setEnabled(ray_disp_tbtn.isSelected());
		save_rayedimage_btn.setEnabled(ray_disp_tbtn.isSelected());

		image_panel.setRayMode(ray_disp_tbtn.isSelected());
	}

	/**
	 * Loads the slot whose number is the selected index, then mirrors the index into
	 * imagedata_name_combobox with IsEnablePrim cleared so that combo's handler does not load the
	 * slot again. Item k matches slot k as long as every slot holds exactly one image file, which
	 * is what addImageFile creates.
	 */
	private void imagefile_comboboxActionPerformed(ActionEvent evt) {

		if(data_name_combobox.getSelectedIndex() != -1 && bunrui_combobox.getSelectedIndex() != -1 && jList1.getSelectedIndex() != -1){
			if(IsEnableSlave){
				int selct_index = imagefile_combobox.getSelectedIndex();
				String targetDir = DATA_DIR + File.separator + data_name_combobox.getSelectedItem() + File.separator + bunrui_combobox.getSelectedItem() + File.separator + Integer.toString(jList1.getSelectedIndex(), 10) + File.separator + "image";
				File selct_file = new File(targetDir + File.separator + Integer.toString(selct_index));
				setImageAndData(selct_file);
				IsEnablePrim = false;
				imagedata_name_combobox.setSelectedIndex(selct_index);
				IsEnablePrim = true;
			}
		}
	}

	/**
	 * Asks for an exact, case-sensitive file name and walks imagefile_combobox from the top; each
	 * match loads that slot and asks whether to go on, and no stops the walk. Matches are loaded
	 * by position, so item k is taken as slot k.
	 */
	private void search_image_name_btnActionPerformed(ActionEvent evt) {
		if(data_name_combobox.getSelectedIndex() != -1 && bunrui_combobox.getSelectedIndex() != -1 && jList1.getSelectedIndex() != -1){
			String message = JOptionPane.showInputDialog(PhotoDataManager.this, "検索するイメージファイル名を入力してください。", "");
			if((message != null) && !message.equalsIgnoreCase("")){
				for(int index = 0; index < imagefile_combobox.getItemCount(); index++){
					// getItemAt returns the item as Object on this raw combo, and equals compares
					// it with the typed text character for character.
					if(imagefile_combobox.getItemAt(index).equals(message)){
						String targetDir = DATA_DIR + File.separator + data_name_combobox.getSelectedItem() + File.separator + bunrui_combobox.getSelectedItem() + File.separator + Integer.toString(jList1.getSelectedIndex(), 10) + File.separator + "image";
						File selct_file = new File(targetDir + File.separator + Integer.toString(index));
						setImageAndData(selct_file);
						int Option = JOptionPane.showConfirmDialog(PhotoDataManager.this, "次を検索しますか？", "PhotoDataManager : INFORMATION MESSAGE", JOptionPane.YES_NO_OPTION);
						if(Option == JOptionPane.NO_OPTION) break;
					}
				}
			}
		}
	}

	/**
	 * Same walk as the file-name search, but over the names in imagedata_name_combobox; slots
	 * without a name are listed as No.<n> noname, so that text can be found too.
	 */
	private void search_btnActionPerformed(ActionEvent evt) {
		if(data_name_combobox.getSelectedIndex() != -1 && bunrui_combobox.getSelectedIndex() != -1 && jList1.getSelectedIndex() != -1){
			String message = JOptionPane.showInputDialog(PhotoDataManager.this, "検索するデータ名を入力してください。", "");
			if((message != null) && !message.equalsIgnoreCase("")){
				for(int index = 0; index < imagedata_name_combobox.getItemCount(); index++){
					if(imagedata_name_combobox.getItemAt(index).equals(message)){
						String targetDir = DATA_DIR + File.separator + data_name_combobox.getSelectedItem() + File.separator + bunrui_combobox.getSelectedItem() + File.separator + Integer.toString(jList1.getSelectedIndex(), 10) + File.separator + "image";
						File selct_file = new File(targetDir + File.separator + Integer.toString(index));
						setImageAndData(selct_file);
						int Option = JOptionPane.showConfirmDialog(PhotoDataManager.this, "次を検索しますか？", "PhotoDataManager : INFORMATION MESSAGE", JOptionPane.YES_NO_OPTION);
						if(Option == JOptionPane.NO_OPTION) break;
					}
				}
			}
		}
	}

	/**
	 * Mirror of the file-combo handler: loads the slot numbered by the selected index and sets
	 * imagefile_combobox with IsEnableSlave cleared.
	 */
	private void imagedata_name_comboboxActionPerformed(ActionEvent evt) {
		if(data_name_combobox.getSelectedIndex() != -1 && bunrui_combobox.getSelectedIndex() != -1 && jList1.getSelectedIndex() != -1){
			if(IsEnablePrim){
				int selct_index = imagedata_name_combobox.getSelectedIndex();
				String targetDir = DATA_DIR + File.separator + data_name_combobox.getSelectedItem() + File.separator + bunrui_combobox.getSelectedItem() + File.separator + Integer.toString(jList1.getSelectedIndex(), 10) + File.separator + "image";
				File selct_file = new File(targetDir + File.separator + Integer.toString(selct_index));
				setImageAndData(selct_file);
				IsEnableSlave = false;
				imagefile_combobox.setSelectedIndex(selct_index);
				IsEnableSlave = true;
			}
		}

	}

	/**
	 * Moves the recorded bunrui folder, keeping its name, under the selected data name and
	 * refreshes bunrui_combobox. If a bunrui of that name already exists there, RenameFolda warns
	 * before it tries the rename. SetMoveBunruiDir is kept, so after a successful move the
	 * recorded folder no longer exists and the popup item turns disabled.
	 */
	private void do_move_bunrui_pop_miActionPerformed(ActionEvent evt) {

		if(!SetMoveBunruiDir.equals("") && new File(SetMoveBunruiDir).exists() && data_name_combobox.getSelectedIndex() != -1){
			String targetDir = DATA_DIR + File.separator + data_name_combobox.getSelectedItem() + File.separator + (new File(SetMoveBunruiDir)).getName();
			File setdir = new File(targetDir);

			RenameFolda(new File(SetMoveBunruiDir), setdir);
			setComboBoxData(bunrui_combobox, File.separator + data_name_combobox.getSelectedItem());
		}

	}

	private void do_move_imagedata_pop_miActionPerformed(ActionEvent evt) {

		// Moves the recorded slot to the end of the selected list's image folder, then closes the
		// gap it left behind in its old folder.
		if(!SetMoveImageDataDir.equals("") && new File(SetMoveImageDataDir).exists() && data_name_combobox.getSelectedIndex() != -1 && bunrui_combobox.getSelectedIndex() != -1){
			int Selct_ImageData_Index = jList1.getSelectedIndex();
			if(Selct_ImageData_Index != -1){

				// Both labels are parsed before anything is moved, so they must hold numbers.
				int SumIndex = Integer.parseInt(mai_sum_l.getText());
				int BaseImageDataSum = Integer.parseInt(mai_me_l.getText());

				String[] dir = ListArray(DATA_DIR + File.separator + data_name_combobox.getSelectedItem() + File.separator + bunrui_combobox.getSelectedItem());
				String targetDir = DATA_DIR + File.separator + data_name_combobox.getSelectedItem() + File.separator + bunrui_combobox.getSelectedItem() + File.separator + Integer.toString(Selct_ImageData_Index, 10) + File.separator + "image" + File.separator + mai_sum_l.getText();

				File setdir = new File(targetDir);

				// The target number is mai_sum_l, the slot count, so with five slots the moved
				// folder becomes slot 5; source and target may belong to different lists.
				RenameFolda(new File(SetMoveImageDataDir), setdir);

				// 追加でSetMoveDirの名を次の数に設定
				File image_data_dir = new File(SetMoveImageDataDir);
				String parent_dir = image_data_dir.getParent();
				File filedir = new File(parent_dir);
				// The source folder is listed after the move, so fs.length is one lower than
				// before and the bound fs.length + 1 still reaches the old last number. Example:
				// moving slot 2 out of 0 to 4 leaves four entries and i runs 3 and 4, renaming 3
				// to 2 and 4 to 3.
				String[] fs = filedir.list();
				for(int i = Integer.parseInt(image_data_dir.getName()) + 1; i < fs.length + 1; i++){
					String t_NowName_Dir = filedir.getAbsolutePath() + File.separator + Integer.toString(i, 10);
					File NowName_Setdir = new File(t_NowName_Dir);
					String t_Change_Dir = filedir.getAbsolutePath() + File.separator + Integer.toString(i-1, 10);
					File Change_Setdir = new File(t_Change_Dir);
					RenameFolda(NowName_Setdir, Change_Setdir);
				}
				mai_sum_l.setText(Integer.toString(SumIndex + 1));
				// The saved path now names the renumbered neighbour, so a move is set anew each time.
				SetMoveImageDataDir = "";
				// Reloads the selected list so both counts and both combos match the folders; this
				// also shows slot 0.
				setDataBaseData(DATA_DIR + File.separator + data_name_combobox.getSelectedItem() + File.separator + bunrui_combobox.getSelectedItem() + File.separator + Integer.toString(Selct_ImageData_Index, 10));
			}
		}
	}

	/**
	 * Moves the recorded list folder to the end of the selected bunrui, renumbers the source's
	 * later siblings down by one, then reloads jList1 with nothing selected.
	 */
	private void do_move_list_pop_miActionPerformed(ActionEvent evt) {

		if(!SetMoveListDir.equals("") && new File(SetMoveListDir).exists() && data_name_combobox.getSelectedIndex() != -1 && bunrui_combobox.getSelectedIndex() != -1){

			String[] dir = ListArray(DATA_DIR + File.separator + data_name_combobox.getSelectedItem() + File.separator + bunrui_combobox.getSelectedItem());
			// The new number is the current entry count; with lists 0 to 2 here, the moved folder
			// becomes 3.
			String targetDir = DATA_DIR + File.separator + data_name_combobox.getSelectedItem() + File.separator + bunrui_combobox.getSelectedItem() + File.separator + Integer.toString(dir.length,10);
			File setdir = new File(targetDir);

			RenameFolda(new File(SetMoveListDir), setdir);

			// 追加でSetMoveDirの名を次の数に設定
			File list_dir = new File(SetMoveListDir);
			String parent_dir = list_dir.getParent();
			File filedir = new File(parent_dir);
			String[] fs = filedir.list();
			// Same gap-closing loop as the slot move: siblings are counted after the move, so the
			// bound fs.length + 1 covers the old last number.
			for(int i = Integer.parseInt(list_dir.getName()) + 1; i < fs.length + 1; i++){
				String t_NowName_Dir = filedir.getAbsolutePath() + File.separator + Integer.toString(i, 10);
				File NowName_Setdir = new File(t_NowName_Dir);
				String t_Change_Dir = filedir.getAbsolutePath() + File.separator + Integer.toString(i-1, 10);
				File Change_Setdir = new File(t_Change_Dir);
				RenameFolda(NowName_Setdir, Change_Setdir);
			}
			// The saved path now names the renumbered neighbour, so a move is set anew each time.
			SetMoveListDir = "";

			dir = ListArray(DATA_DIR + File.separator + data_name_combobox.getSelectedItem() + File.separator + bunrui_combobox.getSelectedItem());
			jList1.setListData(dir);
			resetDataView();
			// The view is reset and the selection cleared, so the data views stay empty until a
			// row is picked again.
			jList1.setSelectedIndex(-1);
		}
	}

	/**
	 * Records the selected list folder for do_move_list_pop_miActionPerformed and shows the path;
	 * with no row selected nothing changes.
	 */
	private void set_move_list_pop_miActionPerformed(ActionEvent evt) {

		int Selct_List_Index = jList1.getSelectedIndex();
		if(Selct_List_Index != -1){
			SetMoveListDir = DATA_DIR + File.separator + data_name_combobox.getSelectedItem() + File.separator + bunrui_combobox.getSelectedItem() + File.separator + Integer.toString(Selct_List_Index, 10);
			JOptionPane.showMessageDialog(PhotoDataManager.this, SetMoveListDir + "\u3000を設定しました！", "PastCliper : INFORMATION_MESSAGE", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Records the shown slot, mai_me_l minus 1, for do_move_imagedata_pop_miActionPerformed. Both
	 * labels are parsed first, so they must hold numbers, and with no image shown (0) nothing is
	 * recorded.
	 */
	private void set_move_imagedata_pop_miActionPerformed(ActionEvent evt) {

		int Selct_ImageData_Index = jList1.getSelectedIndex();
		int SumIndex = Integer.parseInt(mai_sum_l.getText());
		int me_index = Integer.parseInt(mai_me_l.getText());
		if(Selct_ImageData_Index != -1){
			if(me_index > 0){
				SetMoveImageDataDir = DATA_DIR + File.separator + data_name_combobox.getSelectedItem() + File.separator + bunrui_combobox.getSelectedItem() + File.separator + Integer.toString(Selct_ImageData_Index, 10) + File.separator + "image" + File.separator + Integer.toString(me_index - 1);
				JOptionPane.showMessageDialog(PhotoDataManager.this, SetMoveImageDataDir + "\u3000を設定しました！", "PastCliper : INFORMATION_MESSAGE", JOptionPane.INFORMATION_MESSAGE);
			}
		}

	}

	/**
	 * Records the selected bunrui folder for do_move_bunrui_pop_miActionPerformed; with no bunrui
	 * selected nothing changes.
	 */
	private void set_move_bunrui_pop_miActionPerformed(ActionEvent evt) {

		int Selct_Bunrui_Index = bunrui_combobox.getSelectedIndex();
		if(Selct_Bunrui_Index != -1){
			SetMoveBunruiDir = DATA_DIR + File.separator + data_name_combobox.getSelectedItem() + File.separator + bunrui_combobox.getSelectedItem();
			JOptionPane.showMessageDialog(PhotoDataManager.this, SetMoveBunruiDir + "\u3000を設定しました！", "PastCliper : INFORMATION_MESSAGE", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * On a popup trigger, shows the rename and move menu for the two combo boxes, enabling each
	 * rename only when its combo has a selection and the do-move item only when the recorded
	 * bunrui folder still exists.
	 */
	private void jLabel2MouseReleased(MouseEvent evt) {
		if(evt.isPopupTrigger()){
			if(data_name_combobox.getSelectedIndex() != -1)
				combo_dataname_rename_pop_mi.setEnabled(true);
			else
				combo_dataname_rename_pop_mi.setEnabled(false);

			if(bunrui_combobox.getSelectedIndex() != -1){
				combo_bunrui_rename_pop_mi.setEnabled(true);
				set_move_bunrui_pop_mi.setEnabled(true);
			}else{
				combo_bunrui_rename_pop_mi.setEnabled(false);
				set_move_bunrui_pop_mi.setEnabled(false);
			}
			if(!SetMoveBunruiDir.equals("") && (new File(SetMoveBunruiDir)).exists())
				do_move_bunrui_pop_mi.setEnabled(true);
			else
				do_move_bunrui_pop_mi.setEnabled(false);


	        combobox_dataname_pop_m.show(evt.getComponent(), evt.getX(), evt.getY());
	    }
	}

	/**
	 * Same checks on press; a press that is not a trigger hides the menu.
	 */
	private void jLabel2MousePressed(MouseEvent evt) {
		if(evt.isPopupTrigger()){
			if(data_name_combobox.getSelectedIndex() != -1)
				combo_dataname_rename_pop_mi.setEnabled(true);
			else
				combo_dataname_rename_pop_mi.setEnabled(false);

			if(bunrui_combobox.getSelectedIndex() != -1){
				combo_bunrui_rename_pop_mi.setEnabled(true);
				set_move_bunrui_pop_mi.setEnabled(true);
			}else{
				combo_bunrui_rename_pop_mi.setEnabled(false);
				set_move_bunrui_pop_mi.setEnabled(false);
			}
			if(!SetMoveBunruiDir.equals("") && (new File(SetMoveBunruiDir)).exists())
				do_move_bunrui_pop_mi.setEnabled(true);
			else
				do_move_bunrui_pop_mi.setEnabled(false);


	        combobox_dataname_pop_m.show(evt.getComponent(), evt.getX(), evt.getY());
	    }
		else{
			combobox_dataname_pop_m.setVisible(false);
		}
	}

	/**
	 * Overwrites the selected entry's list file with the new name, reloads jList1 and selects the
	 * same row again. A missing list file only warns. The folder number never changes, so the
	 * entry keeps its place.
	 */
	private void list_rename_pop_miActionPerformed(ActionEvent evt) {
		int list_index = jList1.getSelectedIndex();
		String set_name = JOptionPane.showInputDialog(this, "新しいデータ項目名を入力してください。" ,jList1.getSelectedValue());
		System.out.println("set_name"+set_name);
		if( set_name == null || set_name.equalsIgnoreCase("") ) return;

		String list_dir = DATA_DIR+File.separator+data_name_combobox.getSelectedItem()+File.separator+bunrui_combobox.getSelectedItem()+File.separator+Integer.toString(list_index,10);
		File list_file = new File(list_dir + File.separator + "list");

		if( list_file.exists()){			
			// Only the list file changes; the folder and its contents stay where they are.
			fs.saveFile(list_file.getAbsolutePath(), convert.toUnicodeASCII(set_name));

			String[] list_data = ListArray(DATA_DIR+File.separator+data_name_combobox.getSelectedItem()+File.separator+bunrui_combobox.getSelectedItem());
			jList1.setListData(list_data);
			resetDataView();
			// Selecting the row again fires jList1ValueChanged, which reloads the entry into the
			// views reset just before.
			jList1.setSelectedIndex(list_index);

			return;
		}
		JOptionPane.showMessageDialog(this,"リネームデータがありません！" ,"PastCliper : WARNING MESSAGE" ,JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Renames the data-name folder and refills data_name_combobox. Adding the first item to an
	 * emptied DefaultComboBoxModel selects it, so the first data name becomes selected and its
	 * handler refills bunrui_combobox.
	 */
	private void combo_dataname_rename_pop_miActionPerformed(ActionEvent evt) {
		String set_name = JOptionPane.showInputDialog(this, "新しいデータ名を入力してください。" ,data_name_combobox.getSelectedItem());
		System.out.println("set_name"+set_name);
		if( set_name == null || set_name.equalsIgnoreCase("") ) return;

		String renamefrom = DATA_DIR+File.separator+data_name_combobox.getSelectedItem();
		String renameto = DATA_DIR+File.separator+set_name;
		RenameFolda(new File(renamefrom),new File(renameto));

		setComboBoxData(data_name_combobox,"");
	}

	/**
	 * Renames the bunrui folder and refills the combo, then clears the views, the list and the
	 * selection that the refill made.
	 */
	private void combo_bunrui_rename_pop_miActionPerformed(ActionEvent evt) {
		String set_name = JOptionPane.showInputDialog(this, "新しい分類名を入力してください。" ,bunrui_combobox.getSelectedItem());
		System.out.println("set_name"+set_name);
		if( set_name == null || set_name.equalsIgnoreCase("") ) return;
		
		String renamefrom = DATA_DIR+File.separator+data_name_combobox.getSelectedItem()+File.separator+bunrui_combobox.getSelectedItem();
		String renameto = DATA_DIR+File.separator+data_name_combobox.getSelectedItem()+File.separator+set_name;
		RenameFolda(new File(renamefrom),new File(renameto));

		setComboBoxData(bunrui_combobox,File.separator+data_name_combobox.getSelectedItem());
		resetDataView();
		jList1.setListData(new String[]{});
		bunrui_combobox.setSelectedIndex(-1);
	}

	private void imagedata_name_tfKeyReleased(KeyEvent evt) {
		saveImageDataName();
	}

	/**
	 * Writes the name field to i_dataname in the shown slot, mai_me_l minus 1. Without a selected
	 * list row it warns and empties the field, so text typed there is dropped.
	 */
	private void saveImageDataName() {
		if(jList1.getSelectedIndex() != -1){

			// Image number 0 means no image is registered, so the input is rejected and cleared.
			if( !mai_me_l.getText().equals("0")){
				String tempdir = DATA_DIR+File.separator+data_name_combobox.getSelectedItem()+File.separator+bunrui_combobox.getSelectedItem()+File.separator+Integer.toString(jList1.getSelectedIndex(),10);
				String imagedir = tempdir+File.separator+"image"+File.separator+Integer.toString(Integer.parseInt(mai_me_l.getText())-1);

				fs.saveFile(imagedir+File.separator+"i_dataname",convert.toUnicodeASCII((imagedata_name_tf.getText())));
			}else{
				JOptionPane.showMessageDialog(this,"イメージが登録されていませんので入力は無効です！" ,"PastCliper : WARNING MESSAGE" ,JOptionPane.WARNING_MESSAGE);
				imagedata_name_tf.setText("");
			}

		}else{
			JOptionPane.showMessageDialog(this,"リスト項目が選択されていませんので入力は無効です！" ,"PastCliper : WARNING MESSAGE" ,JOptionPane.WARNING_MESSAGE);
			imagedata_name_tf.setText("");
		}
	}


	private void photo_data_taKeyReleased(KeyEvent evt) {
		savePhotoData();
	}

	/**
	 * Writes the note area to i_text in the shown slot each time it is called, with the same
	 * guards as saveImageDataName.
	 */
	private void savePhotoData() {
		if(jList1.getSelectedIndex() != -1){

			// With image number 0 there is no image folder to write into, so the text is discarded.
			if( !mai_me_l.getText().equals("0")){
				String tempdir = DATA_DIR+File.separator+data_name_combobox.getSelectedItem()+File.separator+bunrui_combobox.getSelectedItem()+File.separator+Integer.toString(jList1.getSelectedIndex(),10);
				String imagedir = tempdir+File.separator+"image"+File.separator+Integer.toString(Integer.parseInt(mai_me_l.getText())-1);

				fs.saveFile(imagedir+File.separator+"i_text",convert.toUnicodeASCII((photo_data_ta.getText())));
			}else{
				JOptionPane.showMessageDialog(this,"イメージが登録されていませんので入力は無効です！" ,"PastCliper : WARNING MESSAGE" ,JOptionPane.WARNING_MESSAGE);
				photo_data_ta.setText("");
			}

		}else{
			JOptionPane.showMessageDialog(this,"リスト項目が選択されていませんので入力は無効です！" ,"PastCliper : WARNING MESSAGE" ,JOptionPane.WARNING_MESSAGE);
			photo_data_ta.setText("");
		}
	}

	private void data_taKeyReleased(KeyEvent evt) {
		saveDataArea();
	}

	/**
	 * Writes data_ta to the list folder's text file, which the whole entry shares; it needs a
	 * selected row but no shown image.
	 */
	private void saveDataArea() {
		if(jList1.getSelectedIndex() != -1){
			String tempdir = DATA_DIR+File.separator+data_name_combobox.getSelectedItem()+File.separator+bunrui_combobox.getSelectedItem()+File.separator+Integer.toString(jList1.getSelectedIndex(),10);

			fs.saveFile(tempdir+File.separator+"text",convert.toUnicodeASCII((data_ta.getText())));

		}else{
			JOptionPane.showMessageDialog(this,"リスト項目が選択されていませんので入力は無効です！" ,"PastCliper : WARNING MESSAGE" ,JOptionPane.WARNING_MESSAGE);
			data_ta.setText("");
		}
	}

	private void version_miActionPerformed(ActionEvent evt) {
		// A new dialog is built on every use.
		version_dialog = new VersionDialog( this,"PhotoDataManager : version info",version,copyright);
		version_dialog.show();
	}

	private void quit_miActionPerformed(ActionEvent evt) {
	    Quit();
	}

	/**
	 * Paste and cut change the text without a key release, so the area is saved here; copy changes
	 * nothing and saves nothing.
	 */
	private void past_photodata_pop_miActionPerformed(ActionEvent evt) {
		photo_data_ta.paste();
		savePhotoData();
	}

	private void copy_photodata_pop_miActionPerformed(ActionEvent evt) {
		photo_data_ta.copy();
	}

	private void cut_photodata_pop_miActionPerformed(ActionEvent evt) {
		photo_data_ta.cut();
		savePhotoData();
	}

	/**
	 * Swaps the shown slot with the one before it through a temporary folder named -1, then
	 * reloads the list and shows the moved image. Example: at No.3, slot 2 goes to -1, slot 1 to 2
	 * and -1 to 1, so the same image is now No.2.
	 */
	private void prev_move_pop_miActionPerformed(ActionEvent evt) {
		int list_index = jList1.getSelectedIndex();

		String tempdir = DATA_DIR+File.separator+data_name_combobox.getSelectedItem()+File.separator+bunrui_combobox.getSelectedItem()+File.separator+Integer.toString(list_index,10);
		String imagedir = tempdir+File.separator+"image";

		// mai_me_l is 1-based, so slot me-1 is shown and slot me-2 is the one before it.
		String from1 = imagedir+File.separator+Integer.toString(Integer.parseInt(mai_me_l.getText())-1);
		String from2 = imagedir+File.separator+Integer.toString(Integer.parseInt(mai_me_l.getText())-2);

		String tmp = imagedir+File.separator+"-1";

		File folda = new File(from1);
		File foldb = new File(from2);
		File foldtmp = new File(tmp);

		RenameFolda(folda,foldtmp);
		RenameFolda(foldb,folda);
		RenameFolda(foldtmp,foldb);

		
		//リスト選択状態を維持してデータを更新する
		setDataBaseData(tempdir);
		// setDataBaseData shows slot 0, so the moved slot is loaded again afterwards.
		setImageAndData(foldb);
	}

	/**
	 * Mirror of the backward move: swaps slot mai_me_l - 1 with slot mai_me_l. Example: at No.3,
	 * slots 2 and 3 trade places and slot 3, now holding the shown image, is displayed as No.4.
	 */
	private void next_move_pop_miActionPerformed(ActionEvent evt) {
		int list_index = jList1.getSelectedIndex();

		String tempdir = DATA_DIR+File.separator+data_name_combobox.getSelectedItem()+File.separator+bunrui_combobox.getSelectedItem()+File.separator+Integer.toString(list_index,10);
		String imagedir = tempdir+File.separator+"image";

		String from1 = imagedir+File.separator+Integer.toString(Integer.parseInt(mai_me_l.getText())-1);
		String from2 = imagedir+File.separator+Integer.toString(Integer.parseInt(mai_me_l.getText()));

		String tmp = imagedir+File.separator+"-1";

		File folda = new File(from1);
		File foldb = new File(from2);
		File foldtmp = new File(tmp);

		RenameFolda(folda,foldtmp);
		RenameFolda(foldb,folda);
		RenameFolda(foldtmp,foldb);

		
		//リスト選択状態を維持してデータを更新する
		setDataBaseData(tempdir);
		setImageAndData(foldb);
	}

	/**
	 * Moves the shown image to a typed 1-based position and shifts the images between by one
	 * place, parking the moved folder as -1 meanwhile.
	 */
	private void jump_pop_miActionPerformed(ActionEvent evt) {
		String str = JOptionPane.showInputDialog(this, "移動する番号を入力してください。" ,"");
		if( str == null || str.equals("") ) return ;
		
		try{
			int from_n = Integer.parseInt(mai_me_l.getText()) - 1;
			// Both positions become 0-based slot numbers here.
			int to_n = Integer.parseInt(str) - 1;
			int max_n = Integer.parseInt(mai_sum_l.getText()) - 1;

			// A target past either end is clamped to the first or the last image.
			if(to_n > max_n) to_n = max_n;
			if(to_n < 0) to_n = 0;

			int list_index = jList1.getSelectedIndex();

			String tempdir = DATA_DIR+File.separator+data_name_combobox.getSelectedItem()+File.separator+bunrui_combobox.getSelectedItem()+File.separator+Integer.toString(list_index,10);
			String imagedir = tempdir+File.separator+"image";

			String from1 = imagedir+File.separator+ Integer.toString(from_n);
			String from2 = imagedir+File.separator+ Integer.toString(to_n);

			String tmp = imagedir+File.separator+"-1";

			File folda = new File(from1);
			File foldb = new File(from2);
			File foldtmp = new File(tmp);

			// Parking the shown slot frees its number for the first shift.
			RenameFolda(folda,foldtmp);

			// Each loop renames into the name freed by the step before. Forward example with five
			// slots, from No.2 to No.4 (from_n 1, to_n 3): 2 becomes 1, 3 becomes 2, then the
			// parked folder becomes 3. Backward, from_n 3 to 0: 2 becomes 3, 1 becomes 2, 0
			// becomes 1, then the parked folder takes 0. Equal positions only park and restore.
			if(to_n > from_n){
				for(int i= from_n; i < to_n;i++){
					RenameFolda(new File(imagedir+File.separator+Integer.toString(i+1)) , new File(imagedir+File.separator+Integer.toString(i)));
				}
			}else{
				for(int i= from_n; i > to_n;i--){
					RenameFolda(new File(imagedir+File.separator+Integer.toString(i-1)) , new File(imagedir+File.separator+Integer.toString(i)));
				}
			}

			RenameFolda(foldtmp,foldb);

			//リスト選択状態を維持してデータを更新する
			setDataBaseData(tempdir);
			setImageAndData(foldb);
						
		}catch(NumberFormatException e){
			JOptionPane.showMessageDialog(this,"入力数字が無効です！" ,"PhotoDataManager : WARNING MESSAGE" ,JOptionPane.WARNING_MESSAGE);
		}

	}
	
	private void past_data_pop_miActionPerformed(ActionEvent evt) {
		data_ta.paste();
		saveDataArea();
	}

	private void copy_data_pop_miActionPerformed(ActionEvent evt) {
		data_ta.copy();
	}

	private void cut_data_pop_miActionPerformed(ActionEvent evt) {
		data_ta.cut();
		saveDataArea();
	}

	/**
	 * Swaps the selected list folder with the next one through a temporary folder -1, then reloads
	 * jList1; setListData clears the selection, so the views are reset too.
	 */
	private void down_pop_miActionPerformed(ActionEvent evt) {
		int list_index = jList1.getSelectedIndex();

		String tempdir = DATA_DIR+File.separator+data_name_combobox.getSelectedItem()+File.separator+bunrui_combobox.getSelectedItem();

		String from1 = tempdir+File.separator+Integer.toString(list_index);
		String from2 = tempdir+File.separator+Integer.toString(list_index+1);

		String tmp = tempdir+File.separator+"-1";

		File folda = new File(from1);
		File foldb = new File(from2);
		File foldtmp = new File(tmp);

		// Three renames are needed because a rename cannot overwrite the occupied name.
		RenameFolda(folda,foldtmp);
		RenameFolda(foldb,folda);
		RenameFolda(foldtmp,foldb);
		
		String[] list_data = ListArray(tempdir);
		jList1.setListData(list_data);
		resetDataView();

	}

	/**
	 * Mirror of the downward move: swaps the selected list folder with the one before it.
	 */
	private void up_pop_miActionPerformed(ActionEvent evt) {
		int list_index = jList1.getSelectedIndex();

		String tempdir = DATA_DIR+File.separator+data_name_combobox.getSelectedItem()+File.separator+bunrui_combobox.getSelectedItem();

		String from1 = tempdir+File.separator+Integer.toString(list_index);
		String from2 = tempdir+File.separator+Integer.toString(list_index-1);

		String tmp = tempdir+File.separator+"-1";

		File folda = new File(from1);
		File foldb = new File(from2);
		File foldtmp = new File(tmp);

		RenameFolda(folda,foldtmp);
		RenameFolda(foldb,folda);
		RenameFolda(foldtmp,foldb);
		
		String[] list_data = ListArray(tempdir);
		jList1.setListData(list_data);
		resetDataView();
	}	

	//コピー貼り付けようのクリップボード
	private String getClipBoardData(){
    	// Returns the system clipboard's text, or an empty string when it holds no text. The loop
    	// looks for a flavour whose representation class is String, and any exception while
    	// fetching, including when no such flavour is found, also ends in the empty string.
    	try {
			Transferable clipboardContent = getToolkit().getSystemClipboard().getContents(this);
			if (clipboardContent != null && clipboardContent.isDataFlavorSupported(DataFlavor.stringFlavor)) {
				DataFlavor[] flavors = clipboardContent.getTransferDataFlavors();
				int i;
				DataFlavor stringFlavor = null;
				for (i = 0; i < flavors.length; i++)
					if (flavors[i].getRepresentationClass().equals(String.class)) {
					    stringFlavor = flavors[i];
					    break;
					}
				return ((String) clipboardContent.getTransferData(stringFlavor));
			}else
				return "";
    	} catch (Exception e) {
    	    return "";
    	}
	}

	/**
	 * On a popup trigger, enables copy and cut only with selected text and paste only when the
	 * clipboard offers the string flavour, then shows the menu at the click.
	 */
	private void photo_data_taMouseReleased(MouseEvent evt) {
		if(evt.isPopupTrigger()){
			if(photo_data_ta.getSelectedText() != null){
				copy_photodata_pop_mi.setEnabled(true);
				cut_photodata_pop_mi.setEnabled(true);
			}else{
				copy_photodata_pop_mi.setEnabled(false);
				cut_photodata_pop_mi.setEnabled(false);
			}

			Transferable clipboardContent = getToolkit().getSystemClipboard().getContents(this);
			if(clipboardContent != null){
				if(clipboardContent.isDataFlavorSupported(DataFlavor.stringFlavor))
					past_photodata_pop_mi.setEnabled(true);
				else
					past_photodata_pop_mi.setEnabled(false);
			}else{
				past_photodata_pop_mi.setEnabled(false);
			}
			copy_past_photodata_popup_m.show(evt.getComponent(), evt.getX(), evt.getY());
		}
	}

	/**
	 * Same checks on press; a press that is not a trigger hides the menu.
	 */
	private void photo_data_taMousePressed(MouseEvent evt) {
		if(evt.isPopupTrigger()){
			if(photo_data_ta.getSelectedText() != null){
				copy_photodata_pop_mi.setEnabled(true);
				cut_photodata_pop_mi.setEnabled(true);
			}else{
				copy_photodata_pop_mi.setEnabled(false);
				cut_photodata_pop_mi.setEnabled(false);
			}

			Transferable clipboardContent = getToolkit().getSystemClipboard().getContents(this);
			if(clipboardContent != null){
				if(clipboardContent.isDataFlavorSupported(DataFlavor.stringFlavor))
					past_photodata_pop_mi.setEnabled(true);
				else
					past_photodata_pop_mi.setEnabled(false);
			}else{
				past_photodata_pop_mi.setEnabled(false);
			}
			copy_past_photodata_popup_m.show(evt.getComponent(), evt.getX(), evt.getY());
		}
		else{
			copy_past_photodata_popup_m.setVisible(false);
		}
	}

    /**
     * Same enabling rules as the note-area popup, applied to data_ta and its own menu.
     */
    private void data_taMouseReleased(MouseEvent evt) {

        if (evt.isPopupTrigger()) {

            if (data_ta.getSelectedText() != null) {
                copy_data_pop_mi.setEnabled(true);
                cut_data_pop_mi.setEnabled(true);
            } else {
                copy_data_pop_mi.setEnabled(false);
                cut_data_pop_mi.setEnabled(false);
            }

            Clipboard cb = this.getToolkit().getSystemClipboard();
            Transferable cbc = cb.getContents(this);
            if (cbc != null) {
                // 文字列判定
                if (cbc.isDataFlavorSupported(DataFlavor.stringFlavor) == true) {
                    past_data_pop_mi.setEnabled(true);
                } else {
                    past_data_pop_mi.setEnabled(false);
                }
            } else {
                past_data_pop_mi.setEnabled(false);
            }

            copy_past_data_popup_m.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }

    /**
     * Press variant of the data_ta popup; a press that is not a trigger hides the menu.
     */
    private void data_taMousePressed(MouseEvent evt) {

        if (evt.isPopupTrigger()) {

            if (data_ta.getSelectedText() != null) {
                copy_data_pop_mi.setEnabled(true);
                cut_data_pop_mi.setEnabled(true);
            } else {
                copy_data_pop_mi.setEnabled(false);
                cut_data_pop_mi.setEnabled(false);
            }

            Clipboard cb = this.getToolkit().getSystemClipboard();
            Transferable cbc = cb.getContents(this);
            if (cbc != null) {
                // 文字列判定
                if (cbc.isDataFlavorSupported(DataFlavor.stringFlavor) == true) {
                    past_data_pop_mi.setEnabled(true);
                } else {
                    past_data_pop_mi.setEnabled(false);
                }
            } else {
                past_data_pop_mi.setEnabled(false);
            }

            copy_past_data_popup_m.show(evt.getComponent(), evt.getX(), evt.getY());
        } else {
            copy_past_data_popup_m.setVisible(false);
        }
    }

    /**
     * Shows the slot popup with items enabled by position. With five slots: at No.5 next is off
     * since me is not below sum, at No.1 previous is off, and with nothing shown (0) jump and
     * set-move are off. Do-move needs a recorded slot folder that still exists.
     */
    private void image_panelMouseReleased(MouseEvent evt) {

        if (evt.isPopupTrigger()) {

            // [次へ] について
            int sum = Integer.parseInt(mai_sum_l.getText());
            int me = Integer.parseInt(mai_me_l.getText());
            if (sum > 1 && me < sum) {
                // 以降のデータが存在する
                next_move_pop_mi.setEnabled(true);
            } else {
                // 以降のデータが存在しない
                next_move_pop_mi.setEnabled(false);
            }

            // [前へ] について
            if (me > 1) {
                prev_move_pop_mi.setEnabled(true);
            } else {
                prev_move_pop_mi.setEnabled(false);
            }

            // [先頭へ] について
            if (me > 0) {
                jump_pop_mi.setEnabled(true);
            } else {
                jump_pop_mi.setEnabled(false);
            }

            // [移動画像データ指定] について
            if (me > 0) {
                set_move_imagedata_pop_mi.setEnabled(true);
            } else {
                set_move_imagedata_pop_mi.setEnabled(false);
            }
            
            // [移動画像データ追加] について
            if (!SetMoveImageDataDir.equals("") && new File(SetMoveImageDataDir).exists()) {
                do_move_imagedata_pop_mi.setEnabled(true);
            } else {
                do_move_imagedata_pop_mi.setEnabled(false);
            }

            slide_popup_m.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }

    /**
     * Press variant of the slot popup; a press that is not a trigger hides it.
     */
    private void image_panelMousePressed(MouseEvent evt) {

        if (evt.isPopupTrigger()) {

            // [次へ] について
            int sum = Integer.parseInt(mai_sum_l.getText());
            int me = Integer.parseInt(mai_me_l.getText());
            if (sum > 1 && me < sum) {
                // 以降のデータが存在する
                next_move_pop_mi.setEnabled(true);
            } else {
                // 以降のデータが存在しない
                next_move_pop_mi.setEnabled(false);
            }

            // [前へ] について
            if (me > 1) {
                prev_move_pop_mi.setEnabled(true);
            } else {
                prev_move_pop_mi.setEnabled(false);
            }

            // [先頭へ] について
            if (me > 0) {
                jump_pop_mi.setEnabled(true);
            } else {
                jump_pop_mi.setEnabled(false);
            }

            // [移動画像データ指定] について
            if (me > 0) {
                set_move_imagedata_pop_mi.setEnabled(true);
            } else {
                set_move_imagedata_pop_mi.setEnabled(false);
            }
            
            // [移動画像データ追加] について
            if (!SetMoveImageDataDir.equals("") && new File(SetMoveImageDataDir).exists()) {
                do_move_imagedata_pop_mi.setEnabled(true);
            } else {
                do_move_imagedata_pop_mi.setEnabled(false);
            }

            slide_popup_m.show(evt.getComponent(), evt.getX(), evt.getY());
        } else {
            slide_popup_m.setVisible(false);
        }
    }

    /**
     * Up is enabled past the first row and down before the last, the last index coming from a
     * fresh ListArray count of the bunrui folder. Rename and set-move need a selected row; do-move
     * needs a recorded list folder that still exists.
     */
    private void jList1MouseReleased(MouseEvent evt) {

        if (evt.isPopupTrigger()) {

            // [上へ] について
            int index = jList1.getSelectedIndex();
            if (index != -1) {
                String list_url = DATA_DIR + File.separator + data_name_combobox.getSelectedItem() + File.separator + bunrui_combobox.getSelectedItem();
                int end_list_index = ListArray(list_url).length - 1;
                if (index > 0) {
                    up_pop_mi.setEnabled(true);
                } else {
                    up_pop_mi.setEnabled(false);
                }
                // [下へ] について
                if (index < end_list_index) {
                    down_pop_mi.setEnabled(true);
                } else {
                    down_pop_mi.setEnabled(false);
                }
                // [リスト名の変更] について
                list_rename_pop_mi.setEnabled(true);
                // [移動リスト指定] について
                set_move_list_pop_mi.setEnabled(true);
            } else {
                up_pop_mi.setEnabled(false);
                down_pop_mi.setEnabled(false);
                list_rename_pop_mi.setEnabled(false);
                // [移動リスト指定] について
                set_move_list_pop_mi.setEnabled(false);
            }

            // [移動リスト追加] について
            if (!SetMoveListDir.equals("") && new File(SetMoveListDir).exists()) {
                do_move_list_pop_mi.setEnabled(true);
            } else {
                do_move_list_pop_mi.setEnabled(false);
            }

            updown_popup_m.show(evt.getComponent(), evt.getX(), evt.getY());
        }
    }

    /**
     * Press variant of the list popup; a press that is not a trigger hides it.
     */
    private void jList1MousePressed(MouseEvent evt) {

        if (evt.isPopupTrigger()) {

            // [上へ] について
            int index = jList1.getSelectedIndex();
            if (index != -1) {
                String list_url = DATA_DIR + File.separator + data_name_combobox.getSelectedItem() + File.separator + bunrui_combobox.getSelectedItem();
                int end_list_index = ListArray(list_url).length - 1;
                if (index > 0) {
                    up_pop_mi.setEnabled(true);
                } else {
                    up_pop_mi.setEnabled(false);
                }
                // [下へ] について
                if (index < end_list_index) {
                    down_pop_mi.setEnabled(true);
                } else {
                    down_pop_mi.setEnabled(false);
                }
                // [リスト名の変更] について
                list_rename_pop_mi.setEnabled(true);
                // [移動リスト指定] について
                set_move_list_pop_mi.setEnabled(true);
            } else {
                up_pop_mi.setEnabled(false);
                down_pop_mi.setEnabled(false);
                list_rename_pop_mi.setEnabled(false);
                // [移動リスト指定] について
                set_move_list_pop_mi.setEnabled(false);
            }

            // [移動リスト追加] について
            if (!SetMoveListDir.equals("") && new File(SetMoveListDir).exists()) {
                do_move_list_pop_mi.setEnabled(true);
            } else {
                do_move_list_pop_mi.setEnabled(false);
            }

            updown_popup_m.show(evt.getComponent(), evt.getX(), evt.getY());
        } else {
            updown_popup_m.setVisible(false);
        }
    }

    /**
     * After confirmation, deletes the selected list folder with everything in it, renames later
     * list folders down by one so numbers stay 0 to n-1, and reloads jList1.
     */
    private void del_list_btnActionPerformed(ActionEvent evt) {
        int del_check = JOptionPane.showConfirmDialog(this, "”選択 リスト ”の全データを削除しますか？",
                "PhotoDataManager : INFORMATION MESSAGE", JOptionPane.YES_NO_OPTION);
        if (del_check == JOptionPane.YES_OPTION) {
            // 削除
            if (data_name_combobox.getSelectedIndex() != -1
                    && bunrui_combobox.getSelectedIndex() != -1
                    && jList1.getSelectedIndex() != -1) {
                int index = jList1.getSelectedIndex();
                String list_url = DATA_DIR + File.separator + data_name_combobox.getSelectedItem() + File.separator + bunrui_combobox.getSelectedItem() + File.separator + Integer.toString(index, 10);
                // デレクトリの削除
                delAllDirectory(new File(list_url));
                // リスト番号を再形成
                File dataDir = new File(DATA_DIR + File.separator + data_name_combobox.getSelectedItem() + File.separator + bunrui_combobox.getSelectedItem());
                // An empty bunrui folder leaves nothing to renumber.
                if (dataDir.list().length > 0) {
                    ReMakeArray(dataDir, index);
                }
                // リストの再形成
                if ((data_name_combobox.getSelectedItem() != null) && bunrui_combobox.getSelectedItem() != null) {
                    String list = dataDir.getAbsolutePath();
                    String[] listTable = ListArray(list);
                    jList1.setListData(listTable);
                    resetDataView();
                }
            }
        }
    }

    /**
     * Closes the gap at index. thisdir is listed after the deletion, so lastIndex is the new count
     * and the loop renames index+1 up to that count. Example: lists 0 to 3 with 1 deleted leave
     * three entries, and the loop renames 2 to 1 and 3 to 2, each into the name just freed.
     */
    private void ReMakeArray(File thisdir, int index) {
        int lastIndex;
        String[] files = thisdir.list();
        lastIndex = files.length;
        for (int ii = index + 1; ii < lastIndex + 1; ii++) {
            if (ii > index) {
                File f1 = new File(thisdir + File.separator + Integer.toString(ii, 10));
                File f2 = new File(thisdir + File.separator + Integer.toString(ii - 1, 10));
                RenameFolda(f1, f2);
            }
        }
    }

    /**
     * Renames a directory and reports problems only through warning dialogs, never by return value
     * or exception. A source that is absent or not a directory is skipped with a warning. If the
     * target exists, a warning appears and renameTo is still tried; its outcome then depends on
     * the platform, and a failure adds a second warning. Callers that chain renames carry on
     * regardless.
     */
    synchronized private void RenameFolda(File file1, File file2) {
        if (file1.exists() && file1.isDirectory()) {
            // 存在
            if (!file2.exists()) {
                // 存在しない
                if (!file1.renameTo(file2)) {
                    JOptionPane.showMessageDialog(this, "データのリネームに失敗しました！",
                            "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
                }
            } else {
                // 同じリネームデータディレクトリが存在してる
                JOptionPane.showMessageDialog(this, "同名のリネームデータが存在しました！",
                        "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
                if (!file1.renameTo(file2)) {
                    JOptionPane.showMessageDialog(this, "データのリネームに失敗しました！",
                            "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
                }
            }
        } else {
            // 存在しない
            JOptionPane.showMessageDialog(this, "リネームデータが存在しません！",
                    "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Creates list folder number n, where n is the current entry count, holding a list file with
     * the name, an empty text file and an empty image folder, then reloads jList1. Example: with
     * entries 0 to 2 the new folder is 3. An existing folder or list file of that number only
     * warns.
     */
    private void add_list_btnActionPerformed(ActionEvent evt) {
        // リスト名を追加する

        if (data_name_combobox.getSelectedIndex() != -1
                && bunrui_combobox.getSelectedIndex() != -1) {

            String list_name = JOptionPane.showInputDialog(this, "データ名を入力してください。");
            if (list_name != null && !list_name.equals("")) {
                // リスト名が正常なら命名する

                String arra_data_list_url = DATA_DIR + File.separator + data_name_combobox.getSelectedItem() + File.separator + bunrui_combobox.getSelectedItem();
                String[] array_list_data = ListArray(arra_data_list_url);
                String base_url = DATA_DIR + File.separator + data_name_combobox.getSelectedItem() + File.separator + bunrui_combobox.getSelectedItem() + File.separator + Integer.toString(array_list_data.length, 10);
                File base_dir = new File(base_url);
                if (!base_dir.exists()) {
                    // データリストの存在チェック
                    base_dir.mkdir();
                    File data_list_file = new File(base_url + File.separator + "list");
                    if (!data_list_file.exists()) {
                        // ダミーデータを作成する
                        fs.saveFile(base_url + File.separator + "list", convert.toUnicodeASCII(list_name));
                        fs.saveFile(base_url + File.separator + "text", "");
                        File image_dir = new File(base_url + File.separator + "image");
                        image_dir.mkdir();

                        // The list file is checked after writing, so a failed save warns instead
                        // of adding a row.
                        if (data_list_file.exists()) {
                            String list = DATA_DIR + File.separator + data_name_combobox.getSelectedItem() + File.separator + bunrui_combobox.getSelectedItem();
                            String[] listTable = ListArray(list);
                            jList1.setListData(listTable);
                        } else {
                            JOptionPane.showMessageDialog(this, "保存データが作成されませんでした！",
                                    "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
                        }

                    } else {
                        // データリストが存在した
                        JOptionPane.showMessageDialog(this, "データファイルが存在しています！",
                                "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
                    }
                } else {
                    // データディレクトリが存在した
                    JOptionPane.showMessageDialog(this, "データディレクトリが存在しています！",
                            "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
                }
            }
        } else {
            JOptionPane.showMessageDialog(this, "データ名が選択されていません！",
                    "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Loads the selected entry's folder into the views under a wait cursor, or clears them when
     * the selection is gone. setListData and setSelectedIndex calls elsewhere run this handler
     * too.
     */
    private void jList1ValueChanged(ListSelectionEvent evt) {
        // 選択の変化を検知する
        setCursor(WaitCursor);

        int index = jList1.getSelectedIndex();
        if (index != -1) {
            // データ表示
            String list;

            list = DATA_DIR + File.separator + data_name_combobox.getSelectedItem() + File.separator + bunrui_combobox.getSelectedItem() + File.separator + Integer.toString(index, 10);
            // テキスト表示
            setDataBaseData(list);
        } else {
            // ダミー初期化
            resetDataView();
        }

        setCursor(DefaultCursor);

    }

    /**
     * Opens the modal ImageSaveDialog only while an image is shown.
     */
    private void save_photo_btnActionPerformed(ActionEvent evt) {
        // FILE　写真保存ダイアログボックス表示
        if (!mai_me_l.getText().equals("0")) {
            ImageSaveDialog dialog_SaveD;
            dialog_SaveD = new ImageSaveDialog(this, true);
            dialog_SaveD.show();
        } else {
            JOptionPane.showMessageDialog(this, "イメージデータが選択されていません！",
                            "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Copies the shown slot's image file, named by image_name_tf, into savedir under the same name
     * with the original's modification time. FileOutputStream replaces an existing file of that
     * name, and a failed copy is only printed inside copyFileByChannel.
     */
    protected void SaveImageFolda(File savedir) {
        String savefile_url = null;
        String savefile_url2 = null;
        int me = Integer.parseInt(mai_me_l.getText()) - 1;

        savefile_url = DATA_DIR + File.separator
                + data_name_combobox.getSelectedItem() + File.separator
                + bunrui_combobox.getSelectedItem() + File.separator
                + Integer.toString(jList1.getSelectedIndex(), 10) + File.separator
                + "image" + File.separator + Integer.toString(me) + File.separator
                + image_name_tf.getText();

        savefile_url2 = savedir.getAbsolutePath() + File.separator
                + image_name_tf.getText();

        //読み込んだイメージを保存
        copyFileByChannel(savefile_url, savefile_url2, new File(savefile_url).lastModified());
    }

    /**
     * Deletes the shown slot and renames every higher slot down by one. files is listed before the
     * deletion, so its length is the old count. Example: five slots with No.2 shown delete slot 1,
     * then rename 2 to 1, 3 to 2 and 4 to 3.
     */
    private boolean DelRenameImageFoldaName(File imagedir) {
        boolean success = true;
        int ii = 0;
        String[] files = imagedir.list();
        int me = Integer.parseInt(mai_me_l.getText());

        File file = new File(imagedir.getAbsolutePath() + File.separator + Integer.toString(me - 1, 10));
        if (file.exists() && file.isDirectory()) {
            // 存在した
            delSingleDirectory(file);
        } else {
            // 存在してない
            JOptionPane.showMessageDialog(this, "削除対象データが存在しません！",
                    "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
        }

        // The directory is checked again to detect a failed delete. This includes a child directory
        // that File.delete could not remove because it was not empty.
        file = new File(imagedir.getAbsolutePath() + File.separator + Integer.toString(me - 1, 10));
        if (file.exists()) {
            // 削除できなかった
            JOptionPane.showMessageDialog(this, "削除データを削除できませんでした！",
                    "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
        }

        // The loop starts at me because slot me is the one right after the deleted slot me-1.
        for (ii = me; ii < files.length; ii++) {
            File f1 = new File(imagedir.getAbsolutePath() + File.separator + Integer.toString(ii, 10));
            File f2 = new File(imagedir.getAbsolutePath() + File.separator + Integer.toString(ii - 1, 10));
            RenameFolda(f1, f2);
        }

        return success;
    }

    /**
     * Asks first, then deletes the shown slot and reloads the entry. The image shown afterwards is
     * the one that followed the deleted one, or the new last one when the last was deleted.
     */
    private void del_photo_btnActionPerformed(ActionEvent evt) {
        // 写真の削除
        if (!mai_sum_l.getText().equals("0")) {
            int del_check = JOptionPane.showConfirmDialog(this, "このイメージデータを削除しますか？",
                    "PhotoDataManager : INFORMATION MESSAGE", JOptionPane.YES_NO_OPTION);
            if (del_check == JOptionPane.YES_OPTION) {
                // 削除する
                if ((data_name_combobox.getSelectedItem() != null) && bunrui_combobox.getSelectedItem() != null) {
                    if (data_name_combobox.getSelectedIndex() != -1
                            && bunrui_combobox.getSelectedIndex() != -1
                            && jList1.getSelectedIndex() != -1) {
                        setCursor(WaitCursor);
                        String DirName = DATA_DIR + File.separator + data_name_combobox.getSelectedItem() + File.separator + bunrui_combobox.getSelectedItem() + File.separator + Integer.toString(jList1.getSelectedIndex(), 10) + File.separator + "image";
                        // デレクトリの存在チェック
                        File f1 = new File(DirName);
                        if (f1.exists() && f1.isDirectory()) {
                            // 存在した
                            // デレクトリファイル名の変更
                            DelRenameImageFoldaName(f1);
                            int sum = Integer.parseInt(mai_sum_l.getText());
                            int me = Integer.parseInt(mai_me_l.getText());

                            // Example with five slots: deleting No.5 sets me to 4 and shows slot
                            // 3, the new No.4; deleting No.2 keeps me at 2 and shows slot 1, the
                            // former No.3.
                            if (me == sum) {
                                me = me - 1;
                            }

                            // デフォルト初期化
                            setDataBaseData(f1.getParent());

                            // me is 0 only when the sole image was deleted. The view is then left
                            // as setDataBaseData rebuilt it, with no image.
                            if (me > 0) {
                                File readimage = new File(DirName + File.separator + Integer.toString(me - 1));
                                setImageAndData(readimage);
                                // 最後のポジションを取得する
                                File srcdir = new File(DirName);
                                if (srcdir.exists() && srcdir.isDirectory()) {
                                    int ii = srcdir.list().length;
                                    mai_sum_l.setText(Integer.toString(ii, 10));
                                }
                            }

                        }
                        setCursor(DefaultCursor);

                    } else {
                        JOptionPane.showMessageDialog(this, "データ名が選択されていません！",
                                "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
                    }
                } else {
                    JOptionPane.showMessageDialog(this, "データ名が選択されていません！",
                            "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
                }
            }
        }
    }

    /**
     * Removes only the direct children and then dir itself. File.delete fails on a non-empty
     * directory, so nested directories stay, and so does dir. Returns whether dir was removed.
     */
    synchronized private boolean delSingleDirectory(File dir) {
        int ii = 0;
        String[] files = dir.list();

        for (ii = 0; ii < files.length; ii++) {
            File file = new File(dir.getAbsolutePath() + File.separator + files[ii]);
            file.delete();
        }

        return dir.delete();
    }

    /**
     * Calls delBottomDirectory until dir no longer exists, or until a pass removes nothing (a file
     * that cannot be deleted); then it warns that dir stays.
     */
    private void delAllDirectory(File dir) {
        while (dir.exists() && delBottomDirectory(dir)) {

        }
        if (dir.exists()) {
            JOptionPane.showMessageDialog(this, "削除データを削除できませんでした！",
                    "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
        }
    }

	/**
	 * Each subdirectory is walked down by always taking the last subdirectory listed at each
	 * level, and only that deepest one is passed to delSingleDirectory. Plain files at this level
	 * are deleted directly. File.delete removes a directory only when it is empty, so ddir itself
	 * goes only once every child is gone. Returns whether anything was removed.
	 */
	private boolean delBottomDirectory(File ddir){
		boolean deleted = false;
		String[] children = ddir.list();
		for (int i = 0; i < children.length; i++)
		{
			File has_check = new File(ddir.getAbsolutePath()+File.separator+children[i]);

			if(has_check.isDirectory())
			{
				//最下位階層のフォルダを探して削除する
				File target = has_check;
				File deepest = has_check;
				// Example: for a folder X holding A/B/C, the first pass removes C, the next B,
				// then A, and a fourth pass finds X empty and removes X itself.
				while(target != null)
				{
					deepest = target;
					target = getLastSubDirectory(target);
				}
				deleted |= delSingleDirectory(deepest);
			}
			else
			{
				deleted |= has_check.delete();
			}
		}
		return ddir.delete() || deleted;
	}

	/**
	 * Returns the last child directory in File.list order, or null when there is none;
	 * delBottomDirectory follows it level by level down one branch.
	 */
	private File getLastSubDirectory(File ddir)
	{
		File return_value = null;
		String[] children = ddir.list();
		for (int i = 0; i < children.length; i++)
		{
			File has_check = new File(ddir.getAbsolutePath()+File.separator+children[i]);
			if(has_check.isDirectory())
			{
				return_value = has_check;
			}
		}
		return return_value;
	}

	/**
	* イメージ追加ボタンを押すと呼ばれる。<br>
	* ファイル選択ダイアログを表示する。<br>
	*/
	private void add_photo_btnActionPerformed(ActionEvent evt)
	{
		// Both combos need a selection, and jList1 a selected row, before the modal
		// ImageFileSelectDialog opens; once it closes, the entry is reloaded so the new slots
		// appear in the counts and combos.
		if( (data_name_combobox.getSelectedItem()!=null) && (bunrui_combobox.getSelectedItem()!=null) )
		{
			//データ名が未選択
			if(data_name_combobox.getSelectedIndex()==-1 || bunrui_combobox.getSelectedIndex()==-1 || jList1.getSelectedIndex()==-1)
			{
				JOptionPane.showMessageDialog(this, "データ名が選択されていません！", "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
			}
			else
			{
				ImageFileSelectDialog flp = new ImageFileSelectDialog(this, true);
				flp.show();
				this.setDataBaseData(DATA_DIR+File.separator+data_name_combobox.getSelectedItem()+File.separator+bunrui_combobox.getSelectedItem()+File.separator+Integer.toString(jList1.getSelectedIndex(),10));
			}
		}
		else
		{
			JOptionPane.showMessageDialog(this, "データ名が選択されていません！", "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	* 保存先がきまったあとの処理。
	*/
	public boolean CopySelectFile(File return_file)
	{
		// Registers one chosen image into a new slot numbered by the current slot count and
		// returns true only when the user then answers yes to finishing. Another suffix gets a
		// warning; no selection or no image folder gives false silently. Closing the question
		// gives CLOSED_OPTION, which matches no case, so false is returned.
		boolean return_value = false;
		if(return_file.isFile())
		{
			if(SuffixCheck(return_file.getName()))
			{
				if( (data_name_combobox.getSelectedItem()!=null) && (bunrui_combobox.getSelectedItem()!=null) )
				{
					if(data_name_combobox.getSelectedIndex()!=-1 && bunrui_combobox.getSelectedIndex()!=-1 && jList1.getSelectedIndex()!=-1)
					{
						//目的の場所
						String image_save_dir = DATA_DIR+File.separator
												+data_name_combobox.getSelectedItem()+File.separator
												+bunrui_combobox.getSelectedItem()+File.separator
												+Integer.toString(jList1.getSelectedIndex(),10)+File.separator+"image";
						File image_save_dir_file = new File(image_save_dir);
						if(image_save_dir_file.exists() && image_save_dir_file.isDirectory())
						{
							String[] children = image_save_dir_file.list();

							// Example: slots 0 to 2 present give the new slot number 3.
							this.addImageFile(image_save_dir+File.separator+Integer.toString(children.length),return_file);
							int status = JOptionPane.showConfirmDialog(this, "登録を 終了しますか？",  "PhotoDataManager : INFORMATION MESSAGE", JOptionPane.YES_NO_OPTION);
							switch (status) {
								case JOptionPane.YES_OPTION:
								{
									return_value = true;
								}
								break;
								case JOptionPane.NO_OPTION:
								{
									return_value = false;
								}
								break;
								case JOptionPane.CANCEL_OPTION:
								{
									return_value = false;
								}
								break;
							}
						}
					}
				}
			}
			else
			{
				JOptionPane.showMessageDialog(this, return_file.getName()+" は登録できません！", "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
			}
		}

		return return_value;
	}

	//drag&dropのﾒｿｯﾄﾞ
	public void dragEnter(DropTargetDragEvent dtde)
	{
		// ドラッグ処理の受け入れ
		dtde.acceptDrag(DnDConstants.ACTION_COPY);
	}

	/**
	 * The remaining drag callbacks need no action; acceptance happens in dragEnter and drop.
	 */
	public void dragExit(DropTargetEvent dte)
	{}

	public void dragOver(DropTargetDragEvent dtde)
	{}

	/**
	 * The transfer is read as javaFileListFlavor, so only file drops succeed; anything else throws
	 * into the catch, which completes the drop as failed. Each path is printed, saveDropImage
	 * registers the files, and a beep marks the end.
	 */
	public void drop(DropTargetDropEvent dtde)
	{
		// ドロップ処理の受け入れ
		// The files are copied, so the drop is accepted as a copy and the source keeps them.
		dtde.acceptDrop(DnDConstants.ACTION_COPY);

		try
		{
			// ドロップアクションを取得
			if((dtde.getDropAction() & DnDConstants.ACTION_COPY_OR_MOVE)!=0)
			{
				// ドロップ・データを取得
				List files = (List)dtde.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);

				for(int i=0; i<files.size(); i++)
				{
					Object offile = files.get(i);
					System.out.println(offile.toString());
				}

				saveDropImage(files);
				dtde.dropComplete(true);

				Toolkit.getDefaultToolkit().beep();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			dtde.dropComplete(false);
		}
	}

	public void dropActionChanged(DropTargetDragEvent dtde)
	{}

	/**
	*写真を登録する。
	*/
	private void addImageFile(String next_dir,File return_file)
	{
		// next_dir must be a fresh slot. It is created, the image is copied in under its own name
		// with its modification time, and empty i_text and i_dataname files are added; mai_sum_l
		// rises by one per success. An existing folder aborts with a warning, and a failed mkdir
		// warns too.
		File next_dir_file = new File(next_dir);
		if (! next_dir_file.exists() )
		{
			next_dir_file.mkdir();
			if (next_dir_file.exists())
			{
				// Read before the copy so the copy can take the source's modification time.
				long last_modify_date = return_file.lastModified();

				//上記のドロップ先ファイル登録
				String source = return_file.toString();//ここで取り込み先指定
				String target = next_dir_file.getAbsolutePath()+File.separator+return_file.getName();//ここで登録先指定

				if (!copyFileByChannel(source, target, last_modify_date))
				{
					// A failed copy leaves no slot behind, as a failed mkdir does.
					delSingleDirectory(next_dir_file);
					JOptionPane.showMessageDialog(this, "保存データが作成されませんでした！", "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
					return;
				}

				// Empty note and name files give every new slot the same layout that
				// setImageAndData and setDataBaseData read.
				fs.saveFile(next_dir_file.getAbsolutePath()+File.separator+"i_text","");
				fs.saveFile(next_dir_file.getAbsolutePath()+File.separator+"i_dataname","");
				mai_sum_l.setText(Integer.toString( Integer.parseInt(mai_sum_l.getText())+1 ));
			}
			else
			{
				JOptionPane.showMessageDialog(this, "保存データが作成されませんでした！", "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
			}
		}
		else
		{
			JOptionPane.showMessageDialog(this, "データが存在します！　登録を中止します。", "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
		}
	}


	/**
	*ファイル名から拡張子返す。
	*/
	protected String getSuffix(String filename)
	{
		// Returns the lower-cased text after the last dot. Examples: photo.JPG gives jpg, .png
		// gives an empty string because a dot at index 0 is not taken, and photo. gives an empty
		// string because nothing follows the dot.
		String suffix = "";

		int i = filename.lastIndexOf('.');

		if (i > 0 && i < filename.length() -1)
		{
			suffix = filename.substring(i+1).toLowerCase();
		}
		return suffix;
	}


	/*
	 * ファイル名sCheckの拡張子が登録可能な画像形式(jpg, jpeg, gif, png)かを判定します
	 * 登録可能な場合は true、違う場合は false を返します
	 */
	private boolean SuffixCheck(String sCheck)
	{
		boolean return_value = false;

		String suffix = getSuffix(sCheck);
		// getSuffix lower-cases, so A.PNG passes while a.bmp does not.
		if (suffix.equals("jpg") ||
			suffix.equals("jpeg") ||
			suffix.equals("gif") ||
			suffix.equals("png"))
		{
			return_value = true;
		}

		return return_value;
	}



	/**
	*DnDの登録ファイル保存。
	*/
	private void saveDropImage(List files)
	{
		// Registers dropped files into new slots after the existing ones, showing progress in the
		// title, then reloads the entry. With no data name, bunrui or row selected it only warns.
		if( (data_name_combobox.getSelectedItem()!=null) && (bunrui_combobox.getSelectedItem()!=null) )
		{
			//データ名が未選択
			if(data_name_combobox.getSelectedIndex()==-1 || bunrui_combobox.getSelectedIndex()==-1 || jList1.getSelectedIndex()==-1)
			{
				JOptionPane.showMessageDialog(this, "データ名が選択されていません！", "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
			}
			else
			{
				//目的の場所
				String image_save_dir = DATA_DIR+File.separator
										+data_name_combobox.getSelectedItem()+File.separator
										+bunrui_combobox.getSelectedItem()+File.separator
										+Integer.toString(jList1.getSelectedIndex(),10)+File.separator+"image";
				File image_save_dir_file = new File(image_save_dir);
				String[] children = image_save_dir_file.list();

				// A missing image folder counts as zero slots; each image then meets the folder
				// check below and gets the missing-folder warning.
				int file_no = (children == null) ? 0 : children.length;

				int file_check_no = 0;
				for(int i=0; i<files.size(); i++)
				{
					Object offile = files.get(i);
					File file = new File(offile.toString());

					String file_name = file.getName();
					if(!SuffixCheck(file_name))
					{//イメージデータとして登録許可されていないsuffix

						Toolkit.getDefaultToolkit().beep();
						JOptionPane.showMessageDialog(this, file_name+" は登録できません！", "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
						// A rejected file lowers file_check_no so the next accepted file takes its
						// number. Example: two slots exist and the drop is a.jpg, b.txt, c.png: a
						// goes to slot 2 (2+0+0), b is rejected, c goes to slot 3 (2+2-1).
						file_check_no--;
					}
					else if(file.isFile())
					{
						if(image_save_dir_file.exists() && image_save_dir_file.isDirectory())
						{
							this.addImageFile(image_save_dir+File.separator+Integer.toString(file_no+i+file_check_no),file);

						}
						else
						{
							JOptionPane.showMessageDialog(this, "データディレクトリが存在していません！", "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
						}
					}

					this.setTitle("PhotoDataManager : データ読み込み中... (" + Integer.toString(i+1,10) + "/" + Integer.toString(files.size(),10) + ")");
				}

				this.setDataBaseData(DATA_DIR+File.separator
									+data_name_combobox.getSelectedItem()+File.separator
									+bunrui_combobox.getSelectedItem()+File.separator
									+Integer.toString(jList1.getSelectedIndex(),10));

				this.setTitle("PhotoDataManager");
			}
		}
	}


	/**
	* ファイルコピーするメゾット
	*/
	private boolean copyFileByChannel(String from,String to,long last_modify_date)
	{
		// チャンネルの取得
		try (FileChannel src = (new FileInputStream(from)).getChannel();
			FileChannel dest	= (new FileOutputStream(to)).getChannel())
		{

			// Copies through a 1,000,000-byte direct buffer, repeating clear, read, flip and write
			// until read returns -1. It returns true only after the copy and the timestamp step
			// finish; every caught failure prints and returns false, which addImageFile uses to
			// remove the new slot.
			ByteBuffer buff = ByteBuffer.allocateDirect(1000000);

			//	バッファ
			while(true)
			{
				// clear resets position and limit before each read, and flip turns the filled part
				// into what write sends.
				buff.clear();
				int eof = src.read(buff);  //ファイルの終端かどうかのチェック
				if (eof < 0)  break;             //ファイルの終端に来た場合はループを抜ける
				buff.flip();
				dest.write(buff);
			}

			// Both channels are closed before setLastModified so no pending write moves the
			// timestamp afterwards; the second close by try-with-resources has no further effect.
			dest.close();
			src.close();

			new File(to).setLastModified(last_modify_date);

			return true;
		}
		catch(FileNotFoundException exception)
		{
			exception.printStackTrace();
		}
		catch(IOException exception)
		{
			exception.printStackTrace();
		}
		catch(IllegalArgumentException exception)
		{
			exception.printStackTrace();
		}
		catch(SecurityException exception)
		{
			exception.printStackTrace();
		}
		return false;
	}



	/**
	 * Shows one slot folder: reads i_text and i_dataname, finds the image by suffix and the .ray
	 * overlay, and passes both files to setImageFileData. A path that is not an existing folder
	 * leaves everything unchanged, which is what stops the navigation buttons at both ends. Both
	 * combos then get the folder number with their handlers gated off.
	 */
	private void setImageAndData(File imagefile)
	{
		//イメージファイルのセット
		if(imagefile.exists() && imagefile.isDirectory())
		{
			// Fields are cleared first so a slot without i_text or i_dataname shows empty values,
			// not the previous slot's.
			photo_data_ta.setText("");
			imagedata_name_tf.setText("");
			// setImage(null,null) also discards the previous slot's undo states.
			setImage(null,null);
			String data = "";
			File image_file = null;
			File ray_file = null;
			String[] children = imagefile.list();
			for(int i=0; i<children.length; i++)
			{
				if(children[i].equals("i_text"))
				{
					//データセット
					data = fl.loadFile(imagefile.getAbsolutePath()+File.separator+"i_text");
					photo_data_ta.setText(convert.to16Unicode(data));
				}
				else if(children[i].equals("i_dataname"))
				{
					//画像登録名セット
					data = fl.loadFile(imagefile.getAbsolutePath()+File.separator+"i_dataname");
					imagedata_name_tf.setText(convert.to16Unicode(data));
				}
				else if(this.SuffixCheck(children[i]))
				{
					image_file = new File(imagefile.getAbsolutePath()+File.separator+children[i]);
					// mai_me_l is set only when an image file is found; folder 4, for example,
					// gives No.5.
					mai_me_l.setText(Integer.toString( Integer.parseInt(imagefile.getName())+1));
				}
				else if(getSuffix(children[i]).equals("ray"))
				{
					ray_file = new File(imagefile.getAbsolutePath()+File.separator+children[i]);
				}
			}

			setImageFileData( image_file,
								ray_file);
			IsEnablePrim = false;
			IsEnableSlave = false;
			// The folder name is parsed as a number, so only numbered slot folders may be passed
			// in.
			imagedata_name_combobox.setSelectedIndex(Integer.parseInt(imagefile.getName()));
			imagefile_combobox.setSelectedIndex(Integer.parseInt(imagefile.getName()));
			IsEnablePrim = true;
			IsEnableSlave = true;

		}
	}

	/**
	 * Shows slot mai_sum_l - 1; with no slots that is -1, which does not exist, so nothing
	 * changes.
	 */
	private void last_btnActionPerformed(ActionEvent evt)
	{
		int selected_index = jList1.getSelectedIndex();
		//目的の場所
		String image_save_dir = DATA_DIR+File.separator
								+data_name_combobox.getSelectedItem()+File.separator
								+bunrui_combobox.getSelectedItem()+File.separator
								+Integer.toString(selected_index,10)+File.separator+"image";
		int number = Integer.parseInt(mai_sum_l.getText());

		File imagefile = new File(image_save_dir+File.separator+Integer.toString(number-1));

		setImageAndData(imagefile);
	}

	/**
	 * Always asks for slot 0; if the entry has no slots nothing changes.
	 */
	private void first_btnActionPerformed(ActionEvent evt)
	{
		int selected_index = jList1.getSelectedIndex();
		//目的の場所
		String image_save_dir = DATA_DIR+File.separator
								+data_name_combobox.getSelectedItem()+File.separator
								+bunrui_combobox.getSelectedItem()+File.separator
								+Integer.toString(selected_index,10)+File.separator+"image";
		int number = 1;

		File imagefile = new File(image_save_dir+File.separator+Integer.toString(number-1));

		setImageAndData(imagefile);
	}

	/**
	 * mai_me_l is 1-based, so the slot before the shown one is mai_me_l - 2; at No.1 that is -1
	 * and nothing happens.
	 */
	private void prev_btnActionPerformed(ActionEvent evt)
	{
		int selected_index = jList1.getSelectedIndex();
		//目的の場所
		String image_save_dir = DATA_DIR+File.separator
								+data_name_combobox.getSelectedItem()+File.separator
								+bunrui_combobox.getSelectedItem()+File.separator
								+Integer.toString(selected_index,10)+File.separator+"image";
		int number = Integer.parseInt(mai_me_l.getText());

		File imagefile = new File(image_save_dir+File.separator+Integer.toString(number-2));

		setImageAndData(imagefile);
	}

	/**
	 * The slot after the shown one is numbered by mai_me_l itself; at the last image that folder
	 * does not exist and nothing happens.
	 */
	private void next_btnActionPerformed(ActionEvent evt)
	{
		int selected_index = jList1.getSelectedIndex();
		//目的の場所
		String image_save_dir = DATA_DIR+File.separator
								+data_name_combobox.getSelectedItem()+File.separator
								+bunrui_combobox.getSelectedItem()+File.separator
								+Integer.toString(selected_index,10)+File.separator+"image";

		File imagefile = new File(image_save_dir+File.separator+mai_me_l.getText());

		setImageAndData(imagefile);
	}

	/**
	 * Example: No.3 of 8 gives 2 + 100 = 102, clamped to 7, the last slot. With no slots the clamp
	 * gives -1 and nothing is shown.
	 */
	private void next100_btnActionPerformed(ActionEvent evt)
	{
		int selected_index = jList1.getSelectedIndex();
		//目的の場所
		String image_save_dir = DATA_DIR+File.separator
								+data_name_combobox.getSelectedItem()+File.separator
								+bunrui_combobox.getSelectedItem()+File.separator
								+Integer.toString(selected_index,10)+File.separator+"image";

		int max_index = Integer.parseInt(mai_sum_l.getText())-1;

		int number = Integer.parseInt(mai_me_l.getText());

		int myindex = (number -1)+100;

		if(myindex>max_index)
		{
			myindex = max_index;
		}

		File imagefile = new File(image_save_dir+File.separator+Integer.toString(myindex,10));
		setImageAndData(imagefile);
	}

	/**
	 * Example: No.50 gives 49 - 100 = -51, clamped to slot 0.
	 */
	private void prev_100_btnActionPerformed(ActionEvent evt)
	{
		int selected_index = jList1.getSelectedIndex();
		//目的の場所
		String image_save_dir = DATA_DIR+File.separator
								+data_name_combobox.getSelectedItem()+File.separator
								+bunrui_combobox.getSelectedItem()+File.separator
								+Integer.toString(selected_index,10)+File.separator+"image";
		int number = Integer.parseInt(mai_me_l.getText());

		int myindex = (number -1)-100;

		if(myindex<0)
		{
			myindex = 0;
		}

		File imagefile = new File(image_save_dir+File.separator+Integer.toString(myindex,10));
		setImageAndData(imagefile);
	}

	/**
	 * Same as the hundred-step forward button with a step of ten: No.3 of 8 gives 12, clamped to
	 * slot 7.
	 */
	private void next10_btnActionPerformed(ActionEvent evt)
	{
		int selected_index = jList1.getSelectedIndex();
		//目的の場所
		String image_save_dir = DATA_DIR+File.separator
								+data_name_combobox.getSelectedItem()+File.separator
								+bunrui_combobox.getSelectedItem()+File.separator
								+Integer.toString(selected_index,10)+File.separator+"image";

		int max_index = Integer.parseInt(mai_sum_l.getText())-1;

		int number = Integer.parseInt(mai_me_l.getText());

		int myindex = (number -1)+10;

		if(myindex>max_index)
		{
			myindex = max_index;
		}

		File imagefile = new File(image_save_dir+File.separator+Integer.toString(myindex,10));
		setImageAndData(imagefile);
	}

	/**
	 * Same as the hundred-step back button with a step of ten: No.4 gives 3 - 10 = -7, clamped to
	 * slot 0.
	 */
	private void prev10_btnActionPerformed(ActionEvent evt)
	{
		int selected_index = jList1.getSelectedIndex();
		//目的の場所
		String image_save_dir = DATA_DIR+File.separator
								+data_name_combobox.getSelectedItem()+File.separator
								+bunrui_combobox.getSelectedItem()+File.separator
								+Integer.toString(selected_index,10)+File.separator+"image";
		int number = Integer.parseInt(mai_me_l.getText());

		int myindex = (number -1)-10;

		if(myindex<0)
		{
			myindex = 0;
		}

		File imagefile = new File(image_save_dir+File.separator+Integer.toString(myindex,10));
		setImageAndData(imagefile);
	}



	/**
	 * After confirmation, deletes the bunrui folder tree, refills the bunrui combo, and clears the
	 * views, the list and the combo's selection.
	 */
	private void del_bunrui_btnActionPerformed(ActionEvent evt)
	{
		int status = JOptionPane.showConfirmDialog(this, "”選択 分類 ”の全リストとリスト内の全データを削除しますか？",  "PhotoDataManager : INFORMATION MESSAGE", JOptionPane.YES_NO_OPTION);
		switch (status) {
			case JOptionPane.YES_OPTION:
			{
				if(data_name_combobox.getSelectedIndex()!=-1 && bunrui_combobox.getSelectedIndex()!=-1)
				{
					this.delAllDirectory(new File(DATA_DIR+File.separator+data_name_combobox.getSelectedItem()+File.separator+bunrui_combobox.getSelectedItem()));
					this.setComboBoxData(bunrui_combobox,File.separator+data_name_combobox.getSelectedItem());
					resetDataView();
					String[] blank = new String[0];
					jList1.setListData(blank);
					// The refill selected the first bunrui, whose handler loaded its list; the
					// blank list and this call leave nothing selected.
					bunrui_combobox.setSelectedIndex(-1);
				}
			}
			break;
		}
	}

	/**
	 * Creates an empty bunrui folder under the selected data name and refills the combo; an
	 * existing name only warns.
	 */
	private void add_bunrui_btnActionPerformed(ActionEvent evt)
	{
		//データ名が未選択
		if(data_name_combobox.getSelectedIndex()==-1)
		{
			JOptionPane.showMessageDialog(this, "登録名が選択されていません！", "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
		}
		else
		{
			String bunrui_name = JOptionPane.showInputDialog(this, "分類名を入力してください。");
			if(bunrui_name != null && !bunrui_name.equals(""))
			{
				String write_dir = DATA_DIR+File.separator+data_name_combobox.getSelectedItem()+File.separator+bunrui_name;
				File write_dir_file = new File(write_dir);
				if (write_dir_file.exists() )
				{
					JOptionPane.showMessageDialog(this, "既に”"+bunrui_name+" ”は使用されています！", "PhotoDataManager : WARNING MESSAGE", JOptionPane.WARNING_MESSAGE);
				}
				else
				{
					write_dir_file.mkdir();
					this.setComboBoxData(bunrui_combobox,File.separator+data_name_combobox.getSelectedItem());
				}
			}
		}
	}


	/**
	 * After confirmation, deletes the whole data-name folder tree, refills data_name_combobox and
	 * then clears both selections and the list, undoing the first-item selection the refill made.
	 */
	private void del_data_name_btnActionPerformed(ActionEvent evt)
	{
		int status = JOptionPane.showConfirmDialog(this, "”選択データ名 ”の全分類の全リストとリスト内の全データを削除しますか？",  "PhotoDataManager : INFORMATION MESSAGE", JOptionPane.YES_NO_OPTION);
		switch (status) {
			case JOptionPane.YES_OPTION:
			{
				if(data_name_combobox.getSelectedIndex()!=-1)
				{
					this.delAllDirectory(new File(DATA_DIR+File.separator+data_name_combobox.getSelectedItem()));
					resetDataView();
					this.setComboBoxData(data_name_combobox,"");
					data_name_combobox.setSelectedIndex(-1);
					bunrui_combobox.setSelectedIndex(-1);
					String[] blank = new String[0];
					jList1.setListData(blank);
				}
			}
			break;
		}
	}

    /**
     * Creates a data-name folder directly under DATA_DIR and refills the combo, which selects its
     * first item; an existing name only warns.
     */
    private void add_data_name_btnActionPerformed(ActionEvent e) {
        String path;
        String data_name;

        data_name = JOptionPane.showInputDialog(this,"登録名を入力してください。");
        if(data_name != null && !data_name.equals("")){
            path = DATA_DIR + File.separator + data_name;
            
            File makedir = new File(path);
            if(!makedir.exists()){
                makedir.mkdir();
                setComboBoxData(data_name_combobox,"");
            }else{
                JOptionPane.showMessageDialog(PhotoDataManager.this,"既に”" + data_name + " ”は使用されています！",
                        "PhotoDataManager : WARNING MESSAGE",JOptionPane.WARNING_MESSAGE);
            }
        }
    }

    /**
     * Fills jList1 from the selected bunrui folder; a null selection, as while removeAllItems
     * runs, leaves the list as it is.
     */
    private void bunrui_comboboxActionPerformed(ActionEvent e) {
        String path;
        String[] list;

        if(data_name_combobox.getSelectedItem() != null){
            if(bunrui_combobox.getSelectedItem() != null){
                path = DATA_DIR+ File.separator + data_name_combobox.getSelectedItem() + File.separator + bunrui_combobox.getSelectedItem();
                list = ListArray(path);
                jList1.setListData(list);
            }
        }
    }

    /**
     * Refills bunrui_combobox for the selected data name. With no selection the concatenation
     * yields the text null, the path names no folder, and the bunrui combo stays empty.
     */
    private void data_name_comboboxActionPerformed(ActionEvent e) {
        String dir = File.separator + data_name_combobox.getSelectedItem();
        setComboBoxData(bunrui_combobox,dir);
    }
    
    /**
     * Returns one display name per child of path, where entry i is read from the list file in
     * folder i, not from the i-th name File.list returns; the children must therefore be exactly 0
     * to n-1. Returns null when path is absent or not a directory.
     */
    private String[] ListArray(String path){
        System.out.println("ListArray: " + path);
        try {
            File orig =  new File(path);
            if (orig != null && orig.exists()) {
                if(orig.isDirectory()){
                    String[] orig_list = orig.list();
                    String[] mai = new String[orig_list.length];
                    String loaded_data;
    
                    for (int i = 0;i < orig_list.length;i++){
                        loaded_data = fl.loadFile(orig.getAbsolutePath() + File.separator + Integer.toString(i,10) + File.separator + "list");
                        mai[i] = convert.to16Unicode(loaded_data);
                    }
                    return mai;
                }else{
                    return null; 
                }
            }else{
                return null;
            }
        }catch(IndexOutOfBoundsException ioe){
            ioe.printStackTrace();
            JOptionPane.showMessageDialog(PhotoDataManager.this,"ListArray :IndexOutOfBoundsException",
                            "PastCliper : WARNING MESSAGE",JOptionPane.WARNING_MESSAGE);
            System.out.println("IndexOutOfBoundsException");
        }catch(SecurityException se){
            se.printStackTrace();
            JOptionPane.showMessageDialog(PhotoDataManager.this,"アクセス不可 :SecurityException",
                            "PastCliper : WARNING MESSAGE",JOptionPane.WARNING_MESSAGE);
            System.out.println("IndexOutOfBoundsException");
        }

        return null;
    }

    /**
     * Loads one list entry: the text file into data_ta, the slot count into mai_sum_l, one name
     * per slot into imagedata_name_combobox and the image file names into imagefile_combobox, then
     * shows slot 0. Both combo handlers stay gated off while the combos are rebuilt.
     */
    private void setDataBaseData(String path){
        String[] list;
        String filename;
        File orig =  new File(path);
        if (orig != null && orig.exists() && orig.isDirectory()) {
            resetDataView();
            //text
            filename = orig.getAbsolutePath() + File.separator + "text";
            filename = fl.loadFile(filename);
            data_ta.setText(convert.to16Unicode(filename));
            //image
            File imageDir = new File(path + File.separator + "image"); 
            if (imageDir != null && imageDir.exists() && imageDir.isDirectory()) {
                list = imageDir.list();
                mai_sum_l.setText(Integer.toString(list.length,10));

                IsEnablePrim = false;
                IsEnableSlave = false;
                //setImageNameData
                imagedata_name_combobox.removeAllItems();
                String image_data_name_path;
                int index = 0;
                for(int i = 0;i < list.length;i++){
                    image_data_name_path = imageDir.getAbsolutePath() + File.separator + Integer.toString(i,10)+ File.separator + "i_dataname";
                    image_data_name_path = fl.loadFile(image_data_name_path);
                    // An empty stored name is shown as No.<n> noname with n the 1-based slot
                    // number, so slot 0 gives No.1 noname.
                    if(image_data_name_path.equals("")){
                        index = i + 1;
                        image_data_name_path = "No." + Integer.toString(index,10) + " noname"; 
                    }
                    
                    imagedata_name_combobox.addItem(convert.to16Unicode(image_data_name_path));
                }
                //setImageListData
                imagefile_combobox.removeAllItems();
                for(int k = 0;k < list.length;k++){
                    String sun_path = Integer.toString(k,10); 
                    File image_sun_dir =  new File(imageDir.getAbsolutePath() + File.separator + sun_path);
                    String image_name_list[] = image_sun_dir.list();
                    // A non-numbered entry under image leaves one number without a slot folder.
                    if(image_name_list == null) continue;
                    for(int l = 0;l < image_name_list.length;l++){
                        filename = image_name_list[l];
                        //読み込み不可ファイルの除外（i_dataname，i_text...）
                        if(!filename.equals("i_dataname") && !filename.equals("i_text")){
                            if(getSuffix(filename).equalsIgnoreCase("jpg")
                                || getSuffix(filename).equalsIgnoreCase("jpeg")
                                || getSuffix(filename).equalsIgnoreCase("png")
                                || getSuffix(filename).equalsIgnoreCase("gif")){
                                imagefile_combobox.addItem(filename);
                            }
                        }
                    }//l
                }
                IsEnablePrim = true;
                IsEnableSlave = true;
            }
            //最初の画像（image/0）を表示する
            String default_image_dirpath = path + File.separator + "image" + File.separator + "0";
            // If slot 0 does not exist, setImageAndData does nothing and the view stays reset.
            setImageAndData(new File(default_image_dirpath));
        }
    }

    /**
     * Reads the image and the optional overlay, passes both to setImage, and fills the file name
     * and date fields from the image file. With no image file, setImage receives null and clears
     * the panel, and the NullPointerException from prim_filepath.getName is caught, so the name
     * and date fields are not updated.
     */
    private void setImageFileData(File prim_filepath,File slave_filepath){
        try {
            BufferedImage bi_prim = null;
            BufferedImage bi_slave = null;
            
            if(prim_filepath != null && prim_filepath.exists()){
                bi_prim = ImageIO.read(prim_filepath);
            }
            
            if(slave_filepath != null && slave_filepath.exists()){
                bi_slave = ImageIO.read(slave_filepath);
            }

            setImage(bi_prim,bi_slave);
            image_name_tf.setText(convert.to16Unicode(prim_filepath.getName()));
            
            Date date = new Date(prim_filepath.lastModified());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Calendar.MONTH counts from 0, hence the + 1 below. A single-digit month or day gets
            // a leading zero, so month index 2 and day 7 print as 03 and 07 in the yyyy/mm/dd
            // text.
            String month = "";
            String day = "";
            //月が10未満の場合は先頭に"0"を入れる
            if(calendar.get(Calendar.MONTH) + 1 < 10){
                month = "0";
            }
            
            //日が10未満の場合は先頭に"0"を入れる
            if(calendar.get(Calendar.DAY_OF_MONTH) < 10){
                day = "0";
            }

            //yyyy/mm/dd の形で表示 
            String date_str = Integer.toString(calendar.get(Calendar.YEAR)) +
            "/" + month + Integer.toString(calendar.get(Calendar.MONTH) + 1) +
            "/" + day + Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)); 
            date_image_tf.setText(date_str);
        }catch(IndexOutOfBoundsException ioe){
            ioe.printStackTrace();
            JOptionPane.showMessageDialog(PhotoDataManager.this,"setImageFileData :IndexOutOfBoundsException",
                            "PhotoDataManager : WARNING MESSAGE",JOptionPane.WARNING_MESSAGE);
            System.out.println("IndexOutOfBoundsException");
        }catch(SecurityException se){
            se.printStackTrace();
            JOptionPane.showMessageDialog(PhotoDataManager.this,"setImageFileData アクセス不可 :SecurityException",
                            "PhotoDataManager : WARNING MESSAGE",JOptionPane.WARNING_MESSAGE);
            System.out.println("IndexOutOfBoundsException");
        }catch (IOException ioe) {
            ioe.printStackTrace();
        }catch (IllegalArgumentException iae) {
            iae.printStackTrace();
        }catch(ImagingOpException ime){
            ime.printStackTrace();
        }catch(OutOfMemoryError me){
            System.gc();
            JOptionPane.showMessageDialog(PhotoDataManager.this,"メモリー不足の為、実行できません！ :OutOfMemoryError",
                            "PhotoDataManager : WARNING MESSAGE",JOptionPane.WARNING_MESSAGE);
            me.printStackTrace();
        }catch(NullPointerException ne){
            ne.printStackTrace();
        }
    }

    /**
     * Clears every view and sets both counters to 0, the value the handlers read as no image
     * shown; selections in the combos and jList1 are left alone.
     */
    private void resetDataView() {
        data_ta.setText("");
        photo_data_ta.setText("");
        setImage(null,null);
        imagedata_name_tf.setText("");
        image_name_tf.setText("");
        date_image_tf.setText("");
        
        mai_me_l.setText("0");
        mai_sum_l.setText("0");  
    }
    
    /**
     * With an image, sizes the panel to it, passes both images and the overlay toggle's state,
     * resets undo and redo, and stores the panel's RAY_IMAGE as -1.udrd, the baseline undo returns
     * to. Without one, it resets undo and redo and shrinks the panel to 1 by 1.
     */
    private void setImage(BufferedImage bi_prim,BufferedImage bi_slave){
        if(bi_prim != null){
            try {
                image_panel.setPanelSize(bi_prim.getWidth(),bi_prim.getHeight());
    
                image_panel.setImage(bi_prim,bi_slave,ray_disp_tbtn.isSelected());
                jScrollPane1.revalidate();
                //リドゥー・アンドゥーのクリア(最初の画像を保持する(-1.udrd))
                clearUndoRedoData();
                ImageIO.write(image_panel.RAY_IMAGE, "png",new File(UNDO_REDO_DIR_FS + "-1" + ".udrd"));
                image_panel.repaint();
            }catch(IndexOutOfBoundsException ioe){
                ioe.printStackTrace();
                JOptionPane.showMessageDialog(PhotoDataManager.this,"setImageFileData :IndexOutOfBoundsException",
                                "PhotoDataManager : WARNING MESSAGE",JOptionPane.WARNING_MESSAGE);
                System.out.println("IndexOutOfBoundsException");
            }catch(SecurityException se){
                se.printStackTrace();
                JOptionPane.showMessageDialog(PhotoDataManager.this,"setImageFileData アクセス不可 :SecurityException",
                                "PhotoDataManager : WARNING MESSAGE",JOptionPane.WARNING_MESSAGE);
                System.out.println("IndexOutOfBoundsException");
            }catch (IOException ioe) {
                ioe.printStackTrace();
            }catch (IllegalArgumentException iae) {
                iae.printStackTrace();
            }catch(ImagingOpException ime){
                ime.printStackTrace();
            }catch(OutOfMemoryError me){
                System.gc();
                JOptionPane.showMessageDialog(PhotoDataManager.this,"メモリー不足の為、実行できません！ :OutOfMemoryError",
                                "PhotoDataManager : WARNING MESSAGE",JOptionPane.WARNING_MESSAGE);
                me.printStackTrace();
            }catch(NullPointerException ne){
                ne.printStackTrace();
            }
        }else{
            clearUndoRedoData();
            image_panel.setPanelSize(1,1);
            image_panel.setImage(null,null,false);
        }
    }
    
    /**
     * Writes the overlay to the shown slot's pdm.ray and records it as the next undo state, then
     * enables undo; IsEnableUdRd ends true, so from the first save on the undo handler responds.
     */
    protected void saveRayerImage(BufferedImage d_image){
        try {
            int index = jList1.getSelectedIndex();
            String dir = DATA_DIR + File.separator + data_name_combobox.getSelectedItem() +
                                    File.separator + bunrui_combobox.getSelectedItem() + File.separator + Integer.toString(index,10) + File.separator + "image";       
            index = Integer.parseInt(mai_me_l.getText()) - 1;
            dir = dir + File.separator + Integer.toString(index,10) + File.separator + "pdm.ray";
            ImageIO.write(d_image, "png",new File(dir));
            
            //for udrd
            NowSaveUDCount++;
            // NowSaveUDCount rises before this write, so after the baseline the states are 0.udrd,
            // 1.udrd and so on.
            ImageIO.write(d_image, "png",new File(UNDO_REDO_DIR_FS + Integer.toString(NowSaveUDCount,10) + ".udrd"));
            IsEnableUdRd = false;
            motonimodosu_btn.setEnabled(true);
            IsEnableUdRd = true;
        }catch(IndexOutOfBoundsException ioe){
            ioe.printStackTrace();
            JOptionPane.showMessageDialog(PhotoDataManager.this,"setImageFileData :IndexOutOfBoundsException",
                            "PhotoDataManager : WARNING MESSAGE",JOptionPane.WARNING_MESSAGE);
            System.out.println("IndexOutOfBoundsException");
        }catch(SecurityException se){
            se.printStackTrace();
            JOptionPane.showMessageDialog(PhotoDataManager.this,"setImageFileData アクセス不可 :SecurityException",
                            "PhotoDataManager : WARNING MESSAGE",JOptionPane.WARNING_MESSAGE);
            System.out.println("IndexOutOfBoundsException");
        }catch (IOException ioe) {
            ioe.printStackTrace();
            // This runs inside ImagePanel.paint, so the warning waits until the repaint is over.
            javax.swing.SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    JOptionPane.showMessageDialog(PhotoDataManager.this,"保存データが作成されませんでした！",
                            "PhotoDataManager : WARNING MESSAGE",JOptionPane.WARNING_MESSAGE);
                }
            });
        }catch (IllegalArgumentException iae) {
            iae.printStackTrace();
        }catch(ImagingOpException ime){
            ime.printStackTrace();
        }catch(OutOfMemoryError me){
            System.gc();
            JOptionPane.showMessageDialog(PhotoDataManager.this,"メモリー不足の為、実行できません！ :OutOfMemoryError",
                            "PhotoDataManager : WARNING MESSAGE",JOptionPane.WARNING_MESSAGE);
            me.printStackTrace();
        }catch(NullPointerException ne){
            ne.printStackTrace();
        }
    }

    /**
     * Deletes every file in the undoredo folder, the baseline included, and resets both counters
     * and both buttons; setImage writes a new baseline right after calling this.
     */
    private void clearUndoRedoData(){
        String[] list = null;
        File ud_dir = new File(UNDO_REDO_DIR); 
        list = ud_dir.list();
        for(int i = 0;i < list.length;i++){
            new File(UNDO_REDO_DIR_FS + list[i]).delete();
        }
        NowSaveUDCount = -1;
        NowUndoRedoCount = 0;
        motonimodosu_btn.setEnabled(false);
        yarinaosi_btn.setEnabled(false);
    }

    /**
     * Saves size and dividers first; paramSave returns true on every path, so the program then
     * exits.
     */
    private void Quit(){
        if(paramSave()){
            System.exit(0);
        }
    }

    /**
     * Applies the saved dividers, creates the data and undoredo folders when absent, clears old
     * undo files, and fills data_name_combobox and tool_combobox.
     */
    private void initSetting() {
        try {
            jSplitPane1.setDividerLocation(SPILIT1);
            jSplitPane2.setDividerLocation(SPILIT2);
            jSplitPane3.setDividerLocation(SPILIT3);

            // new File(".") made absolute ends in the dot, so its parent is the working directory
            // itself; with working directory W, data lives in W/data and undo files in W/undoredo.
            File dir = (new File(".")).getAbsoluteFile().getParentFile();
            
            DATA_DIR = dir.getAbsolutePath()+File.separator + "data";
            File data_dir = new File(DATA_DIR);
            if(!data_dir.exists()){
                data_dir.mkdir();
            }
    
            UNDO_REDO_DIR = dir.getAbsolutePath()+File.separator + "undoredo";
            File undoredo_dir = new File(UNDO_REDO_DIR);
            if(!undoredo_dir.exists()){
                undoredo_dir.mkdir();
            }

            UNDO_REDO_DIR_FS = UNDO_REDO_DIR + File.separator; 

            clearUndoRedoData();

            setComboBoxData(data_name_combobox,"");
            setToolComboBox();
        } catch (SecurityException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(PhotoDataManager.this,"アクセス不可 :SecurityException",
                                            "PhotoDataManager : WARNING MESSAGE",JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Refills a combo with the folder names under DATA_DIR + additional_path. DefaultComboBoxModel
     * selects the first item added to an empty model, so the first name ends up selected and the
     * combo's action handler runs, cascading to the next level. An empty or absent folder leaves
     * the combo empty.
     */
    private void setComboBoxData(JComboBox box_name,String additional_path){
        box_name.removeAllItems();
        String path = DATA_DIR + additional_path;
        String[] list = getComboList(path);
        if(list != null){
            for(int i = 0;i < list.length;i++){
                box_name.addItem(list[i]);
            }
        }
    }
    
    /**
     * Returns a copy of the names under path in File.list order, or null for an empty, absent or
     * non-directory path; the order is whatever the file system gives, so combo order can differ
     * between systems.
     */
    private String[] getComboList(String path){
        System.out.println("getComboList: " + path);
        try {
            File orig =  new File(path);
            if (orig != null && orig.exists() && orig.isDirectory()) {
                String[] list = orig.list();
                if(list.length < 1 ){
                    return null;
                }
                String[] mai = new String[list.length];
                for(int i =0; i < list.length; i++){
                    mai[i] = list[i];
                }
                return mai;
            }else{
                System.out.println("getComboList : DATA_DIRがありません！ : " + orig.getAbsolutePath());
                return null;
            }
        }catch(IndexOutOfBoundsException ioe){
            ioe.printStackTrace();
            JOptionPane.showMessageDialog(PhotoDataManager.this,"ListArray :IndexOutOfBoundsException",
                            "PhotoDataManager : WARNING MESSAGE",JOptionPane.WARNING_MESSAGE);
            System.out.println("IndexOutOfBoundsException");
        }catch(SecurityException se){
            se.printStackTrace();
            JOptionPane.showMessageDialog(PhotoDataManager.this,"アクセス不可 :SecurityException",
                            "PhotoDataManager : WARNING MESSAGE",JOptionPane.WARNING_MESSAGE);
            System.out.println("IndexOutOfBoundsException");
        }
        
        return null;
    }
    
    /**
     * The seven names are passed unchanged to image_panel.setTool by tool_comboboxActionPerformed.
     */
    private void setToolComboBox(){
        tool_combobox.addItem("曲線");
        tool_combobox.addItem("直線");
        tool_combobox.addItem("○");
        tool_combobox.addItem("●");
        tool_combobox.addItem("□");
        tool_combobox.addItem("■");
        tool_combobox.addItem("消しゴム");
    }

    ////////////////////////////////////////////////////////////////////////
    // setting.jps
    ////////////////////////////////////////////////////////////////////////
    private void initParam(){
        // Reads setting.jps as key=value lines and sets WIDTH, HEIGHT, SPILIT1, SPILIT2 and
        // SPILIT3. A line must split into exactly two parts on =, so WIDTH=800 sets 800 while
        // a=b=c or a bare key is skipped, and unknown keys are ignored. A non-numeric value for a
        // known key throws NumberFormatException out of the constructor.
        String param_filename = "setting.jps";
        String param = fl.loadFile(param_filename);
        StringTokenizer stline = new StringTokenizer(param,lseparator);
        String tmp;
        StringTokenizer st 
            = null;
        String sptarget = "=";
        while(stline.hasMoreTokens()){
            tmp = stline.nextToken();
            st = new StringTokenizer(tmp,sptarget);  
            if(st.countTokens() == 2){
                tmp = st.nextToken();
                if(tmp.equals("WIDTH")){
                    WIDTH = Integer.parseInt(st.nextToken());
                }else if(tmp.equals("HEIGHT")){
                    HEIGHT = Integer.parseInt(st.nextToken());
                }else if(tmp.equals("SPILIT1")){
                    SPILIT1 = Integer.parseInt(st.nextToken());
                }else if(tmp.equals("SPILIT2")){
                    SPILIT2 = Integer.parseInt(st.nextToken());
                }else if(tmp.equals("SPILIT3")){
                    SPILIT3 = Integer.parseInt(st.nextToken());
                }
            }
        }
    }
    
    /**
     * Writes the current window size and the three divider positions as key=value lines in the
     * format initParam reads.
     */
    private synchronized boolean paramSave() {
        boolean param_state = true;
            
            String param = "";
            WIDTH = getSize().width;
            HEIGHT = getSize().height;
            
            param = param + "WIDTH=" + Integer.toString(WIDTH) + lseparator;
            param = param + "HEIGHT=" + Integer.toString(HEIGHT) + lseparator;
            param = param + "SPILIT1=" + Integer.toString(jSplitPane1.getDividerLocation()) + lseparator;
            param = param + "SPILIT2=" + Integer.toString(jSplitPane2.getDividerLocation()) + lseparator;
            param = param + "SPILIT3=" + Integer.toString(jSplitPane3.getDividerLocation()) + lseparator;
                    
            fs.saveFile("setting.jps",param);
        return param_state;
    }

    /**
     * Closing the window goes through Quit, the same path as the menu item.
     */
    private void exitForm(WindowEvent evt) {
        Quit();
    }

    /**
     * Builds the frame and shows it.
     */
    public static void main(String[] args) { 
        new PhotoDataManager().show();
    }
    
    /**
     * Returns the name before the last dot, so a.png gives a. A name with no dot, only a leading
     * dot, or a trailing dot gives an empty string, which is why such names are numbered as 1.png,
     * 2.png and so on.
     */
    private String getFileNameOnly(String fn){
        int po = fn.lastIndexOf('.');
        if( po > 0 && po < fn.length() - 1 ){
            return (fn.substring( 0 , po )); 
        }
        return "";
    }
}
