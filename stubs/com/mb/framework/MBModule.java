package com.mb.framework;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.lorvonix.lib.tracker.service.MBTracker;
import com.lorvonix.lib.tracker.service.pub.IPage;
import com.lorvonix.lib.tracker.service.pub.MonitorEvent;
import com.lorvonix.lib.tracker.service.tracker.ViewTracker;
import com.lorvonix.lib.xavier.Router;
import com.lorvonix.lib.xavier.XRouter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host framework's module handle: the tracker of a page, the module's router and
 * its core businesses. A page view starts the page's visit; its duration event carries the time
 * since then. A module's router handles the ymm://&lt;module&gt;/... links (XRouter); a core
 * business is one instance per module and type, made on first use.
 */
public final class MBModule {

    private static final Map<String, Long> VISITS = new ConcurrentHashMap<>();
    private static final Map<String, Object> CORE_BIZ = new ConcurrentHashMap<>();

    private final String name;

    private MBModule() {
        this(null);
    }

    private MBModule(String name) {
        this.name = name;
    }

    /** The plug-in registers its module under its name. */
    public static MBModule register(Context application, String moduleName) {
        return new MBModule(moduleName);
    }

    public static MBModule of(Fragment fragment) {
        return new MBModule();
    }

    public static MBModule of(Context context) {
        return new MBModule();
    }

    public static MBModule of(String moduleName) {
        return new MBModule(moduleName);
    }

    public ModuleRouter router() {
        return new ModuleRouter(name);
    }

    @SuppressWarnings("unchecked")
    public <T> T getCoreBiz(Class<T> type) {
        return (T) CORE_BIZ.computeIfAbsent(name + "/" + type.getName(), key -> {
            try {
                return type.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(type.getName(), e);
            }
        });
    }

    /** The links of one module. */
    public static final class ModuleRouter {
        private final String module;

        ModuleRouter(String module) {
            this.module = module;
        }

        public void delegateTo(Router router) {
            XRouter.register(module, router);
        }
    }

    public PageTracker tracker(IPage page) {
        return new PageTracker(page);
    }

    /** The events of one page; `byLifecycle` tells a page shown by its own resume from one shown by its tab. */
    public static final class PageTracker {
        private final IPage page;

        PageTracker(IPage page) {
            this.page = page;
        }

        public MBTracker pv(boolean byLifecycle) {
            VISITS.put(page.getPageAlias(), System.currentTimeMillis());
            return MBTracker.create(page.getModuleInfo()).pv(page.getPageAlias()).param("lifecycle", byLifecycle);
        }

        public MBTracker pvDuration(boolean byLifecycle) {
            Long start = VISITS.remove(page.getPageAlias());
            long duration = start == null ? 0 : System.currentTimeMillis() - start;
            return MBTracker.create(page.getModuleInfo()).pvDuration(page.getPageAlias(), duration).param("lifecycle", byLifecycle);
        }

        /** A tap on the page's element. */
        public ViewTracker tap(String elementId) {
            return (ViewTracker) MBTracker.create(page.getModuleInfo()).tap(page.getPageAlias(), elementId);
        }

        /** The tracker reports every exposure (it keeps none back as already sent), so nothing is cleared. */
        public void clearExposureCache(String region, String elementId) {
        }

        public MBTracker monitor(String model, String scenario, MonitorEvent event) {
            return MBTracker.create(page.getModuleInfo()).monitor(model, scenario, event);
        }
    }
}
