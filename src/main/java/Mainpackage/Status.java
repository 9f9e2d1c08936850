/*
 * Static holder for nine status strings shared across the program. setStatus replaces all nine at
 * once, and each getter returns its slot, which is null until setStatus is first called.
 */
package Mainpackage;

public class Status {
	private static String Status1;
	private static String Status2;
	private static String Status3;
	private static String Status4;
	private static String Status5;
	private static String Status6;
	private static String Status7;
	private static String Status8;
	private static String Status9;
	
	/**
	 * Arguments are positional: s1 goes to getStatus1, s2 to getStatus2 and so on up to s9; all
	 * nine are overwritten on every call.
	 */
	public static void setStatus(String s1,String s2,String s3,String s4,String s5,String s6,String s7,String s8,String s9){
		Status1=s1;
		Status2=s2;
		Status3=s3;
		Status4=s4;
		Status5=s5;
		Status6=s6;
		Status7=s7;
		Status8=s8;
		Status9=s9;
	}
	public static String getStatus1() {
	    return Status1;
	}
	public static String getStatus2() {
	    return Status2;
	}
	public static String getStatus3() {
	    return Status3;
	}
	public static String getStatus4() {
	    return Status4;
	}
	public static String getStatus5() {
	    return Status5;
	}
	public static String getStatus6() {
	    return Status6;
	}
	public static String getStatus7() {
	    return Status7;
	}
	public static String getStatus8() {
	    return Status8;
	}
	public static String getStatus9() {
	    return Status9;
		}
}
