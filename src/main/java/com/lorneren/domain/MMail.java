package com.lorneren.domain;

/**
 * read must be set before a mail reaches FloatService's handler, which unboxes it. The no-argument
 * constructor leaves it null.
 */
public class MMail {
	public Integer id;
	public String mto;
	public String mfrom ="";
	public boolean isfbprocess = false;
	public String mnickname;
	public String date;
	public String subject;
	public String content;
	public String mailcmd;
	public Integer read;
	public Integer mailindex;
	
	public MMail() {}
	public MMail(String mtostr,String fromstr,String datestr,String substr,String contentstr,String cmd,Integer readint,Integer indexint) {
		this.mto = mtostr;
		this.mfrom = fromstr;
		this.date = datestr;
		this.subject = substr;
		this.content = contentstr;
		this.mailcmd = cmd;
		this.read = readint;
		this.mailindex = indexint;
	}
}
