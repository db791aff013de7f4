/*
 * Renders a small receipt through CreateBitmap and checks the image pixel by pixel, then converts
 * it with FormatAndroid and checks the printer raster byte by byte. Both tests build the same
 * receipt, so the rows that hold text and logo in the bitmap are the rows checked in the raster.
 */
package com.Garranor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.Utils.ImageAlign;
import com.Utils.TextAlign;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReceiptTest {

	private static Bitmap logo() {
		Bitmap logo = Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888);
		logo.eraseColor(Color.BLACK);
		return logo;
	}

	/** Text at baseline 30, a 40x10 black logo centred at rows 50-59, two blanks: 80 rows. */
	private Bitmap receipt() {
		Context context = RuntimeEnvironment.getApplication();
		List<String[]> list = new ArrayList<String[]>();
		list.add(CreateBitmap.AddText(24, "Bold", "sans", "SHOP 42", TextAlign.LEFT, context));
		list.add(CreateBitmap.AddImage(CreateBitmap.BitMapToString(logo()), ImageAlign.CENTER));
		list.add(CreateBitmap.AddBlank(2));
		return CreateBitmap.CreateImage(list);
	}

	/**
	 * Counts pixels exactly equal to opaque black in the half-open box, rows top to bottom-1 and
	 * columns left to right-1; any other pixel value is skipped, so the text checks use a lower
	 * bound rather than an exact count.
	 */
	private static int blackIn(Bitmap b, int top, int bottom, int left, int right) {
		int n = 0;
		for (int y = top; y < bottom; y++)
			for (int x = left; x < right; x++)
				if (b.getPixel(x, y) == Color.BLACK) n++;
		return n;
	}

	@Test
	public void createImageDrawsTextAndLogoAndSavesTheFile() {
		Bitmap b = receipt();
		assertEquals(384, b.getWidth());
		assertEquals(80, b.getHeight());
		assertTrue(blackIn(b, 10, 31, 0, 150) > 50);
		assertEquals(0, blackIn(b, 10, 31, 200, 384));
		// The 384-wide image less the 40-wide logo leaves 344, so centring puts the logo at
		// columns 172 to 211; 40 by 10 gives 400 pixels.
		assertEquals(400, blackIn(b, 50, 60, 172, 212));
		assertEquals(0, blackIn(b, 50, 60, 0, 172) + blackIn(b, 50, 60, 212, 384));
		File saved = new File(Environment.getExternalStorageDirectory(), "GenericTp.bmp");
		assertTrue(saved.length() > 0);
		List<String[]> list = new ArrayList<String[]>();
		// Row 39 is excluded by blackIn, so nine logo rows of 40 columns are counted: 360.
		list.add(CreateBitmap.AddImage(CreateBitmap.BitMapToString(logo())));
		// No alignment given: the logo stays at x 0, in rows 30-39 above the bottom bar.
		assertEquals(360, blackIn(CreateBitmap.CreateImage(list), 30, 39, 0, 41));
	}

	@Test
	public void convertGivesLengthAndRowsOf48Bytes() {
		byte[] raster = new FormatAndroid().convert(receipt());
		// 78 rows of 48 bytes = 3744 = 0x0EA0, little-endian.
		assertEquals(2 + 78 * 48, raster.length);
		assertEquals((byte) 0xA0, raster[0]);
		assertEquals(0x0E, raster[1]);
		for (int col = 0; col < 48; col++) {
			assertEquals(0, raster[2 + col]);
		}
		// Logo columns 172..211: bytes 22-25 full, 21 and 26 half.
		assertEquals((byte) 0x0F, raster[2 + 55 * 48 + 21]);
		assertEquals((byte) 0xFF, raster[2 + 55 * 48 + 22]);
		assertEquals((byte) 0xF0, raster[2 + 55 * 48 + 26]);
		int textBits = 0;
		// Masking with 0xFF stops a negative byte from sign-extending into extra set bits; rows 10
		// to 30 are the ones that held text in the bitmap.
		for (int i = 2 + 10 * 48; i < 2 + 31 * 48; i++) textBits += Integer.bitCount(raster[i] & 0xFF);
		assertTrue(textBits > 50);
	}
}
