/*
 * Shows the layout_neary layout after BaseActivity's onCreate, with no other behavior.
 */
package com.calmero.xinfenbao;

import android.os.Bundle;

import com.calmero.xinfenbao.base.activity.BaseActivity;

public class Test extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_neary);
	}

}
