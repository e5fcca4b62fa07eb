/*
 * Gives the SDK one access point for reading and writing BI event records, social user records and
 * payment cargo records in the ORMLite database. Each instance method is synchronized on the
 * single instance and follows one pattern: bump mHelperUseCount, open the shared ObterexDBHelper
 * through OpenHelperManager if none is held, run its DAO work, then call releaseHelper in finally.
 * Because some methods call others (batch adds, timeout removal, social upserts), the counter lets
 * nested calls share one helper, which is released only when the outermost call ends. Failures are
 * printed and turned into null, false or no effect rather than thrown.
 */
package com.obterex.sdk.db;

import android.content.Context;

import com.obterex.sdk.bi.events.EventTag;
import com.obterex.sdk.db.bean.BiBean;
import com.obterex.sdk.db.bean.PayThroughCargo;
import com.obterex.sdk.db.bean.SocialUserBean;
import com.obterex.sdk.proguardkeep.Proguard;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.LogUtil;
import com.obterex.sdk.utils.SystemUtil;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

public class ObterexDBInstance implements Proguard {

    private static final String TAG = "DBInstance";
    /**
     * Holds the application context, captured once in the constructor; the helper is opened from
     * it whenever mDBHelper is null.
     */
    private static WeakReference<Context> mContext;
    /**
     * Shared helper, non-null only while a call is in progress; releaseHelper resets it to null
     * when the use count reaches zero.
     */
    private static ObterexDBHelper mDBHelper;
    private static ObterexDBInstance INSTANCE = null;
    /**
     * Caps how many expired rows a single removeTimeOutBeans call selects and deletes.
     */
    private static long maxCount = 100; //定义最大数
    /**
     * Counts the calls currently inside a DB method, nested ones included. Each increment is
     * matched by the releaseHelper in that method's finally block.
     */
    private AtomicInteger mHelperUseCount = new AtomicInteger(0);

    /**
     * Lazy singleton; synchronized so that two first callers cannot create two instances.
     */
    public static synchronized ObterexDBInstance getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ObterexDBInstance();
        }
        return INSTANCE;
    }

    private ObterexDBInstance() {
        // Needs a current activity at first use, but keeps the application context rather than the
        // activity itself.
        mContext = new WeakReference<Context>(ContextUtils.getCurrentActivity().getApplicationContext());
    }


    public synchronized void addBiBean(final BiBean biBean) {
        LogUtil.terminal(LogUtil.LogType.d, null, TAG, "addBiBean:" + biBean.toString());
        mHelperUseCount.incrementAndGet();
        try {
            if (mDBHelper == null){
                // OpenHelperManager returns its shared helper instance and keeps its own use
                // count; releaseHelper hands it back.
                mDBHelper = OpenHelperManager.getHelper(mContext.get(), ObterexDBHelper.class);
            }
            Dao biBeanDao = mDBHelper.getDao(BiBean.class);
            // createIfNotExists inserts only when no row with this bean's id is already stored.
            biBeanDao.createIfNotExists(biBean);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseHelper();
        }
    }

    public synchronized void addBiBean(final List<BiBean> beans) {
        LogUtil.terminal(LogUtil.LogType.d, null, TAG, "addBiBean:" + beans.toString());
        mHelperUseCount.incrementAndGet();
        try {
            if (mDBHelper == null){
                mDBHelper = OpenHelperManager.getHelper(mContext.get(), ObterexDBHelper.class);
            }
            Dao biBeanDao = mDBHelper.getDao(BiBean.class);
            // Each bean goes through the single-bean addBiBean, which works here because
            // synchronized is reentrant on this instance. The nested call raises the use count to
            // 2 and its release drops it back to 1, so the helper stays open. With two beans the
            // count runs 1, 2, 1, 2, 1; the outer finally then reaches 0 and releases.
            biBeanDao.callBatchTasks(new Callable<Object>() {
                             @Override
                             public Object call() {
                                 for (BiBean biBean : beans) {
                                     addBiBean(biBean);
                                 }
                                 return null;
                             }
                         }
            );
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseHelper();
        }
    }

    //获取指定时间段的记录
    public synchronized List<BiBean> getBiBeanByTime(int timeFrom,int timeTo,EventTag tag){
        mHelperUseCount.incrementAndGet();
        try {
            if (mDBHelper == null){
                mDBHelper = OpenHelperManager.getHelper(mContext.get(), ObterexDBHelper.class);
            }
            Dao<BiBean, Integer> biBeanDao = mDBHelper.getDao(BiBean.class);
            QueryBuilder<BiBean, Integer> builder = biBeanDao.queryBuilder();
            // With timeTo at or below zero, only login_time < timeFrom is used; otherwise the
            // filter is login_time > timeFrom and logout_time < timeTo. For example, (100, 0)
            // selects rows logged in before 100, and (100, 500) selects rows logged in after 100
            // and out before 500. A non-null tag adds an equality test on its suffix.
            if (tag == null){
                if (timeTo <= 0){
                    builder.where().lt("login_time",timeFrom);
                    return builder.query();
                }
                else{
                    builder.where().gt("login_time",timeFrom).and().lt("logout_time",timeTo);
                    return builder.query();
                }
            }else {
                if(timeTo<=0){
                    builder.where().lt("login_time",timeFrom).and().eq("tag",tag.getTagSuffix());
                    return builder.query();
                }else{
                    builder.where().gt("login_time",timeFrom).and().lt("logout_time",timeTo).and().eq("tag",tag.getTagSuffix());
                    return builder.query();
                }
            }
        } catch (Exception e) {
            // Returns null rather than an empty list on error, so callers must handle both.
            e.printStackTrace();
            return null;
        } finally {
            releaseHelper();
        }
    }

    public synchronized List<BiBean> getAllBiBeans() {
        mHelperUseCount.incrementAndGet();
        try {
            if (mDBHelper == null){
                mDBHelper = OpenHelperManager.getHelper(mContext.get(), ObterexDBHelper.class);
            }

            Dao<BiBean, Integer> biBeanDao = mDBHelper.getDao(BiBean.class);
            QueryBuilder<BiBean, Integer> builder = biBeanDao.queryBuilder();
            // Unfiltered query over the whole BiBean table; an empty table gives an empty list.
            return builder.query();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            releaseHelper();
        }
    }


    public synchronized List<BiBean> getAllBiBeansByTag(EventTag tag) {
        mHelperUseCount.incrementAndGet();
        try {
            if (mDBHelper == null){
                mDBHelper = OpenHelperManager.getHelper(mContext.get(), ObterexDBHelper.class);
            }

            Dao<BiBean, Integer> biBeanDao = mDBHelper.getDao(BiBean.class);
            QueryBuilder<BiBean, Integer> builder = biBeanDao.queryBuilder();
            // A null tag throws inside the try, so the method returns null.
            return builder.where().eq("tag",tag.getTagSuffix()).query();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            releaseHelper();
        }
    }

    //---------------------------------------如果根据条件查找到则删除------------------------------------------------------------------------
    public synchronized boolean removeTimeOutBeans(long maxTime,EventTag tag) {
        mHelperUseCount.incrementAndGet();
        long currentTime;
        // Prefers the app live time when it is positive and falls back to the wall clock
        // otherwise.
        if(SystemUtil.getAppLiveTime() > 0){
            currentTime = SystemUtil.getAppLiveTime();
        }else {
            currentTime = System.currentTimeMillis();
        }

        try {
            if (mDBHelper == null){
                mDBHelper = OpenHelperManager.getHelper(mContext.get(), ObterexDBHelper.class);
            }
            Dao<BiBean, Integer> biBeanDao = mDBHelper.getDao(BiBean.class);
            QueryBuilder<BiBean, Integer> builder = biBeanDao.queryBuilder();
            LogUtil.terminal(LogUtil.LogType.d, null, TAG, "time_stamp:"+currentTime + "-" + maxTime + "=" + (currentTime - maxTime));
            // Rows with time_stamp below currentTime - maxTime count as expired. For example,
            // currentTime 10000 and maxTime 3000 select time_stamp < 7000 with this tag, at most
            // maxCount rows, so a larger backlog needs repeated calls.
            List<BiBean> timeOutBeans = builder.limit(maxCount).where().lt("time_stamp", (currentTime - maxTime)).and().eq("tag",tag.getTagSuffix()).query();
            if (timeOutBeans != null && timeOutBeans.size() > 0) {
                LogUtil.terminal(LogUtil.LogType.d, null, TAG, String.format("remove timeout data time%d ,removeCount%d", (currentTime - maxTime), timeOutBeans.size()));
                // Nested synchronized call; the use count keeps the helper open until this
                // method's own finally runs.
                deleteBiBeanByAllObject(timeOutBeans);
            }else {
                LogUtil.terminal(LogUtil.LogType.d, null, TAG, String.format("null remove timeout data time%d ,removeCount%d", (currentTime - maxTime), timeOutBeans.size()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            releaseHelper();
        }
        // True means the query and the delete attempt ran, even when no row matched.
        return true;
    }

    public synchronized void deleteBiBeanById(int id) {
        mHelperUseCount.incrementAndGet();
        try {
            if (mDBHelper == null){
                mDBHelper = OpenHelperManager.getHelper(mContext.get(), ObterexDBHelper.class);
            }
            Dao<BiBean, Integer> biBeanDao = mDBHelper.getDao(BiBean.class);
            // Deleting an id that is not stored only affects zero rows.
            biBeanDao.deleteById(id);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseHelper();
        }
    }

    public synchronized void deleteBiBeanByObject(final BiBean obj) {
        mHelperUseCount.incrementAndGet();
        try {
            if (mDBHelper == null){
                mDBHelper = OpenHelperManager.getHelper(mContext.get(), ObterexDBHelper.class);
            }
            final Dao<BiBean, Integer> biBeanDao = mDBHelper.getDao(BiBean.class);
            // Runs the single delete through callBatchTasks. A SQLException is printed inside the
            // task and never reaches the outer catch.
            biBeanDao.callBatchTasks(
                    new Callable<Object>() {
                public Object call() {
                    try {
                        biBeanDao.delete(obj);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    return null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseHelper();
        }
    }

    public synchronized void deleteBiBeanByAllObject(final List<BiBean> objList) {
        mHelperUseCount.incrementAndGet();
        try {
            if (mDBHelper == null){
                mDBHelper = OpenHelperManager.getHelper(mContext.get(), ObterexDBHelper.class);
            }

            final Dao<BiBean, Integer> biBeanDao = mDBHelper.getDao(BiBean.class);
            biBeanDao.callBatchTasks(
                    new Callable<Object>() {
                        public Object call() {
                            try {
                                // One try surrounds the whole loop, so the first failing delete
                                // skips the rest of the list.
                                for(BiBean biBean : objList)
                                biBeanDao.delete(biBean);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            return null;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseHelper();
        }
    }

    public synchronized void updateFpid(String fpidNew){
        mHelperUseCount.incrementAndGet();
        try {
            if (mDBHelper == null){
                mDBHelper = OpenHelperManager.getHelper(mContext.get(), ObterexDBHelper.class);
            }
            Dao<BiBean, Integer> biBeanDao = mDBHelper.getDao(BiBean.class);
            UpdateBuilder<BiBean, Integer> builder = biBeanDao.updateBuilder();
            // Fills fpid only on rows where it is still null; rows that already carry an fpid keep
            // it.
            builder.where().isNull("fpid");
            builder.updateColumnValue("fpid", fpidNew);
            builder.update();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseHelper();
        }
    }
    //==============================Social相关=======================================================

    /**
     * 利用当前FPID获取所有该FPID下的SocialUser
     */
    public synchronized List<SocialUserBean> getAllSocialUserByFpid(String currentFpid,String socialType) {
        mHelperUseCount.incrementAndGet();
        try {
            if (mDBHelper == null){
                mDBHelper = OpenHelperManager.getHelper(mContext.get(), ObterexDBHelper.class);
            }
            Dao<SocialUserBean, Integer> socialUserBeanDao = mDBHelper.getDao(SocialUserBean.class);
            QueryBuilder<SocialUserBean, Integer> builder = socialUserBeanDao.queryBuilder();
            // Returns every stored friend row for this account and social type: an empty list when
            // none exist, null on error.
            builder.where().eq("currentFpid", currentFpid).and().eq("socialType",socialType);
            return builder.query();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            releaseHelper();
        }
    }

    /**
     * 利用当前FPID,好友SID,  获取SocialUser
     */
    public synchronized SocialUserBean getSocialUserBySid(String currentFpid, String sid, String socialType) {
        mHelperUseCount.incrementAndGet();
        try {
            if (mDBHelper == null) {
                mDBHelper = OpenHelperManager.getHelper(mContext.get(), ObterexDBHelper.class);
            }
            Dao<SocialUserBean, Integer> socialUserBeanDao = mDBHelper.getDao(SocialUserBean.class);
            QueryBuilder<SocialUserBean, Integer> builder = socialUserBeanDao.queryBuilder();
            builder.where().eq("currentFpid", currentFpid).and().eq("sid", sid).and().eq("socialType", socialType);
            List<SocialUserBean> socialUserBeans = builder.query();
            if (socialUserBeans != null && socialUserBeans.size() > 0) {
                // Several rows may match; only the first one the query returns is used.
                return socialUserBeans.get(0);
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            releaseHelper();
        }
    }

    public synchronized void addSocialUser(final SocialUserBean socialUser) {
        mHelperUseCount.incrementAndGet();
        try {
            if (mDBHelper == null) {
                mDBHelper = OpenHelperManager.getHelper(mContext.get(), ObterexDBHelper.class);
            }
            Dao<SocialUserBean, Integer> socialUserBeanDao = mDBHelper.getDao(SocialUserBean.class);
            // Nested call that shares the helper through the use count. Whether a row with the
            // same fpid already exists picks between the update-capable createOrUpdate and the
            // insert-only createIfNotExists.
            SocialUserBean history = getUserHistoryById(socialUser.getFpid());

            if (history != null) {
                socialUserBeanDao.createOrUpdate(socialUser); // 站在DB角度,表中存在则更新，不存在则添加
            } else {
                socialUserBeanDao.createIfNotExists(socialUser); // 站在SDK角度,app本次启动已经存在则不处理，否则执行添加
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseHelper();
        }
    }

    /**
     * 批量添加好友
     */
    public synchronized void addSocialUsers(final List<SocialUserBean> users) {
        mHelperUseCount.incrementAndGet();
        try {
            if (mDBHelper == null) {
                mDBHelper = OpenHelperManager.getHelper(mContext.get(), ObterexDBHelper.class);
            }
            final Dao<SocialUserBean, Integer> mUserBeanDao = mDBHelper.getDao(SocialUserBean.class);
            // Each user is looked up and stored on its own, with its own try, so a failing row is
            // printed and the loop moves on to the next.
            mUserBeanDao.callBatchTasks(
                    new Callable<Object>() {
                        public Object call() {
                            SocialUserBean history;
                            String fpid ;
                            for (SocialUserBean user : users) {
                                fpid = user.getFpid();
                                // Nested synchronized lookup per user, run inside the batch task
                                // on the same helper.
                                history = getUserHistoryById(fpid);
                                try {
                                    if (history != null) {
                                        mUserBeanDao.createOrUpdate(user); // 站在DB角度,表中存在则更新，不存在则添加
                                    } else {
                                        mUserBeanDao.createIfNotExists(user); // 站在SDK角度,app本次启动已经存在则不处理，否则执行添加
                                    }
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                            }
                            return null;
                        }
                    }
            );
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseHelper();
        }
    }

    /**
     * 根据FPID 查找历史数据
     */
    public synchronized SocialUserBean getUserHistoryById(String fpid) {
        mHelperUseCount.incrementAndGet();
        try {
            if (mDBHelper == null) {
                mDBHelper = OpenHelperManager.getHelper(mContext.get(), ObterexDBHelper.class);
            }
            // Returns the first row whose fpid matches, or null when none match or the query
            // fails.
            List<SocialUserBean> users = mDBHelper.getDao(SocialUserBean.class).queryBuilder().where().eq("fpid", fpid).query();
            if (users != null && users.size() > 0) {
                return users.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseHelper();
        }
        return null;
    }

    /**
     * 根据当前FPID 与 SOCIAL TYPE 删除SOCIAL数据
     *
     * @return 删除成功，失败
     */
    public synchronized boolean deleteSocialUser(String currentFpid, String socialType) {
        mHelperUseCount.incrementAndGet();
        try {
            if (mDBHelper == null) {
                mDBHelper = OpenHelperManager.getHelper(mContext.get(), ObterexDBHelper.class);
            }
            Dao<SocialUserBean, Integer> userBeanDao = mDBHelper.getDao(SocialUserBean.class);
            if (userBeanDao == null) {
                return false;
            }
            DeleteBuilder<SocialUserBean, Integer> deleteBuilder = userBeanDao.deleteBuilder();
            deleteBuilder.where().eq("currentFpid", currentFpid).and().eq("socialType", socialType);
            // Removes all rows for this account and social type; true is returned even when
            // nothing matched.
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            releaseHelper();
        }
        return true;
    }


    public synchronized void addPayThroughCargo(PayThroughCargo cargo) {
        LogUtil.terminal(LogUtil.LogType.d, null, TAG, "addPayThroughCargo:" + cargo.toString());
        mHelperUseCount.incrementAndGet();
        try {
            if (mDBHelper == null){
                mDBHelper = OpenHelperManager.getHelper(mContext.get(), ObterexDBHelper.class);
            }
            Dao payThroughCargoDao = mDBHelper.getDao(PayThroughCargo.class);
            // createOrUpdate overwrites an existing row with the same id instead of adding a
            // second one.
            payThroughCargoDao.createOrUpdate(cargo);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseHelper();
        }
    }

    public synchronized List<PayThroughCargo> getThroughCargoByPurchaseToken(String purchaseToken){
        mHelperUseCount.incrementAndGet();
        try {
            if (mDBHelper == null){
                mDBHelper = OpenHelperManager.getHelper(mContext.get(), ObterexDBHelper.class);
            }
            Dao<PayThroughCargo, Integer> payThroughCargoDao = mDBHelper.getDao(PayThroughCargo.class);
            QueryBuilder<PayThroughCargo, Integer> builder = payThroughCargoDao.queryBuilder();
            // Null comes back only on error; no match gives an empty list.
            return builder.where().eq("purchase_token",purchaseToken).query();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseHelper();
        }
        return  null;
    }

    public synchronized List<PayThroughCargo> getThroughCargoBySKU(String skuId){
        mHelperUseCount.incrementAndGet();
        try {
            if (mDBHelper == null){
                mDBHelper = OpenHelperManager.getHelper(mContext.get(), ObterexDBHelper.class);
            }
            Dao<PayThroughCargo, Integer> payThroughCargoDao = mDBHelper.getDao(PayThroughCargo.class);
            QueryBuilder<PayThroughCargo, Integer> builder = payThroughCargoDao.queryBuilder();
            // Same pattern as the purchase-token lookup, matching on sku_id.
            return builder.where().eq("sku_id",skuId).query();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseHelper();
        }
        return  null;
    }

    public synchronized void deletePayThroughCargoByObject(final PayThroughCargo obj) {
        mHelperUseCount.incrementAndGet();
        try {
            if (mDBHelper == null){
                mDBHelper = OpenHelperManager.getHelper(mContext.get(), ObterexDBHelper.class);
            }
            final Dao<PayThroughCargo, Integer> payThroughCargoDao = mDBHelper.getDao(PayThroughCargo.class);
            payThroughCargoDao.callBatchTasks(
                    new Callable<Object>() {
                        public Object call() {
                            try {
                                // Deletes by the cargo's id; a SQLException stays inside the task.
                                payThroughCargoDao.delete(obj);
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            return null;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseHelper();
        }
    }

    public synchronized void deletePayThroughCargoByToken(final String token) {
        mHelperUseCount.incrementAndGet();
        try {
            if (mDBHelper == null){
                mDBHelper = OpenHelperManager.getHelper(mContext.get(), ObterexDBHelper.class);
            }
            final Dao<PayThroughCargo, Integer> payThroughCargoDao = mDBHelper.getDao(PayThroughCargo.class);
            payThroughCargoDao.callBatchTasks(
                    new Callable<Object>() {
                        public Object call() {
                            try {
                                // The query and its deletes run inside one batch task. A
                                // SQLException ends the task early and leaves the later rows in
                                // place.
                                List<PayThroughCargo> objStore = payThroughCargoDao.queryBuilder().where().eq("purchase_token",token).query();
                                if(objStore != null) {
                                    for (PayThroughCargo obj : objStore) {
                                        payThroughCargoDao.delete(obj);
                                    }
                                }
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            return null;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseHelper();
        }
    }

    public synchronized void deletePayThroughCargoBySKU(final String skuid) {
        mHelperUseCount.incrementAndGet();
        try {
            if (mDBHelper == null){
                mDBHelper = OpenHelperManager.getHelper(mContext.get(), ObterexDBHelper.class);
            }
            final Dao<PayThroughCargo, Integer> payThroughCargoDao = mDBHelper.getDao(PayThroughCargo.class);
            payThroughCargoDao.callBatchTasks(
                    new Callable<Object>() {
                        public Object call() {
                            try {
                                // Same pattern as deletePayThroughCargoByToken, matching on
                                // sku_id.
                                List<PayThroughCargo> objStore = payThroughCargoDao.queryBuilder().where().eq("sku_id",skuid).query();
                                if(objStore != null) {
                                    for (PayThroughCargo obj : objStore) {
                                        payThroughCargoDao.delete(obj);
                                    }
                                }
                            } catch (SQLException e) {
                                e.printStackTrace();
                            }
                            return null;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseHelper();
        }
    }


    private void releaseHelper() {
        if (mHelperUseCount.get() > 0) {
            // getAndDecrement returns the value before the decrement, so the log shows 1 when the
            // count drops to 0.
            int count = mHelperUseCount.getAndDecrement();
            LogUtil.terminal(LogUtil.LogType.d, null, TAG, "DB HELPER count:" + count);
        }
        // When the outermost call finishes, the helper goes back to OpenHelperManager and
        // mDBHelper is cleared, so the next call opens the helper again.
        if (mHelperUseCount.get() == 0) {
            LogUtil.terminal(LogUtil.LogType.d, null, TAG, "DB HELPER releaseHelper");
            OpenHelperManager.releaseHelper();
            mDBHelper = null;
        }
    }
}
