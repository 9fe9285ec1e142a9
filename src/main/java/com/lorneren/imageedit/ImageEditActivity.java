/*
 * Lets the user take a camera photo or pick a gallery image, preview it in a zoomable WebView,
 * optionally send it to Image_ImageZoom, and save a copy of at most 200 KB for the caller. The
 * buttons start other activities with request codes. onActivityResult turns each answer into a
 * File and passes it to UpdateUI. UpdateUI sets mFile, the shared state that the edit button, the
 * save button and SaveFile read. Saving opens a confirm dialog whose positive button runs
 * SaveFile, which copies mFile into the directory chosen by getUseablePath, returns the new path
 * through setResult, then finishes.
 */
package com.lorneren.imageedit;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorneren.m3book.MainActivity;
import com.lorneren.m3book.R;
import com.lorneren.service.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

@TargetApi(Build.VERSION_CODES.FROYO)
public class ImageEditActivity extends Activity
{
	/**
	 * Request codes given to startActivityForResult and matched in onActivityResult to tell which
	 * screen answered.
	 */
	public static final int REQ_FROM_PHOTO = 1;
	public static final int REQ_FROM_CAMERA = 2;
	public static final int REQ_FROM_PHOTOEDIT = 3;
	public static final int REQ_FROM_SETUP = 4;

	/**
	 * Passed to setResult as the result code, together with the "filepath" extra, when a saved
	 * copy is handed back.
	 */
	private static final int HEAD_REQUEST_CODE = 9728;
	/**
	 * Upper bound in bytes for the saved copy: 200 * 1024 = 204800, so a file of 204801 bytes is
	 * refused.
	 */
	private static final int MAX_SUPPORT_LEN = 200 * 1024;// 200k
	WebView WV_View;
	/**
	 * HTML template read from imagezoom.html; UpdateUI formats it with one path argument.
	 */
	String strFormat_ImageZoom;
	/**
	 * Current image; assigned only in UpdateUI and read by the edit and save buttons and by
	 * SaveFile.
	 */
	File mFile;
	TextView TV_Info;
	/**
	 * Base name for the saved copy, set when the save dialog opens.
	 */
	String datafilename = "";
	ToastUtil ToastUtils = null;
	/**
	 * Numbers camera captures as Camera_N.jpg in the external cache dir; the button uses the
	 * current value and onActivityResult reads that same value before incrementing it.
	 */
	int CameraPhoto_Num = 0;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_main);
		ToastUtils = new ToastUtil(this);
		ImageButton IB_LogoImg = (ImageButton) findViewById(R.id.IB_LogoImg);
		IB_LogoImg.setBackgroundResource(R.drawable.icon);
		ImageButton IB_Function = (ImageButton) findViewById(R.id.IB_Function);
		IB_Function.setVisibility(View.INVISIBLE);

		TextView TV_Title = (TextView) findViewById(R.id.TV_Title);
		TV_Title.setText(getString(R.string.newconsistword57));

		WV_View = (WebView) findViewById(R.id.WV_View);
		WV_View.getSettings().setSupportZoom(true);
		WV_View.getSettings().setBuiltInZoomControls(true);
		WV_View.setClickable(true);
		TV_Info = (TextView) this.findViewById(R.id.TV_Info);
		TV_Info.setText(getString(R.string.newconsistword58));

		try
		{
			// If reading the asset throws, the stack trace is printed and the template stays
			// unset.
			strFormat_ImageZoom = Global.GetString(getAssets().open("imagezoom.html"));
		}
		catch (IOException e1)
		{
			e1.printStackTrace();
		}

		ImageButton IB_Camera = (ImageButton) this.findViewById(R.id.IB_Camera);
		IB_Camera.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{

				// With EXTRA_OUTPUT the camera app writes the full picture to this file; the local
				// File is only the target and leaves the mFile field untouched.
				Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File mFile = new File(getExternalCacheDir(), "Camera_" + CameraPhoto_Num + ".jpg");
				intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFile));
				startActivityForResult(intentCamera, REQ_FROM_CAMERA);
			}
		});

		ImageButton IB_Photo = (ImageButton) this.findViewById(R.id.IB_Photo);
		IB_Photo.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// CATEGORY_OPENABLE asks the picker for images of any type that can be opened as a
				// stream.
				Intent mIntent = new Intent(Intent.ACTION_GET_CONTENT);
				mIntent.addCategory(Intent.CATEGORY_OPENABLE);
				mIntent.setType("image/*");
				startActivityForResult(mIntent, REQ_FROM_PHOTO);
			}
		});

		ImageButton IB_Painting = (ImageButton) this.findViewById(R.id.IB_Painting);
		IB_Painting.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// With no image loaded a toast is shown; a file that Global.isImageFile rejects
				// starts nothing.
				if (mFile == null)
				{
					ToastUtils.show(getBaseContext(), getString(R.string.newconsistword56));
				}
				else if (Global.isImageFile(mFile.getName()))
				{
					Intent mIntent = new Intent(ImageEditActivity.this, Image_ImageZoom.class);
					// The path goes out under key "mfile", and the edited result comes back as
					// REQ_FROM_PHOTOEDIT.
					mIntent.putExtra("mfile", mFile.getPath());
					startActivityForResult(mIntent, REQ_FROM_PHOTOEDIT);
				}
			}
		});

		ImageButton IB_Save = (ImageButton) this.findViewById(R.id.IB_Save);
		IB_Save.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Save does nothing until an image is loaded; the dialog's positive button runs
				// SaveFile.
				if (mFile != null)
				{
					TextView et = new TextView(ImageEditActivity.this);
					Date mdate = new Date(System.currentTimeMillis());
					// For example, a cur_name of "abc" gives "abc_head", which SaveFile extends to
					// "abc_head.jpg".
					datafilename = MainActivity.cur_name + "_head";
					et.setText(getString(R.string.newconsistword98));
					new AlertDialog.Builder(ImageEditActivity.this)
							.setTitle(getString(R.string.confirmgeneraltitle))
							.setIcon(android.R.drawable.ic_dialog_info).setView(et)
							.setPositiveButton(getString(R.string.newconsistword55), SaveFile)
							.setNegativeButton(getString(R.string.cancelstr), null).show();
				}
			}
		});
	}

	/**
	 * Finds a writable m3bdatabase directory. Storage volumes from StorageManager.getVolumePaths,
	 * reached through reflection, are tried from last to first, each probed by creating and
	 * deleting a test file; the first that passes wins. Otherwise /data/data/<package>/m3bdatabase
	 * is probed. The result ends with a slash, or is the initial empty value when no probe passes.
	 */
	private String getUseablePath()
	{
		String useablepath = "";
		boolean sdusable = false;
		int sdnum = 0;
		String[] sdpaths = null;
		String packageNames = "";
		StorageManager sm = (StorageManager) getSystemService(Activity.STORAGE_SERVICE);
		Method mGetVolumePaths;
		try
		{
			mGetVolumePaths = sm.getClass().getMethod("getVolumePaths");
			sdpaths = (String[]) mGetVolumePaths.invoke(sm);
			for (int i = 0; i < sdpaths.length; i++)
			{
				// sdnum becomes the volume count; if the reflective call throws, it stays 0 and
				// the volume loop is skipped.
				sdnum = sdpaths.length;
			}
		}
		catch (IllegalArgumentException e1)
		{
			e1.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		catch (InvocationTargetException e)
		{
			e.printStackTrace();
		}
		catch (NoSuchMethodException e)
		{
			e.printStackTrace();
		}
		try
		{
			// The package name builds the internal fallback path below.
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			packageNames = info.packageName;

		}
		catch (PackageManager.NameNotFoundException e1)
		{
			e1.printStackTrace();
		}
		// Try the storage volumes from last to first, then fall back to the app's data directory
		for (int j = sdnum - 1; j >= 0; j--)
		{
			try
			{
				String tempdbpath = sdpaths[j] + "/m3bdatabase";
				File dirFile = new File(tempdbpath);
				if (!dirFile.exists())
				{
					dirFile.mkdirs();
				}
				String sdTestPath = sdpaths[j] + "/m3bdatabase/testfilem3bootnet.tst";
				File testFile = new File(sdTestPath);
				// If the probe file cannot be created, the IOException skips this volume and the
				// loop moves to the next lower index.
				testFile.createNewFile();
				testFile.delete();
				sdusable = true;
				useablepath = sdpaths[j] + "/m3bdatabase/";
				break;
			}
			catch (IOException e)
			{

			}
		}
		// Reached when there are no volumes or every probe failed; if this probe also throws, the
		// initial value is returned.
		if (!sdusable)
		{

			try
			{
				String tempdbpath = "/data/data/" + packageNames + "/m3bdatabase";
				File dirFile = new File(tempdbpath);
				if (!dirFile.exists())
				{
					dirFile.mkdirs();
				}
				String inpath = "/data/data/" + packageNames + "/m3bdatabase/testfilem3bootnet.tst";
				File testFile = new File(inpath);
				testFile.createNewFile();
				testFile.delete();

				useablepath = "/data/data/" + packageNames + "/m3bdatabase/";
			}
			catch (IOException e)
			{

			}
		}
		return useablepath;
	}

	/**
	 * On confirm, files over MAX_SUPPORT_LEN get a toast; otherwise ".jpg" is appended to
	 * datafilename, mFile is copied into getUseablePath(), and after a successful copy the
	 * absolute path goes back under "filepath" and the activity closes.
	 */
	DialogInterface.OnClickListener SaveFile = new DialogInterface.OnClickListener()
	{

		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			if (mFile.length() > MAX_SUPPORT_LEN)
			{
				ToastUtils.show(getBaseContext(), "File Size >200 KB");
			}
			else
			{
				String filename = datafilename;
				// The copy runs only in this branch, where Global.isImageFile rejects the base
				// name; if Global.CopyFile returns false the activity stays open with no message.
				if (Global.isImageFile(filename) == false)
				{
					filename = filename + ".jpg";
					String path = getUseablePath();

					File fd = new File(path, filename);
					if (Global.CopyFile(mFile, fd))
					{
						Intent intent = new Intent();

						intent.putExtra("filepath", fd.getAbsolutePath());
						setResult(HEAD_REQUEST_CODE, intent);
						finish();
					}
				}
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, so the current image stays.
		if (resultCode == RESULT_OK)
		{
			if (requestCode == REQ_FROM_CAMERA)
			{
				// The post-increment reads the number the camera button used, e.g. 0 gives
				// Camera_0.jpg, then moves the counter to 1 for the next capture. A zero-length
				// file means nothing was written, so the preview is left alone.
				File mFile = new File(getExternalCacheDir(), "Camera_" + (CameraPhoto_Num++) + ".jpg");
				if (mFile.length() > 0)
				{
					UpdateUI(mFile);
				}
			}
			if (requestCode == REQ_FROM_PHOTO)
			{
				// The URI path is first tried as a plain file path; if no such file exists,
				// GetPath asks the MediaStore.
				Uri uri = data.getData();
				String path = uri.getPath();
				File f = new File(path);
				if (!f.exists())
				{
					path = GetPath(uri);
					if (path != null)
					{
						f = new File(path);
					}
				}
				if (f.exists())
				{
					UpdateUI(f);
				}
			}
			if (requestCode == REQ_FROM_PHOTOEDIT)
			{
				// The edited image's path is read from the "mFile" extra of the returned intent.
				String path = data.getStringExtra("mFile");
				File f = new File(path);
				if (f.exists())
				{
					UpdateUI(f);
				}
			}
		}
	}

	// Html格式
	private void UpdateUI(File f)
	{
		// Image files become mFile and are shown with size and pixel dimensions; other files leave
		// mFile unchanged and show the attachment.png placeholder.
		if (f != null)
		{
			if (Global.isImageFile(f.getName()))
			{
				mFile = f;
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Only the header is decoded, so width and height are read without allocating
				// pixels.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(f.getPath(), options);
				int w = options.outWidth;
				int h = options.outHeight;
				// The cache is cleared before loading so a path seen earlier is fetched again.
				WV_View.clearCache(true);
				String strHtml = String.format(strFormat_ImageZoom, f.getPath());
				String baseUrl = "file:///assets";
				WV_View.loadDataWithBaseURL(baseUrl, strHtml, "text/html", "utf-8", null);

				// A 1024 by 768 image, for example, gives the formatted size followed by " [1024 x
				// 768]".
				TV_Info.setText(Global.Format_Size(String.valueOf(f.length())) + " [" + w + " x " + h + "]");
			}
			else
			{
				String strHtml = String.format(strFormat_ImageZoom, "file:///assets/attachment.png");
				String baseUrl = "file:///assets";
				WV_View.loadDataWithBaseURL(baseUrl, strHtml, "text/html", "utf-8", null);
			}
		}
	}

	/**
	 * Resolves a URI to a file path. It uses uri.getPath() when that file exists; otherwise it
	 * queries the MediaStore DATA column and reads the first row. Any exception there is printed
	 * and null is returned, which the caller checks.
	 */
	private String GetPath(Uri uri)
	{
		String result = null;
		String path = uri.getPath();
		File mfile = new File(path);
		if (mfile.exists())
		{
			result = mfile.getPath();
		}
		else
		{
			try
			{
				String[] proj =
				{ MediaStore.Images.Media.DATA };
				// managedQuery ties the cursor to this activity's lifecycle, so it is not closed
				// here.
				Cursor cursor = managedQuery(uri, proj, null, null, null);
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				result = cursor.getString(column_index);

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return result;
	}
}
