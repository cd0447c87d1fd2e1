import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.image.ImagingOpException;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

public class PhotoDataManager extends JFrame implements DropTargetListener{
    String lseparator = pr.getProperty("line.separator");
    FileLoader fl = new FileLoader();
    FileSaver fs = new FileSaver();
    private CharCodeConvert convert = new CharCodeConvert();

    private ImagePanel image_panel;

    private boolean IsEnableUdRd = false;
    private int NowUndoRedoCount = 0;
    boolean IsEnablePrim = true;
    boolean IsEnableSlave = true;
    private int NowSaveUDCount = -1;

    private String DATA_DIR = "";
    private String UNDO_REDO_DIR = ""; 
    private String UNDO_REDO_DIR_FS = ""; 
    
    //起動時の初期化パラメータ
    private int WIDTH = 271;
    private int HEIGHT = 260;
    private int SPILIT1 = 150;
    private int SPILIT2 = 130;
    private int SPILIT3 = 35;
    private JTextField image_name_tf;
    private JComboBox imagefile_combobox;
    private JLabel mai_me_l;
    private JComboBox data_name_combobox;
    private JTextArea data_ta;
    private JComboBox tool_bombobox;
    private JSplitPane jSplitPane2;
    private JLabel mai_sum_l;
    private JButton motonimodosu_btn;
    private JButton yarinaosi_btn;
    private JList jList1;
    private JSplitPane jSplitPane3;
    private JTextField imagedata_name_tf;
    private JScrollPane jScrollPane1;
    private JComboBox imagedata_name_combobox;
    private JTextArea photo_data_ta;
    private JSplitPane jSplitPane1;
    private JTextField date_image_tf;
    private JComboBox bunrui_combobox;
    private JToggleButton ray_disp_tbtn;
    
    private void add_data_name_btnActionPerformed(ActionEvent e) {
        String path;
        String data_name;

        data_name = JOptionPane.showInputDialog(this,"登録名を入力してください。");
        // Cancel gives null and an empty entry gives ""; both are ignored.
        if(data_name != null && !data_name.equals("")){
            path = DATA_DIR + File.separator + data_name;
            
            File makedir = new File(path);
            if(!makedir.exists()){
                // mkdir creates only one level, so DATA_DIR must already exist. initSetting
                // creates it.
                makedir.mkdir();
                setComboBoxData(data_name_combobox,"");
            }else{
                JOptionPane.showMessageDialog(PhotoDataManager.this,"既に”" + data_name + " ”は使用されています！",
                        "PhotoDataManager : WARNING MESSAGE",JOptionPane.WARNING_MESSAGE);
            }
        }
    }

    private void bunrui_comboboxActionPerformed(ActionEvent e) {
        String path;
        String[] list;

        if((String)data_name_combobox.getSelectedItem() != null){
            if((String)bunrui_combobox.getSelectedItem() != null){
                path = DATA_DIR+ File.separator + (String)data_name_combobox.getSelectedItem() + File.separator + (String)bunrui_combobox.getSelectedItem();
                list = ListArray(path);
                jList1.setListData(list);
            }
        }
    }

    private void data_name_comboboxActionPerformed(ActionEvent e) {
        // The separator goes first because setComboBoxData appends this to DATA_DIR. With nothing
        // selected this becomes "/null", which lists nothing and leaves the box empty.
        String dir = File.separator + (String)data_name_combobox.getSelectedItem();
        setComboBoxData(bunrui_combobox,dir);
    }
    
    /**
     * Returns one display entry per entry of path, but reads each from the subfolder named by its
     * position (0, 1, 2...), not by the names list() returns. Entries must therefore be numbered
     * folders from 0 with no gaps. Returns null when path is missing, not a directory, or an error
     * is caught.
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
                        // For i = 2 this reads <path>/2/list. Any non-numbered entry in path still
                        // adds to the count.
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
     * Clears the view, then loads <path>/text, the names and files of every numbered folder under
     * <path>/image, and finally shows image/0.
     */
    private void setDataBaseData(String path){
        String[] list;
        String filename;
        File orig =  new File(path);
        if (orig != null && orig.exists() && orig.isDirectory()) {
            // resetDataView calls setImage(null, null), which also empties the undo/redo folder.
            resetDataView();
            //text
            filename = orig.getAbsolutePath() + File.separator + "text";
            filename = fl.loadFile(filename);
            data_ta.setText(convert.to16Unicode(filename));
            //image
            File imageDir = new File(path + File.separator + "image"); 
            if (imageDir != null && imageDir.exists() && imageDir.isDirectory()) {
                list = imageDir.list();
                // The total counts every entry under image, numbered or not.
                mai_sum_l.setText(Integer.toString(list.length,10));

                // Both flags stay false only while the two combo boxes are emptied and refilled,
                // and are set true again afterwards.
                IsEnablePrim = false;
                IsEnableSlave = false;
                //setImageNameData
                imagedata_name_combobox.removeAllItems();
                String image_data_name_path;
                int index = 0;
                for(int i = 0;i < list.length;i++){
                    image_data_name_path = imageDir.getAbsolutePath() + File.separator + Integer.toString(i,10)+ File.separator + "i_dataname";
                    image_data_name_path = fl.loadFile(image_data_name_path);
                    // An empty i_dataname gives a one-based fallback name. For i = 0 this is "No.1
                    // noname".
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
                    for(int l = 0;l < image_name_list.length;l++){
                        filename = image_name_list[l];
                        //読み込み不可ファイルの除外（i_dataname，i_text...）
                        if(!filename.equals("i_dataname") && !filename.equals("i_text")){
                            // Only jpg, jpeg, png and gif are listed, in any letter case.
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
            setImageAndData(new File(default_image_dirpath));
        }
    }

    private void setImageFileData(File prim_filepath,File slave_filepath){
        try {
            BufferedImage bi_prim = null;
            BufferedImage bi_slave = null;
            
            if(prim_filepath != null && prim_filepath.exists()){
                // ImageIO.read returns null when no reader can decode the file. A null image makes
                // setImage take its empty branch.
                bi_prim = ImageIO.read(prim_filepath);
            }
            
            if(slave_filepath != null && slave_filepath.exists()){
                bi_slave = ImageIO.read(slave_filepath);
            }

            setImage(bi_prim,bi_slave);
            // If prim_filepath is null, the NullPointerException caught below skips the name and
            // date fields.
            image_name_tf.setText(convert.to16Unicode(prim_filepath.getName()));
            
            Date date = new Date(prim_filepath.lastModified());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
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
     * Showing an image resets undo/redo history. The new layer is stored as -1.udrd, the base
     * state.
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
            // With no image the panel is shrunk to 1x1 and the layer toggle is ignored.
            image_panel.setPanelSize(1,1);
            image_panel.setImage(null,null,false);
        }
    }
    
    /**
     * Writes the layer as pdm.ray in the folder of the current image, then adds it as the next
     * undo step.
     */
    protected void saveRayerImage(BufferedImage d_image){
        try {
            // JList returns -1 when nothing is selected, which gives a "-1" folder in the path.
            int index = jList1.getSelectedIndex();
            String dir = DATA_DIR + File.separator + (String)data_name_combobox.getSelectedItem() +
                                    File.separator + (String)bunrui_combobox.getSelectedItem() + File.separator + Integer.toString(index,10) + File.separator + "image";       
            // mai_me_l holds a one-based image number, so "3" selects folder image/2. The "0" set
            // by resetDataView gives -1.
            index = Integer.parseInt(mai_me_l.getText()) - 1;
            dir = dir + File.separator + Integer.toString(index,10) + File.separator + "pdm.ray";
            ImageIO.write(d_image, "png",new File(dir));
            
            //for udrd
            NowSaveUDCount++;
            ImageIO.write(d_image, "png",new File(UNDO_REDO_DIR_FS + Integer.toString(NowSaveUDCount,10) + ".udrd"));
            // IsEnableUdRd is false only while the undo button is enabled.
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
     * Deletes every file in UNDO_REDO_DIR and resets both counters and buttons. The folder must
     * exist and UNDO_REDO_DIR_FS must be set first, since list() returns null for a missing
     * folder.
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

    private void Quit(){
        if(paramSave()){
            System.exit(0);
        }
    }

    private void initSetting() {
        try {
            jSplitPane1.setDividerLocation(SPILIT1);
            jSplitPane2.setDividerLocation(SPILIT2);
            jSplitPane3.setDividerLocation(SPILIT3);

            // "." resolves to <working dir>/., so its parent is the working directory. data and
            // undoredo are created there.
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

            // Kept with a trailing separator so that file names can be appended directly. It must
            // be set before clearUndoRedoData below.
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
     * additional_path must begin with a separator, or be "" for DATA_DIR itself. The box is always
     * emptied first, even when nothing is found.
     */
    private void setComboBoxData(JComboBox box_name,String additional_path){
        box_name.removeAllItems();
        String path = DATA_DIR + additional_path;
        String[] list = getComboList(path);
        if(list != null){
            for(int i = 0;i < list.length;i++){
                String tmp = list[i]; 
                box_name.addItem(tmp);
            }
        }
    }
    
    /**
     * Returns the entry names of path, or null when the folder is missing, empty or unreadable.
     * Callers test for null, not for length 0.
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
    
    private void setToolComboBox(){
        tool_bombobox.addItem("曲線");
        tool_bombobox.addItem("直線");
        tool_bombobox.addItem("○");
        tool_bombobox.addItem("●");
        tool_bombobox.addItem("□");
        tool_bombobox.addItem("■");
        tool_bombobox.addItem("消しゴム");
    }

    ////////////////////////////////////////////////////////////////////////
    // setting.jps
    ////////////////////////////////////////////////////////////////////////
    private void initParam(){
        String param_filename = "setting.jps";
        String param = fl.loadFile(param_filename);
        // StringTokenizer treats each character of the separator as a delimiter, so "\r\n" splits
        // correctly and blank lines are skipped.
        StringTokenizer stline = new StringTokenizer(param,lseparator);
        String tmp;
        StringTokenizer st 
            = null;
        String sptarget = "=";
        while(stline.hasMoreTokens()){
            tmp = stline.nextToken();
            st = new StringTokenizer(tmp,sptarget);  
            // Lines with no "=", no value or more than one "=" are ignored, as are unknown keys. A
            // non-numeric value throws NumberFormatException, which is not caught here.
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
     * Writes the current frame size and divider positions in the KEY=value form that initParam
     * reads. It always returns true, so Quit always exits.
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

    private void exitForm(WindowEvent evt) {
        Quit();
    }

    public static void main(String[] args) { 
        new PhotoDataManager().show();
    }
    
    /**
     * Strips the last extension: "a.b.jpg" gives "a.b". Names with no dot, a leading dot only
     * (".x") or a trailing dot ("x.") give "".
     */
    private String getFileNameOnly(String fn){
        int po = fn.lastIndexOf('.');
        if( po > 0 && po < fn.length() - 1 ){
            return (fn.substring( 0 , po )); 
        }
        return "";
    }
}
