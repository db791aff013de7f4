package com.Garranor;

public class PrintErrors {

	static String res="";
	
	/**
	 * Codes 0..6 map to messages. Any other code returns the previous call's message, since res is
	 * static.
	 */
	public static String manipulateError(int instr, int bat)
	{
		if(instr==1){
			res="SUCCESS";
		}
		else if(instr==2){
			res="SUCCESS WITH LOW BATTERY \nBattery Status :"+bat+"%";
		}
		else if(instr==0){
			res="FAIL WITH LOW BATTERY \nBattery Status :"+bat+"%";
		}
		else if(instr==3){
			res="PAPER EMPTY";
		}
		else if(instr==5){
			res="FAIL";
		}
		else if(instr==4){
			res="DEVICE BUSY";
		}
		else if(instr==6){
			res="DEVICE FREE";
		}
		return res;
	}
}
