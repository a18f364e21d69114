/*
 * Draws a button on an AWT Canvas from up to four state images and an optional caption, laid side
 * by side or stacked. Constructors fill missing images in loadImages and wait for them to load,
 * then computeLayout derives the size and the image and text offsets that paint uses for the
 * current status. The status starts HIDDEN and setStatus ignores changes while hidden, so press,
 * focus and enable calls have no effect until setVisible(true). After the button is shown or
 * resized, a low-priority thread repaints every 100 ms until a draw reports the image complete.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;

public class ImageButton extends Canvas implements Runnable {
    // 按鈕座標和大小
	// Button coordinates and size
	int locX, locY, width, height;
	
	// 圖片座標
	// Picture coordinates
	int imageX, imageY;
	
	// 標題座標
	// Title coordinates
	int textX, textY;

	// 按鈕的圖片及其他屬性
	// Button images and other attributes
	private Image normalImage, pressedImage, focusImage, disabledImage;
	private String caption;
	private Font font = new Font("Dialog", Font.PLAIN, 12);
	private Color bgColor = Color.lightGray;
	/**
	 * The polling repaint thread; null when none has been started, which is what startThread
	 * checks.
	 */
	private Thread thread;
	/**
	 * Set by paint from drawImage's return value and polled by run to decide when to stop
	 * repainting.
	 */
	private boolean  imageReady;
	/**
	 * gapX and gapY are the pixels between image and caption, sideX and sideY the margin to
	 * each edge.
	 */
	private int gapX = 1, gapY = 1, sideX = 3, sideY = 3, status = HIDDEN;

	// 按鈕的狀態.
	// button state
	private final static int NORMAL = 1;
	private final static int PRESSED = 2;
	private final static int FOCUSED = 3;
	private final static int DISABLED = 4;
	private final static int HIDDEN = 5;
	/** Whether the button was disabled when it was hidden, so that showing it keeps it disabled. */
	private boolean hiddenDisabled;

	// 按鈕文字和圖片的排列方式:水平,垂直.
	// How to arrange words and pictures on buttons: horizontal, vertical.
	private int alignment;
	public final static int ALIGN_HORIZONTAL = 1;
	public final static int ALIGN_VERTICAL = 2;

	/**
	 * Both this and tipText must be non-null for the tip calls in pressWithTip, releaseWithTip and
	 * focus to act.
	 */
	private TimedTooltip tipWindow;
	private String tipText;

	/**
	 * The same bytes serve every state, so the byte constructor leaves pressed, focus and disabled
	 * null and loadImages derives them: pressed and focus from normal, disabled as a grayscale
	 * copy.
	 */
	public ImageButton(byte[] imageData) {
		this(imageData, imageData, imageData, imageData, null, ALIGN_HORIZONTAL);
	}

	public ImageButton(byte[] normal, byte[] pressed, byte[]  focus,byte[]  disabled,
			String caption, int align) {
		    // Only the two ALIGN constants are accepted; anything else throws
		    // NumberFormatException before any image is built.
		    if (align != ALIGN_HORIZONTAL && align != ALIGN_VERTICAL)
			      throw new NumberFormatException("Alignment format error,at the ImageButton construction");
		    this.caption = caption;
		    this.alignment = align;
            
		// 載入圖片
			// load pictures
		    if(normal.length!=0) normalImage = getToolkit().createImage(normal, 0, normal.length);
            
            // Each other state gets its own image only when its bytes differ from normal's; when
            // they match, the field stays null and loadImages falls back to a shared or derived
            // image.
            if(!java.util.Arrays.equals(pressed, normal))
                 pressedImage = getToolkit().createImage(pressed, 0, pressed.length);
            
            if(!java.util.Arrays.equals(focus, normal))
                 focusImage = getToolkit().createImage(focus, 0, focus.length);
            
            if(!java.util.Arrays.equals(disabled, normal))
                 disabledImage = getToolkit().createImage(disabled, 0, disabled.length);
		  
		
			// loadImages must run before computeLayout, because the layout reads normalImage's
			// width and height, which AWT reports as -1 until the image is loaded.
			loadImages();
			computeLayout();
    }


	/**
	 * Passes null for every other state, so loadImages supplies them.
	 */
	public ImageButton(Image normal) {
		this(normal, null, null, null, null, ALIGN_HORIZONTAL);
	}

	/**
	 * 以指定的狀態圖片、標題及文字圖片的排列方式來建立一個圖片按鈕。
	 *
	 *@param normal
	 *            按鈕的普通狀態圖片。
	 *@param pressed
	 *            按鈕的按下狀態圖片。
	 *@param focus
	 *            按鈕的焦點狀態圖片。
	 *@param disabled
	 *            按鈕的禁用狀態圖片。
	 *@param caption
	 *            按鈕的標題。
	 *@param align
	 *            圖示及文字的排列方式,可以有兩種情況: 1.ImageButton.ALIGN_HORIZONTAL 2.ImageButton.ALIGN_VERTICAL
	 */

	public ImageButton(Image normal, Image pressed, Image focus,
			Image disabled, String caption, int align) {
		if (align != ALIGN_HORIZONTAL && align != ALIGN_VERTICAL)
			throw new NumberFormatException(
					"Alignment format error,at the  ImageButton construction");
		this.caption = caption;
		this.alignment = align;

		// 指定各狀態的圖片
			// Specify the pictures of each state
		normalImage = normal;
		pressedImage = pressed;
		focusImage = focus;
		disabledImage = disabled;

		// 載入圖片
			// load pictures
		loadImages();

		// 計算圖片按鈕的座標
			// Computes the coordinates of the picture button
		computeLayout();
	}

	// 計算圖片按鈕的座標
	// Computes the coordinates of the picture button
	private void computeLayout() {
		int captionHeight, captionWidth;
		int normalWidth, normalHeight;

		// Width and height only grow here: each check keeps the current size when it is already
		// large enough, so a size given to setBounds acts as a minimum. Horizontal example with a
		// 16x16 image, a caption 40 wide and 15 high, sideX=sideY=3, gapX=1 and a size of 0x0:
		// width = 16+6+1+40 = 63, height = max(16+6, 15+6) = 22, imageX = (63-16-1-40)/2 = 3,
		// textX = 3+16+1 = 20.
		captionWidth = 0;
		captionHeight = 0;
		FontMetrics fontMetrics = getFontMetrics(font);
		if (caption != null) {
			captionWidth = fontMetrics.stringWidth(caption);
			captionHeight = fontMetrics.getHeight();
		}
		normalWidth = normalImage.getWidth(this);
		normalHeight = normalImage.getHeight(this);
		switch (alignment) {
		case ALIGN_HORIZONTAL:
			if (normalWidth + sideX * 2 + gapX + captionWidth > width)
				width = normalWidth + sideX * 2 + gapX + captionWidth;
			if (normalHeight + sideY * 2 > height)
				height = normalHeight + sideY * 2;
			if (captionHeight + sideY * 2 > height)
				height = captionHeight + sideY * 2;
			if (caption == null) {
				imageX = (width - normalWidth) / 2;
				imageY = (height - normalHeight) / 2;
				textY = 0;
				textX = 0;
			} else {
				imageX = (width - normalWidth - gapX - captionWidth) / 2;
				imageY = (height - normalHeight) / 2;
				textX = imageX + normalWidth + gapX;
				// drawString takes the baseline, so the ascent is added to the top of the centred
				// caption box; in the example textY = (22-15)/2 + ascent = 3 + ascent.
				textY = (height - captionHeight) / 2 + fontMetrics.getAscent();
			}
			break;
		case ALIGN_VERTICAL:
			if (normalWidth + sideX * 2 > width)
				width = normalWidth + sideX * 2;
			if (captionWidth + sideX * 2 > width)
				width = captionWidth + sideX * 2;
			if (normalHeight + captionHeight + gapY + sideY * 2 > height)
				height = normalHeight + captionHeight + gapY + sideY * 2;
			if (caption == null) {
				imageX = (width - normalWidth) / 2;
				imageY = (height - normalHeight) / 2;
				textY = 0;
				textX = 0;
			} else {
				imageX = (width - normalWidth) / 2;
				// Image and caption are centred together as one column, with the caption starting
				// gapY below the image.
				imageY = (height - normalHeight - gapY - captionHeight) / 2;
				textX = (width - captionWidth) / 2;
				textY = imageY + normalHeight + gapY + fontMetrics.getAscent();
			}
			break;
		}
	}

	/**
	 * 傳回圖片按鈕的標題及文字圖片的排列方式。
	 *
	 *@return 圖片按鈕的排列方式。
	 */

	public int getAlignment() {
		return alignment;
	}

	/**
	 * 取得圖片按鈕的座標及大小,以Rectangle回傳
	 *
	 *@return 圖片按鈕的座標對矩型。
	 */
	public Rectangle getBounds() {
		// Reports the stored locX, locY, width and height fields that setBounds and computeLayout
		// maintain.
		return (new Rectangle(locX, locY, width, height));
	}

	public Font getFont() {
		return font;
	}

	/**
	 * 取得圖片按鈕的座標。
	 *
	 *@return 圖片按鈕的座標。
	 */
	public Point getLocation() {
		return new Point(locX, locY);
	}

	/**
	 * 取得圖片按鈕的大小。
	 *
	 *@return 圖片按鈕的大小。
	 */
	public Dimension getSize() {
		return new Dimension(width, height);
	}

	/**
	 * 傳回圖片按鈕的標題。
	 *
	 *@return 圖片按鈕的標題。
	 */
	public String getCaption() {
		return caption;
	}

	public boolean isEnabled() {
		// Only DISABLED counts as not enabled, so a hidden button reports true.
		return (status == DISABLED) ? false : true;
	}

	public boolean isVisible() {
		return (status == HIDDEN) ? false : true;
	}

	// 載入圖片
	// load pictures
	private void loadImages() {
		MediaTracker mediaTracker;

		mediaTracker = new MediaTracker(this);

		// 如果disabledImage為null,則將圖片置為灰色圖片.
			// If disabledImage is null, set the image to a grey image.
		if (disabledImage == null) {
			// The grayscale copy is built from normalImage's source, so normalImage must already
			// be set.
			ImageFilter filter = new GrayscaleFilter();
			disabledImage = createImage(new FilteredImageSource(normalImage.getSource(), filter));
		}
		// 如果pressedImage為null,則使用normalImage.
			// if pressedImage is null, use normalImage.
		if (pressedImage == null) {
			pressedImage = normalImage;
		}
		// 如果focusImage為null,則使用pressedImage.
			// focusImage is null, use pressedImage.
		if (focusImage == null) {
			// Runs after the pressed fallback, so when neither image is given, focus ends up as
			// normalImage.
			focusImage = pressedImage;
		}

		// Each image gets its own ID, but waitForAll blocks until all of them finish.
		mediaTracker.addImage(normalImage, 0);
		mediaTracker.addImage(pressedImage, 1);
		mediaTracker.addImage(focusImage, 2);
		mediaTracker.addImage(disabledImage, 3);
		try {
			mediaTracker.waitForAll();
			// A load error is turned into an InterruptedException only so the same catch prints
			// it; neither failure reaches the caller, and the constructor carries on to
			// computeLayout.
			if (mediaTracker.isErrorAny())
				throw new InterruptedException(
						"image Load error,at the LoadImage method");
		} catch (InterruptedException exception) {
			exception.printStackTrace();
		}
	}

	public void paint(Graphics graphics) {
		// Each status draws its own image at the offsets from computeLayout. Only NORMAL and
		// DISABLED store drawImage's result in imageReady, which ends the polling in run. PRESSED
		// draws a white frame with gray bottom and right lines; FOCUSED draws the reverse and
		// shifts image and caption one pixel; HIDDEN draws nothing.
		switch (status) {
		case NORMAL:
			imageReady = graphics.drawImage(normalImage, imageX, imageY, this);
			if (caption != null) {
				graphics.setColor(Color.black);
				graphics.setFont(font);
				graphics.drawString(caption, textX, textY);
			}
			break;
		case PRESSED:
			graphics.setColor(Color.white);
			graphics.drawRect(0, 0, width, height);
			graphics.setColor(Color.gray);
			graphics.drawLine(0, height - 1, width - 1, height - 1);
			graphics.drawLine(width - 1, 0, width - 1, height - 1);
			graphics.drawImage(pressedImage, imageX, imageY, bgColor, this);
			if (caption != null) {
				graphics.setColor(Color.blue);
				graphics.setFont(font);
				graphics.drawString(caption, textX, textY);
			}
			break;
		case FOCUSED:
			graphics.setColor(Color.gray);
			graphics.drawRect(0, 0, width, height);
			graphics.setColor(Color.white);
			graphics.drawLine(0, height - 1, width - 1, height - 1);
			graphics.drawLine(width - 1, 0, width - 1, height - 1);
			graphics.drawImage(focusImage, imageX + 1, imageY + 1, bgColor,
					this);
			if (caption != null) {
				graphics.setColor(Color.red);
				graphics.setFont(font);
				graphics.drawString(caption, textX + 1, textY + 1);
			}
			break;
		case DISABLED:
			imageReady = graphics.drawImage(disabledImage, imageX, imageY,
					bgColor, this);
			if (caption != null) {
			    graphics.setColor(Color.gray);
			    graphics.setFont(font);
			    graphics.drawString(caption, textX, textY);
			}
			break;
		case HIDDEN:
			break;
		}
	}

	public void repaint() {
	    // Limits the repaint to the button's own width and height.
	    repaint(0, 0, width, height);
	}

	// 重繪按鈕直到圖片繪製完成,然後停止thread.
	// Repaints until the image has been drawn, then stops the thread.
	public void run() {
		// Polls every 100 ms until paint reports the image fully drawn; an interrupt also ends the
		// loop.
		thread.setPriority(Thread.MIN_PRIORITY);
		while (!imageReady) {
			repaint();
	        try {
	            Thread.sleep(100);
			} catch (InterruptedException exception) {
	            exception.printStackTrace();
	            break;
			}
		}
		// Give up thread
		stopThread();
	}

	/**
	 * 改變圖示及文字圖片的排列方式。
	 *
	 *@param align
	 *            圖示及文字圖片的排列方式.可以有兩種情況: ImageButton.ALIGN_HORIZONTAL
	 *            ImageButton.ALIGN_VERTICAL
	 */
	public void setAlignment(int align) {
		if (align != ALIGN_HORIZONTAL && align != ALIGN_VERTICAL)
			throw new NumberFormatException(
					"Alignment format error, at setAlignment method");
		this.alignment = align;
		// updateLayout recomputes the offsets and, when the button is shown, applies the size and
		// repaints.
		updateLayout();
	}

	public void setGapspace(int newGapX, int newGapY) {
		// Zero or negative gaps are rejected with NumberFormatException.
		if (newGapX <= 0 || newGapY <= 0)
			throw new NumberFormatException(
					"set value error,at setGapspace method");
		gapX = newGapX;
		gapY = newGapY;
		updateLayout();
	}

	/**
	 * 改變圖片按鈕的座標及大小。
	 *
	 *@param x
	 *            按鈕左上角的X座標。
	 *@param y
	 *            按鈕左上角的Y座標。
	 *@param width
	 *            按鈕的寬度。
	 *@param height
	 *            按鈕的高度。
	 */
	public void setBounds(int x, int y, int width, int height) {
		this.locX = x;
		this.locY = y;
		this.width = width;
		this.height = height;
		// computeLayout may enlarge the requested width and height, so super.setBounds can get
		// larger values than the arguments. While hidden, the bounds are only stored, and
		// setVisible(true) applies them later.
		computeLayout();
	    if (status != HIDDEN) {
	        super.setBounds(locX, locY, this.width, this.height);
		// Starts the repaint thread only if none exists, so repeated moves do not stack threads.
		startThread();
	    }
	}

	// 改變圖片按鈕的座標及大小。
    // Change the coordinates and size of the picture button。
	public void setBounds(Rectangle rectangle) {
		setBounds(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
	}

	// normal -> pressed
	public synchronized boolean press() {
		if (status == DISABLED) {
			return false;
		}
		// 設定按鈕為按下狀態
		// Set the button to press state
		setStatus(PRESSED);
		return true;
	}

	// 讓按鈕呈現禁用狀態
	// let the button  disabled
	public void disable() {
		setEnabled(false);
	}

	public void setEnabled(boolean on) {
		// Goes through setStatus, so it has no effect while the button is hidden.
		setStatus(on ? NORMAL : DISABLED);
	}

	/**
	 * 將圖片按鈕設定為按下狀態。
	 *
	 *@param where 
	 *            未使用。
	 *@param frameBounds
	 *            找不到外層Frame時所使用的矩型.
	 *@return 如果圖片按鈕為啟用狀態傳回真值,若為禁用狀態則傳回偽值。
	 */
	public synchronized boolean pressWithTip(Point where, Rectangle frameBounds) {
		if (tipWindow != null && tipText != null) {
			// getLocationOnScreen requires the button to be showing on screen.
			Point point = getLocationOnScreen();
			for (Container container = getParent(); container != null; container = container
					.getParent()) {
				if (container instanceof Frame) {
					Frame frame = (Frame) container;
					frameBounds = frame.getBounds();
					break;
				}
			}
			// The tip point is relative to the nearest enclosing Frame, whose bounds replace
			// frameBounds; without one, the given rectangle is used. Example: a button at screen
			// (300, 200) in a frame at (100, 50) gives 300+21-100 = 221 and 200+12-50 = 162.
			int x = point.x + 1 + 20 - frameBounds.x;
			int y = point.y + 2 + 10 - frameBounds.y;
			tipWindow.setVisible(tipText, new Point(x, y), frameBounds);
		}
		// If the button is in the disabled state
			// 如果按鈕處於禁用狀態
			// 設定按鈕為按下狀態
			// set pressed state
		if (status == DISABLED) {
			// The tip above is shown even when the button is disabled; only the state change is
			// skipped.
			return false;
		}
		setStatus(PRESSED);
		return true;
	}


	/**
	 * 將圖片按鈕設定為放開狀態。
	 *
	 *@return 如果圖片按鈕為啟用狀態傳回真值,若為禁用狀態則傳回偽值。
	 */

	public synchronized boolean releaseWithTip() {
		// Hides a visible tip before the status check, so this happens even when disabled.
		if (tipWindow != null && tipText != null && tipWindow.isVisible())
			tipWindow.hideTooltip();

		if (status == DISABLED)
			return false;

		setStatus(NORMAL);
		return true;
	}

	/**
	 * 改變按鈕標題的字型。
	 *
	 *@param font
	 *            字型。
	 */
	public void setFont(Font font) {
		this.font = font;
		updateLayout();
	}

	/**
	 * 改變圖片按鈕的座標。
	 *
	 *@param x
	 *            按鈕左上角的X座標。
	 *@param y
	 *            按鈕左上角的Y座標。
	 */
	public void setLocation(int x, int y) {
		setBounds(x, y, width, height);
	}

	/**
	 * 改變圖片按鈕的座標。
	 *
	 *@param point
	 *            按鈕左上角的座標。
	 */
	public void setLocation(Point point) {
		setLocation(point.x, point.y);
	}

	/**
	 * 將圖片按鈕設定為焦點狀態。
	 *
	 *@return 如果圖片按鈕為啟用狀態傳回真值,若為禁用狀態則傳回偽值。
	 */
	public synchronized boolean focus() {
		if (tipWindow != null && tipText != null && tipWindow.isVisible()) {
			tipWindow.hideTooltip();
		}
		if (status == DISABLED) {
			return false;
		}
		setStatus(FOCUSED);
		return true;
	}

	/**
	 * 依游標的移動, 試試看決定置按鈕狀態為按下或釋放.
	 *
	 *@param point
	 *            游標的座標
	 *@return 如果圖片按鈕為啟用狀態傳回真值,若為禁用狀態則傳回偽值。
	 */
	public synchronized boolean touchAt(Point point) {
		// Disabled buttons ignore the pointer. The point is in the button's own coordinates with
		// inclusive edges, so for a width of 63, x from 0 to 62 is inside and sets PRESSED;
		// anything outside sets NORMAL.
		if (status == DISABLED) {
			return false;
		}
		/*
		 * If the mouse pointer is inside the button, change the button
		 * appearance to PRESSED ,otherwise set it to NORMAL.
		 *
			 * 如果游標在按鈕內,就將按鈕外觀改變成PRESSED,否則就設為NORMAL.
		 */
		if (point.x >= 0 && point.x <= width - 1 && point.y >= 0
				&& point.y <= height - 1)
			setStatus(PRESSED);
		else
			setStatus(NORMAL);
		return true;
	}

	/**
	 * 設定圖片與按鈕邊緣的邊距。
	 *
	 *@param newSideX
	 *            位圖左右邊界的寬度。
	 *@param newSideY
	 *            位圖上下邊界的高度。
	 */
	public void setSidespace(int newSideX, int newSideY) {
		if (newSideX <= 0 || newSideY <= 0)
			throw new NumberFormatException(
					"set value error,at setSidespace method");
		sideX = newSideX;
		sideY = newSideY;
		updateLayout();
	}

	/**
	 * 設定圖片按鈕的大小。
	 *
	 *@param width
	 *            按鈕的寬度。
	 *@param height
	 *            按鈕的高度。
	 */

	public void setSize(int width, int height) {
		// Keeps the stored location; computeLayout may still enlarge the size.
		setBounds(locX, locY, width, height);
	}

	/**
	 * 設定圖片按鈕的大小。
	 *
	 *@param dimension
	 *            按鈕的大小。
	 */
	public void setSize(Dimension dimension) {
		setSize(dimension.width, dimension.height);
	}

	/**
	 * set the button  state
	 *
	 *@param newStatus
	 */

	private void setStatus(int newStatus) {
		// Rejects codes outside NORMAL to HIDDEN, then does nothing while the button is hidden, so
		// only setVisible can leave HIDDEN.
		if (newStatus < NORMAL || newStatus > HIDDEN)
			throw new NumberFormatException(
					"Status format error,at the setStatus method");
		if (status == HIDDEN)
			return;
		status = newStatus;
		repaint();
	}

	/**
	 * 設置按鈕的標題
	 *
	 *@param caption
	 *            按鈕的標題。
	 */

	public void setCaption(String caption) {
		this.caption = caption;
		updateLayout();
	}

	/**
	 * set the object of ToolTip
	 *
	 *@param tip_window
	 *            TimedTooltip object.
	 *@param tip_string
	 *            tip display text.
	 */

	public void setTip(TimedTooltip tip_window, String tip_string) {
		this.tipWindow = tip_window;
		this.tipText = tip_string;
	}

	/**
	 * set tip text
	 *
	 *@param tip_string
	 *            tip display text.
	 */

	public void setTipText(String tip_string) {
		this.tipText = tip_string;
	}

	// 改變圖片按鈕的外觀. update picture button
	private void updateLayout() {
		computeLayout();
		// While hidden, only the offsets are refreshed; the bounds are applied when the button is
		// shown.
		if (status != HIDDEN) {
			super.setBounds(locX, locY, width, height);
			repaint();
		}
	}

	public void setVisible(boolean on) {
		if (on) {
			// Sets status directly because setStatus refuses to change a hidden button; a button
			// disabled before it was shown or hidden stays disabled.
			status= (status == DISABLED || hiddenDisabled) ? DISABLED : NORMAL;
			hiddenDisabled = false;
			super.setVisible(true);
			super.setBounds(locX, locY, width, height);
			// Restarts polling so the newly shown button keeps repainting until drawn.
			startThread();

		} else {
			if (status != HIDDEN)
				hiddenDisabled = status == DISABLED;
			status = HIDDEN;
			super.setVisible(false);
		}
	}

	public void startThread() {
		if (thread == null) {
			// Clearing imageReady first makes the new thread repaint until a fresh draw completes.
			imageReady = false;
			thread = new Thread(this, "paint image button");
			thread.start();
		}
	}

	public void stopThread() {
		if (thread != null) {
			Thread polling = thread;
			// Nulling the field first lets startThread create a new thread later, also when the
			// polling thread gives itself up at the end of run and simply returns.
			thread = null;
			if (polling != Thread.currentThread())
				polling.stop();
		}
	}

	public void update(Graphics g) {
		// Clears the button's area to the background before painting, because paint's NORMAL
		// branch draws the image without a background colour.
		g.setColor(getBackground());
		g.fillRect(0, 0, width, height);
		g.setColor(getForeground());
		paint(g);
	}

}
