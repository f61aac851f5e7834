package com.lorvonix.lib.advert.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.lorvonix.lib.advert.data.AdvertParams;
import com.lorvonix.lib.advert.data.Advertisement;
import com.lorvonix.lib.advert.service.AdvertService;
import com.lorvonix.lib.scheme.Router;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An ad view that loads the ads of its positions from the ad service, hides when there are none,
 * and reports each ad's view, click and time on screen. The view is on screen while it is attached,
 * its page is resumed and the host has not set it invisible; onViewAttached and onViewDetached mark
 * the start and end of each such time.
 */
public abstract class AbsComputeDurationAdvertView extends RelativeLayout {

    private List<Advertisement> adverts = new ArrayList<>();
    private final Set<Advertisement> viewed = new HashSet<>();
    private boolean showing;
    private boolean attached;
    private boolean manualVisible = true;
    private boolean pageResumed = true;
    private long shownAt;
    private String pageName;
    private String mainTabPageName;
    private boolean feedbackEnable;
    private UserCloseAdvertCallback userCloseAdvertCallback;

    public AbsComputeDurationAdvertView(Context context) {
        this(context, null);
    }

    public AbsComputeDurationAdvertView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsComputeDurationAdvertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    protected abstract void init(Context context, AttributeSet attrs, int defStyleAttr);

    protected abstract void onViewAttached();

    protected abstract void onViewDetached();

    /**
     * Called with a non-empty list of ads.
     */
    protected abstract void onDataReady(List<Advertisement> list);

    /**
     * Loads the ads of the given positions; the view shows them, or hides when there are none.
     */
    public void setAdParams(AdvertParams params) {
        AdvertService.load(params, new AdvertService.Callback() {
            @Override
            public void onAdverts(List<Advertisement> list) {
                if (!AdvertUtil.isActive(getContext())) {
                    return;
                }
                adverts = list;
                viewed.clear();
                if (list.isEmpty()) {
                    setVisibility(GONE);
                } else {
                    onDataReady(list);
                }
            }
        });
    }

    /**
     * Pauses the time on screen while the page is in the background.
     */
    public void bindLifecycle(Activity activity) {
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_RESUME || event == Lifecycle.Event.ON_PAUSE) {
                        pageResumed = event == Lifecycle.Event.ON_RESUME;
                        updateShowing();
                    }
                }
            });
        }
    }

    /**
     * Set by the host when the tab holding this view is shown or left.
     */
    public void setManualVisible(boolean visible) {
        manualVisible = visible;
        updateShowing();
    }

    public void bindPage(String pageName) {
        this.pageName = pageName;
    }

    public void setMainTabPageName(String mainTabPageName) {
        this.mainTabPageName = mainTabPageName;
    }

    public void setFeedbackEnable(boolean feedbackEnable) {
        this.feedbackEnable = feedbackEnable;
    }

    public void setUserCloseAdvertCallback(UserCloseAdvertCallback userCloseAdvertCallback) {
        this.userCloseAdvertCallback = userCloseAdvertCallback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        updateShowing();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        updateShowing();
        super.onDetachedFromWindow();
    }

    private void updateShowing() {
        boolean now = attached && manualVisible && pageResumed;
        if (now == showing) {
            return;
        }
        showing = now;
        if (now) {
            shownAt = SystemClock.elapsedRealtime();
            onViewAttached();
        } else {
            onViewDetached();
        }
    }

    /**
     * The ad shown when there is a single one.
     */
    protected Advertisement getCurrentAdvertisement() {
        return adverts.isEmpty() ? null : adverts.get(0);
    }

    /**
     * Reports an ad's view once per load.
     */
    protected void reportViewIfNeed(Advertisement advertisement) {
        if (advertisement != null && viewed.add(advertisement)) {
            AdvertService.report("view", advertisement, page(), 0);
        }
    }

    /**
     * Reports the time the single ad has been on screen since it was last shown.
     */
    protected void computeSingleAdvertDurationAndReport() {
        Advertisement current = getCurrentAdvertisement();
        if (current != null) {
            reportDuration(current, SystemClock.elapsedRealtime() - shownAt);
        }
    }

    protected void reportDuration(Advertisement advertisement, long durationMillis) {
        AdvertService.report("duration", advertisement, page(), durationMillis);
    }

    /**
     * Reports the click and opens the ad's link.
     */
    protected void reportAndHandleClick(Context context, Advertisement advertisement) {
        AdvertService.report("click", advertisement, page(), 0);
        if (TextUtils.isEmpty(advertisement.getUrl())) {
            return;
        }
        Intent intent = Router.route(context, Uri.parse(advertisement.getUrl()));
        if (intent != null) {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    private String page() {
        return mainTabPageName + "/" + pageName;
    }

    /**
     * Told when the user closes the ad.
     */
    public interface UserCloseAdvertCallback {
        void callback();
    }
}
