/*
 * Builds the home-screen cards for a user's glucose readings and keeps them in a card content
 * provider. initCardDatas reads the newest reading, the user's settings and the reading count
 * through DataQueryHelper, collects card requests as JSON objects, and posts them in one call to
 * the recommendation endpoint. Its success callback merges each returned card into the stored row
 * for that uid and type through insertModelCard. updateCardsForData adds status-dependent requests
 * to that same array, while the check and request helpers post their own single-card requests with
 * their own callbacks. Instance fields such as diffDays, lowCount, highValue, matchingDids and the
 * three did lists carry values from the request-building code into those callbacks, which read
 * them as they stand when they run. The main callback and the meal, dawn and not-logged-in
 * callbacks send UI broadcast 111 after storing cards, and readers then load the list through
 * queryModelCardsByUid.
 */
package com.mirelor.general.card.db;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import app.api2.ApiUrls;
import app.log.LogUtils;
import app.net.RequestClientProvider;
import app.net.ResultCallback;
import app.data.query.DataQueryHelper;
import app.util.IdGenerator;
import app.util.StringUtils;

import com.mirelor.app.AppContext;
import com.mirelor.broadcast.UIBroadcastReceiver;
import com.mirelor.data.common.DataCommon;
import com.mirelor.data.db.bean.ModelData;
import com.mirelor.data.db.bean.ModelDataSettings;
import com.mirelor.data.db.bean.ModelStatistic;
import com.mirelor.renbevex.db.model.TimePoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页卡片操作数据库管理类
 */
public class CardDBManager {
    /**
     * Context given to the first getInstance call; every content-provider call, DataQueryHelper
     * lookup, network request and broadcast in the class goes through it.
     */
    private Context context;//上下文
    private static final String TAG = "CardDBM";
    /**
     * Created once under the class lock in getInstance and then shared, so every caller works on
     * the same fields below.
     */
    private static CardDBManager sSingleton = null;//定义单例
    /**
     * Set only in initCardDatas, to 0, 3, 7, 14 or 30, and read again in its success callback for
     * the type 300 card, so a later initCardDatas call made before that callback runs changes the
     * value the callback stores.
     */
    private int diffDays;//当前时间与最新一次检测血糖时间的间隔天数
    /**
     * Written by the Low branch of updateCardsForData from the monthly statistic and copied into
     * the type 800 card in the initCardDatas callback; checkLowValueCard works with its own locals
     * and leaves this field alone.
     */
    private int lowCount;//最近一个月偏低的次数
    /**
     * Written by the High branch of updateCardsForData and also by checkHighValueCard, then copied
     * into type 900 cards by both the initCardDatas callback and the checkHighValueCard callback.
     */
    private int highCount;//最近一个月偏高的次数
    /**
     * Taken from the monthly statistic's maxValue, alongside highCount.
     */
    private float highValue;//最近偏高的数值(偏高值中最大的一个）
    /**
     * Taken from the monthly statistic's minValue, alongside lowCount.
     */
    private float lowValue;//最近偏低的数值(偏低值中最小的一个）
    /**
     * Replaced with a new empty list in the High branch of updateCardsForData; the initCardDatas
     * callback stores its toString() as the matching did of type 1000, 1100 and 1200 cards.
     */
    private ArrayList<String> matchingDids ;
    private JSONObject pendingJson = null;

    /**
     * Each of these lists is cleared and refilled by its request method just before posting, and
     * the matching callback stores the list's toString() as the card's matching did, so the
     * callback sees whatever the most recent call of that method left there.
     */
    ArrayList<String> dawnDids = new ArrayList<>();//保存黎明现象或者半夜低血糖数据did
    ArrayList<String> beforeMealDids = new ArrayList<>();//餐前检测数据did
    ArrayList<String> afterMealDids = new ArrayList<>();//餐后检测数据did
    /**
     * 创建单例
     *
     * @param cx 上下文环境
     * @return 返回CardDBManager单例
     */
    public static CardDBManager getInstance(Context cx) {
        synchronized (CardDBManager.class) {
            // With a null context and no instance yet, the singleton stays unset and null is
            // returned; once an instance exists, the contexts of later calls are ignored.
            if (sSingleton == null && null != cx) {
                sSingleton = new CardDBManager(cx);
            }
        }
        return sSingleton;
    }

    /**
     * Private so instances come only from getInstance.
     */
    private CardDBManager(Context con) {
        context = con;
    }

    /**
     * 根据结果分态，初始化卡片数据，请求
     *
     * @param uid  用户ID
     * @param isLogin 是否登录
     */
    public void initCardDatas(final String uid, boolean isLogin) {
        // Collects one JSON object per requested card type; everything added here and in
        // updateCardsForData goes to the server in a single request.
        JSONArray jsonPosts = new JSONArray();
        HashMap<String, String> tempParams = new HashMap<>();
        // This first "data" value is the still-empty array and is replaced once the array is
        // complete.
        tempParams.put("data", jsonPosts.toString());
        //获取最新的血糖数据
        DataQueryHelper tempCardHelper = DataQueryHelper.getInstance(context);
        // The did of this reading becomes latestDid on most of the cards the callback below
        // stores, linking each card to the reading that triggered it.
        final ModelData newestData = tempCardHelper.getLatestDataForCard(uid);
        final TimePoint timePointStatus = newestData.getTimePoint();//获取最新一次的检测时间点
        final ModelDataSettings tempSetting = tempCardHelper.querySettings(uid);//从数据库中查询出设置
        // This status picks which branch of updateCardsForData runs: Normal, Low or High.
        DataCommon.DataValueStatus statusNew = DataCommon.getValueStatus(newestData.getValue(), newestData.getTimePoint(), tempSetting);//获取值(偏高、低、正常）的状态
        long totalCount = tempCardHelper.queryTotalCount(uid);//查询出血糖数据的总数
        // With 0, 1 or 2 readings the empty-state card is requested together with the count, for
        // example {"type":200,"num":2}; with 3 or more any stored type 200 card is removed
        // instead.
        if (totalCount < 3) {//当血糖数据总数少于3个时，才显示空态卡片
            //空态数据请求
            try {
                JSONObject tempCard_0 = new JSONObject();
                tempCard_0.put("type", 200);
                tempCard_0.put("num", totalCount);//血糖总数
                jsonPosts.put(tempCard_0);
            } catch (JSONException e) {
                // The exception is only printed, so a failed put leaves this card out of the
                // request while the other cards are still sent.
                e.printStackTrace();
            }
        } else {
            deleteModelCardByType(uid, 200);
        }
        // The exact complement of the test above, so a user with three or more readings gets the
        // interval and status cards, and a user with fewer has those stored cards removed.
        if (totalCount > 2) {
            //判断当前时间与最新一次检测血糖时间的间隔天数，用来发起快乐检测卡片的请求
            float fDifferenceTime = (float) Math.abs(System.currentTimeMillis() - Math.max(newestData.getDataTime(),1239696600L)) * 1.0f / (float) 86400000;
            // Reset on each call, so when the reading is under 3 days old no type 300 card is
            // requested.
            diffDays = 0;
            // Lower bounds are inclusive: 3 up to just under 7 gives 3, 7 to under 14 gives 7, 14
            // to under 30 gives 14, and 30 or more gives 30, so 10.5 days becomes 7.
            if (fDifferenceTime >= 30) {
                diffDays = 30;
            } else if (fDifferenceTime >= 14 && fDifferenceTime < 30) {
                diffDays = 14;
            } else if (fDifferenceTime >= 7 && fDifferenceTime < 14) {
                diffDays = 7;
            } else if (fDifferenceTime >= 3 && fDifferenceTime < 7) {
                diffDays = 3;
            }

            // With diffDays still 0, any stored type 300 card is deleted so an old interval is not
            // shown.
            if (diffDays > 0) {
                try {
                    //快乐检测
                    JSONObject tempcard_1 = new JSONObject();
                    tempcard_1.put("type", 300);
                    tempcard_1.put("days", diffDays);
                    jsonPosts.put(tempcard_1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
               deleteModelCardByType(uid, 300);
            }

            //更新各类卡片数据
            updateCardsForData(uid, jsonPosts, tempCardHelper, newestData, timePointStatus, tempSetting, statusNew);
        } else {
            // With fewer than three readings, stored cards of these seven types are removed so
            // none of them outlives the data it came from.
            deleteModelCardByType(uid, 600);
            deleteModelCardByType(uid, 800);
            deleteModelCardByType(uid, 900);
            deleteModelCardByType(uid, 700);
            deleteModelCardByType(uid, 1000);
            deleteModelCardByType(uid, 1100);
            deleteModelCardByType(uid, 1200);
        }


        // Requested on every call, whatever the reading count or status.
        try {
            //专家推荐卡片
            JSONObject tempcard_8 = new JSONObject();
            tempcard_8.put("type", 1700);
            jsonPosts.put(tempcard_8);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Overwrites the placeholder with the finished array; f_sn is sent as an empty string.
        tempParams.put("data", jsonPosts.toString());
        tempParams.put("f_sn", "");


        // Cards are written only when this call succeeds and the response status s is -200;
        // deletes already made earlier in this method stay in effect either way.
        RequestClientProvider.getClient(context).requestJsonDataNew(ApiUrls.GET_RECENT_PERSONAL_RECOMMEND, tempParams, true, new ResultCallback<JSONObject>() {

            @Override
            public void onError(String errorInfo) {
                // Only logs; nothing is stored and no broadcast is sent.
                Log.e(TAG, "onError: " + errorInfo);
            }

            @Override
            public void onSuccess(JSONObject jsonData) {
                // Logs the whole response at error level.
                Log.e(TAG, "onSuccess: " + jsonData.toString());
                // Any other status skips all storing and the broadcast.
                if (jsonData.optInt("s") == -200) {
                    // Entries in "d" are keyed by the card type as a string, and only the types
                    // present there are stored.
                    JSONObject dataSources = jsonData.optJSONObject("d");

                    //空态
                    if (dataSources.has("200")) {
                        JSONObject spaceCard = dataSources.optJSONObject("200");
                        // Reusing the stored card keeps its did and priority; only when none
                        // exists is a fresh card made, with a new "C"-tagged id and the fixed
                        // priority 97000.
                        ModelCard spaceCardNew = queryModelCardByType(uid, 200);
                        if (spaceCardNew == null) {
                            spaceCardNew = new ModelCard();
                            spaceCardNew.setUid(uid);
                            spaceCardNew.setDid(IdGenerator.newIdWithTag("C"));
                            spaceCardNew.setType(200);
                            spaceCardNew.setPriority(97000);
                        }
                        // Set before fromJson merges in the server fields; insertModelCard then
                        // updates the existing uid/type row rather than adding another.
                        spaceCardNew.setLatestDid(newestData.getDid());
                        ModelCard newCard = ModelCard.fromJson(spaceCardNew, spaceCard);
                        insertModelCard(newCard);



                    }


                    //快乐检测
                    if (dataSources.has("300")) {
                        JSONObject happyDetection = dataSources.optJSONObject("300");
                        // Same reuse-or-create pattern as above, with priority 11100.
                        ModelCard tempCard = queryModelCardByType(uid, 300);
                        if (tempCard == null) {
                            tempCard = new ModelCard();
                            tempCard.setUid(uid);
                            tempCard.setDid(IdGenerator.newIdWithTag("C"));
                            tempCard.setType(300);
                            tempCard.setPriority(11100);
                        }
                        tempCard.setLatestDid(newestData.getDid());
                        ModelCard newCard = ModelCard.fromJson(tempCard, happyDetection);
                        // Set after fromJson, from the diffDays field as it stands when this
                        // callback runs.
                        newCard.setDiffDays(diffDays);
                        insertModelCard(newCard);

                    }

                    if (dataSources.has("600")) {
                        JSONObject JSONTempCard = dataSources.optJSONObject("600");
                        ModelCard modelTempCrad = queryModelCardByType(uid, 600);
                        if (modelTempCrad == null) {
                            modelTempCrad = new ModelCard();
                            modelTempCrad.setUid(uid);
                            modelTempCrad.setDid(IdGenerator.newIdWithTag("C"));
                            modelTempCrad.setType(600);
                            // Priority values decide display order because queryModelCardsByUid
                            // sorts ascending, so this 99000 card comes after one at 11000.
                            modelTempCrad.setPriority(99000);
                        }
                        modelTempCrad.setLatestDid(newestData.getDid());
                        ModelCard newCard = ModelCard.fromJson(modelTempCrad, JSONTempCard);
                        // The brief is filled from the super_rate field of the merged card.
                        newCard.setBrief(newCard.getSuper_rate());

                        insertModelCard(newCard);

                    }

                    if (dataSources.has("700")) {
                        JSONObject JSONTempCard = dataSources.optJSONObject("700");
                        ModelCard modelTempCrad = queryModelCardByType(uid, 700);
                        if (modelTempCrad == null) {
                            modelTempCrad = new ModelCard();
                            modelTempCrad.setUid(uid);
                            modelTempCrad.setDid(IdGenerator.newIdWithTag("C"));
                            modelTempCrad.setType(700);
                            modelTempCrad.setPriority(21300);
                        }
                        modelTempCrad.setLatestDid(newestData.getDid());
                        ModelCard newCard = ModelCard.fromJson(modelTempCrad, JSONTempCard);

                        insertModelCard(newCard);

                    }



                    //偏低卡片
                    if (dataSources.has("800")) {
                        JSONObject JSONLowCard = dataSources.optJSONObject("800");
                        ModelCard modelTempCard = queryModelCardByType(uid, 800);
                        if (modelTempCard == null) {
                            modelTempCard = new ModelCard();
                            modelTempCard.setUid(uid);
                            modelTempCard.setDid(IdGenerator.newIdWithTag("C"));
                            modelTempCard.setType(800);
                            modelTempCard.setPriority(21100);
                        }
                        // lowCount and lowValue come from the Low branch of updateCardsForData; if
                        // that branch did not run on this call, they still hold their previous
                        // values.
                        modelTempCard.setCount(lowCount);
                        modelTempCard.setValue(lowValue);
                        modelTempCard.setLatestDid(newestData.getDid());
                        ModelCard newCard = ModelCard.fromJson(modelTempCard, JSONLowCard);

                        insertModelCard(newCard);

                    }

                    //偏高卡片
                    if (dataSources.has("900")) {
                        JSONObject JSONHighCard = dataSources.optJSONObject("900");
                        ModelCard modelTempCard = queryModelCardByType(uid, 900);
                        if (modelTempCard == null) {
                            modelTempCard = new ModelCard();
                            modelTempCard.setUid(uid);
                            modelTempCard.setDid(IdGenerator.newIdWithTag("C"));
                            modelTempCard.setType(900);
                            modelTempCard.setPriority(21200);
                        }
                        // highCount and highValue hold whatever updateCardsForData or
                        // checkHighValueCard wrote last.
                        modelTempCard.setCount(highCount);
                        modelTempCard.setValue(highValue);
                        modelTempCard.setLatestDid(newestData.getDid());
                        ModelCard newCard = ModelCard.fromJson(modelTempCard, JSONHighCard);

                        insertModelCard(newCard);

                    }
                    //餐后卡片
                    if (dataSources.has("1000")) {
                        JSONObject JSONAfterCard = dataSources.optJSONObject("1000");
                        ModelCard modelTempCard = queryModelCardByType(uid, 1000);
                        if (modelTempCard == null) {
                            modelTempCard = new ModelCard();
                            modelTempCard.setUid(uid);
                            modelTempCard.setDid(IdGenerator.newIdWithTag("C"));
                            modelTempCard.setType(1000);
                            modelTempCard.setPriority(22100);
                        }
                        // Stores the toString() of matchingDids, so an empty list is stored as
                        // "[]".
                        modelTempCard.setMatchingDid(matchingDids.toString());
                        modelTempCard.setLatestDid(newestData.getDid());
                        ModelCard newCard = ModelCard.fromJson(modelTempCard, JSONAfterCard);

                        insertModelCard(newCard);

                    }
                    //黎明现象卡片
                    if (dataSources.has("1100")) {
                        JSONObject JSONSleepCard = dataSources.optJSONObject("1100");
                        ModelCard modelTempCard = queryModelCardByType(uid, 1100);
                        if (modelTempCard == null) {
                            modelTempCard = new ModelCard();
                            modelTempCard.setUid(uid);
                            modelTempCard.setDid(IdGenerator.newIdWithTag("C"));
                            modelTempCard.setType(1100);
                            modelTempCard.setPriority(22200);
                        }
                        modelTempCard.setMatchingDid(matchingDids.toString());
                        modelTempCard.setLatestDid(newestData.getDid());
                        ModelCard newCard = ModelCard.fromJson(modelTempCard, JSONSleepCard);

                        insertModelCard(newCard);

                    }
                    //餐前卡片
                    if (dataSources.has("1200")) {
                        JSONObject JSONBeforeCard = dataSources.optJSONObject("1200");
                        ModelCard modelTempCard = queryModelCardByType(uid, 1200);
                        if (modelTempCard == null) {
                            modelTempCard = new ModelCard();
                            modelTempCard.setUid(uid);
                            modelTempCard.setDid(IdGenerator.newIdWithTag("C"));
                            modelTempCard.setType(1200);
                            modelTempCard.setPriority(22300);
                        }
                        modelTempCard.setMatchingDid(matchingDids.toString());
                        modelTempCard.setLatestDid(newestData.getDid());
                        ModelCard newCard = ModelCard.fromJson(modelTempCard, JSONBeforeCard);

                        insertModelCard(newCard);

                    }




                    // Runs after the 800 and 900 entries above were inserted, so a response
                    // carrying 700 together with 800 or 900 ends with the 700 card stored and no
                    // 800 or 900 card.
                    if (dataSources.has("700")) {
                        deleteModelCardByType(uid, 800);
                        deleteModelCardByType(uid, 900);
                    }
                    //专家信息
                    if (dataSources.has("1700")) {
                        // The card is built from the nested "exp_info" object rather than the
                        // entry itself, and unlike the other cards it gets no latestDid.
                        JSONObject JosnPostsCard = dataSources.optJSONObject("1700");
                        if (JosnPostsCard != null) {
                            JSONObject jsonSafeHealth = JosnPostsCard.optJSONObject("exp_info");
                            ModelCard modelTempCard = queryModelCardByType(uid, 1700);
                            if (modelTempCard == null) {
                                modelTempCard = new ModelCard();
                                modelTempCard.setUid(uid);
                                modelTempCard.setDid(IdGenerator.newIdWithTag("C"));
                                modelTempCard.setType(1700);
                                modelTempCard.setPriority(11000);
                            }
                            ModelCard newCard = ModelCard.fromJson(modelTempCard, jsonSafeHealth);

                            insertModelCard(newCard);
                        }
                    }

                    // Sent once, after all returned types are stored, so the UI can reload the
                    // card list.
                    UIBroadcastReceiver.sendBroadcast(context, 111, null);

                }
            }
        });
    }
    /**
     * 更新各类卡片数据
     *
     * @param uid 用户ID
     * @param jsonPosts 卡片json集合
     * @param tempCardHelper 卡片数据查询
     * @param newestData 最新数据
     * @param timePointStatus 时间点
     * @param tempSetting 用户设置
     * @param statusNew 数据状态（是否正常）
     */
    private void updateCardsForData(String uid, JSONArray jsonPosts, DataQueryHelper tempCardHelper, ModelData newestData, TimePoint timePointStatus, ModelDataSettings tempSetting, DataCommon.DataValueStatus statusNew) {
            /*
             * 卡片提醒逻辑，由服务端处理，请求数据。
             */
        if (statusNew == DataCommon.DataValueStatus.Normal) {//判断数据是否正常
            //最新血糖数据在30天以内时才判断健康卡片
            long newestTime = newestData.getDataTime();
            // 2,592,000,000 ms is 30 × 86,400,000, so the health check only runs when the newest
            // reading is under 30 days old.
            if (System.currentTimeMillis() - newestTime < 2592000000L) {

                // Walks the latest readings in the order the helper returns them, re-evaluating
                // each one's status against the same settings.
                ArrayList<ModelData> tempFiveData = tempCardHelper.getLatestFiveData(uid);
                ArrayList<String> noDealDids = new ArrayList<>();//保存全部数据did
                int healthNum = 0;//保存连续正常的血糖数据的连续个数
                // The loop stops at the first High or Low reading, so healthNum counts the
                // unbroken run before it; statuses Normal, Normal, High give 2.
                for (int i = 0; i < tempFiveData.size(); i++) {
                    ModelData modelData = tempFiveData.get(i);
                    noDealDids.add(modelData.getDid());
                    if (DataCommon.getValueStatus(modelData.getValue(), modelData.getTimePoint(), tempSetting) == DataCommon.DataValueStatus.High) {
                        break;
                    } else if (DataCommon.getValueStatus(modelData.getValue(), modelData.getTimePoint(), tempSetting) == DataCommon.DataValueStatus.Low) {
                        break;
                    } else {
                        healthNum += 1;
                    }
                }

                // Only a run of five requests the health card, which needs the helper to return
                // five readings with none of them High or Low.
                if (healthNum == 5) {
                    //健康卡片
                    try {
                        JSONObject healthCheck = new JSONObject();
                        healthCheck.put("type", 700);
                        healthCheck.put("did", newestData.getDid());
                        healthCheck.put("num", healthNum);
                        jsonPosts.put(healthCheck);

                        // Stored 700, 800 and 900 cards are removed as soon as the request is
                        // queued; a returned 700 card is then stored afresh by the callback.
                        deleteModelCardByType(uid, 700);
                        deleteModelCardByType(uid, 800);
                        deleteModelCardByType(uid, 900);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // In the Normal case no new meal or dawn pairing is made from the newest reading; each
            // check method only re-validates its stored card against the reading that card points
            // to.
            checkAfterMealCard(uid, tempCardHelper, tempSetting);
            checkBeforeMealCard(uid, tempCardHelper, tempSetting);
            checkDawnCard(uid, tempCardHelper, tempSetting);
        }


        //偏低卡片
        if (statusNew == DataCommon.DataValueStatus.Low) {
            //判断最近一个月内是否有2次及以上的偏低数据
            ModelStatistic tempStatistic = tempCardHelper.getLastMonthStatisticCard(uid, tempSetting, System.currentTimeMillis(), newestData.getTimePoint(), true);//时间使用当前手机时间，仅留下点不变
            // The true flag and the newest reading's time point select the low statistic, whose
            // count and minimum go into the fields the main callback reads.
            lowCount = tempStatistic.lowCount;
            lowValue = tempStatistic.minValue;
            // Two or more low readings in the month request a type 800 card; for example lowCount
            // 3 and minValue 3.1 give {"type":800,"did":…,"num":3,"low_value":3.1}.
            if (lowCount >= 2) {
                try {
                    JSONObject card = new JSONObject();
                    card.put("type", 800);
                    card.put("did", newestData.getDid());
                    card.put("num", lowCount);
                    card.put("low_value", lowValue);
                    jsonPosts.put(card);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Clearing 700, 800 and 900 here means a returned 800 card is inserted as a new
                // row with a new did.
                deleteModelCardByType(uid, 700);
                deleteModelCardByType(uid, 800);
                deleteModelCardByType(uid, 900);
            } else {
                // With fewer than two, the stored 800 card is re-checked against the reading it
                // was made from.
                checkLowValueCard(uid, jsonPosts, tempCardHelper, tempSetting);
            }

            checkAfterMealCard(uid, tempCardHelper, tempSetting);
            checkBeforeMealCard(uid, tempCardHelper, tempSetting);
            checkDawnCard(uid, tempCardHelper, tempSetting);

        }

        //偏高卡片
        if (statusNew == DataCommon.DataValueStatus.High) {
            //判断最近一个月内是否有2次及以上的偏高数据
            ModelStatistic tempStatistic = tempCardHelper.getLastMonthStatisticCard(uid, tempSetting, System.currentTimeMillis(), newestData.getTimePoint(), false);//时间使用当前手机时间，仅留下点不变
            // Same as the Low branch but with the false flag, reading highCount and maxValue.
            highCount = tempStatistic.highCount;
            highValue = tempStatistic.maxValue;
            if (highCount >= 2) {
                try {
                    JSONObject card = new JSONObject();
                    card.put("type", 900);
                    card.put("did", newestData.getDid());
                    // Unlike the low request, the high request also carries the newest reading's
                    // time point id.
                    card.put("point", timePointStatus.getPointId());
                    card.put("num", highCount);
                    card.put("high_value", highValue);
                    jsonPosts.put(card);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                deleteModelCardByType(uid, 700);
                deleteModelCardByType(uid, 800);
                deleteModelCardByType(uid, 900);
            } else {
                // With fewer than two, the stored 900 card is re-checked against the reading it
                // was made from.
                checkHighValueCard(uid, jsonPosts, tempCardHelper, timePointStatus, tempSetting);
            }


            // A fresh empty list each time the High branch runs; the main callback reads it for
            // the meal and dawn cards.
            matchingDids = new ArrayList<>();
            ModelData beforeCard = null;
            ModelData afterCard = null;
            ModelData dawnCard = null;
            ModelData sleepCard = null;

            //只有在录入血糖数据时且点在三餐前或者后及睡觉前时才显示卡片
            if (timePointStatus.getPointId() == TimePoint.Time_Breakfast_After.getPointId()) {
                afterCard = tempCardHelper.getLatestDataByTimePoint(uid, TimePoint.Time_Breakfast_Before, newestData.getDataTime());//对应时间点为餐前的最新数据
            } else if (timePointStatus.getPointId() == TimePoint.Time_Lunch_After.getPointId()) {
                afterCard = tempCardHelper.getLatestDataByTimePoint(uid, TimePoint.Time_Lunch_Before, newestData.getDataTime());//对应时间点为餐前的最新数据
            } else if (timePointStatus.getPointId() == TimePoint.Time_Supper_After.getPointId()){
                afterCard = tempCardHelper.getLatestDataByTimePoint(uid, TimePoint.Time_Supper_Before, newestData.getDataTime());//对应时间点为餐前的最新数据
            } else {
                    afterCard= null;
                }
            if (timePointStatus.getPointId() == TimePoint.Time_Breakfast_Before.getPointId()) {
                dawnCard = tempCardHelper.getLatestDataByTimePoint(uid, TimePoint.Time_Dawn, newestData.getDataTime());//对应时间点为凌晨的最新数据
                // A breakfast-before reading looks up a dawn reading bounded by its own time and a
                // night reading bounded by 24 × 60 × 60 × 1000 = 86,400,000 ms earlier, that is,
                // the night before.
                sleepCard = tempCardHelper.getLatestDataByTimePoint(uid, TimePoint.Time_Night, newestData.getDataTime()-(long)24*60*60*1000);//对应时间点为睡前的最新数据

            }  else {
                dawnCard = null;
                sleepCard = null;
            }

            // A lunch-before reading pairs with breakfast-after, supper-before with lunch-after,
            // and night with supper-after; for every other point beforeCard stays null.
            if (timePointStatus.getPointId() == TimePoint.Time_Lunch_Before.getPointId()) {
                beforeCard = tempCardHelper.getLatestDataByTimePoint(uid, TimePoint.Time_Breakfast_After, newestData.getDataTime());

            } else if (timePointStatus.getPointId() == TimePoint.Time_Supper_Before.getPointId()){
                beforeCard = tempCardHelper.getLatestDataByTimePoint(uid, TimePoint.Time_Lunch_After, newestData.getDataTime());

            } else if (timePointStatus.getPointId() == TimePoint.Time_Night.getPointId()){
                beforeCard = tempCardHelper.getLatestDataByTimePoint(uid, TimePoint.Time_Supper_After, newestData.getDataTime());
            }

            // Any one match clears all three pairing cards, so an after-meal match also removes a
            // stored 1100 card; if no dawn or night reading is found, checkDawnCard then finds no
            // 1100 row and does nothing.
            if ((afterCard != null) || (beforeCard != null) || (dawnCard != null) || (sleepCard != null)) {
                deleteModelCardByType(uid, 1000);
                deleteModelCardByType(uid, 1100);
                deleteModelCardByType(uid, 1200);
            }

            //餐后卡片
            if (afterCard != null) {
                // Each pairing is posted by its own request, not through jsonPosts, and stored by
                // its own callback.
                requestAfterMealCard(uid, tempSetting, newestData, afterCard);
            } else {
                checkAfterMealCard(uid, tempCardHelper, tempSetting);
            }

            //黎明现象，半夜低血糖
            if ((dawnCard == null) && (sleepCard == null)) {
                checkDawnCard(uid, tempCardHelper, tempSetting);
            } else {
                requestDawnCard(uid, tempSetting, newestData, dawnCard, sleepCard);
            }
            //餐前卡片
            if (beforeCard != null) {
                requestBeforeMealCard(uid, tempSetting, newestData, beforeCard);
            } else {
                checkBeforeMealCard(uid, tempCardHelper, tempSetting);
            }
        }

        //如果最后一次未确认的健康卡片
        ModelCard tempCard = queryModelCardByType(uid, 700);
        if (tempCard != null) {
            //如果最后一次未确认的健康卡片中的did数据的字段
            String didLast = tempCard.getLatestDid();
            //根据did从数据库中查询出对应的数据
            ModelData lastDidData = DataQueryHelper.getInstance(context).queryData(uid, didLast);
            if (lastDidData != null) {
                if ((System.currentTimeMillis() - lastDidData.getDataTime()) >= 30 * 86400000L) {
                    deleteModelCardByType(uid, 700);
                }
            }
        }

    }


    /**
     * 根据条件从数据库中查询出对应的状态卡片,
     *
     * @param uid 用户ID
     * @param type 卡片类型
     * @return 符合条件的卡片，如果无则返回null
     */
    public ModelCard queryModelCardByType(String uid, int type) {
        // String.valueOf of an int is never empty, so only an empty uid returns null early.
        String stype = String.valueOf(type);
        if (StringUtils.isEmpty(uid) || StringUtils.isEmpty(stype)) {
            return null;
        }
        Cursor cursor = null;
        ModelCard tempModel;
        String selection = "uid" + "= ? and "
                + "type" + "= ?";

        String[] selectArgs = new String[]{uid, stype};

        try {
            ContentResolver cr = context.getContentResolver();
            // A null projection returns every column; unlike the list queries there is no deleted
            // filter, and only the first matching row is read.
            cursor = cr.query(CardUris.AUTHORITY_URI, null, selection, selectArgs, null);
            if (null != cursor) {
                if (cursor.moveToNext()) {
                    tempModel = ModelCard.getFromCursor(cursor);
                    return tempModel;
                }
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            // The finally block also runs on the early return, so the cursor is closed before the
            // card is handed back.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // Reached when no row matches, the cursor is null or the query throws.
        return null;
    }

    /**
     * 根据条件从数据库中查询出对应的状态卡片,
     *
     * @param uid 用户ID
     * @param type 卡片类型
     * @return 符合条件的卡片，如果无则返回null
     */
    private ArrayList<ModelCard> queryModelCardListByType(String uid, int type) {
        String stype = String.valueOf(type);
        if (StringUtils.isEmpty(uid)) {
            return null;
        }
        Cursor cursor = null;

        ArrayList<ModelCard> tempList = new ArrayList<>();
        // Also restricts to rows whose deleted column is 0.
        String selection = "uid" + "= ? "
                    + " AND " + "type" + " =? "
                    + " AND " + "deleted" +" =0 ";

        String[] selectArgs = new String[]{uid, stype};

        try {
            ContentResolver cr = context.getContentResolver();
            cursor = cr.query(CardUris.AUTHORITY_URI, null, selection, selectArgs, null);
            while (cursor.moveToNext()) {
                tempList.add(ModelCard.getFromCursor(cursor));
            }
            // An empty list means no match; null comes only from an empty uid or a thrown
            // exception, and queryModelCardsByUid checks for both.
            return tempList;
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }
    /**
     * 根据条件从数据库中查询出对应的状态卡片
     *
     * @param uid 用户ID
     * @param type 卡片类型
     * @param cardId 卡片ID
     * @return 符合条件的卡片，如果无则返回null
     */
    public ModelCard queryModelCardById(String uid, int type, int cardId) {
        String stype = String.valueOf(type);
        String cardTypeId = String.valueOf(cardId);
        // Both String.valueOf results are non-empty, so only an empty uid returns null.
        if (StringUtils.isEmpty(uid) || StringUtils.isEmpty(cardTypeId)) {
            return null;
        }
        Cursor cursor = null;
        ModelCard tempModel;
        // All three of uid, card_id and type must match, and the first matching row is returned.
        String selection = "uid" + "= ? and "
                + "card_id" + "= ?"
                + " AND " + "type" + "= ?";

        String[] selectArgs = new String[]{uid, cardTypeId, stype};

        try {
            ContentResolver cr = context.getContentResolver();
            cursor = cr.query(CardUris.AUTHORITY_URI, null, selection, selectArgs, null);
            if (null != cursor) {
                if (cursor.moveToNext()) {
                    tempModel = ModelCard.getFromCursor(cursor);
                    return tempModel;
                }
            }
        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 根据条件从数据库中查询出对应不同状态的卡片，并附加1300~1600类型中的第一条卡
     *
     * @param uid String 身份id
     * @return ArrayList<ModelCard> 符合条件的卡，uid为空时返回null
     */
    public ArrayList<ModelCard> queryModelCardsByUid(String uid) {
        if (StringUtils.isEmpty(uid)) {
            return null;
        }
        Cursor cursor = null;
        ArrayList<ModelCard> tempList = new ArrayList<>();
        // Excludes types 100 and 600, deleted rows and rows with priority 23100; the three
        // placeholders after uid take the values in selectArgs in that order.
        String selection = "uid" + "= ? "
                + " AND " + "type" + " <> ? "
                + " AND " + "type" + " <> ? "
                + " AND " + "deleted" +" =0 "
                + " AND " + "priority" + " <> ? ";

        String[] selectArgs = new String[]{uid,String.valueOf(100), String.valueOf(600),
                String.valueOf(23100) };

        try {
            ContentResolver cr = context.getContentResolver();
            // Sorted by ascending priority in SQL, so smaller priority values come first.
            cursor = cr.query(CardUris.AUTHORITY_URI, null, selection, selectArgs, "priority" + " ASC ");

            // An exception stops the loop but keeps the rows already read, and the method goes on
            // to the extra lookups below.
            while (cursor.moveToNext()) {
                tempList.add(ModelCard.getFromCursor(cursor));
            }


        } catch (Exception e) {
            LogUtils.printThrowable(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // All four lists are queried on each call, but only the first non-empty one in the order
        // 1300, 1400, 1500, 1600 adds a card, and only its first row.
        ArrayList<ModelCard> tempList_1300 = queryModelCardListByType(uid,1300);
        ArrayList<ModelCard> tempList_1400 = queryModelCardListByType(uid,1400);
        ArrayList<ModelCard> tempList_1500 = queryModelCardListByType(uid,1500);
        ArrayList<ModelCard> tempList_1600 = queryModelCardListByType(uid,1600);
        if ((tempList_1300 != null) && (tempList_1300.size() > 0)) {
            tempList.add(tempList_1300.get(0));
            // The appended card sits at the end, so the list is re-sorted to put it in priority
            // order; a card with priority 15000, for example, moves ahead of one at 21100.
            sortCardsByPriority(tempList);
            return tempList;
        } else if ((tempList_1400 != null) && (tempList_1400.size() > 0)) {
            tempList.add(tempList_1400.get(0));
            sortCardsByPriority(tempList);
            return tempList;
        } else if ((tempList_1500 != null) && (tempList_1500.size() > 0)) {
            tempList.add(tempList_1500.get(0));
            sortCardsByPriority(tempList);
            return tempList;
        } else if ((tempList_1600 != null) && (tempList_1600.size() > 0)) {
            tempList.add(tempList_1600.get(0));
            sortCardsByPriority(tempList);
            return tempList;
        }

        // Reached when there is no 1300 to 1600 card, returning the query result as it is, which
        // is empty if the query threw.
        return tempList;
    }

    /**
     * 按卡片的优先级数值升序排序
     * @param allCards 需要排序的卡片
     */
    private void sortCardsByPriority(ArrayList<ModelCard> allCards) {
        // Collections.sort is stable, so cards with equal priority keep their existing relative
        // order.
        Collections.sort(allCards, new Comparator<ModelCard>() {
            @Override
            public int compare(ModelCard mc1, ModelCard mc2) {
                int result;
                // Returns -1, 0 or 1 from direct comparisons rather than subtracting, which keeps
                // the result correct for any priority values.
                if (mc1.getPriority() < mc2.getPriority()) {
                    result = -1;
                } else if (mc1.getPriority() == mc2.getPriority()) {
                    result = 0;
                } else {
                    result = 1;
                }
                return result;
            }
        });
    }

    /**
     * 更新数据库中对应条卡片数据
     *
     * @param mc 卡片
     * @return 大于0为更新条数
     */
    public long updateModelCard(ModelCard mc) {
        if (mc != null) {
            int type = mc.getType();
            String uid = mc.getUid();
            String did = mc.getDid();
            // Matches on the card's own type, uid and did, so the row must already carry this did;
            // a card with a did not in the table updates nothing and returns 0.
            return context.getContentResolver().update(
                    CardUris.AUTHORITY_URI,
                    mc.getValues(),
                    "type = ? AND uid = ? AND did = ?",
                    new String[]{String.valueOf(type), String.valueOf(uid), String.valueOf(did)});
        }
        // A null card is a no-op returning 0, the same value as when no row matches.
        return 0;
    }
    /**
     * 根据type、uid、did和card_id更新卡片数据
     *
     * @param mc 卡片
     * @return 大于0为更新条数
     */
    public long updateHealthCard(ModelCard mc) {
        if (mc != null) {
            int type = mc.getType();
            String uid = mc.getUid();
            String did = mc.getDid();
            int cardId = mc.getCardId();
            // Also requires card_id to match, narrowing the update to one card id among rows
            // sharing the same type, uid and did.
            return context.getContentResolver().update(
                    CardUris.AUTHORITY_URI,
                    mc.getValues(),
                    "type = ? AND uid = ? AND did = ? AND card_id = ?",
                    new String[]{String.valueOf(type), String.valueOf(uid), String.valueOf(did), String.valueOf(cardId)});
        }
        return 0;
    }

    /**
     * 删除数据库中对应类型的卡片
     *
     * @param uid 用户ID
     * @param type 卡片类型
     * @return 删除条数，参数为空时返回-1
     */
    public long deleteModelCardByType(String uid, int type) {
        // -1 marks a rejected call; stype is never empty, so only an empty uid gives -1.
        long result = -1;
        String stype = String.valueOf(type);
        if (StringUtils.isEmpty(uid) || StringUtils.isEmpty(stype)) {
            return result;
        }
        String selection = "uid" + "= ? and " + "type" + "= ?";
        String[] selectionArgs = new String[]{uid, stype};
        // Removes every row for this uid and type and returns the count from the ContentResolver,
        // 0 when nothing matched.
        result = context.getContentResolver().delete(CardUris.AUTHORITY_URI, selection, selectionArgs);
        return result;
    }

    /**
     * 删除数据库中该用户的全部卡片
     *
     * @param uid 用户ID
     * @return 删除条数，uid为空时返回-1
     */
    public long deleteModelAll(String uid) {
        long result = -1;
        if (StringUtils.isEmpty(uid)) {
            return result;
        }
        String selection = "uid" + "= ? ";
        String[] selectionArgs = new String[]{uid};
        // Removes every card type for the user, the type 100 card included.
        result = context.getContentResolver().delete(CardUris.AUTHORITY_URI, selection, selectionArgs);
        return result;
    }

    public void requestStatisticCard(String uid) {
    }

    private void checkHighValueCard(final String uid, JSONArray jsonPosts, DataQueryHelper tempCardHelper, TimePoint timePointStatus, ModelDataSettings tempSetting) {
        // Does nothing unless a type 900 card is stored with a latestDid; the checks below work
        // from that card's reading, not from the newest one.
        final ModelCard modelTempCard = queryModelCardByType(uid, 900);
        if (modelTempCard != null && modelTempCard.getLatestDid() != null) {
            String did = modelTempCard.getLatestDid();
            //根据did从数据库中查询出最新的数据
            final ModelData newestData = DataQueryHelper.getInstance(context).queryData(uid, did);
            // If the reading the card points to is gone, the card is removed too.
            if (newestData == null) {
                deleteModelCardByType(uid, 900);
                return;
            }
            // The window ends at the current time, while the time point comes from the stored
            // card's reading.
            ModelStatistic tempStatistic = tempCardHelper.getLastMonthStatisticCard(uid, tempSetting, System.currentTimeMillis(), newestData.getTimePoint(), false);//时间使用当前手机时间，仅留下点不变
            // Overwrites the shared fields, so the initCardDatas callback also sees these values
            // when it stores a 900 card.
            highCount = tempStatistic.highCount;
            highValue = tempStatistic.maxValue;
            if (highCount >= 2) {
                try {
                    //偏高卡片
                    JSONObject detailHight = new JSONObject();
                    JSONArray jsonPosts_1 = new JSONArray();
                    detailHight.put("type", 900);//类型
                    detailHight.put("did", newestData.getDid());
                    // The point sent is that of the newest reading passed in, which can differ
                    // from the stored reading's point.
                    detailHight.put("point", timePointStatus.getPointId());
                    detailHight.put("num", highCount);
                    detailHight.put("high_value", highValue);
                    jsonPosts_1.put(detailHight);
                    HashMap<String, String> tempParams_1 = new HashMap<>();
                    tempParams_1.put("data", jsonPosts_1.toString());
                    tempParams_1.put("f_sn", "");
                    // onError does nothing, so if the request fails the deletes below remain the
                    // only effect.
                    RequestClientProvider.getClient(context).requestJsonDataNew(ApiUrls.GET_RECENT_PERSONAL_RECOMMEND, tempParams_1, true, new ResultCallback<JSONObject>() {

                        @Override
                        public void onError(String errorInfo) {
                        }

                        @Override
                        public void onSuccess(JSONObject jsonData) {
                            Log.e(TAG, "onSuccess: " + jsonData.toString());
                            if (jsonData.optInt("s") == -200) {
                                JSONObject dataSources = jsonData.optJSONObject("d");
                                if (dataSources.has("900")) {
                                    JSONObject JSONHighCard = dataSources.optJSONObject("900");
                                    // Looks the card up again: when the deletes below have already
                                    // run, no row is found and a new card with a new id and
                                    // priority 21200 is built.
                                    ModelCard modelTempCard = queryModelCardByType(uid, 900);
                                    if (modelTempCard == null) {
                                        modelTempCard = new ModelCard();
                                        modelTempCard.setUid(uid);
                                        modelTempCard.setDid(IdGenerator.newIdWithTag("C"));
                                        modelTempCard.setType(900);
                                        modelTempCard.setPriority(21200);
                                    }
                                    modelTempCard.setCount(highCount);
                                    modelTempCard.setValue(highValue);
                                    modelTempCard.setLatestDid(newestData.getDid());
                                    ModelCard newCard = ModelCard.fromJson(modelTempCard, JSONHighCard);
                                    insertModelCard(newCard);

                                }
                            }

                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Clears 700, 800 and 900 right after the request is issued.
                deleteModelCardByType(uid, 700);
                deleteModelCardByType(uid, 800);
                deleteModelCardByType(uid, 900);
            } else {
                // Fewer than two high readings in the month remove the stored 900 card.
                deleteModelCardByType(uid, 900);
            }
        }
    }


    private void checkLowValueCard(final String uid, JSONArray jsonPosts, DataQueryHelper tempCardHelper, ModelDataSettings tempSetting) {
        // Acts only when a type 800 card with a latestDid is stored.
        final ModelCard modelTempCard = queryModelCardByType(uid, 800);

        if (modelTempCard != null && modelTempCard.getLatestDid() != null) {
            String did = modelTempCard.getLatestDid();
            //根据did从数据库中查询出最新的数据
            final ModelData newestData = DataQueryHelper.getInstance(context).queryData(uid, did);
            // If the card's reading no longer exists, the card is removed and nothing is
            // requested.
            if (newestData == null) {
                deleteModelCardByType(uid, 800);
                return;
            }
            ModelStatistic tempStatistic = tempCardHelper.getLastMonthStatisticCard(uid, tempSetting, System.currentTimeMillis(), newestData.getTimePoint(), true);//时间使用当前手机时间，仅留下点不变
            // These locals shadow the fields of the same name and the callback captures them, so
            // this path never changes the lowCount and lowValue fields.
            int lowCount = tempStatistic.lowCount;
            float lowValue = tempStatistic.minValue;
            // With lowCount 1 the stored card is removed; with lowCount 2 or more it is requested
            // again from the server.
            if (lowCount >= 2) {
                try {
                    //偏低卡片
                    JSONObject detailLow;
                    JSONArray jsonPosts_1 = new JSONArray();
                    detailLow = new JSONObject();
                    detailLow.put("type", 800);
                    detailLow.put("did", newestData.getDid());
                    detailLow.put("num", lowCount);
                    detailLow.put("low_value", lowValue);
                    jsonPosts_1.put(detailLow);
                    HashMap<String, String> tempParams_1 = new HashMap<>();
                    tempParams_1.put("data", jsonPosts_1.toString());
                    tempParams_1.put("f_sn", "");
                    RequestClientProvider.getClient(context).requestJsonDataNew(ApiUrls.GET_RECENT_PERSONAL_RECOMMEND, tempParams_1, true, new ResultCallback<JSONObject>() {

                        @Override
                        public void onError(String errorInfo) {
                        }

                        @Override
                        public void onSuccess(JSONObject jsonData) {
                            Log.e(TAG, "onSuccess: " + jsonData.toString());
                            if (jsonData.optInt("s") == -200) {
                                JSONObject dataSources = jsonData.optJSONObject("d");
                                if (dataSources.has("800")) {
                                    JSONObject JSONLowCard = dataSources.optJSONObject("800");
                                    ModelCard modelTempCard = queryModelCardByType(uid, 800);
                                    if (modelTempCard == null) {
                                        modelTempCard = new ModelCard();
                                        modelTempCard.setUid(uid);
                                        modelTempCard.setDid(IdGenerator.newIdWithTag("C"));
                                        modelTempCard.setType(800);
                                        modelTempCard.setPriority(21100);
                                    }
                                    modelTempCard.setCount(lowCount);
                                    modelTempCard.setValue(lowValue);
                                    modelTempCard.setLatestDid(newestData.getDid());
                                    ModelCard newCard = ModelCard.fromJson(modelTempCard, JSONLowCard);
                                    insertModelCard(newCard);

                                }
                            }

                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Same order as the high check: the three types are cleared right after the
                // request is issued, before its callback stores anything.
                deleteModelCardByType(uid, 700);
                deleteModelCardByType(uid, 800);
                deleteModelCardByType(uid, 900);
            } else {
                deleteModelCardByType(uid, 800);
            }
        }
    }

    private void checkDawnCard(final String uid, DataQueryHelper tempCardHelper, ModelDataSettings tempSetting) {
        // Only a stored 1100 card with a latestDid is re-checked.
        final ModelCard modelTempCard = queryModelCardByType(uid, 1100);
        if (modelTempCard != null && modelTempCard.getLatestDid() != null) {
            String did = modelTempCard.getLatestDid();
            //根据did从数据库中查询出对应的数据
            final ModelData newestData = DataQueryHelper.getInstance(context).queryData(uid, did);
            // A missing reading or one flagged as deleted removes the card.
            if (newestData != null && !newestData.isDeleted()) {
                // The card stays valid only while its reading is a breakfast-before one; any other
                // point removes it.
                if (newestData.getTimePoint().getPointId() == TimePoint.Time_Breakfast_Before.getPointId()) {
                    ModelData dawnCard = tempCardHelper.getLatestDataByTimePoint(uid, TimePoint.Time_Dawn, newestData.getDataTime());//对应时间点为凌晨的最新数据
                    // Same lookups as the High branch: the dawn reading is bounded by the
                    // reading's time, the night reading by one day earlier.
                    ModelData sleepCard = tempCardHelper.getLatestDataByTimePoint(uid, TimePoint.Time_Night, newestData.getDataTime() - (long) 24 * 60 * 60 * 1000);//对应时间点为睡前的最新数据
                    // If neither is found, nothing is requested or deleted, so the stored card
                    // stays as it is.
                    if ((dawnCard != null) || (sleepCard != null)) {
                        requestDawnCard(uid, tempSetting, newestData, dawnCard, sleepCard);
                    }
                } else {
                    deleteModelCardByType(uid, 1100);
                }
            } else {
                deleteModelCardByType(uid, 1100);
            }
        }
    }

    private void checkBeforeMealCard(final String uid, DataQueryHelper tempCardHelper, ModelDataSettings tempSetting) {
        // Re-validates a stored 1200 card from the reading its latestDid names.
        final ModelCard modelTempCard = queryModelCardByType(uid, 1200);
        if (modelTempCard != null && modelTempCard.getLatestDid() != null) {

            String did = modelTempCard.getLatestDid();
            //根据did从数据库中查询出最新的数据
            final ModelData newestData = DataQueryHelper.getInstance(context).queryData(uid, did);

            if (newestData != null && !newestData.isDeleted()) {
                ModelData beforeCard = null;
                //餐前卡片
                if (newestData.getTimePoint().getPointId() == TimePoint.Time_Lunch_Before.getPointId()) {
                    beforeCard = tempCardHelper.getLatestDataByTimePoint(uid, TimePoint.Time_Breakfast_After, newestData.getDataTime());

                } else if (newestData.getTimePoint().getPointId() == TimePoint.Time_Supper_Before.getPointId()){
                    beforeCard = tempCardHelper.getLatestDataByTimePoint(uid, TimePoint.Time_Lunch_After, newestData.getDataTime());

                } else if (newestData.getTimePoint().getPointId() == TimePoint.Time_Night.getPointId()){
                    beforeCard = tempCardHelper.getLatestDataByTimePoint(uid, TimePoint.Time_Supper_After, newestData.getDataTime());
                } else {
                    beforeCard = null;
                }

                // A match requests the card again; no match, including any other time point,
                // removes it.
                if (beforeCard != null)  {
                    requestBeforeMealCard(uid, tempSetting, newestData, beforeCard);
                } else {
                  deleteModelCardByType(uid, 1200);
                }


            } else {
                deleteModelCardByType(uid, 1200);
            }
        }
    }

    private void checkAfterMealCard(final String uid, DataQueryHelper tempCardHelper, ModelDataSettings tempSetting) {
        // Re-validates a stored 1000 card from the reading its latestDid names.
        final ModelCard modelTempCard = queryModelCardByType(uid, 1000);
        if (modelTempCard != null && modelTempCard.getLatestDid() != null) {
            String did = modelTempCard.getLatestDid();
            //根据did从数据库中查询出最新的数据
            final ModelData newestData = DataQueryHelper.getInstance(context).queryData(uid, did);
            if (newestData != null && !newestData.isDeleted()) {

                ModelData afterCard = null;
                //餐后卡片
                if (newestData.getTimePoint().getPointId() == TimePoint.Time_Breakfast_After.getPointId()) {
                    afterCard = tempCardHelper.getLatestDataByTimePoint(uid, TimePoint.Time_Breakfast_Before, newestData.getDataTime());
                } else if (newestData.getTimePoint().getPointId() == TimePoint.Time_Lunch_After.getPointId()) {
                    afterCard = tempCardHelper.getLatestDataByTimePoint(uid, TimePoint.Time_Lunch_Before, newestData.getDataTime());//对应时间点为餐前的最新数据
                } else if (newestData.getTimePoint().getPointId() == TimePoint.Time_Supper_After.getPointId()){
                    afterCard = tempCardHelper.getLatestDataByTimePoint(uid, TimePoint.Time_Supper_Before, newestData.getDataTime());//对应时间点为餐前的最新数据
                } else {
                    afterCard = null;
                }
                if (afterCard != null) {
                    requestAfterMealCard(uid, tempSetting, newestData, afterCard);
                } else {
                   deleteModelCardByType(uid, 1000);
                }

            } else {
                deleteModelCardByType(uid, 1000);
            }
        }
    }

    private void requestAfterMealCard(final String uid, ModelDataSettings tempSetting, ModelData newestData, ModelData afterCard) {
        try {
            // Posts one pairing object: the newest reading and its matched before-meal reading,
            // each with did, point id, status name, value and time.
            JSONArray jsonPosts = new JSONArray();

            JSONObject detailAfter = new JSONObject();
            detailAfter.put("type", 1000);//类型
            detailAfter.put("did", newestData.getDid());//最新血糖did
            detailAfter.put("point", newestData.getTimePoint().getPointId());//点
            // The status is computed again from the value, point and settings and sent by its
            // name.
            detailAfter.put("status", DataCommon.getValueStatus(newestData.getValue(), newestData.getTimePoint(), tempSetting).getName());//最新血糖数据的状态
            detailAfter.put("value", newestData.getValue());//最新血糖
            detailAfter.put("time", newestData.getDataTime());//最新血糖时间
            detailAfter.put("match_did", afterCard.getDid());//匹配数据did
            detailAfter.put("match_point", afterCard.getTimePoint().getPointId());//点
            detailAfter.put("match_status", DataCommon.getValueStatus(afterCard.getValue(), afterCard.getTimePoint(), tempSetting).getName());//匹配数据的状态
            detailAfter.put("match_value", afterCard.getValue());//匹配血糖
            detailAfter.put("match_time", afterCard.getDataTime());//匹配血糖时间


            jsonPosts.put(detailAfter);
            // Left holding only the matched did, which the callback stores as the card's matching
            // did string, such as "[did]".
            afterMealDids.clear();

            afterMealDids.add(afterCard.getDid());

            // Deleted before the request, so unless another path stores a 1000 card first, the
            // callback builds a new card with a new id and priority 22100.
            deleteModelCardByType(uid, 1000);
            HashMap<String, String> tempParams_1 = new HashMap<>();
            tempParams_1.put("data", jsonPosts.toString());
            tempParams_1.put("f_sn", "");
            RequestClientProvider.getClient(context).requestJsonDataNew(ApiUrls.GET_RECENT_PERSONAL_RECOMMEND, tempParams_1, true, new ResultCallback<JSONObject>() {

                @Override
                public void onError(String errorInfo) {
                }

                @Override
                public void onSuccess(JSONObject jsonData) {
                    Log.e(TAG, "onSuccess: " + jsonData.toString());
                    if (jsonData.optInt("s") == -200) {
                        JSONObject dataSources = jsonData.optJSONObject("d");
                        if (dataSources.has("1000")) {
                            JSONObject JSONAfterCard = dataSources.optJSONObject("1000");
                            ModelCard modelTempCard = queryModelCardByType(uid, 1000);
                            if (modelTempCard == null) {
                                modelTempCard = new ModelCard();
                                modelTempCard.setUid(uid);
                                modelTempCard.setDid(IdGenerator.newIdWithTag("C"));
                                modelTempCard.setType(1000);
                                modelTempCard.setPriority(22100);
                            }
                            modelTempCard.setMatchingDid(afterMealDids.toString());
                            modelTempCard.setLatestDid(newestData.getDid());
                            ModelCard newCard = ModelCard.fromJson(modelTempCard, JSONAfterCard);
                            insertModelCard(newCard);
                            // Unlike the callbacks of the low and high checks, this one broadcasts
                            // after storing.
                            UIBroadcastReceiver.sendBroadcast(context, 111, null);

                        }
                    }

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestBeforeMealCard(final String uid, ModelDataSettings tempSetting, ModelData newestData, ModelData beforeCard) {
        try {
            JSONArray jsonPosts = new JSONArray();
            // Same shape as the after-meal request, with type 1200 and the earlier after-meal
            // reading as the match.
            JSONObject detailBefore = new JSONObject();
            detailBefore.put("type", 1200);//类型
            detailBefore.put("did", newestData.getDid());//最新血糖did
            detailBefore.put("point", newestData.getTimePoint().getPointId());//点
            detailBefore.put("status", DataCommon.getValueStatus(newestData.getValue(), newestData.getTimePoint(), tempSetting).getName());//最新血糖数据的状态
            detailBefore.put("value", newestData.getValue());//最新血糖
            detailBefore.put("time", newestData.getDataTime());//最新血糖时间
            detailBefore.put("match_did", beforeCard.getDid());//匹配数据did
            detailBefore.put("match_point", beforeCard.getTimePoint().getPointId());//点
            detailBefore.put("match_status", DataCommon.getValueStatus(beforeCard.getValue(), beforeCard.getTimePoint(), tempSetting).getName());//匹配数据的状态
            detailBefore.put("match_value", beforeCard.getValue());//匹配血糖
            detailBefore.put("match_time", beforeCard.getDataTime());//匹配血糖时间

            jsonPosts.put(detailBefore);
            // Holds only the matched did for the callback to store.
            beforeMealDids.clear();

            beforeMealDids.add(beforeCard.getDid());
            // Deleted before the request, so the callback normally builds a new card with priority
            // 22300.
            deleteModelCardByType(uid, 1200);
            HashMap<String, String> tempParams_1 = new HashMap<>();
            tempParams_1.put("data", jsonPosts.toString());
            tempParams_1.put("f_sn", "");
            RequestClientProvider.getClient(context).requestJsonDataNew(ApiUrls.GET_RECENT_PERSONAL_RECOMMEND, tempParams_1, true, new ResultCallback<JSONObject>() {

                @Override
                public void onError(String errorInfo) {
                }

                @Override
                public void onSuccess(JSONObject jsonData) {
                    Log.e(TAG, "onSuccess: " + jsonData.toString());
                    if (jsonData.optInt("s") == -200) {
                        JSONObject dataSources = jsonData.optJSONObject("d");
                        if (dataSources.has("1200")) {
                            JSONObject JSONBeforeCard = dataSources.optJSONObject("1200");
                            ModelCard modelTempCard = queryModelCardByType(uid, 1200);
                            if (modelTempCard == null) {
                                modelTempCard = new ModelCard();
                                modelTempCard.setUid(uid);
                                modelTempCard.setDid(IdGenerator.newIdWithTag("C"));
                                modelTempCard.setType(1200);
                                modelTempCard.setPriority(22300);
                            }
                            modelTempCard.setMatchingDid(beforeMealDids.toString());
                            modelTempCard.setLatestDid(newestData.getDid());
                            ModelCard newCard = ModelCard.fromJson(modelTempCard, JSONBeforeCard);
                            insertModelCard(newCard);
                            UIBroadcastReceiver.sendBroadcast(context, 111, null);

                        }
                    }

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void requestDawnCard(final String uid, ModelDataSettings tempSetting, ModelData newestData, ModelData dawnCard, ModelData sleepCard) {
        try {
            JSONArray jsonPosts = new JSONArray();

            // The newest reading is sent as the empty-stomach side under "empty_" keys, followed
            // by the dawn and sleep sides.
            JSONObject detailSleep = new JSONObject();
            detailSleep.put("type", 1100);//类型
            detailSleep.put("empty_did", newestData.getDid());//最新血糖did
            detailSleep.put("empty_status", DataCommon.getValueStatus(newestData.getValue(), newestData.getTimePoint(), tempSetting).getName());//最新血糖数据的状态
            detailSleep.put("empty_value", newestData.getValue());//最新血糖
            detailSleep.put("empty_time", newestData.getDataTime());//最新血糖时间
            // A missing side sends "" for all four of its fields, so the server receives every key
            // whether or not that reading exists.
            detailSleep.put("dawn_did", dawnCard == null ? "" : dawnCard.getDid());
            detailSleep.put("dawn_status", dawnCard == null ? "" : DataCommon.getValueStatus(dawnCard.getValue(), dawnCard.getTimePoint(), tempSetting).getName());
            detailSleep.put("dawn_value", dawnCard == null ? "" : dawnCard.getValue());
            detailSleep.put("dawn_time", dawnCard == null ? "" : dawnCard.getDataTime());
            detailSleep.put("sleep_did", sleepCard == null ? "" : sleepCard.getDid());
            detailSleep.put("sleep_status", sleepCard == null ? "" : DataCommon.getValueStatus(sleepCard.getValue(), sleepCard.getTimePoint(), tempSetting).getName());
            detailSleep.put("sleep_value", sleepCard == null ? "" : sleepCard.getValue());
            detailSleep.put("sleep_time", sleepCard == null ? "" : sleepCard.getDataTime());

            jsonPosts.put(detailSleep);
            dawnDids.clear();
            // The night did goes first, then the dawn did; with both present the stored string
            // reads "[sleepDid, dawnDid]".
            if (sleepCard != null) {
                dawnDids.add(sleepCard.getDid());
            }
            if (dawnCard != null) {
                dawnDids.add(dawnCard.getDid());
            }
            // Cleared before the request, as in the meal requests, so the callback usually builds
            // a new card with priority 22200.
            deleteModelCardByType(uid, 1100);
            HashMap<String, String> tempParams_1 = new HashMap<>();
            tempParams_1.put("data", jsonPosts.toString());
            tempParams_1.put("f_sn", "");
            RequestClientProvider.getClient(context).requestJsonDataNew(ApiUrls.GET_RECENT_PERSONAL_RECOMMEND, tempParams_1, true, new ResultCallback<JSONObject>() {

                @Override
                public void onError(String errorInfo) {
                }

                @Override
                public void onSuccess(JSONObject jsonData) {
                    Log.e(TAG, "onSuccess: " + jsonData.toString());
                    if (jsonData.optInt("s") == -200) {
                        JSONObject dataSources = jsonData.optJSONObject("d");
                        if (dataSources.has("1100")) {
                            JSONObject JSONHealthCard = dataSources.optJSONObject("1100");
                            ModelCard modelTempCard = queryModelCardByType(uid, 1100);
                            if (modelTempCard == null) {
                                modelTempCard = new ModelCard();
                                modelTempCard.setUid(uid);
                                modelTempCard.setDid(IdGenerator.newIdWithTag("C"));
                                modelTempCard.setType(1100);
                                modelTempCard.setPriority(22200);
                            }

                            modelTempCard.setMatchingDid(dawnDids.toString());
                            modelTempCard.setLatestDid(newestData.getDid());
                            ModelCard newCard = ModelCard.fromJson(modelTempCard, JSONHealthCard);
                            insertModelCard(newCard);
                            UIBroadcastReceiver.sendBroadcast(context, 111, null);

                        }
                    }

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 在未登录时，请求卡片
     *
     */
    public void getNotLoginCard() {
        try {

            HashMap<String, String> tempParams_1 = new HashMap<>();
            JSONArray jsonPosts = new JSONArray();
            JSONObject safeHealth = new JSONObject();
            // Requests only type 100, which queryModelCardsByUid leaves out of its list.
            safeHealth.put("type", 100);//类型
            jsonPosts.put(safeHealth);

            tempParams_1.put("data", jsonPosts.toString());
            tempParams_1.put("f_sn", "");
            RequestClientProvider.getClient(context).requestJsonDataNew(ApiUrls.GET_RECENT_PERSONAL_RECOMMEND, tempParams_1, true, new ResultCallback<JSONObject>() {

                @Override
                public void onError(String errorInfo) {
                    // Only logs; nothing is stored and no broadcast is sent.
                    Log.e(TAG, "onError: " + errorInfo);
                }

                @Override
                public void onSuccess(JSONObject jsonData) {
                    Log.e(TAG, "onSuccess: " + jsonData.toString());
                    if (jsonData.optInt("s") == -200) {
                        JSONObject dataSources = jsonData.optJSONObject("d");

                        if (dataSources.has("100")) {
                            JSONObject JosnPostsCard = dataSources.optJSONObject("100");
                            // Always starts from a new card without looking up a stored one;
                            // insertModelCard still turns this into an update when a type 100 row
                            // already exists for the same uid.
                            ModelCard modelTempCard = new ModelCard();
                            // The uid is the active user's sn, and the cast requires the
                            // application context to be an AppContext.
                            modelTempCard.setUid(((AppContext) context.getApplicationContext()).getActiveUser().getSn());
                            modelTempCard.setDid(IdGenerator.newIdWithTag("C"));
                            modelTempCard.setType(100);
                            modelTempCard.setPriority(98000);

                            ModelCard newCard = ModelCard.fromJson(modelTempCard, JosnPostsCard);
                            insertModelCard(newCard);
                            UIBroadcastReceiver.sendBroadcast(context, 111, null);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据ModelCard插入到表中
     * 如果数据库中存相同类型的卡片则更新，否则插入到数据库
     *
     * @param mc 卡片
     * @return 插入时为新行ID，更新时为更新条数，卡片为null时返回-1
     */
    public long insertModelCard(ModelCard mc) {
        long insertId = -1;
        if (mc == null) {
            return insertId;
        }
        String uid = mc.getUid();
        // uid and type form the key; the incoming card's did is not used to find the row.
        int type = mc.getType();

        //如果本身对应条数数据在数据库中存在，则进行update操作
        ModelCard tempModel = queryModelCardByType(uid, type);

        if (tempModel == null) {
            // parseId reads the new row id from the Uri the provider returns.
            insertId = ContentUris.parseId(context.getContentResolver().insert(CardUris.AUTHORITY_URI, mc.getValues()));
        } else {
            // The stored row keeps its own uid, type and did while the fields below are copied
            // from the new card, so updateModelCard matches on the kept did.
            tempModel.setPriority(mc.getPriority());
            tempModel.setExpirationTime(mc.getExpirationTime());

            tempModel.setHas_help(mc.getHas_help());
            tempModel.setBrief(mc.getBrief());
            tempModel.setDetails(mc.getDetails());
            tempModel.setTest_times(mc.getTest_times());
            tempModel.setLevel(mc.getLevel());
            tempModel.setReg_time(mc.getReg_time());
            tempModel.setRid(mc.getRid());
            tempModel.setSuper_rate(mc.getSuper_rate());
            tempModel.setUrl_text(mc.getUrl_text());
            tempModel.setUrl(mc.getUrl());
            tempModel.setDetails(mc.getDetails());
            tempModel.setTask_list(mc.getTask_list());
            tempModel.setMatchingDid(mc.getMatchingDid());
            tempModel.setCount(mc.getCount());
            tempModel.setValue(mc.getValue());
            tempModel.setDiffDays(mc.getDiffDays());
            tempModel.setLatestDid(mc.getLatestDid());
            tempModel.setCardId(mc.getCardId());
            tempModel.setStatus(mc.getStatus());
            // On this path the return value is the number of updated rows, not a row id.
            insertId = updateModelCard(tempModel);
        }
        return insertId;
    }







}
