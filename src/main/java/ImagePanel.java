/*
 * Shows a base image centred in a Swing panel and, in overlay mode, lets the mouse draw freehand
 * strokes, lines, ellipses, rectangles, erasures, pasted images and rotated or outlined text onto
 * a transparent ARGB overlay layer. Mouse handlers only record coordinates and flags and call
 * repaint; paint centres the image, then runs drawTool, which draws live previews into a tool
 * layer that is wiped on every pass and commits finished shapes into the overlay before handing it
 * to parent.saveRayerImage. The overlay layer, its Graphics2D context, the pen settings and the
 * mode fields are shared across all these methods. setPanelSize must run before setImage, because
 * both new layers take their size from it.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public class ImagePanel extends JPanel 
{
    //Properties
    //Image
    protected BufferedImage IMAGE, RAY_IMAGE, TOOL_IMAGE;

    //カラー設定

    private Color bg_color = new Color(204,204,255);

    /**
     * Solid pen colour; setColor replaces it and supplies its own alpha.
     */
    private Color fg_color = new Color(0,0,0,255);

    /**
     * Fully transparent colour, used as the background when clearing layers so that cleared pixels
     * become see-through.
     */
    private Color alpha_color = new Color(0,0,0,0);

    /**
     * Start and end colours of the gradient paint, used only while IsGradation is true.
     */
    private Color s_color = new Color(255,255,255,255);
    private Color e_color = new Color(255,0,0,255);

    /**
     * Pen for every shape tool; setPenBold replaces it, keeping round caps.
     */
    private BasicStroke stroke = new BasicStroke(3f,
						 BasicStroke.CAP_ROUND,
						 BasicStroke.JOIN_MITER
						 );

    final static float dash1[] = {2.0f};
    /**
     * Dashed one-pixel stroke used only to outline the eraser square in the tool layer.
     */
    final static BasicStroke eraser_stroke = new BasicStroke(1.0f,
							     BasicStroke.CAP_BUTT,
							     BasicStroke.JOIN_MITER,
							     2.0f, 
							     dash1, 0.0f
							     );

    /**
     * Drawing and tool rendering happen only while this is true; otherwise paint shows the base
     * image alone.
     */
    private boolean IsRayMode = false;
    /**
     * Set on mouse release and cleared at the end of drawTool, so each release commits the shape
     * and saves the layer once.
     */
    protected boolean IsSave  = false;
    PhotoDataManager parent;
    //Constractor
    public ImagePanel(PhotoDataManager parent)
    {
	initComponents();
	this.parent = parent;
   }

    private void initComponents()
    {
	setLayout(null);
	setBackground(bg_color);
	
	// mousePressed opens a gesture and mouseReleased closes it; mouseClicked follows a release
	// when the pointer did not move in between.
	addMouseListener(new java.awt.event.MouseAdapter() {
		public void mousePressed(MouseEvent e) {
		    formMousePressed(e);
		    /*
		      マウスクリックが始まったらmousePressedが呼び出され、
		      クリックが終わったらmouseReleasedが呼び出される
		      mouseClickedはクリックが終わったときに呼び出される
		     */
				
		}
		public void mouseReleased(MouseEvent e) {
		    formMouseReleased(e);
		}
		public void mouseClicked(MouseEvent e) {
		    formMouseClicked(e);
		}
	    });
	addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
		public void mouseDragged(MouseEvent e) {
		    formMouseDragged(e);
		    //マウスドラッグ中にmouseDraggedが呼び出される
		}
		public void mouseMoved(MouseEvent e) {
		    formMouseMoved(e);
		}
	    });
    }
    
    //Method
    public void setImage(BufferedImage image, BufferedImage ray_image, boolean rmode)
    {
	// The overlay and tool layers are sized from ww and hh, so setPanelSize must have run first;
	// with a size of zero, constructing the BufferedImage throws.
	IMAGE = image;
	// The contexts of the replaced layers are released before new ones are made.
	if (rg2 != null) {
	    rg2.dispose();
	    toolg2.dispose();
	}
	if (ray_image != null) { 
	    RAY_IMAGE  = ray_image;
	    rg2 = RAY_IMAGE.createGraphics();
	}
	else {
	    // With no overlay supplied, a new ARGB layer the size of the panel is made and filled with
	    // the transparent colour.
	    RAY_IMAGE  = new BufferedImage(ww, hh, BufferedImage.TYPE_INT_ARGB);
	    rg2 = RAY_IMAGE.createGraphics();
	    rg2.setPaint(alpha_color);
	    rg2.fill(new java.awt.geom.Rectangle2D.Double(0,0,ww,hh));
	}
	
	// The stroke points are parked far outside the layer, so a shape drawn from them before the
	// first press lands off the visible area.
	X0 = -10000;
	Y0 = -10000;
	X1 = -10000;
	Y1 = -10000;
	
	// A new, transparent tool layer is made on every call, which also drops any preview left from
	// the previous image.
	TOOL_IMAGE = new BufferedImage(ww, hh, BufferedImage.TYPE_INT_ARGB);
	toolg2 = TOOL_IMAGE.createGraphics();
	toolg2.setBackground   (alpha_color);
	toolg2.clearRect(0, 0, ww, hh);
	
	// Any paste in progress is abandoned and drawing goes back to the shape tools.
	DRAW_MODE = TOOL_MODE;

	if (rmode)
	    IsRayMode = true;
	else 
	    IsRayMode = false;
	
    }
    
    private int ww = 0;
    private int hh = 0;

    private int XPos = 0;
    private int YPos = 0;
    private int i_w = 0;
    private int i_h = 0;

    /**
     * The image size is stored twice: i_w and i_h centre the image in paint, while ww and hh size
     * the layers and the preferred size.
     */
    public void setPanelSize(int w, int h)
    {
	i_w = w;
	i_h = h;

	ww = w;
	hh = h;

	setSize(w, h);

	this.revalidate();
    }
    
    public Dimension getPreferredSize()
    {
	return new Dimension(ww, hh);
    }

    public void setRayMode(boolean is_rsb)
    {
	IsRayMode = is_rsb;
	repaint();
    }

    public BufferedImage getRayImage()
    {
	return RAY_IMAGE;
    }

    private String TOOL = "";
    public void setTool(String tool)
    {
	TOOL = tool;	
	// Choosing any non-empty tool cancels a pending image or text paste; the empty string changes
	// the tool without touching the mode.
	if (!tool.equalsIgnoreCase("")) {
	    DRAW_MODE = TOOL_MODE;
	}
    }

    protected int PenSize = 3;
    /**
     * The width affects both the shape stroke and the eraser, whose square side is PenSize-2; with
     * a pen size of 10 the eraser clears an 8 by 8 square.
     */
    protected void setPenBold(int bold_size_num)
    {

	stroke = null;
	PenSize = bold_size_num;
	stroke = new BasicStroke(PenSize,
				  BasicStroke.CAP_ROUND,
				 BasicStroke.JOIN_MITER
				 );
    }

    protected void clearRayer()
    {
	// Each pixel is set to 0x00FFFFFF, white with a zero alpha byte, which makes the whole ARGB
	// layer transparent; the cleared layer is then saved and shown.
	if (RAY_IMAGE != null) { 
	    for(int x=0; x<RAY_IMAGE.getWidth(); x++) {
		for(int y=0; y<RAY_IMAGE.getHeight(); y++) {
		    //16777215 = 0XFFFFFF
		    RAY_IMAGE.setRGB(x, y, 16777215);
		}
	    }
	    
	    parent.saveRayerImage(RAY_IMAGE);
	    this.repaint();
	}
    }

    protected void setColor(Color color_name, int alpha_vol)
    {
	// Gradient mode is switched off, so later strokes use this single colour with the given alpha.
	fg_color = new Color(color_name.getRed(),
			     color_name.getGreen(),
			     color_name.getBlue(),
			     alpha_vol
			     );
	IsGradation = false;
    }

    private boolean IsGradation = false;
    protected void setGradationColor(Color s_co, Color e_co, int alpha_vol)
    {
	// Both gradient ends share one alpha value.
	s_color = new Color(s_co.getRed(),
			    s_co.getGreen(),
			    s_co.getBlue(),
			    alpha_vol
			    );
	e_color = new Color(e_co.getRed(),
			    e_co.getGreen(),
			    e_co.getBlue(),
			    alpha_vol
			    );
	IsGradation = true;
    }

    //貼り付け用の画像
    private BufferedImage RAY_PAST_IMAGE;
    private boolean IsSatRayPast = false;
    /**
     * The pasted image starts at X1=XPos, Y1=YPos; drawTool shifts by -XPos,-YPos, so the image
     * first appears at the layer's top-left corner (0,0).
     */
    protected void setRayPastImage(BufferedImage image)
    {
	RAY_PAST_IMAGE = image;
	DRAW_MODE = IMAGE_PAST_MODE;
	
	//セット
	IsSatRayPast = false;
	X1 = XPos;
	Y1 = YPos;
	repaint();
    }

    //画像の貼り付け完了
    protected void satPastRayImage()
    {
	// The next drawTool pass draws the pasted image into the overlay, saves it and returns to the
	// tool mode.
	IsSatRayPast = true;
	this.repaint();
    }

    //文字貼り付け用フラグ
    private boolean IsSatRayPastString = false;
    private Font PastRayFont;
    private double RD = 0;
    private String PastString = "";

    protected void satPastRayString(String past_str, String font_name, String past_style, int past_font_size, double rd)
    {
	// Marks plain text, as opposed to the outlined text set up by setPastRayFrameString.
	IsFrame = false;
	PastString = past_str;
	// A style matching none of the four names leaves the previous font in place; if no font was
	// ever set, PastRayFont stays null and drawTool draws no text.
	if (past_style.equalsIgnoreCase("plain")) 
	    PastRayFont = new Font(font_name, Font.PLAIN, past_font_size);
	else if (past_style.equalsIgnoreCase("bold"))
	    PastRayFont = new Font(font_name, Font.BOLD, past_font_size);
	else if (past_style.equalsIgnoreCase("italic"))
	    PastRayFont = new Font(font_name, Font.ITALIC, past_font_size);
	else if (past_style.equalsIgnoreCase("bolditalic"))
	    PastRayFont = new Font(font_name, Font.BOLD+Font.ITALIC, past_font_size);
	
	RD = rd;
	DRAW_MODE = STRING_PAST_MODE;
	
	//セット

	IsSatRayPastString = false;
	X1 = XPos;
	// The baseline starts one font size below the image top, so the glyphs begin near the top
	// edge; for a size of 24 the baseline is at layer y 24.
	Y1 = YPos+past_font_size;
	repaint();
    }

    //文字の貼り付け完了
    protected void satPastRayString()
    {
	IsSatRayPastString = true;
	this.repaint();
    }

    private boolean IsFrame = false;
    private Color f_color = java.awt.Color.blue;
    private int FrameSize = 0;
    /**
     * Same set-up as satPastRayString, plus an outline colour and an outline thickness in pixels.
     */
    protected void setPastRayFrameString(String past_str, String font_name,  String past_style, int past_font_size, double rd,  Color fcolor, int frame_size)
    {
	IsFrame = true;
	PastString = past_str;
	if (past_style.equalsIgnoreCase("plain")) 
	    PastRayFont = new Font(font_name, Font.PLAIN, past_font_size);
	else if (past_style.equalsIgnoreCase("bold"))
	    PastRayFont = new Font(font_name, Font.BOLD, past_font_size);
	else if (past_style.equalsIgnoreCase("italic"))
	    PastRayFont = new Font(font_name, Font.ITALIC, past_font_size);
	else if (past_style.equalsIgnoreCase("bolditalic"))
	    PastRayFont = new Font(font_name, Font.BOLD+Font.ITALIC, past_font_size);
	
	RD = rd;
	f_color = fcolor;
	FrameSize = frame_size;
	DRAW_MODE = FRAME_STRING_PAST_MODE;
	
	//セット

	IsSatRayPastString = false;
	X1 = XPos;
	Y1 = YPos+past_font_size;
	repaint();
    }

    protected void setUndoRedoRayImage(BufferedImage image)
    {
	// The drawing context is switched to the new layer before the old one is disposed, so later
	// strokes go into the restored image.
	RAY_IMAGE = image;
	Graphics2D g2 = RAY_IMAGE.createGraphics();
	rg2.dispose();
	rg2 = g2;
	repaint();
    }

    //表示ﾓｰﾄﾞ
    private int DRAW_MODE = 0;
    private static final int TOOL_MODE = 1;
    private static final int IMAGE_PAST_MODE = 2;
    private static final int STRING_PAST_MODE = 3;
    private static final int FRAME_STRING_PAST_MODE = 4;

    private boolean IsPress = false;
    private Graphics2D rg2;
    private Graphics2D toolg2;

    /**
     * Runs on every paint in overlay mode, using the image offset XPos and YPos that paint
     * computed just before.
     */
    private void drawTool()
    {
	toolg2.setBackground   (alpha_color);
	// The preview layer is wiped first, so a preview shows only the current drag position and
	// never leaves trails.
	toolg2.clearRect(0, 0, ww, hh);
	
	//Imageの位置分ずらす
	toolg2.translate(-XPos, -YPos);
	rg2.translate(-XPos, -YPos);
	
	switch (DRAW_MODE) {
	case TOOL_MODE :
	    //曲線
	    if (TOOL.equals("曲線")) {
		if (IsPress) {
		    //描きながら
		    //ｸﾞﾗﾃﾞｼｮﾝ?
		    if (IsGradation) 
			rg2.setPaint(new GradientPaint(LX0, LY0, s_color, X1, Y1, e_color, true));
		    else 
			rg2.setPaint(fg_color);
		    rg2.setStroke(stroke);
		    rg2.draw(new Line2D.Double(X0, Y0, X1, Y1));
		}
		else if (IsSave) {

		    //描き終わり
		    //ｸﾞﾗﾃﾞｼｮﾝ?
		    if (IsGradation) 
			rg2.setPaint(new GradientPaint(LX0, LY0, s_color, X1, Y1, e_color, true));
		    else 
			rg2.setPaint(fg_color);
		    rg2.setStroke(stroke);
		    rg2.draw(new Line2D.Double(X0, Y0, X1, Y1));
		    
		    // The release only draws a last segment; the stroke itself was already committed while
		    // dragging.
		    parent.saveRayerImage(RAY_IMAGE);
		}
		X0 = X1;
		Y0 = Y1;
	    }
	    //直線
	    else if (TOOL.equals("直線")) {
		// While dragging, the line exists only in the preview layer from the press point to the
		// current point; on release it is drawn into the overlay from the press point to the
		// release point.
		if (IsPress) {
		    //描きながら
		    //ｸﾞﾗﾃﾞｼｮﾝ?
		    if (IsGradation)
			toolg2.setPaint(new GradientPaint(LX0, LY0, s_color, X1, Y1, e_color, true));
		    else 
			toolg2.setPaint(fg_color);
		    toolg2.setStroke(stroke);
		    toolg2.draw(new Line2D.Double(LX0, LY0, X1, Y1));
		}
		else if (IsSave) {
		    //描き終わり
		    //ｸﾞﾗﾃﾞｼｮﾝ?
		    if (IsGradation) 
			rg2.setPaint(new GradientPaint(LX0, LY0, s_color, X1, Y1, e_color, true));
		    else 
			rg2.setPaint(fg_color);
		    rg2.setStroke(stroke);
		    rg2.draw(new Line2D.Double(LX0, LY0, LX1, LY1));
		    
		    parent.saveRayerImage(RAY_IMAGE);
		}
	    }
	    //円
	    else if (TOOL.equals("○")) {
		// The press point is the centre and the drag offset is the radius on each axis: press at
		// (100,100) and drag to (130,120) gives a box at (70,80), 60 wide and 40 high.
		if (IsPress) {
		    //描きながら
		    //ｸﾞﾗﾃﾞｼｮﾝ?
		    if (IsGradation) 
			toolg2.setPaint(new GradientPaint((LX0-(X1-LX0)), (LY0-(Y1-LY0)), s_color, X1, Y1, e_color, true));
		    else 
			toolg2.setPaint(fg_color);
		    toolg2.setStroke(stroke);
		    // The gradient runs from the box's top-left corner to the current point, which is the
		    // opposite corner of the box.
		    toolg2.draw(new Ellipse2D.Double((LX0-(X1-LX0)), (LY0-(Y1-LY0)), (X1-LX0)*2.0, (Y1-LY0)*2.0));
		}
		else if (IsSave) {
		    //描き終わり
		    //ｸﾞﾗﾃﾞｼｮﾝ?
		    if (IsGradation) 
			rg2.setPaint(new GradientPaint((LX0-(X1-LX0)), (LY0-(Y1-LY0)), s_color, X1, Y1, e_color, true));
		    else 
			rg2.setPaint(fg_color);
		    rg2.setStroke(stroke);
		    rg2.draw(new Ellipse2D.Double((LX0-(X1-LX0)), (LY0-(Y1-LY0)), (X1-LX0)*2.0, (Y1-LY0)*2.0));

		    parent.saveRayerImage(RAY_IMAGE);
		}
	    }
	    //円(塗り)
	    else if (TOOL.equals("●")) {
		if (IsPress) {
		    //描きながら
		    //ｸﾞﾗﾃﾞｼｮﾝ?
		    if (IsGradation) 
			toolg2.setPaint(new GradientPaint((LX0-(X1-LX0)), (LY0-(Y1-LY0)), s_color, X1, Y1, e_color, true));
		    else 
			toolg2.setPaint(fg_color);
		    toolg2.setStroke(stroke);
		    toolg2.fill(new Ellipse2D.Double((LX0-(X1-LX0)), (LY0-(Y1-LY0)), (X1-LX0)*2.0, (Y1-LY0)*2.0));
		}
		else if (IsSave) {
		    //描き終わり
		    //ｸﾞﾗﾃﾞｼｮﾝ?
		    if (IsGradation) 
			rg2.setPaint(new GradientPaint((LX0-(X1-LX0)), (LY0-(Y1-LY0)), s_color, X1, Y1, e_color, true));
		    else 
			rg2.setPaint(fg_color);
		    rg2.setStroke(stroke);
		    rg2.fill(new Ellipse2D.Double((LX0-(X1-LX0)), (LY0-(Y1-LY0)), (X1-LX0)*2.0, (Y1-LY0)*2.0));
		    
		    parent.saveRayerImage(RAY_IMAGE);
		}
	    }
	    //四角
	    else if (TOOL.equals("□")) {
		// The press point is one corner and the current point is the other, both for the rectangle
		// and for its gradient.
		if (IsPress) {
		    //描きながら
		    //ｸﾞﾗﾃﾞｼｮﾝ?
		    if (IsGradation) 
			toolg2.setPaint(new GradientPaint(LX0, LY0, s_color, X1, Y1, e_color, true));
		    else 
			toolg2.setPaint(fg_color);
		    toolg2.setStroke(stroke);
		    toolg2.draw(new Rectangle2D.Double(LX0, LY0, X1-LX0, Y1-LY0));
		}
		else if (IsSave) {
		    //描き終わり
		    //ｸﾞﾗﾃﾞｼｮﾝ?
		    if (IsGradation) 
			rg2.setPaint(new GradientPaint(LX0, LY0, s_color, X1, Y1, e_color, true));
		    else 
			rg2.setPaint(fg_color);
		    rg2.setStroke(stroke);
		    rg2.draw(new Rectangle2D.Double(LX0, LY0, X1-LX0, Y1-LY0));

		    parent.saveRayerImage(RAY_IMAGE);
		}
	    }
	    //四角(塗り)
	    else if (TOOL.equals("■")) {
		if (IsPress) {
		    //描きながら
		    //ｸﾞﾗﾃﾞｼｮﾝ?
		    if (IsGradation) 
			toolg2.setPaint(new GradientPaint(LX0, LY0, s_color, X1, Y1, e_color, true));
		    else 
			toolg2.setPaint(fg_color);
		    toolg2.setStroke(stroke);
		    toolg2.fill(new Rectangle2D.Double(LX0, LY0, X1-LX0, Y1-LY0));
		}
		else if (IsSave) {
		    //描き終わり
		    //ｸﾞﾗﾃﾞｼｮﾝ?
		    if (IsGradation) 
			rg2.setPaint(new GradientPaint(LX0, LY0, s_color, X1, Y1, e_color, true));
		    else 
			rg2.setPaint(fg_color);
		    rg2.setStroke(stroke);
		    rg2.fill(new Rectangle2D.Double(LX0, LY0, X1-LX0, Y1-LY0));

		    parent.saveRayerImage(RAY_IMAGE);
		}
	    }
	    //消しゴム
	    else if (TOOL.equals("消しゴム")) {
		//枠だけ表示
		toolg2.setPaint(Color.red);//alpha_colorでは透明で表示されないため
		toolg2.setStroke(eraser_stroke);
		toolg2.draw(new Rectangle2D.Double(Xm+1, Ym+1, PenSize-2, PenSize-2));
		
		//描きながら
		if (IsPress || IsClick) {
		    // clearRect uses the background colour rather than the paint, so the square's pixels
		    // become fully transparent.
		    rg2.setBackground(alpha_color);
		    rg2.clearRect(Xm+1, Ym+1, PenSize-2, PenSize-2);
		    
		    // A click erases once and saves at once; a drag erases on each repaint and saves on
		    // release through IsSave.
		    if (IsClick)
			parent.saveRayerImage(RAY_IMAGE);

		}
		else if (IsSave) {
		    parent.saveRayerImage(RAY_IMAGE);
		}
	    }
	    else if (TOOL.equals("")) {

	    }
	    break;

	// Until the paste is confirmed the image floats in the preview layer at X1,Y1; once confirmed
	// it is drawn into the overlay and the panel goes back to the tool mode.
	case IMAGE_PAST_MODE :
	    //貼り付け最中
	    if (!IsSatRayPast && RAY_PAST_IMAGE != null) 
		toolg2.drawImage(RAY_PAST_IMAGE, this.same_atOp, X1, Y1);
	    //Rayerに映すときだけ
	    else if (IsSatRayPast && RAY_PAST_IMAGE != null) {
		rg2.drawImage(RAY_PAST_IMAGE, this.same_atOp, X1, Y1);
		
		parent.saveRayerImage(RAY_IMAGE);
		DRAW_MODE = TOOL_MODE;
	    }
	    
	    break;
	case STRING_PAST_MODE :

	    //貼り付け最中
	    if (!IsSatRayPastString && PastRayFont != null) {
		//ｸﾞﾗﾃﾞｼｮﾝ?
		if (IsGradation) {

		    // The gradient text is anchored at the press point, with its baseline at 0.8 of the
		    // font size below it, so size 20 places the baseline 16 pixels down; plain text is
		    // anchored at X1,Y1.
		    toolg2.setPaint(new GradientPaint(LX0, LY0, s_color, X1, Y1, e_color, true));
		    toolg2.setFont(PastRayFont);
		    // The rotation by RD radians around the anchor is undone right after drawing, so later
		    // drawing through this context is not turned.
		    toolg2.rotate(RD,LX0, LY0);
		    toolg2.drawString(PastString, LX0, LY0+PastRayFont.getSize()*0.8f);
		    toolg2.rotate(-RD,LX0, LY0);
		} 
		else {
		    toolg2.setPaint(fg_color);
		    toolg2.setFont(PastRayFont);
		    toolg2.rotate(RD,X1, Y1);
		    toolg2.drawString(PastString, X1, Y1);
		    toolg2.rotate(-RD, X1, Y1);
		}
	    }
	    //Rayerに映すときだけ
	    else if (IsSatRayPastString && PastRayFont != null) {
		//ｸﾞﾗﾃﾞｼｮﾝ?
		if (IsGradation) {

		    rg2.setPaint(new GradientPaint(LX0, LY0, s_color, X1, Y1, e_color, true));
		    rg2.setFont(PastRayFont);
		    rg2.rotate(RD,LX0, LY0);
		    rg2.drawString(PastString, LX0, LY0+PastRayFont.getSize()*0.8f);
		    rg2.rotate(-RD,LX0, LY0);
		} 
		else {
		    rg2.setPaint(fg_color);
		    rg2.setFont(PastRayFont);
		    rg2.rotate(RD,X1, Y1);
		    rg2.drawString(PastString, X1, Y1);
		    rg2.rotate(-RD, X1, Y1);
		}

		parent.saveRayerImage(RAY_IMAGE);
		DRAW_MODE = TOOL_MODE;
	    }
	    
	    break;

	case FRAME_STRING_PAST_MODE :

	    //貼り付け最中
	    if (!IsSatRayPastString && PastRayFont != null) {
		//ｸﾞﾗﾃﾞｼｮﾝ?
		if (IsGradation) {

		    toolg2.setFont(PastRayFont);
		    toolg2.rotate(RD,LX0, LY0);
		
		    toolg2.setPaint(f_color);
		    // The outline is the string drawn (2F+1) squared times at every offset from -F to F on
		    // both axes in the frame colour; FrameSize 2 gives 25 copies. The string drawn on top
		    // then forms the fill.
		    for(int i=-FrameSize;i<=FrameSize;i++){
			for(int j=-FrameSize;j<=FrameSize;j++){
			    toolg2.drawString(PastString,LX0+i,LY0+PastRayFont.getSize()*0.8f+j);
			}
		    }   
		    toolg2.setPaint(new GradientPaint(LX0, LY0, s_color, X1, Y1, e_color, true));
		    toolg2.drawString(PastString, LX0, LY0+PastRayFont.getSize()*0.8f);
		    toolg2.rotate(-RD,LX0, LY0);
		} 
		else {
		    toolg2.setFont(PastRayFont);
		    toolg2.rotate(RD,X1, Y1);

		    toolg2.setPaint(f_color);
		    for(int i=-FrameSize;i<=FrameSize;i++){
			for(int j=-FrameSize;j<=FrameSize;j++){
			    toolg2.drawString(PastString,X1+i, Y1+j);
			}
		    } 

		    toolg2.setPaint(fg_color);
		    toolg2.drawString(PastString, X1, Y1);
		    toolg2.rotate(-RD, X1, Y1);
		}
	    }
	    //Rayerに映すときだけ
	    else if (IsSatRayPastString && PastRayFont != null) {
		//ｸﾞﾗﾃﾞｼｮﾝ?
		if (IsGradation) {

		    rg2.setFont(PastRayFont);
		    rg2.rotate(RD,LX0, LY0);
		    
		    rg2.setPaint(f_color);
		    for(int i=-FrameSize;i<=FrameSize;i++){
			for(int j=-FrameSize;j<=FrameSize;j++){
			    rg2.drawString(PastString,LX0+i,LY0+PastRayFont.getSize()*0.8f+j);
			}
		    }  
		    
		    rg2.setPaint(new GradientPaint(LX0, LY0, s_color, X1, Y1, e_color, true));
		    rg2.drawString(PastString, LX0, LY0+PastRayFont.getSize()*0.8f);
		    rg2.rotate(-RD,LX0, LY0);
		} 
		else {
		    rg2.setFont(PastRayFont);
		    rg2.rotate(RD,X1, Y1);

		    rg2.setPaint(f_color);
		    for(int i=-FrameSize;i<=FrameSize;i++){
			for(int j=-FrameSize;j<=FrameSize;j++){
			    rg2.drawString(PastString,X1+i, Y1+j);
			}
		    } 
		    
		    rg2.setPaint(fg_color);
		    rg2.drawString(PastString, X1, Y1);
		    rg2.rotate(-RD, X1, Y1);
		}

		parent.saveRayerImage(RAY_IMAGE);
		DRAW_MODE = TOOL_MODE;
	    }
	    
	    break;
	    
	}

	// Both flags are one-shot: clearing them here keeps a later repaint from committing or saving
	// the same shape again.
	IsSave = false;
	IsClick = false;
	rg2.translate(XPos,YPos);	
	toolg2.translate(XPos,YPos);

    }
    
    /**
     * An identity scale, so images are drawn at their own size at the given position.
     */
    AffineTransformOp same_atOp = new AffineTransformOp(AffineTransform.getScaleInstance(1.0, 1.0),
							 AffineTransformOp.TYPE_BILINEAR
							 );
    
    public void paint(Graphics g)
    {
	Graphics2D g2 = (Graphics2D)g;
	
	g2.setPaint(bg_color);
	g2.fill(new java.awt.geom.Rectangle2D.Double(0, 0, getSize().width, getSize().height));
	if (IMAGE != null) {

	    //画像をパネル中央に配置する
	    XPos = 0;
	    YPos = 0;
	    // The image is centred only along an axis where the panel is larger than it: a panel 800
	    // wide with an image 600 wide gives XPos 100; otherwise the offset is 0.
	    if (i_w < getSize().width)
		XPos = (getSize().width - i_w)/2;
	    if (i_h < getSize().height)
		YPos = (getSize().height - i_h)/2;

	    g2.drawImage(IMAGE, same_atOp, XPos, YPos);
		
	    if (IsRayMode) {
		// drawTool must run before the layers are drawn so that this paint already shows the
		// committed stroke and the current preview; the overlay goes above the base image and the
		// preview above both.
		drawTool();
		//コピーレイヤーの最前面
		g2.drawImage(RAY_IMAGE, this.same_atOp, XPos, YPos);
	    
		//ツール描画用レイヤー
		g2.drawImage(TOOL_IMAGE, this.same_atOp, XPos, YPos);
	    }
	}
	else {
	    g.setColor(Color.black);
		g.drawString("NO IMAGE", ((getSize().width-50)/2), (getSize().height/2));
	}
    };
    
    private int X0 = 0;
    private int Y0 = 0;
    private int X1 = 0;
    private int Y1 = 0;
    
    private int LX0 = 0;
    private int LY0 = 0;
    private int LX1 = 0;
    private int LY1 = 0;
    
    private void formMousePressed(MouseEvent evt) 
    {
	// The press fixes the anchor LX0,LY0 for lines, ellipses, rectangles and gradient text, and
	// sets both stroke points to it so that freehand starts with no jump.
	IsPress = true;
	int xo = evt.getX();
	LX0 = xo;
	X0 = xo;
	X1 = xo;
	int yo = evt.getY();
	LY0 = yo;
	Y0 = yo;
	Y1 = yo;
    }
    
    private void formMouseReleased(MouseEvent evt) 
    {
	IsPress = false;
	
	// Outside overlay mode a release commits nothing; IsPress is still cleared.
	if (IsRayMode) {
	    LX1 = evt.getX();
	    LY1 = evt.getY();
	    IsSave = true;
	    repaint();
	}
    }
    
    private boolean IsClick = false;
    private void formMouseClicked(MouseEvent evt) 
    {
	// IsClick is set even outside overlay mode and stays set until the next drawTool pass.
	IsClick = true;
	if (IsRayMode)
	    repaint();
    }
    
    private void formMouseDragged(MouseEvent evt) 
    {
	if (IsRayMode) {
	    X1 = evt.getX();
	    Y1 = evt.getY();
	    // Xm,Ym follow the pointer both while dragging and, for the eraser only, while moving, so
	    // the eraser square is placed at the last known position.
	    Xm = evt.getX();
	    Ym = evt.getY();
	    repaint();
	}
    }

    private int Xm = 0;
    private int Ym = 0;
    private void formMouseMoved(MouseEvent evt) 
    {
	if (IsRayMode) {
	    if (TOOL.equals("消しゴム") ) {
		Xm = evt.getX();
		Ym = evt.getY();
		repaint();
	    }
	}
    }
}
