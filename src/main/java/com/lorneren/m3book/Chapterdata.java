/*
 * Holds one chapter's data: an id set at construction, a description, in-memory streams and file
 * handles, all public fields.
 */
package com.lorneren.m3book;

import java.io.ByteArrayInputStream;
import java.io.File;

public class Chapterdata {
	public int chapter_id;
	public String chapter_discription;
	public ByteArrayInputStream chapter_volstream;
	public ByteArrayInputStream chapter_imgstream;
	public File chapter_pngfile;
	public File chapter_txtfile;
	public File chapter_dbfile;
	public Chapterdata(int chapid){chapter_id = chapid;
	}
}
