/*
 * Turns a reader's response string and raw tag bytes into printable fields. Each method maps the
 * card-type text to a label and builds a UID. read and readSync also pull out the text that
 * follows an "en" marker, stopping at a 0xFE byte, and return {type, UID, text}. readUID works on
 * the string alone and returns {type, UID}. All three methods are static and share no state.
 */
package com.LANNENEX;

public class ReadNFC {

	/**
	 * Card data starts just past index, which is the "[" position plus five, or four if there is
	 * no "[". The UID is the eight bytes after that, each as two-digit lowercase hex followed by a
	 * colon, the last one included.
	 */
	public static String[] read(String instr,byte[] array)
	{
		int index=0,lastIndex=0;
		String str="";
		index=instr.indexOf("[")+5;
		String tmpA="";
		System.out.println("Card Type :"+str);
		String[] tmpB=instr.split(":");
		String type=tmpB[0];
		if(type.endsWith("A") || type.endsWith("a"))
		{
			type="MIFARE ULTRALIGHT C";
		}
		String valtoSet="Card Type : "+type+"\n";
		String prnCardType=valtoSet;
		String UID="";
		byte[] array1 = new byte[array.length-index+1];
		String[] tmp=new String[array1.length];
		for(int i=index+1;i<index+9;i++)
		{
			String hex = Integer.toHexString(0xFF & array[i]);
			if(hex.length()==1)
			{
				UID+="0";
			}
			UID+=hex+":";
		}
		String prnUID=UID;
		int j=0;
		for(int i=index+1;i<array.length;)
		{
			// skip two bytes after every 16 copied bytes
			int k=j%16;
			if(k==0 && j!=0)
			{
				i+=2;
				if(i>=array.length)
				{
					break;
				}
			}
			array1[j]=array[i];
			// Each byte becomes one char, so tmpA position j matches array1[j], and the skipped
			// bytes never appear in it.
			tmp[j]=Character.toString((char)array1[j]);
			tmpA+=tmp[j];
			i++;
			j++;
		}
		int startData=tmpA.indexOf("en");	
		// Without "en" the tag holds no text to return.
		if(startData<0)
		{
			return new String[]{prnCardType,prnUID,""};
		}
		// prn starts with the "en" marker itself and ends at the first "]". trim can only remove
		// trailing spaces here.
		tmpA=tmpA.substring(tmpA.indexOf("en"));
		tmpA=tmpA.trim();
		String[] val=tmpA.split("]");
		System.out.println("UID "+val[0]);
		String prn=val[0];
		String prnNFCData="";
		// 0xFE (-2) marks the end of the data
		for(int i=0;i<array.length;i++)
		{
			if(array[i]==-2)
			{
				// Its index in prn: from index+1, less the two bytes skipped after each 16, less "en"'s place.
				lastIndex=(i-index-1)-2*((i-index-1)/18)-startData;
				break;
			}
			else
			{
				lastIndex=val[0].length();
			}
		}
		// Example: with index 4 and 0xFE at array[41], the offset is 36, less 2*(36/18)=4, so 32
		// copied chars come before it. With "en" at 10, the text is 22 chars long.
		int endData=lastIndex;
		prnNFCData=prn.substring(0, endData);
		String[] valtoRet={prnCardType,prnUID,prnNFCData};
		return valtoRet;
	}


	/**
	 * The type is the text between the first and second colons. The first of A, B, C or D it
	 * contains picks the label; otherwise the raw text is kept.
	 */
	public static String[] readSync(String instr,byte[] array)//This Read is used for Synchronisation.
	{
		int index=0;
		String str="";
		String tmpA="";
		System.out.println("Card Type :"+str);
		String[] tmpB=instr.split(":");
		String type=tmpB[1];
		String tmpType[]=type.split(":");
		System.out.println("Card Type : "+tmpType[0]);
		String valtoSet=type;
		if(valtoSet.contains("A"))
		{
			valtoSet="MIFARE ULTRALIGHT C";
		}
		else if(valtoSet.contains("B"))
		{
			valtoSet="TYPE B";
		}
		else if(valtoSet.contains("C"))
		{
			valtoSet="TYPE C";
		}
		else if(valtoSet.contains("D"))
		{
			valtoSet="TYPE D";
		}
		String prnCardType=valtoSet;
		String UID="";
		byte[] array1 = new byte[array.length-index+1];
		String[] tmp=new String[array1.length];
		String prnUID;
		// With index 0 this reads array[8..15], joined as hex with colons; the trailing colon is
		// then cut and the result upper-cased.
		for(int i=index+5+3;i<index+13+3;i++)
		{
			String hex = Integer.toHexString(0xFF & array[i]);
			if(hex.length()==1)
			{
				UID+="0";
			}
			if(i!=16) {
				UID+=hex+":";
			}
		}
		prnUID=UID.substring(0, UID.length()-1);
		prnUID=prnUID.toUpperCase();
		int j=0;
		// tmpA holds array[1..] as one char per byte, so tmpA position k is array[k+1].
		for(int i=index+1;i<array.length;)
		{
			tmp[j]=Character.toString((char)array[i]);
			tmpA+=tmp[j];
			i++;
			j++;
		}
		int startData=tmpA.indexOf("en");
		String tmpC=tmpA.substring(tmpA.indexOf("en")+2);
		System.out.println(tmpA);
		String prnNFCData="";
		if(startData<0)
		{
			return new String[]{prnCardType,prnUID,prnNFCData};
		}
		int end = array.length;
		// 0xFE (-2) marks the end of the data
		for(int i=startData;i<array.length;i++)
		{
			if(array[i]==-2)
			{
				end=i;
				break;
			}	
		}
		// With no 0xFE byte, end stays array.length and all the data after "en" is kept.
		prnNFCData=tmpC.substring(0, end-startData-3);

		String[] valtoRet={prnCardType,prnUID,prnNFCData};
		return valtoRet;
	}		
	/**
	 * The type is the text before the first colon. The UID joins chars 2-7 and 10-17 of the text
	 * after it into a 14-character string, and the labels need "type A" through "type D".
	 */
	public static String[] readUID(String instr,byte[] array)
	{
		String[] tmpB=instr.split(":");
		String type=tmpB[0];
		String tmpUID=tmpB[1].substring(2, 8)+tmpB[1].substring(10, 18);
		String valtoSet=type;
		if(valtoSet.contains("type A"))
		{
			valtoSet="MIFARE ULTRALIGHT C";
		}
		else if(valtoSet.contains("type B"))
		{
			valtoSet="TYPE B";
		}
		else if(valtoSet.contains("type C"))
		{
			valtoSet="TYPE C";
		}
		else if(valtoSet.contains("type D"))
		{
			valtoSet="TYPE D";
		}
		String prnCardType=valtoSet;
		String[] arrToreturn={prnCardType,tmpUID};
		return arrToreturn;
	}
}
