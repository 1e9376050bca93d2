/*
 * Null-tolerant BigDecimal arithmetic and comparison: each method except divValue reads a null
 * argument as zero, so callers can combine possibly missing values without checks.
 */
package org.melvilin.utils;

import java.math.BigDecimal;

public class BigDecimalUtil {
	//newVal - oldVal
	public static BigDecimal subValue(BigDecimal newVal,BigDecimal oldVal){
		// Returns newVal minus oldVal with nulls as zero; for example, null and 5 give -5.
		BigDecimal newTmp=null,oldTmp=null;
		if(newVal==null){
			newTmp=new BigDecimal("0");
		}else{
			newTmp=newVal;
		}
		if(oldVal==null){
			oldTmp=new BigDecimal("0");
		}else{
			oldTmp=oldVal;
		}
		return newTmp.subtract(oldTmp);
	}
	//乘积
	public static BigDecimal mulValue(BigDecimal val1,BigDecimal val2){
		BigDecimal tmp1=null,tmp2=null;
		if(val1==null){
			tmp1=new BigDecimal("0");
		}else{
			tmp1=val1;
		}
		if(val2==null){
			tmp2=new BigDecimal("0");
		}else{
			tmp2=val2;
		}
		return tmp1.multiply(tmp2);
	}
	//除法
	public static BigDecimal divValue(BigDecimal val1,BigDecimal val2,int scale,int roundingMode){
		// Only the dividend may be null, read as zero. A negative scale, or a null or zero
		// divisor, throws IllegalArgumentException. compareTo also rejects zeros with a different
		// scale, such as 0.00.
		BigDecimal tmp1=null,tmp2=null;
		if(scale<0){
			throw new IllegalArgumentException("The scale must be a positive integer or zero");
		}
		if(val1==null){
			tmp1=new BigDecimal("0");
		}else{
			tmp1=val1;
		}
		if((val2==null)||(val2.compareTo(new BigDecimal(0))==0)){
			throw new IllegalArgumentException("The val2 is null or by zero");
		}
		tmp2=val2;
		// For example, 10 divided by 3 at scale 2 with BigDecimal.ROUND_HALF_UP gives 3.33.
		return tmp1.divide(tmp2, scale, roundingMode);
	}
	//加法
	public static BigDecimal addValue(BigDecimal val1,BigDecimal val2){
		BigDecimal tmp1=null,tmp2=null;
		if(val1==null){
			tmp1=new BigDecimal("0");
		}else{
			tmp1=val1;
		}
		if(val2==null){
			tmp2=new BigDecimal("0");
		}else{
			tmp2=val2;
		}
		return tmp1.add(tmp2);
	}
	
	//add+old-kc
	public static BigDecimal subValue(BigDecimal add,BigDecimal old,BigDecimal kc){
		// Computes add + old - kc; a null kc is read as zero by the two-argument subValue.
		BigDecimal addVal=null,oldVal=null;
		if(add==null){
			addVal=new BigDecimal("0");
		}else{
			addVal=add;
		}
		if(old==null){
			oldVal=new BigDecimal("0");
		}else{
			oldVal=old;
		}
		return subValue(addVal.add(oldVal),kc);
	}
	
	private static BigDecimal zero = new BigDecimal("0");
	
	/**
	 * True only for a value strictly above zero; null, zero and negative values give false.
	 */
	public static boolean compareToZero(BigDecimal rsltVal){
		if(rsltVal==null){
			return false;
		}else{
			int rtn = rsltVal.compareTo(zero);
			if(rtn==1){
				return true;
			}
			return false;
		}
	}
	/**
	 * 判断两BigDecimal是否相同
	 */
	public static boolean isEquals(BigDecimal val1,BigDecimal val2){
		// Compares by value rather than scale, so 1.0 equals 1.00, and null equals zero.
		BigDecimal newTmp=val1,oldTmp=val2;
		if(newTmp==null){
			newTmp=zero;
		}
		if(oldTmp==null){
			oldTmp=zero;
		}
		int rtn = newTmp.compareTo(oldTmp);
		if(rtn==0){
			return true;
		}
		return false;
	}

}
