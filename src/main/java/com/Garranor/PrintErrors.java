/*
 * Maps a numeric device status and battery percentage to a message string.
 */
package com.Garranor;

public class PrintErrors {

	/**
	 * Codes outside 0 to 6 return the previous call's message, or an empty string before any
	 * match.
	 */
	static String res="";
	
	public static String manipulateError(int status, int bat)
	{
		if(status==1){
			res="SUCCESS";
		}
		else if(status==2){
			res="SUCCESS WITH LOW BATTERY \nBattery Status :"+bat+"%";
		}
		else if(status==0){
			res="FAIL WITH LOW BATTERY \nBattery Status :"+bat+"%";
		}
		else if(status==3){
			res="PAPER EMPTY";
		}
		else if(status==5){
			res="FAIL";
		}
		else if(status==4){
			res="DEVICE BUSY";
		}
		else if(status==6){
			res="DEVICE FREE";
		}
		return res;
	}
}
