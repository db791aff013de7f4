/*
 * Starts BluetoothChatActivity under Robolectric through its full setup lifecycle and checks that
 * nothing was added to its content frame.
 */
package com.bt;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BluetoothChatActivityTest {

	@Test
	public void startsWithAnEmptyWindow() {
		BluetoothChatActivity activity = Robolectric.buildActivity(BluetoothChatActivity.class).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertEquals(0, content.getChildCount());
	}
}
