/*
 * Builds a receipt image from lines given on the command line, saves it as PNG and as printer
 * raster bytes, then parses a reply given in hex with ReadFromBt and prints the result. The
 * activity is set up only to serve as the Context for text rendering.
 */
package com.bt;

import android.graphics.Bitmap;

import com.Garranor.CreateBitmap;
import com.Garranor.FormatAndroid;
import com.Utils.TextAlign;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The example: mvn -q test -Dtest=ReceiptExample -Dlines="SHOP 42|Tea x2  40.00" -Dreply=234241542A37
 * Composes a receipt from the lines, writes target/receipt.png and its printer bytes to
 * target/receipt.bin, and prints what the library makes of the reply bytes given in hex.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiptExample {

	@Test
	public void run() throws IOException {
		BluetoothChatActivity activity = Robolectric.buildActivity(BluetoothChatActivity.class).setup().get();
		List<String[]> receipt = new ArrayList<String[]>();
		// The bar is escaped because split takes a regular expression, where a bare | would split
		// between every character.
		for (String line : System.getProperty("lines", "SHOP 42|Tea x2  40.00").split("\\|")) {
			receipt.add(CreateBitmap.AddText(22, "Normal", "sans", line, TextAlign.LEFT, activity));
		}
		receipt.add(CreateBitmap.AddBlank(2));
		Bitmap image = CreateBitmap.CreateImage(receipt);
		try (FileOutputStream png = new FileOutputStream("target/receipt.png");
				FileOutputStream bin = new FileOutputStream("target/receipt.bin")) {
			image.compress(Bitmap.CompressFormat.PNG, 100, png);
			bin.write(new FormatAndroid().convert(image));
		}
		String hex = System.getProperty("reply", "234241542A37");
		// Two hex digits make one byte, so an odd final digit is dropped; values above 7F wrap to
		// negative bytes in the cast.
		byte[] reply = new byte[hex.length() / 2];
		for (int i = 0; i < reply.length; i++) {
			reply[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		String[] parsed = new ReadFromBt().getResponse(new String(reply, StandardCharsets.ISO_8859_1), reply);
		System.out.println("Receipt: target/receipt.png, printer bytes: target/receipt.bin");
		System.out.println("Reply: " + Arrays.toString(parsed));
	}
}
