/*
 * Feeds a grid of menu items, pairing each position's label from the names array with the drawable
 * resource at the same index of the typed icon array, and styling the label with the regular font
 * from Utils. Each bound row view is kept in adapterViews so getItem can hand back the view last
 * bound to a position.
 */
package Adapters;

import Utilities.Utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlafen.apppersonal804.R;

public class MenuGridAdapter extends BaseAdapter {
	
		private Context mContext;
		Utils utils;
		TypedArray icons;
		String names[];
		View []adapterViews;
		public MenuGridAdapter(Context c,String names [], TypedArray icons) {
			adapterViews  = new View[names.length];
			mContext = c;
			this.icons = icons;
			this.names = names;
			utils = new Utils(mContext);
			
		}

		public int getCount() {
			
			return icons.length();
		}

		public Object getItem(int position) {
			// Null until getView has bound this position at least once.
			return adapterViews[position];
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A recycled row is reused as is, so only a fresh view is inflated before its label
			// and icon are overwritten below.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v= vi.inflate(R.layout.menu_grid_item, null);
				
				
			}
			
			TextView tool = (TextView)v.findViewById(R.id.tooltext);
			
			tool.setText(names[position]);
			utils.ApplyRegularFont(tool);
			ImageView toolImage = (ImageView)v.findViewById(R.id.toolicon);
			toolImage.setImageResource(icons.getResourceId(position, -1));
		
			adapterViews[position] = v;
			return v;
		}

	}
