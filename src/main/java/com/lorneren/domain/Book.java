package com.lorneren.domain;

/**
 * Plain holder for a book entry. position and lastposition are separate values, and both stay null
 * when the no-argument constructor is used.
 */
public class Book {
	private Integer _id;
	private String name;
	private String src;
	private Integer position;
	private Integer lastposition;

	private String refdb;
	private float lrate;

	public float getLrate() {
		return lrate;
	}

	public Integer get_id() {
		return _id;
	}

	public Integer getPosition() {
		return position;
	}
	
	public void setlastPosition(Integer aposition) {
		lastposition = aposition;
	}

	public Integer getlastPosition() {
		return lastposition;
	}
	
	public void setPosition(Integer position) {
		this.position = position;
	}
	public void setLrate(float alr) {
		lrate = alr;
	}
	public void set_id(Integer _id) {
		this._id = _id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRefdb() {
		return refdb;
	}

	public void setRefdb(String adb) {
		refdb = adb;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	/**
	 * The int id is boxed into _id, lposition fills lastposition and refdatabase fills refdb.
	 */
	public Book(int _id, String name, String src, Integer position,
			Integer lposition,String refdatabase,float alr) {
		super();
		this._id = _id;
		this.name = name;
		this.src = src;
		this.position = position;
		this.lastposition = lposition;
		this.refdb = refdatabase;
		this.lrate = alr;
	}

	public Book() {
		super();
	}

}
