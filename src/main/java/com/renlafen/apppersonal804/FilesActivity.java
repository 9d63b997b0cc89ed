/*
 * Walks all of external storage in onCreate, before the list shows, collecting every matching file
 * into one list that backs both the adapter and the click handler, so a clicked position indexes
 * the same file that its row shows.
 */
package com.renlafen.apppersonal804;

import Adapters.FilesListAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

// picks a pdf/doc/docx/txt file of the storage and returns its path as the "file" extra
public class FilesActivity extends PrsyBaseActivity {

	ArrayList<File> files = new ArrayList<File>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usercornerslistactivity);
		((TextView) findViewById(R.id.heading)).setText("Select a file");
		addFiles(Environment.getExternalStorageDirectory());
		ListView list = (ListView) findViewById(R.id.userscornerslist);
		list.setAdapter(new FilesListAdapter(this, files));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setResult(RESULT_OK, new Intent().putExtra("file", files.get(position).getAbsolutePath()));
				finish();
			}
		});
	}

	void addFiles(File dir) {
		// listFiles gives null for a folder that cannot be read, which is skipped instead of
		// failing the whole scan.
		File[] children = dir.listFiles();
		if (children == null)
			return;
		for (File child : children) {
			// Lower-casing lets names such as REPORT.PDF match the extension checks.
			String name = child.getName().toLowerCase();
			if (child.isDirectory())
				addFiles(child);
			else if (name.endsWith(".pdf") || name.endsWith(".doc") || name.endsWith(".docx") || name.endsWith(".txt"))
				files.add(child);
		}
	}
}
