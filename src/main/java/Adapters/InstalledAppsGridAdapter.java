/*
 * Shows each installed app's name and icon in a grid cell. Tapping a cell starts
 * AddApplicationAsyncTask for that app with the singleton's selected corner id, then dismisses the
 * dialog. If an app with the same name is already in the singleton's selected list, it shows a
 * toast instead. setDialog must be called before any click that adds an app.
 */
package Adapters;

import ElraRen.AddApplicationAsyncTask;

import ZalroDor.AppPersonalSingaleton;
import ZalroDor.PInfo;

import Utilities.Utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlafen.apppersonal804.R;

import java.util.ArrayList;

public class InstalledAppsGridAdapter extends BaseAdapter {
	Utils utils;
	Dialog d;
	private Context mContext;
	ArrayList<PInfo> installedApps;

	public InstalledAppsGridAdapter(Context c, ArrayList<PInfo> installedApps) {
		mContext = c;
		this.installedApps=installedApps;
		utils=new Utils(mContext);
		
	}

	/**
	 * getItem returns null and getItemId returns 0, so callers must use positions into
	 * installedApps.
	 */
	public int getCount() {
		return installedApps.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = convertView;
		
		// A recycled cell is reused as is; only a missing cell is inflated.
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.installedappgriditem, null);
		}
		final TextView name = (TextView)v.findViewById(R.id.appname);
		ImageView icon = (ImageView)v.findViewById(R.id.appicon);

		name.setText(installedApps.get(position).getAppname());
		utils.ApplyRegularFont(name);
		icon.setBackgroundDrawable(installedApps.get(position).getIcon());
		
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Duplicates are detected by app name alone.
				if(!isThisExists(installedApps.get(position).getAppname())){
		            // The selected corner id is passed as the task's only parameter.
		            new AddApplicationAsyncTask(mContext,installedApps.get(position)).execute(new String[]{  AppPersonalSingaleton.getInstance().selectedCornerId});
		            d.dismiss();
				}else{
					Toast.makeText(mContext, "This application already exists", Toast.LENGTH_SHORT).show();
				}
			}
		});

		return v;
	}

	/**
	 * Linear scan that returns true on the first case-sensitive name match.
	 */
	private boolean isThisExists(String name) {
		for(PInfo info : AppPersonalSingaleton.getInstance().selectedApplication) {
		    if(info.getAppname().equals(name))
		    	return true;
		}
		return false;
	}

	public void setDialog(Dialog d) {
		this.d = d;
	}
}
