/*
 * Draws a toggle-switch picture, scaled and centred in the view, and flips it between on and off
 * images when a tap lands in a hotspot on the switch. Both bitmaps are decoded at construction,
 * but sizing waits for the first dispatchDraw, when the measured size is known. That pass builds
 * the scale matrix, the centring margins, the screen-space hotspot and the scaled bitmap.
 * onTouchEvent calls toggle, which swaps the source image, rescales it and schedules a redraw; the
 * off state also gets a translucent black overlay.
 */
package net.lanbenex.penecoptero.android.kitchentoggle.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import net.lanbenex.penecoptero.android.kitchentoggle.R;

public class KitchenView extends View {
	
	
	private static final float TOGGLE_SCALE_FACTOR_HEIGHT = 0.75f;
	/**
	 * Fraction of the view's width that the scaled toggle occupies.
	 */
	private static final float TOGGLE_SCALE_FACTOR_WIDTH = 0.75f;
	
	/**
	 * Alpha on Paint's 0–255 scale for the black overlay shown while off.
	 */
	private static final int OFF_ALPHA = 200;
	
	/**
	 * Hotspot rectangle in source-bitmap pixels; its top differs between the on and off images,
	 * and getMetrics scales all of these by the bitmap's own scale.
	 */
	private static final int TOUCH_SQUARE_MARGIN_TOP_ON = 160;
	private static final int TOUCH_SQUARE_MARGIN_TOP_OFF = 230;
	private static final int TOUCH_SQUARE_MARGIN_LEFT = 175;
	private static final int TOUCH_SQUARE_WIDTH = 130;
	private static final int TOUCH_SQUARE_HEIGHT = 110;
	
	
	private Paint backgroundColor;
	private Paint offColor;

	private Bitmap toggle_on;
	private Bitmap toggle_off;
	
	private int width;
	private int height;
	
	private float toggle_screen_width;
	private float toggle_screen_height;
	
	private int toggle_width;
	private int toggle_height;
	
	private float toggle_scale_width;
	private float toggle_scale_height;
	
	private int toggle_margin_top;
	private int toggle_margin_left;
	
	private float touch_square_screen_margin_top_on;
	private float touch_square_screen_margin_top_off;
	private float touch_square_screen_margin_left;
	
	private float touch_square_screen_width;
	private float touch_square_screen_height;
	
	
	private boolean on;
	/**
	 * Set by getMetrics so the measurement work runs once, on the first draw.
	 */
	private boolean initiated = false;
	
	
	public KitchenView(Context context) {
		super(context);
		
		initKitchen();
	}

	public KitchenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initKitchen();
	}

	
	
    
	/**
	 * current is the unscaled image for the present state, cMatrix holds the scale, and
	 * transCurrent is the scaled copy that is actually drawn.
	 */
	private Bitmap current;
    private Matrix cMatrix;
    private Bitmap transCurrent;
    
	/**
	 * Must run after measurement. Example: a 1080×1920 view and a 480-pixel-wide bitmap give an
	 * 810-pixel screen width and a 1.6875 scale.
	 */
	private void getMetrics() {

		width = getMeasuredWidth();
		height = getMeasuredHeight();
		
		Log.i("KitchenToggle", "Screen Width: "+Float.toString(width));
		Log.i("KitchenToggle", "Screen Height: "+Float.toString(height));
		
		toggle_height = current.getHeight();
		toggle_width = current.getWidth();
		
		Log.i("KitchenToggle", "Toggle Width: "+Float.toString(toggle_width));
		Log.i("KitchenToggle", "Toggle Height: "+Float.toString(toggle_height));
		
		// Calculate the toggle size on the screen
		toggle_screen_width = (width * TOGGLE_SCALE_FACTOR_WIDTH);
		toggle_scale_width = toggle_screen_width / toggle_width;
		
		Log.i("KitchenToggle", "Toggle Screen Width: "+Float.toString(toggle_screen_width));
		Log.i("KitchenToggle", "Toggle Scale Width: "+Float.toString(toggle_scale_width));

		
		// Both axes use the width's scale factor, so the image keeps its proportions.
		toggle_screen_height = toggle_screen_width;
		toggle_scale_height = toggle_scale_width;

		Log.i("KitchenToggle", "Toggle Screen Height: "+Float.toString(toggle_screen_height));
		Log.i("KitchenToggle", "Toggle Scale Height: "+Float.toString(toggle_scale_height));
		
		cMatrix = new Matrix();
		cMatrix.postScale(toggle_scale_width, toggle_scale_height);
		
		// Centres the toggle; with the example numbers, top is (1920−810)/2 = 555 and left is 135,
		// truncated to int.
		toggle_margin_top = (int) ((height - toggle_screen_height) / 2);
		toggle_margin_left = (int) ((width - toggle_screen_width) / 2);
		
		// Example: 135 + 175×810/480 ≈ 430.3 pixels from the view's left edge.
		touch_square_screen_margin_left = toggle_margin_left + ((TOUCH_SQUARE_MARGIN_LEFT * toggle_screen_width) / toggle_width);
		touch_square_screen_margin_top_on = toggle_margin_top + ((TOUCH_SQUARE_MARGIN_TOP_ON * toggle_screen_height) / toggle_height);
		touch_square_screen_margin_top_off = toggle_margin_top + ((TOUCH_SQUARE_MARGIN_TOP_OFF * toggle_screen_height) / toggle_height);
		touch_square_screen_width = (TOUCH_SQUARE_WIDTH * toggle_screen_width) / toggle_width;
		touch_square_screen_height = (TOUCH_SQUARE_HEIGHT * toggle_screen_height) / toggle_height;
		
		// The scaled bitmap is built before initiated is set.
		redrawBitmap();
		
		initiated = true;
	}
	
	/**
	 * Scales the whole source bitmap with filtering, using the size recorded by getMetrics.
	 */
	private void redrawBitmap() {
		transCurrent = Bitmap.createBitmap(current, 0, 0,
				toggle_width, toggle_height, cMatrix, true);
	}
	
	private void initKitchen() {
		toggle_on = BitmapFactory.decodeResource(getResources(), R.drawable.toggle_on);
		toggle_off = BitmapFactory.decodeResource(getResources(), R.drawable.toggle_off);
		
		
		// The view starts in the on state.
		current = toggle_on;
		on = true;
		
		backgroundColor = new Paint();
		backgroundColor.setColor(Color.WHITE);
		
		offColor = new Paint();
		offColor.setARGB(OFF_ALPHA, 0, 0, 0); // Black
	}
	
	public boolean isOn() {
		return on;
	}
	
	/**
	 * Rescales the newly chosen image; postInvalidate, unlike invalidate, may be called from a
	 * non-UI thread.
	 */
	public void toggle(boolean on) {
		this.on = on;
		
		if (this.on) {
			current = toggle_on;
		} else {
			current = toggle_off;
		}
		redrawBitmap();
		
		postInvalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		
		// The first draw does the setup that needs the measured size.
		if (! initiated) {
			getMetrics();
		}
		
	    // Fill the background with white
		canvas.drawRect(0, 0, width, height, backgroundColor);
		
		// Draw the toggle bitmap for the current state
		if (transCurrent != null) {
			canvas.drawBitmap(transCurrent, toggle_margin_left, toggle_margin_top, null);
		}
		
		// Draw a semi-transparent black overlay if the toggle is off
		if (!isOn()) {
			// Drawn after the bitmap, so the overlay dims it too.
			canvas.drawRect(0, 0, width, height, offColor);
		}
		
		super.dispatchDraw(canvas);
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		
		// Only the initial press counts, and only at positive coordinates.
		if (event.getAction() == MotionEvent.ACTION_DOWN && x > 0 && y > 0) {
			if (x > touch_square_screen_margin_left
					&& x < touch_square_screen_margin_left
							+ touch_square_screen_width) {
				// The vertical range uses the on or off top offset, matching the image currently
				// shown.
				if ((isOn() && y > touch_square_screen_margin_top_on
						&& y < touch_square_screen_margin_top_on
								+ touch_square_screen_height) || (!isOn()
						&& y > touch_square_screen_margin_top_off && y < touch_square_screen_margin_top_off
						+ touch_square_screen_height)) {
					toggle(! isOn());
					
					Log.i("KitchenToggle", "Clicked");
				}
			} else {
				Log.i("KitchenToggle", "Not Clicked");
			}
		}
	
		// Returns true for every event, so the view keeps receiving the rest of each gesture.
		return true;
	}
}
