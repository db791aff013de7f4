/*
 * An Android Activity whose onCreate only calls the superclass and sets no layout.
 */
package com.bt;

import android.app.Activity;
import android.os.Bundle;

public class BluetoothChatActivity extends Activity {

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
