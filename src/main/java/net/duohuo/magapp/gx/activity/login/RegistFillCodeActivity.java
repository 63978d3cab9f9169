/*
 * Shows a text with the phone number from the regist_phone extra and, each time the screen is
 * destroyed, posts RefreshImageCodeEvent on the app's bus.
 */
package net.duohuo.magapp.gx.activity.login;

import android.os.Bundle;
import android.widget.TextView;

import com.app.core.common.event.RefreshImageCodeEvent;

import net.duohuo.magapp.gx.MyApplication;
import net.duohuo.magapp.gx.base.BaseActivity;

/**
 * Registration's next step: the code sent to regist_phone. The image code of step 1 is spent, so
 * closing this step asks step 1 for a new one.
 */
public class RegistFillCodeActivity extends BaseActivity {
    @Override
    public void init(Bundle savedInstanceState) {
        TextView phoneView = new TextView(this);
        // When the extra is missing, getStringExtra returns null, which the concatenation prints
        // as "null".
        phoneView.setText("验证码已发送至 " + getIntent().getStringExtra("regist_phone"));
        setContentView(phoneView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().post(new RefreshImageCodeEvent());
    }
}
