/*
 * Shows an about page with the app version, a logo and a filing number chosen by client flavour,
 * and links opened through XRouter. An update check starts when the check row is tapped, or at
 * creation when the launch URI carries auto_check, and runs through CheckUpdateHelper. Its results
 * come back as EventBus events while the activity is started. Progress events redraw a size
 * summary and a progress bar. Result events show a restart dialog, an up-to-date dialog or an
 * error toast. Three boolean fields keep the download toast to one per manual check and block a
 * second copy of a dialog while one is showing.
 */
package com.lorvonix.biz.verify.impl.user.about;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mb.lib.dialog.common.MBCommonDialogHelper;
import com.mb.lib.dialog.common.button.NegativeButton;
import com.mb.lib.dialog.common.button.PositiveButton;
import com.mb.lib.dialog.common.core.MBDialog;
import com.mb.lib.dialog.common.core.OnDismissListener;
import com.mb.lib.dialog.common.core.OnShowListener;
import com.mb.lib.network.impl.util.MBNetworkUtil;
import com.fentadex.logistics.common.uis.widgets.XwTitlebar;
import com.lorvonix.biz.configcenter.service.MBConfigService;
import com.lorvonix.biz.verify.datasource.impl.utils.ClientUtil;
import com.lorvonix.biz.verify.datasource.impl.utils.DrawableUtil;
import com.lorvonix.biz.verify.impl.R;
import com.lorvonix.biz.verify.impl.common.base.CommonActivity;
import com.lorvonix.biz.verify.impl.common.utils.PluginUtil;
import com.lorvonix.biz.verify.impl.user.about.update.CheckUpdateHelper;
import com.lorvonix.biz.verify.impl.user.about.update.CheckUpdateResultEvent;
import com.lorvonix.biz.verify.util.UcModuleHelper;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ActivityStack;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ContextUtil;
import com.lorvonix.lib.commonbusiness.ymmbase.util.LifecycleUtils;
import com.lorvonix.lib.commonbusiness.ymmbase.util.ToastUtil;
import com.lorvonix.lib.componentcore.ApiManager;
import com.lorvonix.lib.loader.ImageLoader;
import com.lorvonix.lib.tracker.service.pub.IPVTrack;
import com.lorvonix.lib.tracker.service.tracker.model.TrackerModuleInfo;
import com.lorvonix.lib.util.DensityUtil;
import com.lorvonix.lib.util.PackageUtils;
import com.lorvonix.lib.xavier.XRouter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关于我们
 */
public class AboutUsActivity extends CommonActivity implements View.OnClickListener, IPVTrack {
    /**
     * The same key names the URI query parameter read in buildIntent and the intent extra read
     * back in onCreate.
     */
    private static final String AUTO_CHECK = "auto_check";

    private static final String TAG = "AboutUsActivitys";
    /**
     * Used both as the tracker page name for taps and as the value returned by getPageAlias.
     */
    private String PAGE_NAME = "about_us";
    private XwTitlebar mTitleBar;
    private ImageView mLogoIv;
    private TextView mCurrentVersionTv;
    private LinearLayout mCheckVersionNewLl;
    private TextView mDownLoadTv;
    private View mProgressView, mProgressBackView;
    private View mCircleView;
    private FrameLayout mProgressContainerFl;
    private LinearLayout mIntroductionLl;
    /**
     * Reset before each manual check so the first progress event of that check shows the download
     * toast once.
     */
    private boolean hasShownDownloadToast = false;
    /**
     * Set when the restart dialog appears and cleared when it is dismissed, so showRestartDialog
     * returns early while one is already on screen.
     */
    private boolean mRestartDialogShown = false;
    /**
     * Same guard as mRestartDialogShown, for the up-to-date dialog.
     */
    private boolean mNotUpdateDialogShown = false;

    public static Intent buildIntent(Context context, Uri uri) {
        // Android's getBooleanQueryParameter returns the default false when the parameter is
        // absent, false for "false" or "0" in any case, and true for any other value, including an
        // empty one.
        boolean autoCheck = uri.getBooleanQueryParameter(AUTO_CHECK, false);
        Intent intent = new Intent(context, AboutUsActivity.class);
        intent.putExtra(AUTO_CHECK, autoCheck);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        boolean autoCheck = getIntent().getBooleanExtra(AUTO_CHECK, false);
        // The check starts before the views exist and before EventBus registration in onStart, so
        // this page does not receive any result posted before onStart.
        if (autoCheck) {
            CheckUpdateHelper.INSTANCE.checkUpdate();
        }
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits event delivery to the started
        // period; events posted while the page is stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        mTitleBar = (XwTitlebar) findViewById(R.id.title_bar);
        mTitleBar.setTitle("关于我们");

        mTitleBar.setLeftBackListen(new View.OnClickListener() {
            @Override
            public void onClick(View arg) {
                AboutUsActivity.this.finish();
            }
        });


        mLogoIv = (ImageView) findViewById(R.id.iv_logo);
        mCurrentVersionTv = (TextView) findViewById(R.id.current_ver_tv);
        mCheckVersionNewLl = (LinearLayout) findViewById(R.id.ll_new_check_version);
        mIntroductionLl = (LinearLayout) findViewById(R.id.ll_introduction);
        mIntroductionLl.setOnClickListener(this);
        findViewById(R.id.ll_copyright).setOnClickListener(this);
        mDownLoadTv = findViewById(R.id.tv_download_size);
        mProgressView = findViewById(R.id.view_progress);
        mProgressBackView = findViewById(R.id.view_progress_back);
        mCircleView = findViewById(R.id.view_circle);
        // The circle drawable, the progress fill colour and the highlighted size text all switch
        // on the same isYMMApp flag, so they stay in one colour family.
        mCircleView.setBackgroundResource(ClientUtil.isYMMApp() ? R.drawable.shape_gradient_orange_circle : R.drawable.shape_gradient_blue_circle);
        mProgressContainerFl = findViewById(R.id.fl_progress_container);
        // The grey track and the coloured fill are built with the same second argument, 4dp
        // converted to pixels for this screen's density.
        mProgressBackView.setBackground(DrawableUtil.INSTANCE.getGradientDrawable(0xFFE4E4E5, DensityUtil.dip2px(this, 4)));
        int startColor = ClientUtil.isYMMApp() ? 0xFFFF7000 : 0xFF4E9BF7;
        mProgressView.setBackground(DrawableUtil.INSTANCE.getGradientDrawable(startColor, DensityUtil.dip2px(this, 4)));
        mCurrentVersionTv.setText("当前版本v" + PackageUtils.getVersionName(ContextUtil.get()));
        mCheckVersionNewLl.setOnClickListener(this);

        // Picks the logo image before the filing text is set.
        renderSeperateClient();


        TextView tvIpcNumber = findViewById(R.id.tv_ipc_number);
        String content;
        // Picks one of four fixed filing strings from the isYMMApp and isDriverClient flags.
        // Tapping the text opens the public filing lookup site in onClick.
        if (ClientUtil.isYMMApp()) {
            content = ClientUtil.isDriverClient() ? "苏ICP备16054664号-17A" : "苏ICP备16054664号-16A";
        } else {
            content = ClientUtil.isDriverClient() ? "黔ICP备2021008685号-7A" : "黔ICP备2021008685号-8A";
        }
        tvIpcNumber.setText(content);
        tvIpcNumber.setOnClickListener(this);
    }

    private void renderSeperateClient() {
        // Picks one of four remote images from isHCBApp and isDriverClient and loads it into
        // mLogoIv.
        if (ClientUtil.isHCBApp()) {
            if (ClientUtil.isDriverClient()) {
                ImageLoader.with(this).load("https://imagecdn.vendor" +
                        ".example/files/static/resource/1747ccdc-3bcb-4eff-b36a-00f77e4c033c.webp").into(mLogoIv);
            } else {
                ImageLoader.with(this).load("https://imagecdn.vendor" +
                        ".example/files/static/resource/632311a2-5364-47e0-b5bf-1ecc52e3369a.webp").into(mLogoIv);
            }

        } else {
            if (ClientUtil.isDriverClient()) {
                ImageLoader.with(this).load("https://imagecdn.vendor" +
                        ".example/files/static/resource/5e255867-b4fc-4d6b-8fea-93374af89f72.webp").into(mLogoIv);
            } else {
                ImageLoader.with(this).load("https://imagecdn.vendor" +
                        ".example/files/static/resource/370d8336-0ba6-4724-af32-1f6e0ac7ff22.webp").into(mLogoIv);
            }
        }
    }

    /**
     * Builds a text of the form "共计<total>M,已下载<current>M" and colours only the current part. Each
     * size is divided by 1024 and rounded to one decimal. For example, total 2048 and current 1536
     * give "共计2.0M,已下载1.5M", and the span covers "1.5M". If either size is zero or negative, the
     * builder stays empty and the text view is cleared. The bar is still updated after that.
     */
    private void refreshDownloadSize(long currentSize, long totalSize) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (totalSize > 0 && currentSize > 0) {
            spannableStringBuilder.append("共计")
                    .append(Math.round((totalSize / 1024.f) * 10) / 10.f + "")
                    .append("M,已下载");
            // Records where the current-size part starts, so the colour span covers only that part
            // and its "M".
            int startLength = spannableStringBuilder.length();
            spannableStringBuilder.append(Math.round((currentSize / 1024.f) * 10) / 10.f + "")
                    .append("M");
            spannableStringBuilder.setSpan(new ForegroundColorSpan(ClientUtil.isYMMApp() ? 0xFFFF7000 : 0xFF4E9BF7), startLength, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mDownLoadTv.setText(spannableStringBuilder);
        refreshProgress(currentSize, totalSize);
    }

    private void refreshProgress(long currentSize, long totalSize) {
        // Passing (0, 0) hides the bar. Any other pair shows it, at 0 percent while totalSize is
        // not positive.
        if (currentSize == 0 && totalSize == 0) {
            mProgressContainerFl.setVisibility(View.GONE);
        } else {
            mProgressContainerFl.setVisibility(View.VISIBLE);
            // Integer math: current 512 of total 1024 gives 512*100/1024 = 50. Sizes are longs, so
            // the multiplication does not overflow an int first.
            int progress = totalSize > 0 ? (int) (currentSize * 100 / totalSize) : 0;
            // The fill width is a share of the check row's measured width less 28dp. For example,
            // a 300px row at 3x density gives (300-84)*50/100 = 108px. If the row has not been
            // measured yet, its measured width is 0 and the result is zero or negative.
            int width = (mCheckVersionNewLl.getMeasuredWidth() - DensityUtil.dip2px(this, 28)) * progress / 100;
            mProgressView.getLayoutParams().width = width;
            // At zero width the circle marker is hidden, so no dot shows at the start of an empty
            // bar.
            if (width <= 0) {
                mCircleView.setVisibility(View.INVISIBLE);
            } else {
                mCircleView.setVisibility(View.VISIBLE);
            }

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mCircleView.getLayoutParams();
            // The marker sits 4dp past the end of the fill, 108 + 12 = 120px in the example above.
            // Setting the layout params again makes the view lay itself out again.
            layoutParams.leftMargin = width + DensityUtil.dip2px(this, 4);
            mCircleView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_introduction) {
            UcModuleHelper.getTracker().tap(PAGE_NAME, "company_profile").track();
            XRouter.Wrapper wrapper = XRouter.resolve(this, ClientUtil.isYMMApp() ?
                    "https://static.vendor" +
                            ".example/customer-service-mobile/service-home/#/service-home/question-detail?id=3228&categoryId=331&userAgreement=true" :
                    "https://static.vendor" +
                            ".example/customer-service-mobile/service-home/#/service-home/question-detail?id=3229&categoryId=332&userAgreement=true");
            wrapper.start(this);
        } else if (view.getId() == R.id.ll_new_check_version) {
            // Without a connection the user only gets a toast. The tap is not tracked, and the
            // toast flag and the check are left untouched.
            if (!MBNetworkUtil.isConnected(this)) {
                ToastUtil.showToast(this, "您似乎断网了，请检查网络配置");
                return;
            }
            UcModuleHelper.getTracker().tap(PAGE_NAME, "check_update").track();

            // Cleared before the check starts so the "downloading" toast can show again for this
            // check.
            hasShownDownloadToast = false;
            CheckUpdateHelper.INSTANCE.checkUpdate();
        } else if (view.getId() == R.id.ll_copyright) {
            if (ClientUtil.isYMMApp()) {
                if (ClientUtil.isDriverClient()) {
                    XRouter.Wrapper wrapper = XRouter.resolve(this, "https://static.vendor" +
                            ".example/customer-service-mobile/service-home/#/service-home/question-detail?id=4512&categoryId=806&userAgreement=true");
                    wrapper.start(this);
                } else {
                    XRouter.Wrapper wrapper = XRouter.resolve(this, "https://static.vendor" +
                            ".example/customer-service-mobile/service-home/#/service-home/question-detail?id=4511" +
                            "&categoryId=806&userAgreement=true");
                    wrapper.start(this);
                }
            } else {
                if (ClientUtil.isDriverClient()) {
                    XRouter.Wrapper wrapper = XRouter.resolve(this, "https://static.vendor" +
                            ".example/customer-service-mobile/service-home/#/service-home/question-detail?id=4515" +
                            "&categoryId=806&userAgreement=true");
                    wrapper.start(this);
                } else {
                    XRouter.Wrapper wrapper = XRouter.resolve(this, "https://static.vendor" +
                            ".example/customer-service-mobile/service-home/#/service-home/question-detail?id=4514" +
                            "&categoryId=806&userAgreement=true");
                    wrapper.start(this);
                }
            }
        } else if (view.getId() == R.id.tv_ipc_number) {
            XRouter.Wrapper wrapper = XRouter.resolve(this, "https://beian.miit.gov.cn/");
            wrapper.start(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDetailEvent(CheckUpdateResultEvent.LoadingResultEvent event) {
        // Events are dropped unless LifecycleUtils.isActive accepts this activity, so no dialog is
        // built for a closing page.
        if (!LifecycleUtils.isActive(this)) return;
        if (event == null) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 1: download complete, 0: already up to date, -1: error
                switch (event.status) {
                    case 1:
                        // Passing totalSize as both arguments fills the bar to 100% and shows the
                        // total as the downloaded amount.
                        refreshDownloadSize(event.totalSize, event.totalSize);
                        showRestartDialog();
                        break;
                    case 0:
                        showNotUpdateDialog();
                        break;
                    case -1:
                        ToastUtil.showToast(AboutUsActivity.this, "当前网络繁忙，请稍后再试");
                        // Passing (0, 0) clears the size text and hides the progress container.
                        refreshDownloadSize(0, 0);
                        break;
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshDetailEvent(CheckUpdateResultEvent.LoadingEvent event) {
        if (!LifecycleUtils.isActive(this)) return;
        if (event == null) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the first progress event after a reset shows the toast. Later events just
                // redraw the text and the bar.
                if (!hasShownDownloadToast) {
                    hasShownDownloadToast = true;
                    ToastUtil.showToast(AboutUsActivity.this, "资源下载中，请勿离开当前页面...");
                }
                refreshDownloadSize(event.currentSize, event.totalSize);
            }
        });
    }

    private synchronized void showRestartDialog() {
        if (mRestartDialogShown) return;
        // The body text comes from MBConfigService under group "auth" and key
        // "restartDialogContent", with the built-in Chinese prompt as the default.
        MBCommonDialogHelper.info()
                .setTitle("提示")
                .setContent(((MBConfigService) (ApiManager.getImpl(MBConfigService.class))).getConfig("auth", "restartDialogContent", "已为您下载好最新资源包，是否立即重启生效?"))
                .addButton(new NegativeButton() {
                    @Override
                    public String buttonText() {
                        return "下次再说";
                    }
                })
                .addButton(new PositiveButton() {

                    @Override
                    public void onClick(MBDialog mbDialog) {
                        mbDialog.dismiss();
                        ActivityStack.getInstance().finishAll();
                        Runtime.getRuntime().exit(0);
                    }

                    @Override
                    public String buttonText() {
                        return "立即重启";
                    }
                })
                .setOnShowListener(new OnShowListener() {
                    @Override
                    public void onShow(MBDialog mbDialog) {
                        // The flag is set in the show callback rather than before show(), and
                        // cleared again on any dismissal, including the negative button.
                        mRestartDialogShown = true;
                    }
                })
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(MBDialog mbDialog) {
                        mRestartDialogShown = false;
                    }
                })
                .build(this)
                .show();
    }

    private synchronized void showNotUpdateDialog() {
        // Repeated "up to date" results while this dialog is open are ignored.
        if (mNotUpdateDialogShown) return;
        MBCommonDialogHelper.info()
                .setTitle("提示")
                .setContent("当前已是最新版本")
                .addButton(new PositiveButton() {

                    @Override
                    public void onClick(MBDialog mbDialog) {
                        // Dismissing fires the dismiss listener, which clears
                        // mNotUpdateDialogShown so a later check can show the dialog again.
                        mbDialog.dismiss();
                    }

                    @Override
                    public String buttonText() {
                        return "好的";
                    }
                })
                .setOnShowListener(new OnShowListener() {
                    @Override
                    public void onShow(MBDialog mbDialog) {
                        mNotUpdateDialogShown = true;
                    }
                })
                .setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss(MBDialog mbDialog) {
                        mNotUpdateDialogShown = false;
                    }
                })
                .build(this)
                .show();
    }

    @Override
    public String getPageAlias() {
        return PAGE_NAME;
    }

    @Override
    public TrackerModuleInfo getModuleInfo() {
        // Reports page views under the module info held in PluginUtil.VERIFY_MODULE.
        return PluginUtil.VERIFY_MODULE;
    }
}
