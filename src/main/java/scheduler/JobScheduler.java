package scheduler;

/**
 * 计划任务调度接口
 */
public interface JobScheduler {
    /**
     * 调试JOB相关状态
     */
    boolean DEBUG  = false;

    /**
     * 计划指定的JOB
     * @param job JOB
     * @param packageName app packageName
     * @param authority 授权
     * @return true 成功/ false 失败
     */
    boolean schedule(ScheduledJob job, String packageName, String authority);

    /**
     * 取消JOB
     */
    boolean cancel();
}
