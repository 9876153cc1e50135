/*
 * Keeps one static ExecutorService that initThreadPool creates and the go overloads submit to,
 * running a BackgroundTask as a plain Runnable. Until initThreadPool runs, executor is null and go
 * logs an error and drops the task.
 */
package app.async;

import app.util.CommonUtils;
import app.log.LogUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 异步任务执行器
 *
 */
public class AsyncTaskExecutor {

    public static final String TAG="AsyncTaskExecutor";


    /**
     * Numbers threads from 1 with an atomic counter, giving unique names even when threads are
     * created concurrently.
     */
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "AsyncTask #" + threadNumber.getAndIncrement());
        }
    };

    /**
     * A cached pool when hasHoneycomb() returns true, otherwise one thread named by
     * sThreadFactory; go never uses it.
     */
    public static final Executor SERIAL_EXECUTOR = CommonUtils.hasHoneycomb() ? Executors.newCachedThreadPool() : Executors.newSingleThreadExecutor(sThreadFactory);

    //当前JVM上运行的ExecutorService 实例对象
    static ExecutorService executor;

    public static ExecutorService getInstances(){
        return executor;
    }

    public synchronized static <Params, Progress, Result> void go(BackgroundTask<Params, Progress, Result> task){
        Executor current = executor;
        if(current == null){
            LogUtils.e(TAG, "thread not init. please init it.");
            return;
        }
        current.execute(task);
    }
    /**
     * 初始化线程数
     */
    public static void initThreadPool(int size){
        if(size >0){
            // Sizes 1 and 2 are raised to 3, so initThreadPool(2) gives a fixed pool of three
            // threads.
            if(size < 3) size = 3;
            executor = Executors.newFixedThreadPool(size);
        }else{
            executor = Executors.newCachedThreadPool();
        }

        LogUtils.d(TAG,"[ThreadPool]ThreadPool init success...max thread: "+size);
    }

    public synchronized static void go(Runnable task){
        Executor current = executor;
        if(current == null){
            LogUtils.e(TAG, "thread not init. please init it.");
            return;
        }
        current.execute(task);
    }
}
