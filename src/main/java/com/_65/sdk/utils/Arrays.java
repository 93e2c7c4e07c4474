/*
 * Linear membership test: a null or empty array yields false, and matching uses each element's
 * equals.
 */
package com._65.sdk.utils;

public class Arrays {
  public static boolean contain(Object[] arr,Object object) {
	  if(arr==null||arr.length==0){
		  return false;
	  }
	  for (Object ele : arr) {
		if(ele.equals(object)){
			return true;
		}
	}
	  return false;
	  
  }

}
