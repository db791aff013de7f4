/*
 * Turns a rendered bitmap into a packed monochrome byte stream with a two-byte length prefix.
 * convert finds the box holding exact Color.BLACK pixels, crops to it, and packs each 384-pixel
 * row into 48 bytes with black as 1. It then drops the first and last 48 bytes and prepends the
 * remaining length, low byte first. The static tightestRect written by convert is read later by
 * generateData, and findTightestTopXY stores the edges in BitMapBorder's static fields.
 */
package com.Garranor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.Utils.BitMapBorder;

import java.util.ArrayList;

public class FormatAndroid extends Activity {

	static int rowCount;
	static int colCount;
	static String[]data;
	static int [] tightestRect = new int[4];
	
	public byte[] convert(Bitmap myBitmap){
	
		// Returns null for a bitmap with no black pixel, and the next line then throws
		// NullPointerException.
		tightestRect = findTightestTopXY(myBitmap);

		rowCount = tightestRect[0] + tightestRect[1];
		colCount = tightestRect[2];
		
		// The crop starts at (leftX, topY) with the sizes computed just above.
		Bitmap resizedBitmap = Bitmap.createBitmap(myBitmap, tightestRect[1],
				tightestRect[3], colCount + 1, rowCount + 1);
		
		byte[] pages = convertBitmapToPageArray(resizedBitmap);
		byte[] TrimmedArray= trimArray(pages);
		
		int total_size=TrimmedArray.length;
		System.out.println("Length "+total_size);
		
		byte[] arraytoPrepend = calcSize(total_size);
		byte[] bitmapArraywithLength = prependLength(TrimmedArray, arraytoPrepend);
		
		return bitmapArraywithLength;
		
		
	}
	
	private byte[] trimArray(byte[] pages) {
		// Removes the first and last 48-byte rows. Example: 10 rows give 480 bytes and leave 384.
		// Fewer than 96 bytes gives a negative array size.
		byte[] trimmedArr = new byte[pages.length-96];
		for(int i = 48;i < pages.length-48;i++){
			trimmedArr[i-48] = pages[i];
			
		
			}
		return trimmedArr;
	}
	
	private byte[] prependLength(byte[] bitmapArray,byte[] arraytoPrepend) {
		
		byte[] finalArray = new byte[bitmapArray.length+arraytoPrepend.length];
		
		for(int i = 0; i < arraytoPrepend.length; i++){
			finalArray [i] = arraytoPrepend[i];
		}
		
		// j walks the output after the prefix while k walks the source from 0.
		for(int j = arraytoPrepend.length,k = 0; j < finalArray.length;k++, j++){
			finalArray[j] = bitmapArray[k];
			
		}
		
		return finalArray;

	}
	
	private byte[] calcSize(int total_size) {
		
		
		// Example: 384 becomes "180", then "0180", then {0x01, 0x80}, and is reversed to {0x80,
		// 0x01}.
		String Hex = Integer.toHexString(total_size);

		// pad to four hex digits
		while(Hex.length() < 4){
			Hex = "0"+Hex;
		}
		
		System.out.println(Hex);
		
		String val2 = Hex.substring(0,2);
		String val3 = Hex.substring(2,4);
		
		System.out.println("Val2:" + val2 + "\n Val3:"+val3);
		byte[] retVal = hexStringToByteArray(Hex);
		
		byte[] revArr = new byte[retVal.length];
		
		// Reversing puts the low byte first.
		for(int i = 0,k = retVal.length-1; i < retVal.length; i++, k--){
			
			revArr[i] = retVal[k];
		}
		
		return revArr;
		
	}
	
	private byte[] hexStringToByteArray(String s) {
	    int len = s.length();
	    byte[] data = new byte[len / 2];
	    for (int i = 0; i < len; i += 2) {
	        // Each pair of hex digits becomes one byte, high digit shifted into the upper four
	        // bits; an odd digit count reads past the end.
	        data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
	                             + Character.digit(s.charAt(i+1), 16));
	    }
	    return data;
	}
	private byte[] convertBitmapToPageArray(Bitmap resizedBitmap) {
		int column;
		int row;

		ArrayList<String> pages = new ArrayList<String>();
		rowCount = resizedBitmap.getHeight();
		// The cropped bitmap must be at least 384 wide, or getPixel throws. Since 384 is a
		// multiple of 8, each row yields exactly 48 bytes.
		colCount = 384;

		
		for (row = 0; row < rowCount; row++) {
			byte currentValue = 0;
			byte bitsRead = 0;

			for (column = 0; column < colCount; column++) {
				if (resizedBitmap.getPixel(column, row) == Color.BLACK) {
					// The leftmost pixel takes bit 7. Example: black at the first and eighth
					// pixels gives 0b10000001, stored as -127.
					currentValue |= (byte) (1 << (7 - bitsRead));
				}

				bitsRead++;
				if (bitsRead == 8) {
					// Bytes are kept as decimal text and parsed back in generateData.
					pages.add(String.valueOf(currentValue));
					currentValue = 0;
					bitsRead = 0;
				}

			}
			if (bitsRead != 0) {
				pages.add(String.valueOf(currentValue));
			}
		}


	
		String[] pixelArray = pages.toArray(new String[pages.size()]);
		
		byte [] formattedOutput = generateData(colCount, rowCount,pixelArray);
		return formattedOutput;
	}
	
	
	private byte[] generateData(int columns, int rows,String[] pixelArray) {
		
		 	int colCount = 48;
		 	int rowCount = rows;
		 	String[] data = new String[rowCount - tightestRect[1]];
	 		byte[] tmp = new byte[colCount*rowCount];
		    int counter = 0; 
			for (int row = 0; row != rowCount; row++) {
			data[row] = "";
		      for (int col = 0; col != colCount; col++) {
		        

		        // Copies row by row, 48 values per row, in reading order.
		        int page = Integer.parseInt(pixelArray[(row * colCount) + col]);
		        tmp[counter] = (byte)page;
		        counter++;
		       
		      }
		    }
			return  tmp;
	}
	
	
	
	
	private static String ConverttoHex(int color) {
		// Keeps the low 8 bits as two hex digits, for example 0xFF00AB gives "ab" and then "AB".
		String colorStr = String.format("%02x", 0xff & color);

		colorStr = colorStr.toUpperCase();

		return colorStr;

	}
	
	/**
	 * Scans inward from each edge until a row or column holds a black pixel. The result holds
	 * bottomY, leftX, rightX and topY in that order.
	 */
	private int[] findTightestTopXY(Bitmap myBitmap) {
		int[] values = new int[4];

		BitMapBorder.leftX = 0;
		while (BitMapBorder.leftX < myBitmap.getWidth()
				&& bitmapColumnIsEmpty(myBitmap, BitMapBorder.leftX)) {
			BitMapBorder.leftX++;
		}

		BitMapBorder.rightX = myBitmap.getWidth() - 1;
		while (BitMapBorder.rightX >= 0
				&& bitmapColumnIsEmpty(myBitmap, BitMapBorder.rightX)) {
			BitMapBorder.rightX--;
		}

		BitMapBorder.topY = 0;
		while (BitMapBorder.topY < myBitmap.getHeight()
				&& bitmapRowIsEmpty(myBitmap, BitMapBorder.topY)) {
			BitMapBorder.topY++;
		}

		BitMapBorder.bottomY = myBitmap.getHeight() - 1;
		while (BitMapBorder.bottomY >= 0
				&& bitmapRowIsEmpty(myBitmap, BitMapBorder.bottomY)) {
			BitMapBorder.bottomY--;
		}

		// rightX ends at -1 only when no column has a black pixel.
		if (BitMapBorder.rightX == -1) {
			return null;
		}

		values[0] = BitMapBorder.bottomY;
		values[1] = BitMapBorder.leftX;
		values[2] = BitMapBorder.rightX;
		values[3] = BitMapBorder.topY;

		return values;

	}
	
	
	private boolean bitmapRowIsEmpty(Bitmap myBitmap, int row) {
		for (int column = 0; column < myBitmap.getWidth(); column++) {
			// Only exact opaque black counts; grey anti-aliased pixels are treated as empty.
			if (myBitmap.getPixel(column, row) == Color.BLACK) {
				return false;
			}
		}
		return true;
	}

	private boolean bitmapColumnIsEmpty(Bitmap myBitmap, int column) {
		for (int row = 0; row < myBitmap.getHeight(); row++) {
			if (myBitmap.getPixel(column, row) == Color.BLACK) {
				return false;
			}
		}
		return true;
	}
	
}
