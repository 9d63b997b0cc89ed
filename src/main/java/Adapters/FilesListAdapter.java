/*
 * Supplies list rows for a list of files. The constructor keeps the caller's file list and decodes
 * three icon bitmaps once, and getView builds a new row for each position. Each row shows an icon
 * chosen by the file's extension, matched case-insensitively, and the file name without its last
 * extension, set in a text view whose font is applied through Utils. The row count follows the
 * list's current size.
 */
package Adapters;

import Utilities.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renlafen.apppersonal804.R;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("ViewHolder")
public class FilesListAdapter extends BaseAdapter{

	private Context context;
	
	ArrayList<File> files;
	/**
	 * Decoded once in the constructor and reused by every row.
	 */
	Bitmap pdf,doc,txt;
	Utils utils;
	
	public FilesListAdapter(Context c,ArrayList<File> fileList){
		
		context = c;
		
		this.files = fileList;
		
		this.pdf = BitmapFactory.decodeResource(context.getResources(), R.drawable.pdficon);
		
		this.doc = BitmapFactory.decodeResource(context.getResources(), R.drawable.docicon);
		
		this.txt = BitmapFactory.decodeResource(context.getResources(), R.drawable.txticon);
		utils= new Utils(context);
	}
	
	@Override
	public int getCount() {
		
		return this.files.size();
	}

	@Override
	public Object getItem(int position) {
		
		return position;
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@SuppressLint({ "InflateParams", "DefaultLocale" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View v = inflater.inflate(R.layout.fileslistitem, null);

		ImageView userThumb = (ImageView)v.findViewById(R.id.userthumb);
		
		// The name is lowercased before the extension test, so "A.PDF" gets the PDF icon; names
		// matching none of the checks keep whatever image the layout sets.
		if(this.files.get(position).getName().toLowerCase().endsWith(".pdf")){
			
			userThumb.setImageBitmap(this.pdf);
		}
		
		else if(this.files.get(position).getName().toLowerCase().endsWith(".doc") ||
				this.files.get(position).getName().toLowerCase().endsWith(".docx")){
			
			userThumb.setImageBitmap(this.doc);
		}
		
		else if(this.files.get(position).getName().toLowerCase().endsWith(".txt")){
			
			userThumb.setImageBitmap(this.txt);
		}
		
		TextView username = (TextView)v.findViewById(R.id.username);
		String fullname = this.files.get(position).getName();
		// Only the text after the last dot is cut, so "notes.v2.txt" shows as "notes.v2".
		String name = fullname.substring(0, fullname.lastIndexOf("."));
		utils.ApplyRegularFont(username);
		username.setText(name);
		
		return v;
		
	}

}
