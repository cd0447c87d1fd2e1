import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.dnd.DropTargetListener;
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

/**
 * Main window. All widgets are fields created and wired in initComponents.
 */
public class PhotoDataManager  extends  JFrame implements DropTargetListener{

   /**
    * Context menus, filled and wired in initComponents.
    */
   private JPopupMenu updown_popup_m, copy_past_data_popup_m, slide_popup_m, combobox_dataname_pop_m;
   private JPopupMenu copy_past_photodata_popup_m;

   private JMenuItem up_pop_mi, down_pop_mi, list_rename_pop_mi, set_move_list_pop_mi, do_move_list_pop_mi, combo_dataname_rename_pop_mi, combo_bunrui_rename_pop_mi;
   private JMenuItem copy_data_pop_mi, cut_data_pop_mi, past_data_pop_mi;
   private JMenuItem copy_photodata_pop_mi, cut_photodata_pop_mi, past_photodata_pop_mi;
   private JMenuItem set_move_imagedata_pop_mi, do_move_imagedata_pop_mi, set_move_bunrui_pop_mi, do_move_bunrui_pop_mi;
   private JMenuItem next_move_pop_mi, prev_move_pop_mi, jump_pop_mi;
   
   
   private JMenuBar jMenuBar1;
   private JMenu jMenu1, jMenu2;
   private JMenuItem quit_mi, version_mi;
   


   private JButton add_list_btn;
   private JButton add_photo_btn;
   private JButton add_bunrui_btn;
   private JButton add_data_name_btn;
   private JButton clear_ray_btn;
   private JButton del_bunrui_btn;
   private JButton del_data_name_btn;
   private JButton del_list_btn;
   private JButton del_photo_btn;
   private JList jList1;
   private JButton last_btn;
   private JButton next10_btn, next100_btn;
   private JButton next_btn;
   private JComboBox data_name_combobox, tool_bombobox;
   private JComboBox imagedata_name_combobox,imagefile_combobox;
   private JButton prev10_btn, prev_100_btn;
   private JButton prev_btn;
   private JButton first_btn;
   
   private JPanel jPanel17;
   private JToggleButton image_ray_tbtn;
   private JToggleButton font_ray_tbtn;

   private ImagePanel image_panel;
   private JScrollPane jScrollPane1, jScrollPane2, jScrollPane4;
   
   private JSeparator jSeparator2;
   private JSeparator jSeparator3;
   private JSeparator jSeparator4;
   private JSeparator jSeparator5;
   private JSeparator jSeparator6;
   
   
   private JPanel jPanel1;
   private JPanel jPanel2;
   private JPanel jPanel3;
   private JPanel jPanel4;
   private JPanel jPanel5;
   private JPanel jPanel6;
   private JPanel jPanel7;      // データファイル追加・選択 
   private JPanel jPanel8;      // データフアイル追加・削除
   
   private JPanel jPanel9;      // 分類リスト 
   private JPanel jPanel10;      // 分類リスト追加・削除
   private JPanel jPanel11;     // データ表示全体
   private JPanel jPanel12;
   private JPanel jPanel13;
   
   private JPanel jPanel14;
   private JPanel jPanel15;  
   private JPanel jPanel16;
   private JPanel jPanel18;
   private JPanel jPanel19;
   private JPanel jPanel20;
   private JPanel jPanel21;
   private JPanel jPanel23;
   private JPanel jPanel22;
   private JPanel jPanel24;
   
   private JPanel jPanel25;
   private JPanel jPanel26;
   private JPanel jPanel27;
   private JPanel jPanel28;
   private JPanel jPanel30;
   private JPanel jPanel31;
   private JPanel jPanel32;
   private JPanel jPanel33;
   private JPanel jPanel34;
   private JPanel jPanel35;
   private JPanel jPanel37;
   private JPanel jPanel38;
   private JPanel jPanel39;
   private JPanel jPanel40;
   private JPanel jPanel41;
   private JPanel jPanel42;
   private JLabel jLabel1;
   private JLabel jLabel2;
   private JLabel jLabel3;
   private JLabel jLabel4;
   private JLabel jLabel5;
   private JLabel jLabel6;
   private JLabel jLabel7;
   
   private JLabel l1;
   private JLabel l2;
   /**
    * Current position and total count, shown beside 枚目 and 枚中. Both start at 0.
    */
   private JLabel mai_me_l;
   private JLabel mai_sum_l;
   /**
    * Undo button (元に戻す); yarinaosi_btn is the matching redo (やり直し).
    */
   private JButton motonimodosu_btn;

   private JTextField date_image_tf;
   private JTextField image_name_tf;
   private JTextField imagedata_name_tf;
   private JButton pen_bold_btn;
   private JButton pen_color_btn;
   private JButton save_rayedimage_btn, save_rayonly_btn;
   private JButton search_btn;
   private JButton search_image_name_btn;
   private JSplitPane jSplitPane1;
   private JSplitPane jSplitPane2;
   private JSplitPane jSplitPane3;
  
   
   private JTextArea data_ta;
   private JTextArea photo_data_ta;
   
   private JButton yarinaosi_btn;


   /**
    * Builds the whole window: popup menus first, then the nested panels and split panes from the
    * outside in, then the menu bar, and finally pack(). Each listener only forwards to a handler
    * method named after its component and event.
    */
   private void initComponents() {
      // Every component is constructed in this block before any of them is configured or nested.
      // Container.add rejects a null child, so a field used below must be created here before its
      // first add.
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
      tool_bombobox = new JComboBox<String>();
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

      // Style 0 is Font.PLAIN. Every popup item below uses the same plain 12 pt Dialog font.
      up_pop_mi.setFont(new java.awt.Font("Dialog", 0, 12));
      up_pop_mi.setText("上に移動");
      up_pop_mi.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            up_pop_miActionPerformed(evt);
         }
      });
      // Items appear in the order they are added. None of the popups is attached to a component in
      // this method; the mouse handlers registered below are the way to them here.
      updown_popup_m.add(up_pop_mi);
      down_pop_mi.setFont(new java.awt.Font("Dialog", 0, 12));
      down_pop_mi.setText("下に移動");
      down_pop_mi.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            down_pop_miActionPerformed(evt);
         }
      });
      updown_popup_m.add(down_pop_mi);
      updown_popup_m.add(jSeparator3);
      list_rename_pop_mi.setFont(new java.awt.Font("Dialog", 0, 12));
      list_rename_pop_mi.setText("名前の変更");
      list_rename_pop_mi.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            list_rename_pop_miActionPerformed(evt);
         }
      });
      updown_popup_m.add(list_rename_pop_mi);
      updown_popup_m.add(jSeparator4);
      set_move_list_pop_mi.setFont(new java.awt.Font("Dialog", 0, 12));
      // Moving is two steps: this item marks the list entry for moving to another 分類, and
      // do_move_list_pop_mi performs the move, per the menu texts.
      set_move_list_pop_mi.setText("このリスト項目を他の分類へ移動設定");
      set_move_list_pop_mi.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            set_move_list_pop_miActionPerformed(evt);
         }
      });
      updown_popup_m.add(set_move_list_pop_mi);
      do_move_list_pop_mi.setFont(new java.awt.Font("Dialog", 0, 12));
      do_move_list_pop_mi.setText("設定リスト項目の移動を実行");
      do_move_list_pop_mi.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            do_move_list_pop_miActionPerformed(evt);
         }
      });
      updown_popup_m.add(do_move_list_pop_mi);
      copy_data_pop_mi.setFont(new java.awt.Font("Dialog", 0, 12));
      copy_data_pop_mi.setText("コピー");
      copy_data_pop_mi.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            copy_data_pop_miActionPerformed(evt);
         }
      });
      copy_past_data_popup_m.add(copy_data_pop_mi);
      cut_data_pop_mi.setFont(new java.awt.Font("Dialog", 0, 12));
      cut_data_pop_mi.setText("切り取り");
      cut_data_pop_mi.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            cut_data_pop_miActionPerformed(evt);
         }
      });
      copy_past_data_popup_m.add(cut_data_pop_mi);
      copy_past_data_popup_m.add(jSeparator1);
      past_data_pop_mi.setFont(new java.awt.Font("Dialog", 0, 12));
      past_data_pop_mi.setText("貼り付け");
      past_data_pop_mi.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            past_data_pop_miActionPerformed(evt);
         }
      });
      copy_past_data_popup_m.add(past_data_pop_mi);
      next_move_pop_mi.setFont(new java.awt.Font("Dialog", 0, 12));
      next_move_pop_mi.setText("後ろへ移動");
      next_move_pop_mi.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            next_move_pop_miActionPerformed(evt);
         }
      });
      slide_popup_m.add(next_move_pop_mi);
      prev_move_pop_mi.setFont(new java.awt.Font("Dialog", 0, 12));
      prev_move_pop_mi.setText("前へ移動");
      prev_move_pop_mi.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            prev_move_pop_miActionPerformed(evt);
         }
      });
      slide_popup_m.add(prev_move_pop_mi);
      jump_pop_mi.setFont(new java.awt.Font("Dialog", 0, 12));
      jump_pop_mi.setText("指定番号へ移動");
      jump_pop_mi.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            jump_pop_miActionPerformed(evt);
         }
      });
      slide_popup_m.add(jump_pop_mi);
      slide_popup_m.add(jSeparator5);
      set_move_imagedata_pop_mi.setFont(new java.awt.Font("Dialog", 0, 12));
      // Same two-step pattern: mark the image data here, then run the move with
      // do_move_imagedata_pop_mi.
      set_move_imagedata_pop_mi.setText("このイメージデータを他の登録データリストへ移動設定");
      set_move_imagedata_pop_mi.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            set_move_imagedata_pop_miActionPerformed(evt);
         }
      });
      slide_popup_m.add(set_move_imagedata_pop_mi);
      do_move_imagedata_pop_mi.setFont(new java.awt.Font("Dialog", 0, 12));
      do_move_imagedata_pop_mi.setText("設定イメージデータの移動を実行");
      do_move_imagedata_pop_mi.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            do_move_imagedata_pop_miActionPerformed(evt);
         }
      });
      slide_popup_m.add(do_move_imagedata_pop_mi);
      copy_photodata_pop_mi.setFont(new java.awt.Font("Dialog", 0, 12));
      copy_photodata_pop_mi.setText("コピー");
      copy_photodata_pop_mi.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            copy_photodata_pop_miActionPerformed(evt);
         }
      });
      copy_past_photodata_popup_m.add(copy_photodata_pop_mi);
      cut_photodata_pop_mi.setFont(new java.awt.Font("Dialog", 0, 12));
      cut_photodata_pop_mi.setText("切り取り");
      cut_photodata_pop_mi.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            cut_photodata_pop_miActionPerformed(evt);
         }
      });
      copy_past_photodata_popup_m.add(cut_photodata_pop_mi);
      copy_past_photodata_popup_m.add(jSeparator2);
      past_photodata_pop_mi.setFont(new java.awt.Font("Dialog", 0, 12));
      past_photodata_pop_mi.setText("貼り付け");
      past_photodata_pop_mi.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            past_photodata_pop_miActionPerformed(evt);
         }
      });
      copy_past_photodata_popup_m.add(past_photodata_pop_mi);
      combo_dataname_rename_pop_mi.setFont(new java.awt.Font("Dialog", 0, 12));
      // These menu texts refer to screen positions: the data name combobox in the upper row of
      // jPanel6, and bunrui_combobox to the right of jLabel2. Moving either combobox makes the
      // texts wrong.
      combo_dataname_rename_pop_mi.setText("上のトップデータ名コンボボックスの選択名を変更");
      combo_dataname_rename_pop_mi.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            combo_dataname_rename_pop_miActionPerformed(evt);
         }
      });
      combobox_dataname_pop_m.add(combo_dataname_rename_pop_mi);
      combobox_dataname_pop_m.add(jSeparator6);
      combo_bunrui_rename_pop_mi.setFont(new java.awt.Font("Dialog", 0, 12));
      combo_bunrui_rename_pop_mi.setText("右の分類コンボボックスの選択名を変更");
      combo_bunrui_rename_pop_mi.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            combo_bunrui_rename_pop_miActionPerformed(evt);
         }
      });
      combobox_dataname_pop_m.add(combo_bunrui_rename_pop_mi);

      set_move_bunrui_pop_mi.setFont(new java.awt.Font("Dialog", 0, 12));
      // Same two-step pattern for bunrui data: mark here, then run the move with
      // do_move_bunrui_pop_mi.
      set_move_bunrui_pop_mi.setText("この分類データを他のトップデータ名へ移動設定");
      set_move_bunrui_pop_mi.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            set_move_bunrui_pop_miActionPerformed(evt);
         }
      });
      combobox_dataname_pop_m.add(set_move_bunrui_pop_mi);

      do_move_bunrui_pop_mi.setFont(new java.awt.Font("Dialog", 0, 12));
      do_move_bunrui_pop_mi.setText("設定分類データの移動を実行");
      do_move_bunrui_pop_mi.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            do_move_bunrui_pop_miActionPerformed(evt);
         }
      });
      combobox_dataname_pop_m.add(do_move_bunrui_pop_mi);

      setTitle("PhotoDataManager");
      setForeground(Color.white);
      // JFrame's default close operation only hides the window, so whether closing ends the
      // program depends on exitForm.
      addWindowListener(new java.awt.event.WindowAdapter() {
         public void windowClosing(WindowEvent evt){
            exitForm(evt);
         }
         
      });
      jPanel1.setLayout(new BorderLayout());
      jPanel1.setBorder(new EtchedBorder());
      // Initial width in pixels of the left pane, jPanel2.
      jSplitPane1.setDividerLocation(160);
      jPanel2.setLayout(new BorderLayout());
      jPanel3.setLayout(new BorderLayout());
      jPanel3.setBorder(new CompoundBorder(
                                 new EtchedBorder(EtchedBorder.RAISED), 
                                 new EtchedBorder()));
      jList1.setFont(new Font("Dialog", 0, 12));
      jList1.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
         public void valueChanged(ListSelectionEvent evt) {
            jList1ValueChanged(evt);
         }
      });
      // Press and release are both forwarded because the popup trigger arrives on press on some
      // platforms and on release on others.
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
      jLabel1.setFont(new Font("Dialog", 0, 12));
      jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
      jLabel1.setText("データ項目");
      jPanel3.add(jLabel1, BorderLayout.NORTH);
      // One row, two equal cells, so add and del always share the width evenly.
      jPanel4.setLayout(new GridLayout(1, 2));
      add_list_btn.setFont(new Font("Dialog", 0, 12));
      add_list_btn.setText("add");
      add_list_btn.setToolTipText("データ項目を新規作成");
      // Not focusable, so clicking the button leaves keyboard focus in the list or text area that
      // had it. Most buttons and comboboxes below do the same.
      add_list_btn.setFocusable(false);
      // Zero margins let the short labels fit the narrow left pane.
      add_list_btn.setMargin(new Insets(0, 0, 0, 0));
      add_list_btn.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            add_list_btnActionPerformed(evt);
         }
      });
      jPanel4.add(add_list_btn);
      del_list_btn.setFont(new Font("Dialog", 0, 12));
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
      // Two rows, the data name row above the bunrui row. The popup menu texts rely on this order.
      jPanel6.setLayout(new GridLayout(2, 1));
      jPanel6.setBorder(new CompoundBorder(
                             new EtchedBorder(EtchedBorder.RAISED), 
                             new EtchedBorder()));
      jPanel7.setLayout(new BorderLayout());
      // Right-aligned with no gaps, so the two buttons sit flush against the combobox.
      jPanel8.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
      add_data_name_btn.setFont(new Font("Dialog", 0, 12));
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
      del_data_name_btn.setFont(new Font("Dialog", 0, 12));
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
      data_name_combobox.setFont(new Font("Dialog", 0, 12));
      // Up to 25 entries show before the drop-down starts to scroll.
      data_name_combobox.setMaximumRowCount(25);
      data_name_combobox.setFocusable(false);
      // The small preferred width keeps long names from widening the left pane.
      // BorderLayout.CENTER still stretches the combobox to the available width.
      data_name_combobox.setPreferredSize(new Dimension(31, 20));
      // JComboBox fires this action on programmatic changes too, such as addItem into an empty
      // model or setSelectedItem, not only when the user picks an entry.
      data_name_combobox.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            data_name_comboboxActionPerformed(evt);
         }
      });
      jPanel7.add(data_name_combobox, BorderLayout.CENTER);
      jPanel6.add(jPanel7);
      jPanel9.setLayout(new BorderLayout());
      jLabel2.setFont(new Font("Dialog", 0, 11));
      jLabel2.setText("  分類  ");
      // Per the tooltip, right-clicking this label lets the user rename the names selected in the
      // comboboxes.
      jLabel2.setToolTipText("ここを右クリックすると、選択されているコンボボックスの登録名を変更できます");
      // Same press and release pairing as jList1, so a right click on this label is caught on any
      // platform.
      jLabel2.addMouseListener(new java.awt.event.MouseAdapter() {
         public void mousePressed(MouseEvent evt) {
            jLabel2MousePressed(evt);
         }
         public void mouseReleased(MouseEvent evt) {
            jLabel2MouseReleased(evt);
         }
      });
      // WEST keeps jLabel2 to the left of bunrui_combobox, which the popup text describes as being
      // on the right.
      jPanel9.add(jLabel2, BorderLayout.WEST);
      jPanel10.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
      add_bunrui_btn.setFont(new Font("Dialog", 0, 12));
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
      del_bunrui_btn.setFont(new Font("Dialog", 0, 12));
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
      bunrui_combobox.setFont(new Font("Dialog", 0, 12));
      bunrui_combobox.setMaximumRowCount(25);
      bunrui_combobox.setFocusable(false);
      bunrui_combobox.setPreferredSize(new Dimension(31, 20));
      // Like data_name_combobox, this fires on programmatic selection changes as well as user
      // picks.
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
      jLabel3.setFont(new Font("Dialog", 0, 12));
      jLabel3.setText(" 登録データ");
      jPanel21.add(jLabel3, BorderLayout.NORTH);
      // data_ta gets the top 150 px. On a vertical split, setLeftComponent means top and
      // setRightComponent means bottom.
      jSplitPane2.setDividerLocation(150);
      jSplitPane2.setDividerSize(3);
      jSplitPane2.setOrientation(JSplitPane.VERTICAL_SPLIT);
      jPanel12.setLayout(new BorderLayout());
      // An always-visible vertical scrollbar keeps the viewport width fixed when the text first
      // grows past the visible height.
      jScrollPane2.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
      data_ta.addKeyListener(new java.awt.event.KeyAdapter() {
         // keyReleased runs after the typed character is in the document, so the handler sees the
         // updated text.
         public void keyReleased(KeyEvent evt) {
            data_taKeyReleased(evt);
         }
      });
      data_ta.addMouseListener(new java.awt.event.MouseAdapter() {
         // Same press and release pairing as jList1.
         public void mousePressed(MouseEvent evt) {
            data_taMousePressed(evt);
         }
         public void mouseReleased(MouseEvent evt) {
            data_taMouseReleased(evt);
         }
      });
      jScrollPane2.setViewportView(data_ta);
      jPanel12.add(jScrollPane2, BorderLayout.CENTER);

      // Top half of the vertical split.
      jSplitPane2.setLeftComponent(jPanel12);
      jPanel13.setLayout(new BorderLayout());
      jPanel13.setBorder(new EtchedBorder());
      jPanel14.setLayout(new BorderLayout());
      jPanel14.setBorder(new CompoundBorder(
                               new EtchedBorder(EtchedBorder.RAISED), 
                               new EtchedBorder()));
      jPanel15.setLayout(new BorderLayout());
      // GridLayout with a nonzero row count ignores the column count. Two buttons in 2 rows give
      // (2 + 2 - 1) / 2 = 1 column, so save and rayered save stack vertically rather than side by
      // side.
      jPanel34.setLayout(new GridLayout(2, 2));
      jPanel34.setBorder(new EtchedBorder());
      save_photo_btn.setFont(new Font("Dialog", 0, 12));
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
      save_rayedimage_btn.setFont(new Font("Dialog", 0, 12));
      save_rayedimage_btn.setText("rayered save");
      save_rayedimage_btn.setToolTipText("レイヤーを重ねた状態でイメージを外部保存");
      save_rayedimage_btn.setFocusable(false);
      save_rayedimage_btn.setMargin(new Insets(0, 0, 0, 0));
      save_rayedimage_btn.setPreferredSize(new Dimension(33, 22));
      // Starts disabled, while save_photo_btn next to it starts enabled.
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
      motonimodosu_btn.setFont(new Font("Dialog", 0, 10));
      motonimodosu_btn.setText("←");
      motonimodosu_btn.setToolTipText("元に戻す");
      motonimodosu_btn.setFocusable(false);
      motonimodosu_btn.setMargin(new Insets(0, 0, 0, 0));
      motonimodosu_btn.setPreferredSize(new Dimension(17, 18));
      // This button and every layer control below except ray_disp_tbtn start disabled.
      motonimodosu_btn.setEnabled(false);
      motonimodosu_btn.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            motonimodosu_btnActionPerformed(evt);
         }
      });
      jPanel40.add(motonimodosu_btn);
      yarinaosi_btn.setFont(new Font("Dialog", 0, 10));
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
      // Six rows for the six children added below, in this top-to-bottom order. A seventh child
      // would make GridLayout compute (7 + 6 - 1) / 6 = 2 columns and rearrange every control in
      // the column.
      jPanel42.setLayout(new GridLayout(6, 1));
      ray_disp_tbtn.setFont(new Font("Dialog", 0, 12));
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
      pen_color_btn.setFont(new Font("Dialog", 0, 12));
      pen_color_btn.setText("色");
      pen_color_btn.setToolTipText("ペンの色を設定");
      pen_color_btn.setFocusable(false);
      pen_color_btn.setMargin(new Insets(0, 0, 0, 0));
      // Inside a GridLayout both buttons get equal cells, so these sizes only feed the panel's
      // preferred size, which GridLayout takes from its largest child.
      pen_color_btn.setMinimumSize(new Dimension(13, 22));
      pen_color_btn.setPreferredSize(new Dimension(12, 22));
      pen_color_btn.setEnabled(false);
      pen_color_btn.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            pen_color_btnActionPerformed(evt);
         }
      });
      jPanel36.add(pen_color_btn);
      pen_bold_btn.setFont(new Font("Dialog", 0, 12));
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
      tool_bombobox.setFont(new Font("Dialog", 0, 12));
      tool_bombobox.setToolTipText("ツール選択");
      tool_bombobox.setFocusable(false);
      tool_bombobox.setEnabled(false);
      tool_bombobox.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            tool_bomboboxActionPerformed(evt);
         }
      });
      jPanel42.add(tool_bombobox);
      jPanel39.setLayout(new BorderLayout());
      jPanel39.setBorder(new EtchedBorder());
      font_ray_tbtn.setFont(new Font("Dialog", 0, 12));
      font_ray_tbtn.setText("文字");
      // Per the tooltip, while the toggle is pressed the text on the layer can be dragged;
      // pressing it again returns to the normal state and fixes and saves the text.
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
      image_ray_tbtn.setFont(new Font("Dialog", 0, 12));
      image_ray_tbtn.setText("＋");
      // Per the tooltip, this toggle pastes an outside image onto the layer with the same drag,
      // press again, fix and save cycle as font_ray_tbtn.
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
      save_rayonly_btn.setFont(new Font("Dialog", 0, 11));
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
      clear_ray_btn.setFont(new Font("Dialog", 0, 12));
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
      // Four rows of two equal cells, filled row by row in add order, with 5 px between rows.
      // Backward moves land in the left column and forward moves in the right, so reordering the
      // adds below swaps button positions.
      jPanel16.setLayout(new GridLayout(4, 2, 0, 5));
      jPanel16.setBorder(new CompoundBorder(
                                new EtchedBorder(), 
                                new CompoundBorder(
                                   new CompoundBorder(
                                      new EtchedBorder(EtchedBorder.RAISED), 
                                      new EtchedBorder(EtchedBorder.RAISED)), 
                                   new EtchedBorder())));
      // Style 1 is Font.BOLD. All eight navigation buttons share this font.
      prev_btn.setFont(new Font("Dialog", 1, 11));
      prev_btn.setText("<");
      prev_btn.setFocusable(false);
      prev_btn.setMargin(new Insets(0, 5, 0, 5));
      prev_btn.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            prev_btnActionPerformed(evt);
         }
      });
      jPanel16.add(prev_btn);
      next_btn.setFont(new Font("Dialog", 1, 11));
      next_btn.setText(">");
      next_btn.setFocusable(false);
      next_btn.setMargin(new Insets(0, 0, 0, 0));
      next_btn.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            next_btnActionPerformed(evt);
         }
      });
      jPanel16.add(next_btn);
      prev10_btn.setFont(new Font("Dialog", 1, 11));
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
      next10_btn.setFont(new Font("Dialog", 1, 11));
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
      prev_100_btn.setFont(new Font("Dialog", 1, 11));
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
      next100_btn.setFont(new Font("Dialog", 1, 11));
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
      first_btn.setFont(new Font("Dialog", 1, 11));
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
      last_btn.setFont(new Font("Dialog", 1, 11));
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
      
      // Two rows, so the add and delete buttons stack with equal height.
      jPanel17.setLayout(new GridLayout(2, 1));
      add_photo_btn.setFont(new Font("Dialog", 0, 12));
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
      del_photo_btn.setFont(new Font("Dialog", 0, 12));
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
      // Its two rows line up with the two rows of jPanel22, so the current index sits beside 枚目
      // and the total beside 枚中. Both grids must keep the same row count.
      jPanel20.setLayout(new GridLayout(2, 1));
      l1.setFont(new Font("Dialog", 0, 12));
      l1.setHorizontalAlignment(SwingConstants.RIGHT);
      l1.setText(" 枚目");
      jPanel20.add(l1);
      l2.setFont(new Font("Dialog", 0, 12));
      l2.setHorizontalAlignment(SwingConstants.RIGHT);
      l2.setText(" 枚中");
      jPanel20.add(l2);
      jPanel19.add(jPanel20, BorderLayout.EAST);
      // Row 1 is the current position and row 2 the total, matching the suffix labels in jPanel20.
      jPanel22.setLayout(new GridLayout(2, 1));
      mai_me_l.setFont(new Font("Dialog", 0, 12));
      mai_me_l.setHorizontalAlignment(SwingConstants.RIGHT);
      mai_me_l.setText("0");
      jPanel22.add(mai_me_l);
      mai_sum_l.setFont(new Font("Dialog", 0, 12));
      mai_sum_l.setHorizontalAlignment(SwingConstants.RIGHT);
      mai_sum_l.setText("0");
      jPanel22.add(mai_sum_l);
      jPanel19.add(jPanel22, BorderLayout.CENTER);
      jPanel14.add(jPanel19, BorderLayout.NORTH);
      jPanel13.add(jPanel14, BorderLayout.EAST);
      jPanel24.setLayout(new BorderLayout());
      jPanel24.setBackground(new Color(204, 204, 255));
      jPanel24.setBorder(new EtchedBorder());
      // Four equal columns, filled left to right by the four panels added below. Each gets a
      // quarter of the width regardless of its content.
      jPanel27.setLayout(new GridLayout(1, 4));
      jPanel27.setBorder(new EtchedBorder());
      jPanel30.setLayout(new BorderLayout());
      search_btn.setFont(new Font("Dialog", 0, 12));
      search_btn.setText("検索");
      // Searches by Data Name; search_image_name_btn below searches by image file name.
      search_btn.setToolTipText("Data Nameで検索");
      search_btn.setFocusable(false);
      search_btn.setMargin(new Insets(0, 0, 0, 0));
      search_btn.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            search_btnActionPerformed(evt);
         }
      });
      jPanel30.add(search_btn, BorderLayout.WEST);    
      imagedata_name_combobox.setFont(new Font("Dialog", 0, 12));
      // 35 rows here, longer than the 25 of the left-pane comboboxes.
      imagedata_name_combobox.setMaximumRowCount(35);
      imagedata_name_combobox.setFocusable(false);
      imagedata_name_combobox.setPreferredSize(new Dimension(31, 20));
      // Fires on programmatic selection changes as well as user picks.
      imagedata_name_combobox.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            imagedata_name_comboboxActionPerformed(evt);
         }
      });
      jPanel30.add(imagedata_name_combobox, BorderLayout.CENTER);
      jPanel27.add(jPanel30);
      // With one row and a single child the column count comes out as (1 + 1 - 1) / 1 = 1, so
      // jPanel26 takes the whole width.
      jPanel23.setLayout(new GridLayout(1, 2));
      jPanel26.setLayout(new BorderLayout());
      jLabel4.setFont(new Font("Dialog", 0, 12));
      jLabel4.setText(" Data Name");
      jPanel26.add(jLabel4, BorderLayout.WEST);
      imagedata_name_tf.addKeyListener(new java.awt.event.KeyAdapter() {
         // Released rather than pressed, so the handler reads the text including the last key.
         public void keyReleased(KeyEvent evt) {
            imagedata_name_tfKeyReleased(evt);
         }
      });
      jPanel26.add(imagedata_name_tf, BorderLayout.CENTER);
      jPanel23.add(jPanel26);
      jPanel27.add(jPanel23);
      
      
      
      jPanel32.setLayout(new BorderLayout());
      imagefile_combobox.setFont(new Font("Dialog", 0, 12));
      imagefile_combobox.setMaximumRowCount(35);
      imagefile_combobox.setFocusable(false);
      // Fires on programmatic selection changes as well as user picks.
      imagefile_combobox.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            imagefile_comboboxActionPerformed(evt);
         }
      });
      jPanel32.add(imagefile_combobox, BorderLayout.CENTER);
      jPanel33.setLayout(new BorderLayout());
      // Blank text used only as a spacer before the search button.
      jLabel6.setText("   ");
      jPanel33.add(jLabel6, BorderLayout.WEST);
      search_image_name_btn.setFont(new Font("Dialog", 0, 12));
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
      jLabel5.setFont(new Font("Dialog", 0, 12));
      // Blank text used only as a spacer before the date field.
      jLabel5.setText(" ");
      jPanel28.add(jLabel5, BorderLayout.WEST);
      // Six columns set the preferred width to six times the width of 'm' in the field's font.
      // Because jPanel28 sits EAST in jPanel31, that width decides how much room the date takes
      // from image_name_tf.
      date_image_tf.setColumns(6);
      // Display only; the user cannot type a date here.
      date_image_tf.setEditable(false);
      date_image_tf.setHorizontalAlignment(JTextField.RIGHT); 
      date_image_tf.setToolTipText("イメージファイル作成日");
      jPanel28.add(date_image_tf, BorderLayout.CENTER);
      jPanel31.add(jPanel28, BorderLayout.EAST);
      jPanel29.setLayout(new BorderLayout());
      jLabel7.setFont(new Font("Dialog", 0, 12));
      jLabel7.setText(" Image File");
      jPanel29.add(jLabel7, BorderLayout.WEST);
      // Also read-only, like date_image_tf.
      image_name_tf.setEditable(false);
      jPanel29.add(image_name_tf, BorderLayout.CENTER);
      jPanel31.add(jPanel29, BorderLayout.CENTER);
      jPanel27.add(jPanel31);
      jPanel24.add(jPanel27, BorderLayout.SOUTH);
      jSplitPane3.setBackground(new Color(204, 204, 255));
      // Only 35 px for photo_data_ta above the image. Together with the 2 px divider this leaves
      // most of the height for image_panel.
      jSplitPane3.setDividerLocation(35);
      jSplitPane3.setDividerSize(2);
      jSplitPane3.setOrientation(JSplitPane.VERTICAL_SPLIT);
      jPanel25.setLayout(new BorderLayout());
      // Same fixed scrollbar as jScrollPane2.
      jScrollPane4.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
      photo_data_ta.addKeyListener(new java.awt.event.KeyAdapter() {
         // Released rather than pressed, so the handler reads the text including the last key.
         public void keyReleased(KeyEvent evt) {
            photo_data_taKeyReleased(evt);
         }
      });
      photo_data_ta.addMouseListener(new java.awt.event.MouseAdapter() {
         // Same press and release pairing as jList1.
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
      // image_panel is not constructed in this method, so it must already be assigned when
      // initComponents runs, or this call throws NullPointerException. With a null layout nothing
      // positions or sizes its children, and jScrollPane3 scrolls only as far as the preferred
      // size the panel itself reports.
      image_panel.setLayout(null);
      image_panel.addMouseListener(new java.awt.event.MouseAdapter() {
         // Same press and release pairing as jList1.
         public void mousePressed(MouseEvent evt) {
            image_panelMousePressed(evt);
         }
         public void mouseReleased(MouseEvent evt) {
            image_panelMouseReleased(evt);
         }
      });
      jScrollPane3.setViewportView(image_panel);
      jPanel18.add(jScrollPane3, BorderLayout.CENTER);
      // Bottom of the vertical split, under photo_data_ta.
      jSplitPane3.setRightComponent(jPanel18);
      jPanel24.add(jSplitPane3, BorderLayout.CENTER);
      jPanel13.add(jPanel24, BorderLayout.CENTER);
      // Bottom half of jSplitPane2, below data_ta.
      jSplitPane2.setRightComponent(jPanel13);
      jPanel21.add(jSplitPane2, BorderLayout.CENTER);
      jPanel11.add(jPanel21, BorderLayout.CENTER);

      jSplitPane1.setRightComponent(jPanel11);
      jPanel1.add(jSplitPane1, BorderLayout.CENTER);      
      // The content pane uses BorderLayout by default, so CENTER makes jPanel1 fill the frame.
      getContentPane().add(jPanel1, BorderLayout.CENTER);

      jMenu1.setText("メニュー");
      jMenu1.setFont(new Font("Dialog", 0, 12));
      quit_mi.setFont(new Font("Dialog", 0, 12));
      quit_mi.setText("終了");
      quit_mi.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            quit_miActionPerformed(evt);
         }
      });

      jMenu1.add(quit_mi);

      jMenuBar1.add(jMenu1);

      jMenu2.setText("情報");
      jMenu2.setFont(new Font("Dialog", 0, 12));
      version_mi.setFont(new Font("Dialog", 0, 12));
      version_mi.setText("ヴァージョン情報");
      version_mi.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            version_miActionPerformed(evt);
         }
      });

      jMenu2.add(version_mi);

      jMenuBar1.add(jMenu2);

      // Set before pack() so the menu bar's height counts in the frame size.
      setJMenuBar(jMenuBar1);

      // Sizes the frame to its children's preferred sizes, so it must stay after every add above.
      pack();
   }
}
