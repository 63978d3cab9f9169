/*
 * Screen that inflates its layout and binds its views with ButterKnife during init, then releases
 * that binding when it is destroyed.
 */
package net.duohuo.magapp.gx.activity.Pai;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import net.duohuo.magapp.gx.R;
import net.duohuo.magapp.gx.base.BaseActivity;

public class Pai_WeekorMonthHotWithChooseActivity extends BaseActivity {
    public Toolbar toolbar;
    public SwipeRefreshLayout swiperefreshlayout;
    public RecyclerView recyclerView;
    public RelativeLayout rl_finish;
    public TextView tv_name;
    public RelativeLayout rl_pai;
    private Unbinder unbinder;

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_weekor_month_hot_with_choose);
        // Binding has to follow setContentView, because the views are looked up in the inflated
        // content; the returned Unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is set in init, which BaseActivity.onCreate always calls, so it is non-null
        // here.
        unbinder.unbind();
    }
}
