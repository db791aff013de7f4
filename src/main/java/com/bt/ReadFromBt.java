/*
 * Turns each message read from the device into a String[] reply whose first slot names the kind of
 * response: fingerprint, NFC, battery, printer, magnetic card or connection status. getResponse
 * picks a handler from text markers in readMessage, and the handlers read status bytes from the
 * raw buffer at matching positions. Every handler writes into the shared result field. A
 * compressed fingerprint image arrives as several FPSI chunk packets, which fpsCompNew stores in
 * mapTree by sequence number. A later FPST template packet then has converttoString join those
 * chunks, and only if their lengths add up to the announced imgLength; the isImage flag links the
 * two steps.
 */
package com.bt;

import android.annotation.SuppressLint;
import android.util.Base64;
import android.util.Log;

import com.Garranor.CreateBitmap;
import com.Garranor.FormatAndroid;
import com.Garranor.PrintErrors;
import com.LANNENEX.ReadNFC;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class ReadFromBt {

	/**
	 * Most recent reply; the handlers assign it, so each call replaces what the previous call
	 * returned.
	 */
	String[] result;

	byte[] writetoFile;
	HashMap<Integer, byte[]> map = new HashMap<Integer, byte[]>();
	/**
	 * Image chunks keyed by sequence byte; TreeMap iterates keys in ascending order, so chunks are
	 * joined in sequence order, and a repeated sequence number replaces the earlier chunk.
	 */
	TreeMap<Integer,byte[]> mapTree = new TreeMap<Integer,byte[]>();
	/**
	 * Total compressed image size taken from the latest FPSI packet, compared by converttoString
	 * with the summed chunk lengths.
	 */
	int imgLength;
	String finger;
	int count = 0;
	int sequence;
	/**
	 * Running byte count: fpsNewoutputstr adds each template packet's length and converttoString
	 * sets it back to zero.
	 */
	int counter = 0;
	int counterLength = 0;
	int firstCompressedChunk = 0;
	/**
	 * Base64 text of the assembled image; converttoString appends to it and fpsNewoutputstr
	 * empties it after a successful template.
	 */
	String compImageStr = "";
	String dataImage;

	int pktCounter;
	boolean firstPacket = false;

	byte[] compImagebyte = new byte[50000];

	FormatAndroid createFormat = new FormatAndroid();
	CreateBitmap createdBitMap = new CreateBitmap();

	ArrayList<Integer> sequenceNumberArray = new ArrayList<Integer>();

	String sqnumb;

	/**
	 * Set when an image chunk arrives, cleared by fpsNewoutputstr; while true, the template packet
	 * also triggers image assembly.
	 */
	boolean isImage = false;

	/**
	 * Without a '#', only FPSI, FPST, BAT* and FPR* are recognised and anything else gives
	 * {"null"}. With a '#', the five characters starting there choose the branch, and NFC status
	 * is read from readBuf at the same positions, so readMessage and readBuf must line up. Any
	 * exception becomes {"null"}. A null readMessage returns whatever result already holds.
	 */
	public String[] getResponse(String readMessage, byte[] readBuf) {
		String reply = readMessage;
		try {
			if(reply != null) {
				int i = reply.indexOf("#");
				if(i < 0) {
					
					if (reply.contains("FPSI")) {
						result = fpsCompNew(readMessage, readBuf);
						return result;
						
					} 
					
					else if (reply.contains("FPST")) {
						result = fpsNewoutputstr(readMessage, readBuf);
						return result;
					}
					
					else if (reply.contains("BAT*")) {
						// BAT* and FPR* do not return here but reach the final return with the
						// same value.
						result = batoutputstr(readMessage, readBuf);
					}
					
					else if (reply.contains("FPR*")) {
						result = fpsResult(readMessage, readBuf);
					}
				
					else result = new String[] {"null"};
					
				}
				else {
					// Throws when fewer than five characters follow the '#'; the catch then yields
					// {"null"}.
					String substr = reply.substring(i, i + 5);

					if (substr.contains("#NFCW")) {
						// Position of the marker's last letter: with '#' at 3, 'W' is at 3 + 4 =
						// 7, so the status byte is readBuf[8].
						int index = i + substr.indexOf('W');
						// Status bytes 0 to 3 map to NOTCONF, CONF, ACK and WRITEFAIL; any other
						// value falls through to the checks below.
						if(readBuf[index + 1] == (byte)0x00) { 
					    	   
					    	    String[] resultnew = new String[1]; //set result string
					    	    resultnew[0] = "NOTCONF"; 
					    	    return resultnew;
					    	    
					       	}
						
						else if(readBuf[index + 1] == (byte)0x01) {
					    	    
					    	    String[] resultnew = new String[1]; //set result string
					    	    resultnew[0] = "CONF"; 
					    	    return resultnew;
					    	}
					       
					       else if(readBuf[index + 1] == (byte)0x02) {
					    	   
					    	    // Three slots but only two are filled; the third stays null.
					    	    String[] result = new String [3]; //set result string
					    	    result[0] = "ACK"; 
					    	    result[1] = "Write Success"; 
					    	    return result;
					    	}
					     	
					    	else if(readBuf[index + 1] == (byte)0x03) {
					    	    
					    	    String[] resultWrite = new String[3]; //set result string
					    	    resultWrite[0] = "WRITEFAIL"; 
					    	    return resultWrite;
					    	}
					    }
					
					if (substr.contains("#NFCR")) {
						int index = i + substr.indexOf('R');
						if(readBuf[index + 1] == (byte)0x00) { 
					    	   
					    	    String[] result = new String [1];  //set result string 
					    	    result[0] = "READFAIL"; 
					    	    return result;
					    	    
					       	}
					       
					       else if(readBuf[index + 1] == (byte)0x01) {
							String[] resultr = new String [3];   //set result string 
							resultr[0] = "NFCDATA";
							// The hex string has two characters per byte. '#' at i plus four
							// letters plus the status byte end at byte i+5, so the payload starts
							// at byte i+6, which is hex offset 2*i+12; '#' at 0 gives offset 12.
							String data = bytesToHex(readBuf);
							data = data.substring(2 * i + 12);
							resultr[1] = data;
							return resultr;

						}
					}
					else if(substr.contains("#NFCA")) {
				        int index = i + substr.indexOf('A');
				          if(readBuf[index + 1] == (byte)0x00) {
				    	   String[] authRes = new String[1];
				    	   authRes[0] = "AUTHNO";
				    	   return authRes;
				          	}
				          
				          else if (readBuf[index + 1] == (byte)0x01) {
				       		String[] authRes = new String[1];
				    	    authRes[0] = "AUTHYS";
				    	    return authRes;
				          	}
				          
				          else if (readBuf[index + 1] == (byte)0x02) {
				       		String[] authRes = new String[1];
				    	    authRes[0] = "AUCOLL";
				    	    return authRes;
				          	}
				          
				          else if (readBuf[index + 1] == (byte)0x03) {
				            String[] result = new String[2];
				            result[0] = "AUENDE";
				            result[1] = "NFC ERROR 101";
				             
				            return result;
				          	}
				    }
					
					// Unlike the no-'#' path, these calls do not return, so the checks below still
					// run and a later match replaces result.
					if(substr.contains("#FPSI") || readMessage.contains("FPSI")){
						result = fpsCompNew(readMessage, readBuf);
					}
					
					else if(substr.contains("#FPST") || readMessage.contains("FPST")){
						result = fpsNewoutputstr(readMessage, readBuf);
					}
					
					// These tests search the whole reply rather than substr, and the first one
					// that matches returns at once.
					if(reply.contains("#CNF*90")){
						String[] resultnew = new String[1];
						 resultnew[0] = "CONF"; 
						 return resultnew;
					}
					
					else if(reply.contains("CNF*91")){
						String[] resultnew = new String[1]; 
						 resultnew[0] = "NOTCONF"; 
						 return resultnew;
					}
					
					else if(reply.contains("#ACK*80")) {
						result = nfcoutputack(readMessage, readBuf);
						return result;
					}	
					
					else if(reply.contains("#WRFAIL")) {
						String [] result = new String[1]; 
						result[0] = "WRITEFAIL";
						return result;

					}
					
					else if(reply.contains("#RDFAIL")) {
						String [] result = new String[1]; 
						result[0] = "READFAIL";
						return result;
					}
					
					else if (readMessage.contains("AUTHYS")) {	
						String[] authRes = new String[1];
				  	    authRes[0] = "AUTHYS";
				  	    return authRes;
					}
					

					else if (readMessage.contains("#AUTHNO")) {
				  	    String[] authRes = new String[1];
				         authRes[0] = "AUTHNO";
				         return authRes;
					}
					
					else if (reply.contains("AUENDE")) {
				       	String[] result = new String[2];
				  	    result[0] = "AUENDE";
				  	    result[1] = "NFC ERROR 101";
				  	   return result;
					}
					
					else if (readMessage.contains("#AUCOLL")) {
				       	String[] authRes = new String[1];
				        authRes[0] = "AUCOLL";
				        return authRes;
				        }
					
					// result set here can still be replaced by the branches below.
					if (substr.contains("#NFCI")) {
						result = nfcAuthoutputStr(reply, readBuf);
						
					}
					// Returns readBuf in hex from byte i+6 onward, using the same offset as the
					// #NFCR branch.
					if (substr.equals("#NFR*")) {
						result = new String[2];
						result[0] = "NFCDATA";
						String data = bytesToHex(readBuf);
						data = data.substring(2 * i + 12);
						result[1] = data;
					} 
					else if (substr.equals("#BAT*")) {
						// reply is trimmed, but batoutputstr reads its position from readMessage.
						reply = reply.substring(i + 5);
						result = batoutputstr(readMessage, readBuf);
					}
					
					// contains matches "#PRI*" as well; printeroutputstr finds its own marker in
					// readBuf, so only the buffer decides the status.
					if (substr.contains("PRI*")) {
						int starIndex = readMessage.indexOf('*');
						String subst = readMessage.substring(starIndex+1);
						result = printeroutputstr(subst, readBuf);
					}
					else if (substr.equals("#MSB*")) {
						reply = reply.substring(i + 5);
						result = msroutputstrBack(readMessage, reply);
					}
					else if (substr.equals("#MSF*")) {
						reply = reply.substring(i + 5);
						result = msroutputstr(readMessage, reply);
					} else if (substr.equals("#FPR*") || readMessage.contains("FPR*")) {
						result = fpsResult(readMessage, readBuf);
					}
					else if (substr.equals("#INVALID*") || readMessage.contains("INVALID*")){
						String[] result = new String[2];
						result[0] = "INVALID";
						result[1] = "Invalid Command. Please try again.";
						return result;
					} 
					else if (substr.equals("#DIS*")) {
						// Connection status replies with a single slot.
						result = new String[] {"DIS"};
											
					}
					
					else if (substr.equals("#CON*")) {
						result = new String[] {"CON"};
							
					}
										
				}
			}
		} catch (Exception e){
			e.printStackTrace();
			result = new String[] {"null"};
		}
		return result;
	}

	/**
	 * Handles the template packet. It finds the four-byte marker; the byte after it is the status,
	 * where 0x01 means success, 0xfe timeout and anything else failure. If no marker is found,
	 * startIndex stays 0 and fpsarr[1] is read as the status.
	 */
	private String[] fpsNewoutputstr(String readMessage, byte[] fpsarr) {

		try {
			result = new String[8];
			result[0] = "FPS";
			int startIndex = 0;
			for (int i = 0; i < fpsarr.length; i++) {
				if (fpsarr[i] == (byte) 0x54 && fpsarr[i - 1] == (byte) 0x53
						&& fpsarr[i - 2] == (byte) 0x50
						&& fpsarr[i - 3] == (byte) 0x46) {
					startIndex = i;
					break;
				}

			}
			if (fpsarr[startIndex + 1] == (byte) 0x01) {
				int x = startIndex + 2;
				byte[] buffer2 = new byte[fpsarr.length - x];
				System.arraycopy(fpsarr, startIndex + 2, buffer2, 0,
						buffer2.length);
				
				// Copies from the byte after the status, then encodes starting two bytes later: a
				// marker ending at 10 puts the status at 11, buffer2 starts at 12, and the
				// encoding starts at packet byte 14.
				result[3] = new String (Base64.encode(buffer2, 2, buffer2.length - 2,
						Base64.DEFAULT));
				
				counter = counter + fpsarr.length;
				result[4] = "";
				
				// With pending chunks the image is assembled too; a size mismatch reports FAIL
				// even though the template itself arrived.
				if(isImage){
								
					String[] compImage = converttoString(readMessage);
					if(compImage[0].equalsIgnoreCase("SUCCESS")){
						
						result[4] = compImage[1];
						result[1] = "SUCCESS";
						result[2] = "Image and Template captured Successfully";
						compImageStr = "";
						isImage = false;
						return result;
							
					}
					else {
						result[1] = "FAIL";
						result[2] = "Packet length missmatch";
						isImage = false;
						return result;
					}
					
				
				}
				else{
					result[1] = "SUCCESS";
					compImageStr = "";
					result[2] = "Template captured Successfully";
					isImage = false;
					return result;
				}
				
				 
			}

			else if (fpsarr[startIndex + 1] == (byte) 0xfe) {

				result[1] = "TIMEOUT";
				result[2] = "Enrolment Timeout";
				return result;
			}
			else {
				result[2] = "Enrollment failed.. Please try again";
				result[1] = "FAIL";
				return result;
			}
		}
		catch (Exception e) {
			// The flag is cleared so a failed template does not leave the next one waiting on an
			// image.
			isImage = false;
			result[2] = "Enrollment failed.. Please try again.\nReason :- " + e;
			result[1] = "FAIL";
			
			
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * Debug dump that writes each byte as "0x" plus Integer.toHexString of the signed byte, so
	 * (byte)0xfe becomes "0xfffffffe". A newline comes before every 48th byte. Any existing file
	 * is deleted first, so append mode starts on an empty file.
	 */
	private void writetoFile(byte[] bitmapArraywithLength) {

		String result = "";
		for (int i = 0; i < bitmapArraywithLength.length; i++) {
			String hex = Integer.toHexString(bitmapArraywithLength[i]);
			hex = "0x" + hex;
			if (i % 48 == 0) {
				result = result + "\n";
			}
			result = result + hex + " , ";
		}
		File outFile = new File("/sdcard/outputFPST.txt");
		try {
            if (outFile.exists())
                outFile.delete();
            outFile.createNewFile();
            FileOutputStream fileStream = new FileOutputStream(outFile, true);
            OutputStreamWriter writer = new OutputStreamWriter(fileStream);
            writer.write(result);
            writer.close();
            fileStream.close();
		} catch (IOException e) {
            e.printStackTrace();
		}
	}

	/**
	 * Reads one image chunk. After the three-byte marker come the image length (low byte first), a
	 * status byte, the chunk length (low byte first), a sequence byte and then the chunk bytes.
	 * isImage is set before parsing, even for timeout or failure. result[4] holds the status and
	 * stays null for unknown status bytes.
	 */
	private String[] fpsCompNew(String readMessage, byte[] fpsarr) {
		isImage = true;
		result = new String[8];
		result[0] = "PSF";
		int offset = 0;

		byte[] image = null;

		// Locate the "PSI" marker in the packet
		for (int i = 0; i < fpsarr.length; i++) {
			if (fpsarr[i] == (byte) 0x49
					&& fpsarr[i - 1] == (byte) 0x53
					&& fpsarr[i - 2] == (byte) 0x50) {				
				offset = i;
				pktCounter++;
				break;
			}
		}

		int val = toUnsigned(fpsarr[offset + 1]);
		int val2 = toUnsigned(fpsarr[offset + 2]);
		// Little-endian: bytes 0x10 then 0x27 give 39*256 + 16 = 10000.
		imgLength = ((val2 << 8) + val);

		if (fpsarr[offset + 3] == (byte) 0x01) {
			
			int lsb = toUnsigned(fpsarr[offset+4]);
			int msb = toUnsigned(fpsarr[offset+5]);
			
			int length = (msb << 8) + lsb;
		
			image = new byte[length];

			sequence = toUnsigned(fpsarr[offset + 6]);

			// Throws if the packet is shorter than the stated chunk length; getResponse's catch
			// turns that into {"null"}.
			System.arraycopy(fpsarr, offset + 7, image, 0,
					image.length);

			mapTree.put(sequence, image);

			
			result[2] = sequence+"";
			result[4] = "SUCCESS"; 
		}

		else if (fpsarr[offset + 3] == (byte) 0xfe) {
			result[4] = "TIMEOUT"; 
			return result;
		}
		else if (fpsarr[offset + 3] == (byte) 0x00) {
			result[4] = "FAIL"; 
			return result;
		}
		return result;
	}
	
	private int toUnsigned(byte b) {
	    // Masks to 0..255, so (byte)0xfe becomes 254.
	    return b & 0xFF;
	}

	/**
	 * SUCCESS when the byte after the four-byte marker is 0x01, otherwise FAILED; with no marker
	 * found, fpsarr[1] is tested.
	 */
	private String[] fpsResult(String readMessage, byte[] fpsarr) {

		result = new String[2]; 

		result[0] = "FPR";
		int startIndex = 0;

		for (int i = 0; i < fpsarr.length; i++) {
			if (fpsarr[i] == (byte) 0x2a && fpsarr[i - 1] == (byte) 0x52
					&& fpsarr[i - 2] == (byte) 0x50
					&& fpsarr[i - 3] == (byte) 0x46) {
				startIndex = i;
				break;
			}

		}

		if (fpsarr[startIndex + 1] == (byte) 0x01) {
			result[1] = "SUCCESS";
		} else {
			result[1] = "FAILED";
		}
		return result;

	}

	/**
	 * type is already the text between the first and second ':', so the second split leaves it
	 * unchanged. It writes into the existing result, which must already have at least two slots.
	 */
	private String[] nfcoutputType(String instr, byte[] readBuf) {
		String[] tmpB = instr.split(":");
		String type = tmpB[1];
		String[] tmpType = type.split(":");
		System.out.println("Card Type : " + tmpType[0]);
		String valtoSet = "Card Type : " + type + "\n";
		String prnCardType = valtoSet;
		result[1] = prnCardType;

		return result;

	}

	private String[] nfcoutputcnf(String reply, byte[] readBuf) {
		
		result = new String[3]; //set result string
		result[0] = "CONF"; 
		return result;

	}

	/**
	 * The level is the raw byte just after the first '*' in instr, read as a signed value. 11 to
	 * 20 warns low, 1 to 10 warns critical, 0 warns discharged, and anything else, including
	 * negatives, gives an empty message; a byte of 15 gives "15" and the low warning.
	 */
	public String[] batoutputstr(String instr, byte[] readBuf) {
		
		result = new String[3]; //set result string

		result[0] = "BAT"; 
		result[1] = String.valueOf(readBuf[instr.indexOf("*") + 1]);

		if (Integer.parseInt(result[1]) > 10
				&& Integer.parseInt(result[1]) <= 20) {
			result[2] = "Battery Low! Please connect to Power Source!!";

		} else if (Integer.parseInt(result[1]) <= 10 && Integer.parseInt(result[1]) > 0) {
			result[2] = "Battery Critically Low!!! Print may not work!! Please connect to Power Source!!";
		} else if (Integer.parseInt(result[1]) == 0) {
			result[2] = "Battery Discharged!!! Print will not work!! Please connect to Power Source!!";

		} else {
			result[2] = "";

		}
		return result;
	}

	public String[] nfcoutputack(String instr, byte[] readBuf) {
		
			result = new String[3]; //set result string
			result[0] = "ACK"; 
			result[1] = "Write Success"; 
		
		return result;
	}
	

	
	/**
	 * Sums the chunk lengths and assembles the image only when they equal imgLength; for example
	 * chunks of 4000, 4000 and 2000 match 10000. Each chunk is Base64-encoded separately with
	 * DEFAULT line breaks and appended in sequence order. The raw bytes are written to a file, and
	 * mapTree is cleared on both outcomes, so chunks from a mismatched image are discarded. res[2]
	 * is left unset.
	 */
	@SuppressLint("SdCardPath")
	private String[] converttoString(String instr) throws IOException {
		
		String[] res = new String[3];
		String tmpStr = "";
		byte[] writetoFile = new byte[imgLength];
		counter = 0;
		int mapDataLength = 0, i = 0;
		for(Map.Entry<Integer, byte[]> entry : mapTree.entrySet()) {
		    byte[] value = entry.getValue(); 
		    mapDataLength = mapDataLength + value.length;
		}
		Log.e("MapLength", mapDataLength+"");
		Log.e("imgLength", imgLength+"");
		
		if(mapDataLength == imgLength){
			
			for(Map.Entry<Integer, byte[]> entry : mapTree.entrySet()) {
			    byte[] value = entry.getValue(); 
			    tmpStr = new String (Base64.encode(value, 0, value.length, Base64.DEFAULT));
			    compImageStr = compImageStr + tmpStr;
			    
		        for(int j = 0; j < value.length; j++){
		        	writetoFile[i] = value[j];
		        	i++;
		        }
			}
			
			mapTree.clear();
			
			// java.io.tmpdir is the app's private cache folder on Android
			String fileName = System.getProperty("java.io.tmpdir") + File.separator + "CompressedImageData.bin";
			File file = new File(fileName);

			try {
				// Both branches write the same bytes; FileOutputStream truncates an existing file,
				// so each image replaces the previous one.
				if (!file.exists()) {
					file.createNewFile();
					FileOutputStream stream = new FileOutputStream(fileName);
					stream.write(writetoFile);
					stream.close();
				} else {
					FileOutputStream stream = new FileOutputStream(fileName);
					stream.write(writetoFile);
					stream.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			res[0] = "SUCCESS";
			res[1] = compImageStr;
			
			return res;
			
		}
		
		mapTree.clear();
		res[0] = "FAIL";
		res[1] = "";
		return res;
	}


	/**
	 * result[1] and result[2] come from the first two elements returned by ReadNFC.readUID; slots
	 * 3 and 4 stay null.
	 */
	private String[] nfcAuthoutputStr (String instr, byte[] array) {

		result = new String[5];
		result[0] = "AUTH";

		String[] rcvdVals = ReadNFC.readUID(instr, array);

		result[1] = rcvdVals[0];
		result[2] = rcvdVals[1];

		return result;

	}
	
	/**
	 * The two bytes after the four-byte marker are the status and battery values. They are passed
	 * as sign-extended ints, so 0xff arrives as -1, and PrintErrors.manipulateError turns them
	 * into the message.
	 */
	public  String[] printeroutputstr(String instr, byte[] readBuf) {
		int startIndex = 0;
		for(int i = 0; i < readBuf.length; i++) {
			if (readBuf[i] == (byte) 0x2a && readBuf[i - 1] == (byte) 0x49
					&& readBuf[i - 2] == (byte) 0x52
					&& readBuf[i - 3] == (byte) 0x50) {
				startIndex = i;
				break;
			}
		}
		
		result = new String[2];
		result[0] = "PRINT";
		int batIndex = startIndex + 2;
		int status = readBuf[startIndex + 1];
		int bat = readBuf[batIndex];
		String errDesc = PrintErrors.manipulateError(status, bat);
		
		result[1] = errDesc;
		return result;
		
	}
	
	/**
	 * Splits instr on '^'. The card number runs from two characters after '%' to the first '^'.
	 * The second '^' is searched from index 30. The name ends one character before the third '^'.
	 * After that come fields at offsets 0–2 and 2–4 joined by '/', then 4–7, 7–8, 8–12 and 12–15;
	 * any field past the end of the text throws.
	 */
	public String[] msroutputstrBack(String instr, String data) {
		
        result = new String[8]; //set result string
		result[0] = "MSR";
		
		int index = instr.indexOf("^");
				
		int index1 = instr.indexOf("^", 30);
					
		String tmpName = instr.substring(index1 + 1);
				
		String cardNumber = instr.substring(instr.indexOf("%") + 2, index);
				
		result[1] = cardNumber;
				
		String name = tmpName.substring(0,tmpName.indexOf("^") - 1);
				
		result[2] = name;
				
		String dateStr = tmpName.substring(tmpName.indexOf("^") + 1);
				
		String expDate = dateStr.substring(0, 2) + "/" + dateStr.substring(2, 4);
				
		result[3] = expDate;
				
		String serviceCode = dateStr.substring(4, 7);
				
		result[4] =serviceCode;
				
		String PinVerificationKeyIndicator = dateStr.substring(7, 8);
				
		result[5] = PinVerificationKeyIndicator;
				
		String PINVerificationValue = dateStr.substring(8, 12);
				
		result[6] = PINVerificationValue;
				
		String CardVerificationValue = dateStr.substring(12, 15);
				
		result[7] = CardVerificationValue;
				
				
		return result;
	}


	/**
	 * Like msroutputstrBack, but the card number starts at fixed index 7. The name lies between
	 * the first '^' and the character before the second. The later fields sit at fixed offsets
	 * after the second '^', found from index 30.
	 */
	public  String[] msroutputstr(String instr, String data) {
		
		
		result = new String[8]; //set result string

		result[0] = "MSR";
		
		int index = instr.indexOf("^");

		int index1 = instr.indexOf("^", 30);

		
		String cardNumber = instr.substring(7, index);

		result[1] = cardNumber;

		String name = instr.substring(index + 1, index1 - 1);

		result[2] = name;

		
		String expDate = instr.substring(index1 + 1, index1 + 5);

		expDate = expDate.substring(0, 2) + "/" + expDate.substring(2, 4);

		result[3] = expDate;

		String serviceCode = instr.substring(index1 + 5, index1 + 8);

		result[4] =serviceCode;

		String PinVerificationKeyIndicator = instr.substring(index1 + 8, index1 + 9);

		result[5] = PinVerificationKeyIndicator;

		String PINVerificationValue = instr.substring(index1 + 9, index1 + 13);

		result[6] = PINVerificationValue;

		
		String CardVerificationValue = instr.substring(index1 + 13, index1 + 16);

		result[7] = CardVerificationValue;

		
		return result;
	}
	/**
	 * Uppercase hex with two characters per byte; {0x0A, (byte)0xFF} gives "0AFF" and an empty
	 * array gives "".
	 */
	public static String bytesToHex(byte[] bytes) {
        final char[] hexArray = "0123456789ABCDEF".toCharArray();
        

        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
            return new String(hexChars);
        
        
    	
    	}

}
