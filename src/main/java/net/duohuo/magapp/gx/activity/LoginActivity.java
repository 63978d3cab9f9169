package net.duohuo.magapp.gx.activity;

import android.app.Activity;

/**
 * The password login screen.
 */
public class LoginActivity extends Activity {
}
