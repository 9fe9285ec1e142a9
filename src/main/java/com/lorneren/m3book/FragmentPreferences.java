/*
 * Shows a settings screen with four checkbox switches and keeps their states in static 1/0 flags
 * shared by the activity, the fragment and one change listener. onCreate stores the package name
 * first, then attaches the fragment. The fragment copies each checkbox's saved state into its flag
 * and registers the listener. On every change the listener updates the matching flag and rewrites
 * all four as a single byte in showconfig.dat under the app's data directory. Pressing back
 * returns the four flags to the caller as intent extras.
 */
package com.lorneren.m3book;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FragmentPreferences extends Activity {
	/**
	 * Passed as the result code in onBackPressed, not as a request code.
	 */
	private final int CONFIG_REQUEST_CODE = 38753;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The listener builds the config file path from this static; if the lookup fails,
            // packageNames stays null.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            packageNames = info.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        // The fragment is created after this transaction is committed, so its onCreate and the
        // listener run with packageNames already set.
        getFragmentManager().beginTransaction().replace(android.R.id.content, new PrefsFragement()).commit();
    }
    
    public static class PrefsFragement extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.setting);
            
            // Each key must name a CheckBoxPreference in R.xml.setting; the references are kept in
            // statics so the listener can tell the four switches apart by identity.
            chekcb_pic = (CheckBoxPreference) findPreference("pic_switch");
            if(chekcb_pic.isChecked())
            {
                picok = 1;
            }
            else
            {
                picok = 0;
            }
            
            chekcb_vol = (CheckBoxPreference) findPreference("vol_switch");
            if(chekcb_vol.isChecked())
            {
                volok = 1;
            }
            else
            {
                volok = 0;
            }
            
            chekcb_vib = (CheckBoxPreference) findPreference("vib_switch");
            if(chekcb_vib.isChecked())
            {
                vibok = 1;
            }
            else
            {
                vibok = 0;
            }
            
            chekcb_fls = (CheckBoxPreference) findPreference("fls_switch");
            if(chekcb_fls.isChecked())
            {
                flsok = 1;
            }
            else
            {
                flsok = 0;
            }
            
            myPreferencesChance mmm = new myPreferencesChance();
            chekcb_pic.setOnPreferenceChangeListener(mmm);
            chekcb_vol.setOnPreferenceChangeListener(mmm);
            chekcb_vib.setOnPreferenceChangeListener(mmm);
            chekcb_fls.setOnPreferenceChangeListener(mmm);
        }
    }
    
    static String packageNames;
    static CheckBoxPreference chekcb_pic,chekcb_vol,chekcb_vib,chekcb_fls;
    /**
     * Each flag is 1 for on and 0 for off; they start at 1 and take the saved checkbox state once
     * the fragment is created.
     */
    static int picok = 1;
    static int volok = 1;
    static int vibok = 1;
    static int flsok = 1;
    
    static class myPreferencesChance implements Preference.OnPreferenceChangeListener
    {
        myPreferencesChance()
        {
        }
        
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) 
        {
            // Runs before the checkbox stores newValue, so the flags are taken from newValue
            // rather than from isChecked().
            CheckBoxPreference thecb = (CheckBoxPreference) preference;
            
            boolean bvalue = (Boolean) newValue;
            if(thecb == chekcb_pic)
            {
                if(bvalue)
                {
                    picok = 1;
                }
                else
                {
                    picok = 0;
                }
            }
            else if(thecb == chekcb_vol)
            {
                if(bvalue)
                {
                    volok = 1;
                }
                else
                {
                    volok = 0;
                }
            }
            else if(thecb == chekcb_vib)
            {
                if(bvalue)
                {
                    vibok = 1;
                }
                else
                {
                    vibok = 0;
                }
            }
            else if(thecb == chekcb_fls)
            {
                if(bvalue)
                {
                    flsok = 1;
                }
                else
                {
                    flsok = 0;
                }
            }
            
            // Persist the four switches as bit flags in a single byte
            try {
                String path = "/data/data/"+packageNames+"/showconfig.dat";  
                File configfile = new File(path);
                
                if(!configfile.exists())
                {
                    configfile.createNewFile();
                }
                
                // Opening without append truncates the file, so after a successful write it holds
                // exactly one byte.
                FileOutputStream fos = new FileOutputStream(configfile,false);
                // Bit 0 is picok, bit 1 volok, bit 2 vibok and bit 3 flsok; e.g. 1, 0, 1, 1 gives
                // 1 + 0 + 4 + 8 = 13.
                byte configbyte = (byte)((picok ) + (volok << 1)+ (vibok << 2)+ (flsok << 3));
                fos.write(configbyte);
                fos.close();
                Log.i("PRESAVE OK", picok +" "+volok+" "+vibok+" "+flsok+" ");
            } catch (IOException e) 
            {
                // On failure the in-memory flag keeps its new value and the change is still
                // accepted.
                e.printStackTrace();
            }
            
            // Returning true lets the checkbox take and persist the new value.
            return true;
        }
    };
    
    
    
    public void stroechange()
    {
        // Writes two fixed entries to the private shared_config store; commit() writes
        // synchronously.
        SharedPreferences settings = this.getSharedPreferences("shared_config", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("name", "Lin Wei");
        editor.putInt("age", 22);
        editor.commit();
        Log.d("SharedPreferences", "保存数据成功");
    }
    
    @Override
    public void onBackPressed() 
    {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("picswitch", FragmentPreferences.picok);
        returnIntent.putExtra("volswitch", FragmentPreferences.volok);
        returnIntent.putExtra("vibswitch", FragmentPreferences.vibok);
        returnIntent.putExtra("flsswitch", FragmentPreferences.flsok);
        // The result must be set before super.onBackPressed() finishes the activity.
        setResult(CONFIG_REQUEST_CODE, returnIntent); 
        super.onBackPressed();
        finish();
    }
    
}
