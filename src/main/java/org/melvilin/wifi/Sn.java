/*
 * Hands out message serial numbers from 1 to 32767, wrapping back to 1 after the maximum.
 */
package org.melvilin.wifi;

/**
 * 报文流水号
 * 
 */
public class Sn {
	
	private static short serId = 0;
	
	private static short max = Short.MAX_VALUE;
	
	public static short getSerId(){
		
		if(serId == max){
			serId = 1;
		}
		else{
			serId ++;
		}
		
		return serId;
	}
}
