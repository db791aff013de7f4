/*
 * Lays out receipts as lists of tagged string arrays and renders them onto one bitmap. AddText,
 * AddImage and AddBlank each return one entry tagged "*TXT", "*IMG" or "*BLN". CreateImage draws
 * the entries top to bottom on a white 384-pixel-wide canvas, crops it to the used height, writes
 * it to external storage and returns it. Images travel inside entries as Base64 PNG text, made by
 * BitMapToString and read back by StringToBitMap. AddText also loads the static font that
 * CreateImage uses for all text, so it must run before any text entry is drawn.
 */
package com.Garranor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Environment;
import android.text.TextPaint;
import android.util.Base64;
import android.util.Log;

import com.Utils.ImageAlign;
import com.Utils.TextAlign;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CreateBitmap {
	
	
	/**
	 * AddText appends five values per call here, and nothing in this class clears it.
	 */
	static	ArrayList <String> stringList=new ArrayList<String>();
	static	ArrayList <String> ImageList=new ArrayList<String>();
	static	ArrayList <String> BlankList=new ArrayList<String>();
	static	ArrayList <String> fontList=new ArrayList<String>();
	
	static	 Bitmap b1_toBMP;
	static   Bitmap b1;
	

	 static String b1_toStr;
	String tmp1[];
	String item[];
	String fonts[];
	String list1;
	static String size=null;
	static String style=null;
	static String type=null;
	
	
	static int width=384;
	static int height=6000;
	static int yval=30;
	int yval1=0;
	int count=0;
	static int i=0;
	int j = 0;
	static int k = 0;
	static Bitmap myBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	static Paint paint = new Paint();
	static TextPaint tpaint1;
	String data;
	String tmp_size;
	String tmp_style;
	static  int z;
	Context context;
	static Typeface font;
	
	@SuppressLint("NewApi")
	public static String BitMapToString(Bitmap bitmap){
	    
	    ByteArrayOutputStream baos = new  ByteArrayOutputStream();
	    bitmap.compress(Bitmap.CompressFormat.PNG,100, baos);
	    byte [] b=baos.toByteArray();
	    // Base64.DEFAULT inserts line breaks, and StringToBitMap decodes with the same flag.
	    String temp=Base64.encodeToString(b, Base64.DEFAULT);
	    return temp;
	}
	public static String [] AddText(int size,String type,String style,String text,String Alignment,Context context){
		
			// The asset is reloaded on every call and overwrites the shared static font.
			font=Typeface.createFromAsset(context.getAssets(), "Shruti.ttf");

	    	//switch to gujarati locale
	    	Locale localeNew = new Locale("gu");
	    	Locale.setDefault(localeNew);

	    	Configuration config = new Configuration();
	    	config.locale = localeNew;

	    	context.getResources().updateConfiguration(config, null);
	
		// The names map to the Typeface style constants 0 to 3. Any other string passes through
		// unchanged and makes Integer.parseInt throw in CreateImage.
		if(type.equals("Normal"))
		{
			type=String.valueOf(0);
		}
		else if(type.equals("Bold"))
		{
			type=String.valueOf(1);
		}
		else if(type.equals("Italic"))
		{
			type=String.valueOf(2);
		}
		
		else if(type.equals("Bold & Italic"))
		{
			type=String.valueOf(3);
		}
		
		stringList.add(String.valueOf(size));
		stringList.add(type);
		stringList.add(style);
		stringList.add(text);
		stringList.add(Alignment);
		
		// The style argument lands at index 3, and CreateImage uses it as the family name; the
		// style code sits at index 2.
		String[] textEntry = { "*TXT", String.valueOf(size), type, style, text ,Alignment};
		
		return textEntry;
	}
	/**
	 * Gives no alignment, so CreateImage keeps xPos from the previous entry.
	 */
	public static String [] AddImage(String b1_toStr){
		String tmp[]={"*IMG",b1_toStr,null};
		
	
		return tmp;
	}
	
	public static String [] AddImage(String b1_toStr,String Align){
		String tmp[]={"*IMG",b1_toStr,Align};
		
	
		return tmp;
	}
	
	public static String[] AddBlank(int blank){
		// CreateImage turns each unit into 10 pixels of vertical space.
		String tmpBln[]={"*BLN",String.valueOf(blank)};
		
		
		return tmpBln;
		
	}
	
	@SuppressLint("NewApi")
	public static Bitmap CreateImage(List<String[]>tmpList) {

		// Height is fixed at 6000, so anything drawn lower is clipped; the final crop keeps only
		// rows 0 to yval - 1.
		Bitmap myBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(myBitmap);
		int xPos = 0;
	
		int yval = 30;
		canvas.drawColor(Color.WHITE);
		TextPaint tpaint1 = new TextPaint();
		// The shared default paint is black, so this is a one-pixel black line along the top row.
		canvas.drawRect(0, 0, width, 1, paint);
		
		
		for(String [] item: tmpList){
			if(item[0]=="*TXT"){
				tpaint1.setTextSize(Float.parseFloat(item[1]));
				tpaint1.setTypeface(Typeface.create(item[3], Integer.parseInt(item[2])));
				// This replaces the typeface set just above, so only size and alignment change per
				// entry.
				tpaint1.setTypeface(font);
				// Any other alignment keeps the previous xPos and paint alignment.
				if(item[5].equals(TextAlign.CENTER)){
					
					xPos = (canvas.getWidth() / 2);
					tpaint1.setTextAlign(Paint.Align.CENTER);
			
				}
				
				else if(item[5].equals(TextAlign.LEFT)){
					
					xPos = 0;
					tpaint1.setTextAlign(Paint.Align.LEFT);
			
						 
				}
				
				
			
				canvas.drawText(item[4], xPos, yval, tpaint1); 
			
			// The step is 20 pixels whatever the text size.
			yval = yval + 20;
			
			}
			
			else if(item[0]=="*IMG"){
				
				// If decoding yields null, the getHeight call below throws NullPointerException.
				b1_toBMP = StringToBitMap(item[1]);
			
				 int h = b1_toBMP.getHeight();
				
				
				// Example: a 200-pixel-wide image is centred at (384 - 200) / 2 = 92; a null
				// alignment keeps the previous xPos.
				if(item[2]==ImageAlign.CENTER){
				
					xPos=(canvas.getWidth()-b1_toBMP.getWidth())/2;
				
				}
				
				else if(item[2]==ImageAlign.LEFT){
					
					xPos=0;
				}

				 canvas.drawBitmap(b1_toBMP, xPos, yval,paint);

				yval = yval + h;
				
				Log.d("Value of YVAL inside IF>>>>>", String.valueOf(yval));
			

			}

			
			else if(item[0]=="*BLN"){
				
				
				int numbBlank=Integer.parseInt(item[1]);
				
				String newlines = appendNewlines(numbBlank);
				// Newlines draw nothing visible; the space comes only from the advance below, for
				// example AddBlank(3) moves down 30 pixels.
				canvas.drawText(newlines, 0, yval, paint); 
			
			yval = yval + (numbBlank*10);
			
				
			}
			
		}
		
		
		// The rectangle starts at the last xPos, and only its top row (y = yval - 1) falls inside
		// the cropped bitmap.
		canvas.drawRect(xPos, yval-1, width, yval + 500, paint);
		// Example: one text entry moves yval from 30 to 50, so the result is 384 by 50.
		Bitmap newBitmap = Bitmap.createBitmap(width,yval,Bitmap.Config.ARGB_8888);  
		Canvas newcanvas = new Canvas(newBitmap);
		
        newcanvas.drawBitmap(myBitmap, 0, 0, null);
        
		ByteArrayOutputStream bytesnew = new ByteArrayOutputStream();
        // The file gets PNG data even though its name ends in .bmp.
        newBitmap.compress(Bitmap.CompressFormat.PNG, 100, bytesnew);
        
        byte[] bitmapdatanew = bytesnew.toByteArray();
        
         File filetosave = new File(Environment.getExternalStorageDirectory() + File.separator + "GenericTp.bmp");
        
        // Any failure while saving is caught and ignored, and the bitmap is still returned.
        try {
			filetosave.createNewFile();
			
			 FileOutputStream fos1 = new FileOutputStream(filetosave);
	            
	            fos1.write(bitmapdatanew);
	            fos1.close();
          
	        } catch (Exception e) {
	        }
        
		
		return newBitmap;
		
	}
	

	/**
	 * Returns numbBlank newline characters, or an empty string for zero or negative counts.
	 */
	private static String appendNewlines(int numbBlank) {
		String character="\n";
		String finalVal="";
		for(int i=0;i<numbBlank;i++){
			
			finalVal+=character;
			
		
		}
		return finalVal;
	}
	
	
	@SuppressLint("NewApi")
	private static Bitmap StringToBitMap(String encodedString){

		 try {
			    byte [] encodeByte=Base64.decode(encodedString,Base64.DEFAULT);
			    Bitmap bitmap=BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
			    return bitmap;
			  } catch(Exception e) {
				  e.getMessage();
				
				  // Returned when Base64 decoding throws.
				  return null;
					    }

		
	}

}
