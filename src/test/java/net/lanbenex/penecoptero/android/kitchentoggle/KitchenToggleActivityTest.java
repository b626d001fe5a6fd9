/*
 * Launches the activity under Robolectric and checks the kitchen view's state and drawing. Each
 * draw goes into a fresh bitmap. Its shadow description names the drawable, scale and offset. The
 * canvas shadow's rect count tells the plain picture from the one with a dark overlay. Taps are
 * given in picture pixels and mapped into view coordinates.
 */
package net.lanbenex.penecoptero.android.kitchentoggle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ViewGroup;

import net.lanbenex.penecoptero.android.kitchentoggle.view.KitchenView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KitchenToggleActivityTest {
	
	private KitchenView view;
	private Canvas canvas;
	private float scale;
	
	@Before
	public void launch() {
		KitchenToggleActivity activity = Robolectric.setupActivity(KitchenToggleActivity.class);
		view = (KitchenView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// The toggle picture is treated as 480 pixels square and scaled to three quarters of the
		// view width, so a 480-wide view gives 0.75.
		scale = view.getWidth() * 0.75f / 480;
		// A device draws the first frame after launch; Robolectric draws none.
		draw();
	}
	
	private String draw() {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		view.draw(canvas);
		return shadowOf(bitmap).getDescription();
	}
	
	// Taps the view at a point given in bitmap pixels of the toggle picture.
	private void tap(int x, int y) {
		// Centres the scaled picture: with width 480 and scale 0.75 the picture spans 360, so left
		// is 60 and picture x 240 lands at view x 240.
		float left = (view.getWidth() - 480 * scale) / 2;
		float top = (view.getHeight() - 480 * scale) / 2;
		// Sends down then up at the same point, so the view sees a whole tap.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, left + x * scale, top + y * scale, 0));
		}
	}
	
	private String assertDrawn(String picture, boolean overlay) {
		String drawn = draw();
		assertTrue(drawn, drawn.contains(":drawable/" + picture + " "));
		// The first rect is the background; an overlay adds a second one, which must be painted
		// translucent black.
		assertEquals(overlay ? 2 : 1, shadowOf(canvas).getRectPaintHistoryCount());
		if (overlay) {
			Paint paint = shadowOf(canvas).getDrawnRect(1).paint;
			assertEquals(Color.argb(200, 0, 0, 0), paint.getColor());
		}
		return drawn;
	}
	
	@Test
	public void launchShowsSwitchOnScaledAndCentred() {
		assertTrue(view.isOn());
		String drawn = assertDrawn("toggle_on", false);
		assertEquals(Color.WHITE, shadowOf(canvas).getDrawnRect(0).paint.getColor());
		int size = (int) (view.getWidth() * 0.75f);
		// The bitmap must be drawn with equal scale on both axes, at the offset that centres a
		// square three quarters of the view width.
		assertTrue(drawn, drawn.contains("[scale " + scale + " " + scale + "]] with filter at ("
				+ (view.getWidth() - size) / 2 + "," + (view.getHeight() - size) / 2 + ")"));
	}
	
	@Test
	public void tapOnLeverFlipsAndTapBesideChangesNothing() {
		// Beside the lever, and where the lever is only when off.
		tap(100, 215);
		tap(240, 285);
		assertTrue(view.isOn());
		tap(240, 215);
		assertFalse(view.isOn());
		assertDrawn("toggle_off", true);
		// While off, the on-lever spot is beside the lever, so the state holds.
		tap(240, 215);
		assertFalse(view.isOn());
		tap(240, 285);
		assertTrue(view.isOn());
		assertDrawn("toggle_on", false);
		// Where the on and off levers overlap, one tap still flips once.
		tap(240, 250);
		assertFalse(view.isOn());
	}
	
	@Test
	public void toggleFromCodeSetsStateAndPicture() {
		view.toggle(false);
		assertFalse(view.isOn());
		assertDrawn("toggle_off", true);
		view.toggle(true);
		assertTrue(view.isOn());
		assertDrawn("toggle_on", false);
	}
}
