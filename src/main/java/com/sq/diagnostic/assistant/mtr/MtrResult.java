/*
 * Plain holder for one command's result, printed as its content alone.
 */
package com.sq.diagnostic.assistant.mtr;

public class MtrResult {
	public int code;
	public String content;
	public String fromAddress;
	public String cmd;

	@Override
	public String toString() {
		return content;
	}
}
