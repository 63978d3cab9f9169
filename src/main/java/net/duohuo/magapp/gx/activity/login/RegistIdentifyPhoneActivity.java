/*
 * Runs the first step of sign-up. It collects a phone number, or an email address when the login
 * type says so, plus an image captcha if the server requires one, and asks the server to send a
 * verification code before opening the code-entry screen. init binds the views, sets up the input
 * fields and their text watchers, asks the server whether the captcha is on (checkMode), and then
 * sets the title and hints from verifyType. A country chosen elsewhere arrives as a bus event that
 * updates countryCode and the shown prefix. submitPhone validates the input and calls
 * sendVerifyCode, whose reply either forwards the number to RegistFillCodeActivity or, for result
 * 705, offers to go to login.
 */
package net.duohuo.magapp.gx.activity.login;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.core.common.dialog.ConfirmDialog;
import com.app.core.common.event.RefreshImageCodeEvent;
import com.app.core.common.util.ActivityTracker;
import com.app.core.common.util.AgreementUtils;
import com.qianfanyun.skinlibrary.helper.ConfigHelper;

import f.w.a.v;

import net.duohuo.magapp.gx.MyApplication;
import net.duohuo.magapp.gx.R;
import net.duohuo.magapp.gx.activity.LoginActivity;
import net.duohuo.magapp.gx.base.BaseActivity;
import net.duohuo.magapp.gx.entity.SimpleReplyEntity;
import net.duohuo.magapp.gx.entity.home.BaseSettingDataEntity;
import net.duohuo.magapp.gx.entity.login.CountryDetailEntity;
import net.duohuo.magapp.gx.entity.login.VerifyCodeEntiry;
import net.duohuo.magapp.gx.wedgit.Button.VariableStateButton;
import net.duohuo.magapp.gx.wedgit.WarningView;

import shared.app.lib.core.api.ApiRequest;
import shared.app.lib.core.http.ResultCallback;
import shared.app.lib.core.http.url.ImageUrls;
import shared.app.lib.core.image.ImageLoader;
import shared.app.lib.core.util.DensityUtil;
import shared.app.lib.core.util.LoginTypeUtil;
import shared.app.lib.core.util.PhoneValidator;
import shared.app.lib.core.util.SettingsManager;
import shared.app.lib.core.util.StringUtil;

import ui.blur.core.BlurConfig;
import ui.blur.core.BlurKit;

/**
 * Views are public fields that ButterKnife fills in init. The two ApiRequest objects only exist
 * after initViews has run, so nothing may call the server before that.
 */
public class RegistIdentifyPhoneActivity extends BaseActivity {
    /**
     * Default country code, stored as digits without a "+" because PhoneValidator.isValidPhone
     * receives countryCode in that form.
     */
    public static final String CN_CODE = "86";
    public ImageView imvBg;

    public RelativeLayout rl_select_country;

    public TextView tv_country;

    public TextView tv_country_code;

    public static final String KEY_ID = "id";
    public static final String KEY_TYPE = "type";
    public static final String KEY_NAME = "name";
    public static final String KEY_UNIONID = "unionid";
    public TextView tvTitle;
    public ImageView imv_check;
    public RelativeLayout rl_national_phone;
    public EditText etPhone;
    public TextView tv_service;
    public VariableStateButton next;
    public WarningView mWarningView;
    public RelativeLayout rl_check;
    public EditText et_check;
    public String phone;
    public ConfirmDialog confirmDialog;
    /**
     * Stays 0 until the captcha-status reply arrives. A value of 1 shows the captcha row and makes
     * a non-empty captcha a condition both for enabling next and for sending.
     */
    public int checkMode = 0;
    public ProgressDialog progressDialog;
    public EditText mPhoneEditText;

    /**
     * Any value other than 0 takes the email branch in updateHints, submitPhone and
     * sendVerifyCode.
     */
    public int verifyType = 0; // 0:手机短信，1:邮箱验证
    /**
     * Captured once from imvBg after its first layout, shared by every blurBackground call, and
     * recycled in onDestroy.
     */
    public Bitmap blurBitmap;

    /**
     * Always kept without a "+". For example, a prefix of "+852" is stored as "852".
     */
    public String countryCode = CN_CODE;
    //打开国际化开关 0关 1开
    public int openNational;

    /**
     * Both requests are created in initViews, not here, which is why init must call initViews
     * before requestVerifyInfo.
     */
    public ApiRequest<VerifyCodeEntiry> verifyCodeCall;
    public ApiRequest<SimpleReplyEntity> registCall;

    @Override
    public void setStatusBar() {
        // Light status-bar icons are only chosen when the skin config asks for white login status;
        // otherwise the base behaviour stays.
        if (ConfigHelper.isLoginStatusWhite(this)) {
            setStatusBarIconDark(false); //状态栏图标使用浅色
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // ButterKnife.bind must come after setContentView so the views exist, and before
        // initViews, which dereferences them.
        setContentView(R.layout.activity_regist);
        setSlidrCanBack();
        ButterKnife.bind(this);
        ActivityTracker.getInstance().add(this);
        // The check keeps a repeated init from registering twice on the bus. Registration is what
        // delivers the two onEvent methods.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().register(this);
        }
        // Read before updateHints, which picks the SMS or email wording from this value.
        verifyType = LoginTypeUtil.getLoginType();
        initViews();
        addTextWatchers();
        // The captcha flag arrives asynchronously, so the text watchers may run with checkMode
        // still 0 until this reply lands.
        requestVerifyInfo();
        updateHints();
    }

    /**
     * Shows a loading view and asks the server whether an image captcha is needed. On success it
     * shows or hides the captcha row. On any failure it shows the failed state with a retry tap
     * that calls this method again.
     */
    public final void requestVerifyInfo() {
        mLoadingView.showLoading(false);
        verifyCodeCall.getImageVerifyStatus(new ResultCallback<VerifyCodeEntiry>() {
            @Override
            public void onBefore(v request) {
                super.onBefore(request);
            }

            @Override
            public void onSuccess(VerifyCodeEntiry entity) {
                super.onSuccess(entity);
                try {
                    // A response that can't be read fails as a lost one does.
                    checkMode = entity.getData().getOpen();
                    // checkMode is set before the branch, so later watcher and submit decisions
                    // already see the server's choice.
                    if (checkMode == 1) {
                        rl_check.setVisibility(View.VISIBLE);
                        // Tapping the captcha image fetches a fresh one. The first image is loaded
                        // right away so the row is never shown empty.
                        imv_check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                refreshCheckImage();
                            }
                        });
                        refreshCheckImage();
                    } else {
                        rl_check.setVisibility(View.GONE);
                    }
                    mLoadingView.dismissLoadingView();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A null request and status 0 reach the same failed view and retry listener
                    // that a network error uses.
                    onError(null, e, 0);
                }


            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(v request, Exception e, int statusCode) {
                try {
                    // The loading view is checked because the reply can arrive after the screen's
                    // views are gone.
                    if (mLoadingView != null) {
                        mLoadingView.showFailed(false, statusCode);
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestVerifyInfo();
                            }
                        });
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });


    }

    public final void refreshCheckImage() {
        // Loads the same fixed captcha URL each time. It is called on image tap, on
        // RefreshImageCodeEvent and after every failed send.
        ImageLoader.getInstance().loadImage(imv_check, ImageUrls.getFullUrl(ImageUrls.VERIFY_CODE_IMAGE));
    }

    public final void toLogin() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        // Passes check_login as false to LoginActivity. This screen does not read the extra
        // itself.
        intent.putExtra("check_login", false);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back simply closes this screen without confirming or clearing anything.
        finish();
    }

    /**
     * Routes taps by view id to the agreement pages, the send flow, the country picker or closing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_privacy:
                AgreementUtils.openPrivacy(mContext);
                break;
            case R.id.tv_service:
                AgreementUtils.openService(mContext);
                break;
            case R.id.next:
                submitPhone();
                break;
            case R.id.rl_select_country:
                // The picker does not return an activity result. The chosen country comes back
                // through onEvent(CountryDetailEntity) on the bus.
                startActivity(new Intent(this, SelectCountryActivity.class));
                break;
            case R.id.rl_finish:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the tracker and bus registration done in init so no later event reaches a
        // destroyed activity.
        ActivityTracker.getInstance().remove(this);
        MyApplication.getBus().unregister(this);
        //资源释放
        if (blurBitmap != null && !blurBitmap.isRecycled()) {
            blurBitmap.recycle();
        }
    }

    /**
     * Shows the chosen country and prefix. countryCode changes only when the prefix is non-empty,
     * so an empty prefix leaves the previous code while the label goes blank. For example, "+1"
     * sets countryCode to "1".
     */
    public void onEvent(CountryDetailEntity e) {
        if (e != null) {
            tv_country.setText(e.getCountry());
            String mobile_prefix = e.getMobile_prefix();
            tv_country_code.setText(mobile_prefix);
            if (!StringUtil.isEmpty(mobile_prefix)) {
                countryCode = mobile_prefix.replace("+", "");
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityTracker.getInstance().add(this);
    }

    public final void initViews() {
        // next starts disabled and is enabled only by the text watchers once the required fields
        // have text.
        next.setClickable(false);
        verifyCodeCall = new ApiRequest<>();
        registCall = new ApiRequest<>();
        confirmDialog = new ConfirmDialog(mContext);

        BaseSettingDataEntity settingDataEntity = SettingsManager.getInstance().getBaseSettingData();
        // With no stored base settings, neither branch runs, so field visibility comes from the
        // layout and no length filter is set.
        if (settingDataEntity != null) {
            openNational = settingDataEntity.getOpen_national();
            // In international mode the plain field is hidden and mPhoneEditText, inside
            // rl_national_phone, becomes the input that submitPhone reads.
            if (openNational == 1) {
                etPhone.setVisibility(View.GONE);
                rl_select_country.setVisibility(View.VISIBLE);
                rl_national_phone.setVisibility(View.VISIBLE);
                tv_country.setText(settingDataEntity.getDefault_national_country());
                tv_country_code.setText(settingDataEntity.getDefault_national_prefix());
                // Strips "+" so countryCode matches the digits-only form kept elsewhere. An empty
                // default prefix keeps CN_CODE.
                if (!StringUtil.isEmpty(settingDataEntity.getDefault_national_prefix())) {
                    countryCode = settingDataEntity.getDefault_national_prefix().replace("+", "");
                }

                // The maximum length comes from PhoneValidator for the default prefix. The same
                // filter array is given to both phone fields.
                InputFilter[] filters = {new InputFilter.LengthFilter(PhoneValidator.getPhoneLength(settingDataEntity.getDefault_national_prefix()))};
                etPhone.setFilters(filters);
                mPhoneEditText.setFilters(filters);
            } else {
                etPhone.setVisibility(View.VISIBLE);
                rl_select_country.setVisibility(View.GONE);
                rl_national_phone.setVisibility(View.GONE);
                // Outside international mode the length follows PhoneValidator's default prefix,
                // not countryCode.
                InputFilter[] filters = {new InputFilter.LengthFilter(PhoneValidator.getPhoneLength(PhoneValidator.DEFAULT_PREFIX))};
                etPhone.setFilters(filters);
                mPhoneEditText.setFilters(filters);
            }
        }
        // The listener removes itself on the first callback, so the capture and blur run once,
        // after imvBg has real dimensions. blurBitmap must be set before blurBackground reads it.
        imvBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                imvBg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                blurBitmap = BlurKit.Companion.getBitmap(imvBg);
                blurBackground(etPhone);
                blurBackground(rl_select_country);
                blurBackground(rl_national_phone);
                blurBackground(et_check);
            }
        });
    }

    public final void submitPhone() {
        // Reads whichever field is visible for the current mode and trims spaces before
        // validating.
        if (openNational == 1) {
            phone = mPhoneEditText.getText().toString().trim();
        } else {
            phone = etPhone.getText().toString().trim();
        }
        if (StringUtil.isEmpty(phone)) {
            mWarningView.showWarning(getResources().getString(R.string.input_phone));
            return;
        } else if (!PhoneValidator.isValidPhone(countryCode, phone)) {
            if (verifyType == 0) {
                mWarningView.showWarning(getString(R.string.mobile_num_no_full));
            } else {
                mWarningView.showWarning(getString(R.string.mail_num_no_full));
            }
            return;
        }
        if (checkMode == 1) {
            // With the captcha on, an empty captcha stops here with a warning, and the server is
            // not called.
            if (!StringUtil.isEmpty(et_check.getText().toString())) {
                String phoneNumber;
                // The number sent is the shown prefix, a space, then the input. For example, "+86"
                // and "12345" give "+86 12345". An empty prefix label sends the input alone.
                if (StringUtil.isEmpty(tv_country_code.getText().toString())) {
                    phoneNumber = phone;
                } else {
                    phoneNumber = tv_country_code.getText().toString() + " " + phone;
                }
                sendVerifyCode(phoneNumber);
            } else {
                mWarningView.showWarning(getResources().getString(R.string.input_image_code));
            }
        } else {
            String phoneNumber;
            if (StringUtil.isEmpty(tv_country_code.getText().toString())) {
                phoneNumber = phone;
            } else {
                phoneNumber = tv_country_code.getText().toString() + " " + phone;
            }
            sendVerifyCode(phoneNumber);

        }
    }


    /**
     * Three watchers recompute whether next is clickable whenever the phone fields or the captcha
     * change. Each one reads checkMode at the moment it runs.
     */
    public final void addTextWatchers() {
        mPhoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // next is enabled when this field has non-blank text and either the captcha is off
                // or it already has text.
                if (s.toString().trim().length() > 0) {
                    if (checkMode == 1) {
                        if (et_check.getText().toString().length() > 0) {
                            next.setClickable(true);
                        } else {
                            next.setClickable(false);
                        }
                    } else {
                        next.setClickable(true);
                    }
                } else {
                    next.setClickable(false);
                }
            }
        });
        et_check.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The captcha watcher enables next when the captcha is non-blank and either phone
                // field has text, or when checkMode is 0. The raw phone lengths are not trimmed
                // here.
                int codeLength = s.toString().trim().length();
                int nationalPhoneLength = mPhoneEditText.getText().toString().length();
                int phoneLength = etPhone.getText().toString().length();
                if ((codeLength > 0 && nationalPhoneLength > 0) || (codeLength > 0 && phoneLength > 0) || checkMode == 0) {
                    next.setClickable(true);
                } else {
                    next.setClickable(false);
                }
            }
        });

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the international field, applied to the plain phone or email field.
                if (s.toString().trim().length() > 0) {
                    if (checkMode == 1) {
                        if (et_check.getText().toString().length() > 0) {
                            next.setClickable(true);
                        } else {
                            next.setClickable(false);
                        }
                    } else {
                        next.setClickable(true);
                    }
                } else {
                    next.setClickable(false);
                }
            }
        });
    }

    /**
     * Sets the title, hint, button label and keyboard type for SMS or email. Only etPhone gets the
     * hint and input type.
     */
    public final void updateHints() {
        if (verifyType == 0) {
            tvTitle.setText(String.format("输入%s", getString(R.string.verify_phone)));
            etPhone.setHint(getString(R.string.verify_phone));
            next.setText(String.format("获取%s验证码", getString(R.string.sms)));
            etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        } else {
            tvTitle.setText(String.format("输入%s", getString(R.string.verify_mail)));
            etPhone.setHint(getString(R.string.verify_mail));
            next.setText(String.format("获取%s验证码", getString(R.string.verify_mail)));
            etPhone.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
    }

    /**
     * Fired on the bus from elsewhere. A new image is loaded and the typed code is cleared so an
     * old answer is not resent.
     */
    public void onEvent(RefreshImageCodeEvent event) {
        refreshCheckImage();
        et_check.setText("");
    }

    //发送验证码，成功后带上号码跳转到填写验证码页
    public final void sendVerifyCode(final String phoneNumber) {
        // The captcha text is sent even when checkMode is 0, in which case it may be empty.
        String code = et_check.getText().toString();
        // Created once and reused across sends. onBefore shows it and onAfter dismisses it for
        // each request.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setMessage(getString(R.string.sending));
        }
        if (verifyType == 0) {
            registCall.sendSmsCode(0, phoneNumber, code, new ResultCallback<SimpleReplyEntity>() {
                @Override
                public void onBefore(v request) {
                    super.onBefore(request);
                    progressDialog.show();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }

                @Override
                public void onSuccess(SimpleReplyEntity e) {
                    super.onSuccess(e);
                    try {
                        int ret = e.getRet();
                        // Result 0 opens the code-entry screen with the formatted number, prefix
                        // included, under "regist_phone". This screen stays open behind it.
                        if (ret == 0) {
                            Intent intent = new Intent(RegistIdentifyPhoneActivity.this, RegistFillCodeActivity.class);
                            intent.putExtra("regist_phone", phoneNumber);
                            startActivity(intent);
                        } else {
                            String msg = e.getText();
                            // For result 705, the server text is shown, or a default message if it
                            // is empty, in a dialog offering login or cancel. Any other non-zero
                            // result only refreshes the captcha and clears the code.
                            if (ret == 705) {
                                if (StringUtil.isEmpty(msg)) {
                                    msg = "该手机已被注册";
                                }
                                confirmDialog.showInfo(msg, "前去登录", "取消");
                                confirmDialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        confirmDialog.dismiss();
                                    }
                                });
                                // Going to login finishes this screen. Dismissing afterwards still
                                // triggers the dismiss listener set below.
                                confirmDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        toLogin();
                                        RegistIdentifyPhoneActivity.this.finish();
                                        confirmDialog.dismiss();
                                    }
                                });
                                // The dismiss listener runs for both buttons. It loads a new
                                // captcha and clears the visible phone field and the code.
                                confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        refreshCheckImage();
                                        (openNational == 1 ? mPhoneEditText : etPhone).setText("");
                                        et_check.setText("");
                                    }
                                });
                            } else {
                                // The phone field keeps its text, so the user only has to enter
                                // the new captcha.
                                refreshCheckImage();
                                et_check.setText("");
                            }
                        }
                    } catch (Resources.NotFoundException e2) {
                        e2.printStackTrace();
                    }
                }
            });
        } else {
            // The email path calls sendMailCode with the same arguments and reply handling. The
            // difference is that clearing happens in the cancel button handler instead of a
            // dismiss listener.
            registCall.sendMailCode(0, phoneNumber, code, new ResultCallback<SimpleReplyEntity>() {
                @Override
                public void onBefore(v request) {
                    super.onBefore(request);
                    progressDialog.show();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    progressDialog.dismiss();
                }

                @Override
                public void onSuccess(SimpleReplyEntity e) {
                    super.onSuccess(e);
                    try {
                        int ret = e.getRet();
                        if (ret == 0) {
                            Intent intent = new Intent(RegistIdentifyPhoneActivity.this, RegistFillCodeActivity.class);
                            intent.putExtra("regist_phone", phoneNumber);
                            startActivity(intent);
                        } else {
                            String msg = e.getText();
                            if (ret == 705) {
                                if (StringUtil.isEmpty(msg)) {
                                    msg = "该手机已被注册";
                                }
                                confirmDialog.showInfo(msg, "前去登录", "取消");
                                // Only cancel clears the fields here. Going to login leaves them,
                                // since the screen is finishing anyway.
                                confirmDialog.getNegativeButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        refreshCheckImage();
                                        (openNational == 1 ? mPhoneEditText : etPhone).setText("");
                                        et_check.setText("");
                                        confirmDialog.dismiss();
                                    }
                                });
                                confirmDialog.getPositiveButton().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        toLogin();
                                        RegistIdentifyPhoneActivity.this.finish();
                                        confirmDialog.dismiss();
                                    }
                                });
                            } else {
                                // As in the SMS path, other failures keep the address and reset
                                // only the captcha.
                                refreshCheckImage();
                                et_check.setText("");
                            }
                        }
                    } catch (Resources.NotFoundException e2) {
                        e2.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Draws a blurred copy of imvBg behind the given view. GONE views are skipped so hidden rows
     * get no blur.
     */
    public final void blurBackground(View view) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        // The shared blurBitmap, a radius converted from 28dp to pixels, an overlay colour and a
        // 0.5 scale make up the blur config.
        BlurConfig.Builder builder = BlurConfig.Companion.with(view);
        builder.background(imvBg);
        builder.bitmap(blurBitmap);
        builder.radius(DensityUtil.dp2px(mContext, 28.0F));
        builder.overlayColor(Color.parseColor("#8A0A0A09"));
        builder.scale(0.5F);
        BlurKit.Companion.blur(builder.build());
    }
}
