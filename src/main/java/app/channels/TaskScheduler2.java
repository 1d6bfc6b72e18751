package app.channels;

import android.content.Context;

import app.browse.model.NodeKind;
import app.browse.model.TreeNode;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;
import kotlin.ranges.IntRange;

import java.lang.ref.WeakReference;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskScheduler2 {
    public static boolean debugMode;
    public static boolean verbose;
    public static ScheduledThreadPoolExecutor executor;

    public static boolean scheduled;
    public static int flags;

    public static final TaskScheduler2 INSTANCE = new TaskScheduler2();

    public static final AppPrefs mainTasks = new AppPrefs();
    public static final ChannelStore2 dbTasks = new ChannelStore2();
    public static final ChannelStore cache = new ChannelStore();
    public static final EpgRepository ioTasks = new EpgRepository();
    public static final WatchLaterModels uiTasks = new WatchLaterModels();
    public static final VodSyncManager networkTasks = new VodSyncManager();
    public static final MetaStore analyticsTasks = new MetaStore();

    static {
        TreeNode rootNode = new TreeNode(null, NodeKind.Root);
        // The executor exists as soon as the class loads, so the null checks below fire only if it
        // was never created.
        INSTANCE.createExecutor();
    }

    public final void assignExecutor() {
        // All seven schedulers share the one executor.
        for (TaskScheduler taskScheduler : CollectionsKt.listOf(new TaskScheduler[]{mainTasks, analyticsTasks, dbTasks, cache, ioTasks, uiTasks, networkTasks})) {
            ScheduledThreadPoolExecutor executorService = executor;

            if (executorService == null) {
                Intrinsics.throwUninitializedPropertyAccessException("executorService");
                throw null;
            }

            Intrinsics.checkParameterIsNotNull(executorService, "executorService");
            taskScheduler.executor = executorService;
        }
    }

    public final void postWithDelay(Runnable runnable, Number num) {
        Intrinsics.checkParameterIsNotNull(runnable, "action");
        Intrinsics.checkParameterIsNotNull(num, "delay");
        ScheduledThreadPoolExecutor executorService = executor;
        if (executorService == null) {
            Intrinsics.throwUninitializedPropertyAccessException("executorService");
            throw null;
        }
        // After shutdown, the request is dropped silently.
        if (executorService.isShutdown()) {
            return;
        }

        ScheduledThreadPoolExecutor executorService2 = executor;
        if (executorService2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("executorService");
            throw null;
        }
        // The delay is in milliseconds; longValue truncates, so 2.7 becomes 2.
        executorService2.schedule(new RunnableTask(runnable), num.longValue(), TimeUnit.MILLISECONDS);
    }

    public final void setDebugMode(boolean z) {
        debugMode = z;
    }

    /**
     * True only when every bit of i is set. With flags 0b0101, 4 gives true, 6 gives false, and 0
     * always gives true.
     */
    public final boolean hasFlag(int i) {
        return (flags & i) == i;
    }

    public final void setFlag(int i, boolean z) {
        int i2;

        if (z) {
            i2 = flags | i;
        } else if (!z) {
            i2 = flags & ~i;
        } else {
            // This branch cannot be reached for a boolean.
            throw new NoWhenBranchMatchedException();
        }

        flags = i2;
    }

    public final void setVerbose(boolean z) {
        verbose = z;
    }

    public final void createExecutor() {
        // Core size is max(4, CPUs): 2 CPUs give 4 threads, 8 CPUs give 8.
        ScheduledThreadPoolExecutor executor2 = new ScheduledThreadPoolExecutor(Math.max(4, Runtime.getRuntime().availableProcessors()));

        // The factory is set before any task is submitted, so every pool thread is named model-N.
        executor2.setThreadFactory(new ModelThreadFactory());
        // This sets the maximum to max(10, 2 x CPUs): 10 for 2 CPUs, 16 for 8 CPUs.
        executor2.setMaximumPoolSize(Math.max(10, Runtime.getRuntime().availableProcessors() * 2));

        executor = executor2;
    }

    public final void startupSequence(Function0<Unit> function0, Function0<Unit> function02, Function0<Unit> function03) {
        Intrinsics.checkParameterIsNotNull(function0, "onStart");
        Intrinsics.checkParameterIsNotNull(function02, "onBasic");
        Intrinsics.checkParameterIsNotNull(function03, "callback");
        // Schedulers must hold the executor before StartupTask calls their execute.
        assignExecutor();
        ScheduledThreadPoolExecutor executorService = executor;
        if (executorService == null) {
            Intrinsics.throwUninitializedPropertyAccessException("executorService");
            throw null;
        }
        executorService.schedule(new StartupTask(function0, function02, function03), 10, TimeUnit.MILLISECONDS);
    }

    public final void scheduleRandom(IntRange intRange) {
        int random;

        Intrinsics.checkParameterIsNotNull(intRange, "afterMs");
        // The flag is set even when the executor is already shut down and nothing gets scheduled.
        scheduled = true;
        ScheduledThreadPoolExecutor executorService = executor;

        if (executorService == null) {
            Intrinsics.throwUninitializedPropertyAccessException("executorService");
            throw null;
        }

        if (executorService.isShutdown()) {
            return;
        }
        ScheduledThreadPoolExecutor executorService2 = executor;

        if (executorService2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("executorService");
            throw null;
        }
        StartThreadTask startThreadTask = StartThreadTask.INSTANCE;
        Random random2 = (Random) Random.Default;

        Intrinsics.checkParameterIsNotNull(random2, "$this$nextInt");

        // The range is inclusive at both ends, and an empty one throws.
        if (intRange.isEmpty()) {
            throw new IllegalArgumentException("Cannot get random in empty range: " + intRange);
        }

        if (intRange.getLast() < Integer.MAX_VALUE) {
            // The upper bound of nextInt is exclusive, so last + 1 is used. The default
            // 2000..20000 draws from nextInt(2000, 20001).
            random = random2.nextInt(intRange.getFirst(), intRange.getLast() + 1);
        } else {
            // last + 1 would overflow here, so the draw shifts down by one and adds it back.
            int i = intRange.getFirst();

            if (i > Integer.MIN_VALUE) {
                int nextInt = random2.nextInt(i - 1, intRange.getLast());

                random = nextInt + 1;
            } else {
                // The range covers every int, so any int is valid.
                random = random2.nextInt();
            }
        }

        // The delay is that random number of milliseconds.
        executorService2.schedule(startThreadTask, random, TimeUnit.MILLISECONDS);
    }

    public static void scheduleRandomDefault(TaskScheduler2 taskScheduler2, IntRange intRange, int i) {
        // Bit 0 of the mask selects the default range of 2000 to 20000 ms.
        if ((i & 1) != 0) {
            intRange = new IntRange(2000, 20000);
        }
        taskScheduler2.scheduleRandom(intRange);
    }

    public final void scheduleDelayed(Number number, Function0 function0) {
        Intrinsics.checkParameterIsNotNull(number, "delay");
        Intrinsics.checkParameterIsNotNull(function0, "action");
        ScheduledThreadPoolExecutor executorService = executor;

        if (executorService == null) {
            Intrinsics.throwUninitializedPropertyAccessException("executorService");
            throw null;
        }

        if (executorService.isShutdown()) {
            return;
        }
        ScheduledThreadPoolExecutor executorService2 = executor;

        if (executorService2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("executorService");
            throw null;
        }
        executorService2.schedule(new ActionTask(function0), number.longValue(), TimeUnit.MILLISECONDS);
    }

    public static void scheduleDelayedDefault(TaskScheduler2 taskScheduler2, Number number, Function0 function0, int i) {
        // Bit 0 of the mask selects the default 10 ms delay.
        if ((i & 1) != 0) {
            number = 10;
        }
        taskScheduler2.scheduleDelayed(number, function0);
    }

    public final void postDelayedWithContext(Context context, Number number, Function0 function0) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(number, "delay");
        Intrinsics.checkParameterIsNotNull(function0, "action");
        ScheduledThreadPoolExecutor executorService = executor;

        if (executorService == null) {
            Intrinsics.throwUninitializedPropertyAccessException("executorService");
            throw null;
        }

        if (executorService.isShutdown()) {
            return;
        }

        // Only a weak reference is captured, so a delayed action does not pin the Context.
        WeakReference weakReference = new WeakReference(context);
        ScheduledThreadPoolExecutor executorService2 = executor;

        if (executorService2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("executorService");
            throw null;
        }

        executorService2.schedule(new WeakActionTask(weakReference, function0), number.longValue(), TimeUnit.MILLISECONDS);
    }

    public static void scheduleWithContext(TaskScheduler2 taskScheduler2, Context context, Number number, Function0 function0, int i) {
        // Bit 1 of the mask selects the default 10 ms delay. The context has no default.
        if ((i & 2) != 0) {
            number = 10;
        }
        taskScheduler2.postDelayedWithContext(context, number, function0);
    }

    public final void post(Runnable runnable) {
        // A fixed 10 ms delay.
        postWithDelay(runnable, 10);
    }

    public final void shutdownExecutor() {
        ScheduledThreadPoolExecutor executorService = executor;

        if (executorService == null) {
            Intrinsics.throwUninitializedPropertyAccessException("executorService");
            throw null;
        }
        // Tasks already queued with a delay can still run, while the post methods drop new ones
        // after this.
        executorService.shutdown();
    }

    public final AppPrefs getMainTasks() {
        return mainTasks;
    }

    public final ChannelStore2 getDbTasks() {
        return dbTasks;
    }

    public final ChannelStore getCache() {
        return cache;
    }

    public final EpgRepository getIoTasks() {
        return ioTasks;
    }

    public final WatchLaterModels getUiTasks() {
        return uiTasks;
    }

    public final VodSyncManager getNetworkTasks() {
        return networkTasks;
    }

    public final MetaStore getAnalyticsTasks() {
        return analyticsTasks;
    }

    public final boolean isVerbose() {
        return verbose;
    }

    /**
     * This returns the same object as getCache.
     */
    public final ChannelStore getCacheStore() {
        return cache;
    }

    /**
     * This returns the same object as getIoTasks.
     */
    public final EpgRepository getIoTasksAlt() {
        return ioTasks;
    }

    public final boolean isDebugMode() {
        return debugMode;
    }

    public final boolean isScheduled() {
        return scheduled;
    }

    public final AppPrefs getMainTasksAlt() {
        return mainTasks;
    }

    public final ChannelStore2 getDbTasksAlt() {
        return dbTasks;
    }

    public final WatchLaterModels getUiTasksAlt() {
        return uiTasks;
    }

    public final int getFlags() {
        return flags;
    }
}
