/*
 * Static helpers for the image editor: reading a stream to text, testing a file name against image
 * extensions, copying a file and formatting a byte count. None keep state, and each opens and
 * closes its own streams.
 */
package com.lorneren.imageedit;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

public class Global
{
	/**
	 * These are compared with the lowercased name in isImageFile, so "Photo.JPG" also matches.
	 */
	public static final String[] IMAGE_EXTS =
	{ ".jpg", ".jpeg", ".png", ".bmp", ".gif", ".webp" };

	/**
	 * Reads the whole stream as UTF-8 text and closes it.
	 */
	public static String GetString(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int len;
		try
		{
			while ((len = in.read(buf)) != -1)
			{
				out.write(buf, 0, len);
			}
		}
		finally
		{
			in.close();
		}
		// Decoding runs only after every byte is buffered, so a multi-byte character split across
		// two reads stays whole.
		return out.toString("UTF-8");
	}

	public static boolean isImageFile(String name)
	{
		if (name == null)
		{
			return false;
		}
		String lname = name.toLowerCase();
		for (int i = 0; i < IMAGE_EXTS.length; i++)
		{
			if (lname.endsWith(IMAGE_EXTS[i]))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Copies from over to; false if anything fails.
	 */
	public static boolean CopyFile(File from, File to)
	{
		FileInputStream in = null;
		FileOutputStream out = null;
		try
		{
			in = new FileInputStream(from);
			out = new FileOutputStream(to);
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1)
			{
				out.write(buf, 0, len);
			}
			// The finally block still runs after this return and closes both streams.
			return true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			try
			{
				if (in != null)
				{
					in.close();
				}
				if (out != null)
				{
					out.close();
				}
			}
			catch (IOException e)
			{
			}
		}
	}

	/**
	 * A byte count given as text, shown as B, KB or MB.
	 */
	public static String Format_Size(String bytes)
	{
		// Text that isn't a whole number throws NumberFormatException to the caller.
		long size = Long.parseLong(bytes);
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024)
		{
			return size + " B";
		}
		else if (size < 1024 * 1024)
		{
			// Example: 1536 gives "1.50 KB", and 1048576 or more moves to the MB branch.
			return df.format(size / 1024.0) + " KB";
		}
		return df.format(size / (1024.0 * 1024.0)) + " MB";
	}
}
