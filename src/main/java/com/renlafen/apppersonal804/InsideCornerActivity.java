package com.renlafen.apppersonal804;

import ZalroDor.AppPersonalSingaleton;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

// the tools tour, shown on the first visit to a corner while logged out; a tap on the tools leads into the corner
public class InsideCornerActivity extends PrsyBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inside_corner);
		((TextView) findViewById(R.id.header_corner_text)).setText(AppPersonalSingaleton.getInstance().selectedCornerHeading);
		findViewById(R.id.menulayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(InsideCornerActivity.this, PersonalCornerzActivity.class));
				finish();
			}
		});
	}
}
