/*
 * Binds the view fields of RegistIdentifyPhoneActivity to views found in a source view, and unbind
 * sets all of them back to null. The constructor and unbind must list the same fields, so any new
 * field needs a line in both.
 */
package net.duohuo.magapp.gx.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.duohuo.magapp.gx.R;
import net.duohuo.magapp.gx.wedgit.Button.VariableStateButton;
import net.duohuo.magapp.gx.wedgit.WarningView;

/**
 * Fills the activity's view fields from source; unbind() nulls them again.
 */
public class RegistIdentifyPhoneActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks the binding as already
     * released.
     */
    public RegistIdentifyPhoneActivity target;

    /**
     * Each lookup throws when its id is absent from source or its view is not of the given class,
     * and the quoted text names the field in that message. Several fields differ from their ids:
     * tvTitle uses tv_title, etPhone uses et_phone, mWarningView uses warning_view and
     * mPhoneEditText uses et_national_phone.
     */
    public RegistIdentifyPhoneActivity_ViewBinding(RegistIdentifyPhoneActivity target, View source) {
        this.target = target;

        target.imvBg = Utils.findRequiredViewAsType(source, R.id.imvBg, "field 'imvBg'", ImageView.class);
        target.rl_select_country = Utils.findRequiredViewAsType(source, R.id.rl_select_country, "field 'rl_select_country'", RelativeLayout.class);
        target.tv_country = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tv_country'", TextView.class);
        target.tv_country_code = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'tv_country_code'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.imv_check = Utils.findRequiredViewAsType(source, R.id.imv_check, "field 'imv_check'", ImageView.class);
        target.rl_national_phone = Utils.findRequiredViewAsType(source, R.id.rl_national_phone, "field 'rl_national_phone'", RelativeLayout.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.tv_service = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tv_service'", TextView.class);
        target.next = Utils.findRequiredViewAsType(source, R.id.next, "field 'next'", VariableStateButton.class);
        target.mWarningView = Utils.findRequiredViewAsType(source, R.id.warning_view, "field 'mWarningView'", WarningView.class);
        target.rl_check = Utils.findRequiredViewAsType(source, R.id.rl_check, "field 'rl_check'", RelativeLayout.class);
        target.et_check = Utils.findRequiredViewAsType(source, R.id.et_check, "field 'et_check'", EditText.class);
        target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.et_national_phone, "field 'mPhoneEditText'", EditText.class);
    }

    @Override
    public void unbind() {
        RegistIdentifyPhoneActivity target = this.target;
        // A second unbind finds target already null and throws, because the field is cleared
        // before the views are.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the activity's references to these views, so it no longer
        // holds them after unbinding.
        target.imvBg = null;
        target.rl_select_country = null;
        target.tv_country = null;
        target.tv_country_code = null;
        target.tvTitle = null;
        target.imv_check = null;
        target.rl_national_phone = null;
        target.etPhone = null;
        target.tv_service = null;
        target.next = null;
        target.mWarningView = null;
        target.rl_check = null;
        target.et_check = null;
        target.mPhoneEditText = null;
    }
}
