package com.lorneren.domain;

public class Friend {
	public Integer _id;
	public String username;
	public String nickname;
	public String name;
	public String head;
	public Integer level;
	public Integer vip;
	public Integer groupf;
	public String wuqi;
	public String wuqilevel;
	public String hujia;
	public String hujialevel;
	


	/**
	 * The group argument is stored in groupf. nickname is never set here, so it stays null until
	 * it is assigned directly.
	 */
	public Friend(int _id, String username, String name, String head,
			Integer level, Integer vip, Integer group, String wuqi,
			String wuqilevel, String hujia, String hujialevel) {
		super();
		this._id = _id;
		this.username = username;
		this.name = name;
		this.head = head;
		this.level = level;
		this.vip = vip;
		this.groupf = group;
		this.wuqi = wuqi;
		this.wuqilevel = wuqilevel;
		this.hujia = hujia;
		this.hujialevel = hujialevel;
	}

	public Friend() {
		super();
	}

}
