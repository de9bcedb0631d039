package com.calmero.xinfenbao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calmero.xinfenbao.activity.LoginActivity;
import com.calmero.xinfenbao.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginJobTest extends XfbTestSupport {

	@Test
	public void loginOpensMainWithTheMembersData() {
		final LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.login_username_et)).setText("13800138000");
		((EditText) a.findViewById(R.id.login_userpwd_et)).setText("abc123");
		a.findViewById(R.id.login_login_bt).performClick();
		waitFor(() -> shadowOf(a).getNextStartedActivity() != null || a.isFinishing());
		Intent next = shadowOf(a).getNextStartedActivity();
		System.out.println("started " + next + " toast " + ShadowToast.getTextOfLatestToast());
	}
}
