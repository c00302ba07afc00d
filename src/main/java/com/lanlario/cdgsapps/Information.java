/*
 * Serializable holder of four public strings; the three-argument constructor fills weidu, dulian1
 * and dw and leaves bfb null.
 */
package com.lanlario.cdgsapps;

import java.io.Serializable;

public class Information implements Serializable{
	public String weidu;
	public String dulian1;
	public String dw;
	public String bfb;
	
	public Information(String weidu,String dulian1,String dw){
		this.weidu=weidu;
		this.dulian1=dulian1;
		this.dw=dw;
	}
	public Information(){
		
	}

}
