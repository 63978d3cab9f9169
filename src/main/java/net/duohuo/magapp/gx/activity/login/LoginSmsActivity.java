/*
 * Runs a login screen where the user signs in with a phone number and a code sent by SMS. On init
 * it binds the views, fills in any phone number passed in the intent and asks SettingsManager for
 * the base setting. Only when that callback succeeds does it set up the country and prefix row and
 * ask the server whether an image verification code is required. Text watchers then work out, from
 * the three inputs and verifyState, how the get-code label looks and whether the login button can
 * be clicked. A code request checks the number, sends it with the optional image code and starts a
 * 90-second countdown; a submit checks it again, logs in, and one second after a successful reply
 * saves the account and closes the screen.
 */
package net.duohuo.magapp.gx.activity.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.app.core.common.util.ActivityTracker;
import com.app.core.common.util.AgreementUtils;
import com.qianfanyun.skinlibrary.helper.ConfigHelper;

import f.w.a.v;

import shared.app.lib.core.api.ApiRequest;
import shared.app.lib.core.image.ImageLoader;
import shared.app.lib.core.http.ResultCallback;
import shared.app.lib.core.http.url.ImageUrls;
import shared.app.lib.core.setting.listener.BaseSettingListener;
import shared.app.lib.core.util.AccountHelper;
import shared.app.lib.core.util.DensityUtil;
import shared.app.lib.core.util.LoginManager;
import shared.app.lib.core.util.LoginTypeUtil;
import shared.app.lib.core.util.NavigationUtil;
import shared.app.lib.core.util.PendingTask;
import shared.app.lib.core.util.PhoneValidator;
import shared.app.lib.core.util.SettingsManager;
import shared.app.lib.core.util.StringUtil;

import net.duohuo.magapp.gx.MainTabActivity;
import net.duohuo.magapp.gx.MyApplication;
import net.duohuo.magapp.gx.R;
import net.duohuo.magapp.gx.activity.LoginActivity;
import net.duohuo.magapp.gx.base.BaseActivity;
import net.duohuo.magapp.gx.entity.SimpleReplyEntity;
import net.duohuo.magapp.gx.entity.UsersEntity;
import net.duohuo.magapp.gx.entity.home.BaseSettingDataEntity;
import net.duohuo.magapp.gx.entity.login.CountryDetailEntity;
import net.duohuo.magapp.gx.entity.login.VerifyCodeEntiry;
import net.duohuo.magapp.gx.wedgit.Button.VariableStateButton;
import net.duohuo.magapp.gx.wedgit.WarningView;

import ui.blur.core.BlurConfig;
import ui.blur.core.BlurKit;

public class LoginSmsActivity extends BaseActivity implements View.OnClickListener, BaseSettingListener {
	private Activity activity;
	@Bind(R.id.warning_view)
	WarningView warningView;
	@Bind(R.id.tv_regist)
	TextView tv_regist;
	@Bind(R.id.tv_forget)
	TextView tv_forget;
	@Bind(R.id.rl_finish)
	RelativeLayout rl_finish;

	@Bind(R.id.btn_login)
	VariableStateButton btn_login;
	@Bind(R.id.et_phone)
	EditText et_phone;
	@Bind(R.id.tv_password_login)
	TextView tv_password_login;
	@Bind(R.id.tv_get_message)
	TextView tv_get_message;
	@Bind(R.id.rl_check)
	RelativeLayout rl_check;
	@Bind(R.id.et_check)
	EditText et_check;
	@Bind(R.id.imv_check)
	ImageView imv_check;
	@Bind(R.id.et_check_sms)
	EditText et_check_sms;
	@Bind(R.id.rl_country)
	RelativeLayout rl_country;
	@Bind(R.id.tv_country)
	TextView tv_country;
	@Bind(R.id.tv_phone)
	TextView tv_phone;
	@Bind(R.id.imvBg)
	ImageView imvBg;
	@Bind(R.id.llPhone)
	LinearLayout llPhone;
	@Bind(R.id.rlCheckSms)
	RelativeLayout rlCheckSms;
	private Context context;
	private Bitmap blurBitmap;
	// 1 when the image verification code is required
	private int verifyState = 0;
	/**
	 * Non-null only while the resend countdown runs; updateGetCodeButton ignores every state
	 * change while it is set, so the watchers cannot overwrite the countdown text.
	 */
	private CountDownTimer countDownTimer;
	private ProgressDialog loginDialog;
	private ProgressDialog sendingDialog;
	/**
	 * Created once in initDialogs and reused for every SMS code request.
	 */
	private ApiRequest<SimpleReplyEntity> smsRequest;
	private ApiRequest<VerifyCodeEntiry> verifyCodeRequest;
	private PendingTask pendingTask;

	@Override
	public void init(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sms_login);
		ButterKnife.bind(this);
		// Registration lets onEvent receive country choices from the app bus; onDestroy must
		// unregister to match.
		MyApplication.getBus().register(this);
		ActivityTracker.getInstance().add(this);
		setSlidrCanBack();
		activity = this;
		context = this;
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// bindListeners runs after this, so a prefilled number does not pass through the watchers,
		// and initDialogs then sets the get-code label to state 1 whatever the field holds.
		String phone = getIntent().getStringExtra("phone");
		if (!StringUtil.isEmpty(phone)) {
			et_phone.setText(phone);
		}

		bindListeners();
		initDialogs();
		// The loading view stays up until onBaseSettingSucceed and the image-verify status request
		// have both finished; loadBaseSetting reports back through onBaseSettingSucceed.
		mLoadingView.showLoading(false);
		SettingsManager.getInstance().loadBaseSetting(this);

		imvBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// A global layout fires many times, so the listener removes itself first and the
				// bitmap is captured only once.
				imvBg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				// View sizes are known only after layout, which is why the bitmap is taken here
				// and not directly in init.
				blurBitmap = BlurKit.Companion.getBitmap(imvBg);
				blurViewOf(rl_country);
				blurViewOf(llPhone);
				blurViewOf(et_check);
				blurViewOf(rlCheckSms);
			}
		});
	}

	/**
	 * Called after the base setting loads and again by the failed-view retry; each call builds a
	 * new request object.
	 */
	public void isAllowOpenImageVerify() {
		verifyCodeRequest = new ApiRequest<>();
		mLoadingView.showLoading(false);

		verifyCodeRequest.getImageVerifyStatus(new ResultCallback<VerifyCodeEntiry>() {
			@Override
			public void onSuccess(VerifyCodeEntiry entity) {
				super.onSuccess(entity);
				try {
					// A null entity or null data throws here and goes to the catch block below.
					verifyState = entity.getData().getOpen();
					if (verifyState == 1) {
						rl_check.setVisibility(View.VISIBLE);
						// Tapping the image loads a fresh one and clears the typed image code.
						imv_check.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								resetCheckCode();
							}
						});
						resetCheckCode();
					} else {
						rl_check.setVisibility(View.GONE);
					}
					// The loading view is dismissed only when the reply is handled without an
					// exception; a reply that can't be read fails as a lost one does.
					mLoadingView.dismissLoadingView();
				} catch (Exception e) {
					e.printStackTrace();
					// Passing a null call and status 0 reuses the failure display and its retry
					// button.
					onError(null, e, 0);
				}

			}



			@Override
			public void onError(v call, Exception e, int srcStatusCode) {
				mLoadingView.showFailed(false, "数据请求失败");
				mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						isAllowOpenImageVerify();
					}
				});
			}

			@Override
			public void onAfter() {
				super.onAfter();

			}

			@Override
			public void onBefore(v request) {
				super.onBefore(request);

			}
		});
	}
	/**
	 * The main tab is started only when it is not open yet, so finishing this screen never leaves
	 * the user with nothing behind it.
	 */
	private void finishActivity() {
		if (!LoginManager.getInstance().isMainTabOpened()) {
			startActivity(new Intent(LoginSmsActivity.this, MainTabActivity.class));
		}
		activity.finish();
	}

	private void submitLogin() {
		String account;
		if (SettingsManager.getInstance().getOpenInternational() == 1) {
			// International mode joins prefix and number with one space, e.g. "+44" and
			// "7700900123" give "+44 7700900123"; this full string is also what requestLogin
			// saves.
			account = tv_phone.getText().toString().trim() + " " + et_phone.getText().toString().trim();
		} else {
			account = et_phone.getText().toString().trim();
		}
		if (SettingsManager.getInstance().getOpenInternational() == 1) {
			if (!PhoneValidator.isValidPhone(tv_phone.getText().toString().trim(), et_phone.getText().toString())) {
				// Login type 0 picks the mobile-number warning; any other type picks the mail
				// warning.
				if (LoginTypeUtil.getLoginType() == 0) {
					warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
				} else {
					warningView.showWarning(getResources().getString(R.string.mail_num_no_full));
				}
				return;
			}
		} else {
			if (!PhoneValidator.isValidPhone(PhoneValidator.DEFAULT_PREFIX, et_phone.getText().toString())) {
				if (LoginTypeUtil.getLoginType() == 0) {
					warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
				} else {
					warningView.showWarning(getResources().getString(R.string.mail_num_no_full));
				}
				return;
			}
		}
		String code = et_check_sms.getText().toString();
		if (StringUtil.isEmpty(account)) {
			warningView.showWarning("手机号不能为空！");
			return;
		}
		if (StringUtil.isEmpty(code)) {
			warningView.showWarning("验证码不能为空！");
			return;
		}
		// A true result ends the attempt with no warning from this screen.
		if (AccountHelper.checkLoginBlocked(context, account)) {
			return;
		}
		// Inputs are locked and the dialog is shown before the request; requestLogin restores both
		// on every failure path.
		setInputsEnabled(false);
		loginDialog.show();
		requestLogin(account, code);
	}

	private void requestLogin(final String phone, String code) {
		new ApiRequest<UsersEntity>().loginBySms(phone, code,
				new ResultCallback<UsersEntity>() {
					@Override
					public void onSuccess(final UsersEntity entity) {
						super.onSuccess(entity);
						// Only ret 0 counts as success; any other reply, including a null entity,
						// just unlocks the inputs.
						if (entity != null && entity.getRet() == 0) {
							// The save-and-close sequence runs one second later, posted through
							// the login button's view.
							btn_login.postDelayed(new Runnable() {
								@Override
								public void run() {
									if (f.z.a.g.a_2.s().r()) {
										// Both onFailure and onSuccess run the same save, notify
										// and finish steps, so a failed preparation does not stop
										// the login.
										AccountHelper.prepareLogin(new AccountHelper.LoginListener() {
											@Override
											public void onStart() {

											}

											@Override
											public void onFailure(String errorMsg) {
												AccountHelper.saveLoginInfo(entity.getData(), phone);
												AccountHelper.onLoginSuccess(entity);
												finishActivity();
												loginDialog.dismiss();
											}

											@Override
											public void onSuccess() {
												AccountHelper.saveLoginInfo(entity.getData(), phone);
												AccountHelper.onLoginSuccess(entity);
												finishActivity();
												loginDialog.dismiss();
											}
										});
									} else {
										// Login info is saved before onLoginSuccess is called, and
										// the screen finishes before the dialog is dismissed.
										AccountHelper.saveLoginInfo(entity.getData(), phone);
										AccountHelper.onLoginSuccess(entity);
										finishActivity();
										loginDialog.dismiss();
									}
								}
							}, 1000);

						} else {
							loginDialog.dismiss();
							setInputsEnabled(true);
						}
					}

					@Override
					public void onError(v call, Exception e, int srcStatusCode) {
						super.onError(call, e, srcStatusCode);
						setInputsEnabled(true);
						loginDialog.dismiss();
					}

					@Override
					public void onAfter() {
						super.onAfter();
					}

					@Override
					public void onBefore(v request) {
						super.onBefore(request);
					}
				});
	}

	/**
	 * Toggles only the phone field, image-code field and the register and forget links; the SMS
	 * field, login button and get-code label are left as they are. Any exception from a view is
	 * printed and swallowed.
	 */
	private void setInputsEnabled(boolean enabled) {
		try {
			if (enabled) {
				et_phone.setEnabled(true);
				tv_regist.setEnabled(true);
				tv_forget.setEnabled(true);
				et_check.setEnabled(true);
			} else {
				et_phone.setEnabled(false);
				et_check.setEnabled(false);
				tv_regist.setEnabled(false);
				tv_forget.setEnabled(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * rl_country is not bound here; initCountryView binds it only in international mode.
	 */
	private void bindListeners() {
		tv_regist.setOnClickListener(this);
		tv_forget.setOnClickListener(this);
		rl_finish.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		tv_password_login.setOnClickListener(this);
		tv_get_message.setOnClickListener(this);
		et_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Without an image code, any phone text gives state 2. With one, the image field
				// must also hold exactly 4 characters, so phone text plus image code "ab3" still
				// gives state 1.
				if (verifyState == 0) {
					if (!StringUtil.isEmpty(s.toString())) {
						updateGetCodeButton(2);
					} else {
						updateGetCodeButton(1);
					}
				} else {
					if (!StringUtil.isEmpty(s.toString()) && (et_check.getText().toString().length() == 4)) {
						updateGetCodeButton(2);
					} else {
						updateGetCodeButton(1);
					}
				}
				updateLoginButton();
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
				// Here the image code is trimmed before its length is checked, and the phone field
				// only has to be non-empty.
				if ((s.toString().trim().length() == 4) && (!StringUtil.isEmpty(et_phone.getText().toString()))) {
					updateGetCodeButton(2);
				} else {
					updateGetCodeButton(1);
				}
				updateLoginButton();
			}
		});

		et_check_sms.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updateLoginButton();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_regist:
				startActivity(new Intent(context, RegistIdentifyPhoneActivity.class));
				break;
			case R.id.tv_forget:
				NavigationUtil.openForgetPassword(this);
				break;
			case R.id.rl_finish:
				finish();
				break;
			case R.id.rl_country:
				startActivity(new Intent(LoginSmsActivity.this, SelectCountryActivity.class));
				break;
			case R.id.btn_login:
				submitLogin();
				break;
			case R.id.tv_password_login:
				// The password screen is opened with check_login false and this one is closed, so
				// the two screens replace each other.
				startActivity(new Intent(LoginSmsActivity.this, LoginActivity.class)
						.putExtra("check_login", false));
				finish();
				break;
			case R.id.tv_get_message:
				// Only emptiness is checked here; requestSmsCode does the full number validation.
				if (StringUtil.isEmpty(et_phone.getText().toString())) {
					Toast.makeText(activity, "请填写手机号", Toast.LENGTH_SHORT).show();
					return;
				}

				if (verifyState == 1) {
					if (StringUtil.isEmpty(et_check.getText().toString())) {
						Toast.makeText(activity, "请先输入图片验证码", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				requestSmsCode();
				break;
			case R.id.tv_service:
				AgreementUtils.openService(context);
				break;
			case R.id.tv_privacy:
				AgreementUtils.openPrivacy(context);
				break;
			default:
				break;
		}
	}

	private void initDialogs() {
		// The login button starts unclickable; updateLoginButton makes it clickable once enough
		// input is present.
		btn_login.setClickable(false);
		sendingDialog = new ProgressDialog(this);
		sendingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		sendingDialog.setMessage(getString(R.string.sending));
		loginDialog = new ProgressDialog(this);
		loginDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loginDialog.setMessage("正在登录");
		smsRequest = new ApiRequest<>();
		updateGetCodeButton(1);
	}

	/**
	 * State 1 is dim, state 2 is highlighted (both stay clickable, so a tap in state 1 still
	 * reaches onClick's checks), and state 3 locks the label and starts the countdown. Other
	 * numbers do nothing, and every state is ignored while countDownTimer is set.
	 */
	private void updateGetCodeButton(int buttonState) {
		if (this.countDownTimer == null) {
			switch (buttonState) {
				case 1:
					tv_get_message.setClickable(true);
					tv_get_message.setTextColor(Color.parseColor("#99FFFFFF"));
					tv_get_message.setText(R.string.get_sms_code);
					break;
				case 2:
					tv_get_message.setClickable(true);
					tv_get_message.setTextColor(Color.parseColor("#507daf"));
					tv_get_message.setText(R.string.get_sms_code);
					break;
				case 3:
					tv_get_message.setClickable(false);
					tv_get_message.setTextColor(Color.WHITE);
					tv_get_message.setText("90秒后重获");
					startCountDown();
					break;
			}
		}
	}

	private void startCountDown() {
		// 90000 ms in total with 1000 ms ticks; the label shows whole seconds, e.g. 45300 ms left
		// gives "45秒后重获".
		this.countDownTimer = new CountDownTimer(90000L, 1000L) {
			public void onTick(long millisUntilFinished) {
				tv_get_message.setText(millisUntilFinished / 1000L + "秒后重获");
			}

			public void onFinish() {
				// The field must be cleared before the call below, or updateGetCodeButton would
				// ignore state 2 and the label would stay frozen.
				countDownTimer = null;
				updateGetCodeButton(2);
			}
		};
		countDownTimer.start();
	}

	public void onResume() {
		super.onResume();
		if (this.pendingTask != null) {
			this.pendingTask.cancel();
		}
		// The screen is added to the tracker each time it returns to the front, as well as once in
		// init.
		ActivityTracker.getInstance().add(this);
	}

	@Override
	public void onBackPressed() {
		// Back simply finishes, without finishActivity's main-tab check.
		finish();
	}

	/**
	 * Builds and checks the number the same way as submitLogin; verifyCode stays null when no
	 * image code is required.
	 */
	private void requestSmsCode() {
		String phone;
		if (SettingsManager.getInstance().getOpenInternational() == 1) {
			phone = tv_phone.getText().toString().trim() + " " + et_phone.getText().toString().trim();
			if (!PhoneValidator.isValidPhone(tv_phone.getText().toString().trim(), et_phone.getText().toString())) {
				if (LoginTypeUtil.getLoginType() == 0) {
					warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
				} else {
					warningView.showWarning(getResources().getString(R.string.mail_num_no_full));
				}
				return;
			}

		} else {
			phone = et_phone.getText().toString().trim();
			if (!PhoneValidator.isValidPhone(PhoneValidator.DEFAULT_PREFIX, et_phone.getText().toString())) {
				if (LoginTypeUtil.getLoginType() == 0) {
					warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
				} else {
					warningView.showWarning(getResources().getString(R.string.mail_num_no_full));
				}
				return;
			}
		}

		String verifyCode = null;
		if (verifyState == 1) {
			verifyCode = et_check.getText().toString();
			if (StringUtil.isEmpty(verifyCode)) {
				warningView.showWarning(getResources().getString(R.string.check_verify_code));
				return;
			}
		}
		sendingDialog.show();
		// The SMS field is cleared before each new request, so a code from an earlier request
		// cannot be submitted with the new one.
		et_check_sms.setText("");
		smsRequest.sendLoginSmsCode(phone, verifyCode, new ResultCallback<SimpleReplyEntity>() {
			@Override
			public void onSuccess(SimpleReplyEntity entity) {
				super.onSuccess(entity);
				try {
					if (entity.getRet() == 0) {
						// ret 0 starts the countdown; any other ret loads a new image and clears
						// the typed image code.
						updateGetCodeButton(3);
					} else {
						resetCheckCode();
						et_check.setText("");
					}
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(v call, Exception e, int srcStatusCode) {
				super.onError(call, e, srcStatusCode);
			}

			@Override
			public void onAfter() {
				super.onAfter();
				// The sending dialog is closed in onAfter, not in onSuccess or onError.
				sendingDialog.dismiss();
			}

			@Override
			public void onBefore(v request) {
				super.onBefore(request);
			}
		});
	}

	/**
	 * Sets clickability only, never appearance. With verifyState 1 and the phone and SMS fields
	 * filled, image code "abcd" makes the button clickable and "abc" does not.
	 */
	private void updateLoginButton() {
		String phone = et_phone.getText().toString();
		String verifyCode = et_check.getText().toString();
		String phoneVerify = et_check_sms.getText().toString();
		if (verifyState == 0) {
			if (StringUtil.isEmpty(phone) || StringUtil.isEmpty(phoneVerify)) {
				btn_login.setClickable(false);
			} else {
				btn_login.setClickable(true);
			}
		} else {
			if (StringUtil.isEmpty(phone) || StringUtil.isEmpty(phoneVerify) || (verifyCode.length() != 4)) {
				btn_login.setClickable(false);
			} else {
				btn_login.setClickable(true);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The listener is removed here as well, in case the base setting is still loading when the
		// screen closes.
		SettingsManager.getInstance().removeListener(this);
		MyApplication.getBus().unregister(this);
		if (pendingTask != null) {
			pendingTask.cancel();
		}
		if (countDownTimer != null) {
			// Cancelling stops onTick from writing to the label after the screen is destroyed.
			countDownTimer.cancel();
		}
		ActivityTracker.getInstance().remove(this);
		// The shared blur bitmap is recycled only if it was captured and has not been recycled
		// already.
		if (blurBitmap != null && !blurBitmap.isRecycled()) {
			blurBitmap.recycle();
		}
	}

	@Override
	public void onBaseSettingSucceed(boolean success) {
		// The listener is removed after the first result; the retry below registers it again
		// through loadBaseSetting.
		SettingsManager.getInstance().removeListener(this);
		if (success) {
			initCountryView();
			isAllowOpenImageVerify();
		} else {
			mLoadingView.showFailed(false, "数据请求失败");
			mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					SettingsManager.getInstance().loadBaseSetting(LoginSmsActivity.this);
				}
			});
		}
	}

	/**
	 * In international mode, shows the default country and prefix, adds 25 dp above the login
	 * button and limits the number length to what the default prefix allows. Otherwise it hides
	 * the row and uses the default length. onEvent later changes the prefix text but not this
	 * filter.
	 */
	private void initCountryView() {
		BaseSettingDataEntity entity = SettingsManager.getInstance().getBaseSettingData();
		if (SettingsManager.getInstance().getOpenInternational() == 1) {
			rl_country.setVisibility(View.VISIBLE);
			//默认	显示 填写的国家中文
			tv_country.setText(entity.getDefault_national_country());
			tv_phone.setText(entity.getDefault_national_prefix());

			rl_country.setOnClickListener(this);

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btn_login.getLayoutParams();
			params.setMargins(0, DensityUtil.dp2px(this, 25), 0, 0);
			btn_login.setLayoutParams(params);
			InputFilter[] filters = {new InputFilter.LengthFilter(
					PhoneValidator.getPhoneLength(entity.getDefault_national_prefix()))};
			et_phone.setFilters(filters);
		} else {
			rl_country.setVisibility(View.GONE);
			tv_phone.setVisibility(View.GONE);
			InputFilter[] filters = {new InputFilter.LengthFilter(
					PhoneValidator.DEFAULT_LENGTH)};
			et_phone.setFilters(filters);
		}
	}

	/**
	 * Setting empty text fires the image-code watcher, which moves the get-code label back to
	 * state 1 unless the countdown is running.
	 */
	private void resetCheckCode() {
		et_check.setText("");
		ImageLoader.getInstance().loadImage(imv_check, ImageUrls.getFullUrl(ImageUrls.VERIFY_CODE_IMAGE));
	}

	/**
	 * Takes a country posted on the app bus and ignores null; only the displayed country and
	 * prefix change.
	 */
	public void onEvent(CountryDetailEntity entity) {
		if (entity != null) {
			tv_country.setText(entity.getCountry());
			tv_phone.setText(entity.getMobile_prefix());
		}
	}

	// Draws the blurred background behind a visible view
	private void blurViewOf(View view) {
		if (view.getVisibility() != View.GONE) {
			// Every blurred view shares imvBg as its background and the single blurBitmap; only
			// the target view differs.
			BlurConfig.Builder builder = BlurConfig.Companion.with(view);
			builder.background(imvBg);
			builder.bitmap(blurBitmap);
			builder.radius(DensityUtil.dp2px(context, 28.0F));
			builder.overlayColor(Color.parseColor("#8A0A0A09"));
			builder.scale(0.5f);
			BlurKit.Companion.blur(builder.build());
		}
	}

	@Override
	public void setStatusBar() {
		// Dark icons are turned off only when the config asks for a white login status bar;
		// otherwise the base default stays.
		if (ConfigHelper.isLoginStatusWhite(this)) {
			setStatusBarIconDark(false);
		}
	}

}
