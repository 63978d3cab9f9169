/*
 * Looks up six views in an inflated layout by resource id and stores each in the matching field of
 * the activity, then sets those fields back to null on unbind. The constructor does every lookup
 * at once, and unbind must follow it exactly once.
 */
package net.duohuo.magapp.gx.activity.Pai;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.duohuo.magapp.gx.R;

public class Pai_WeekorMonthHotWithChooseActivity_ViewBinding implements Unbinder {
    public Pai_WeekorMonthHotWithChooseActivity target;

    public Pai_WeekorMonthHotWithChooseActivity_ViewBinding(Pai_WeekorMonthHotWithChooseActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the quoted field if the id is absent or the
        // view is not of the given class.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.rl_pai = Utils.findRequiredViewAsType(source, R.id.rl_pai, "field 'rl_pai'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        Pai_WeekorMonthHotWithChooseActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target first lets a second unbind call hit the check above and throw.
        this.target = null;

        // Nulling each field means the activity stops holding its views after unbind.
        target.toolbar = null;
        target.swiperefreshlayout = null;
        target.recyclerView = null;
        target.rl_finish = null;
        target.tv_name = null;
        target.rl_pai = null;
    }
}
