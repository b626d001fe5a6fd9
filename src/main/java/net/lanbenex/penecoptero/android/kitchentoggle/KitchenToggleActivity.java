/*
 * Puts the main layout on screen as the activity's content once the base activity has set itself
 * up.
 */
package net.lanbenex.penecoptero.android.kitchentoggle;

import android.app.Activity;
import android.os.Bundle;

public class KitchenToggleActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.main);
	}
}
