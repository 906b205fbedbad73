// Part of the backend stand-in (Backend): the paths of the app's TaskService (lmcore/business/requests/TaskService.kt).
// The welfare centre's daily tasks, activity boxes and achievements, as the data file's "tasks" define them
// (kind Daily, DayBox, WeekBox, Achievement). A task's progress counts what the user did today (progress(),
// which the handlers that see the action call; the daily sign-in is read from the sign-in days); claiming a
// finished task adds its coins (萌币, the user's moCoin, which the coin store takes) and activity; achievements count the user's totals.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.temporal.WeekFields;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class TaskServiceHandler extends Handler {
    /** What each user did each day: "userId|date|action" to a count. */
    private final Map<String, Integer> done = new HashMap<>();
    /** What each user did in all: "userId|counter" to a count (the achievements' counters). */
    private final Map<String, Integer> totals = new HashMap<>();
    /** Claimed tasks ("userId|date|taskCode") and boxes ("userId|date|boxId", "userId|week|boxId"). */
    private final Set<String> received = new HashSet<>();
    /** When each user reached each achievement ("userId|taskCode" to the date). */
    private final Map<String, String> achievedOn = new HashMap<>();
    /** Achievements whose detail the user has not opened since reaching them. */
    private final Set<String> newGet = new HashSet<>();
    /** The achievement each user shows first. */
    private final Map<Long, String> showFirst = new HashMap<>();

    /** Counts one more [action] (Sign, Share, SendGift, Speak, WatchShow...) that the user did today. */
    public void progress(long userId, String action) {
        done.merge(userId + "|" + LocalDate.now() + "|" + action, 1, Integer::sum);
        count(userId, action);
    }

    /** Counts one more of the user's totals (an achievement's counter). */
    public void count(long userId, String counter) {
        totals.merge(userId + "|" + counter, 1, Integer::sum);
        // The backend tells the user of a daily task this finished (FinishMissionMessage) and of an
        // achievement this reached (FinishAchievementMessage).
        for (Object each : kind("Daily")) {
            JSONObject def = (JSONObject) each;
            if (!counter.equals(def.getString("actionType")) || today(userId, counter) != def.getIntValue("totalCount")) continue;
            JSONObject finished = new JSONObject();
            finished.put("taskType", "Daily");
            toUser(userId, "FinishMissionMessage", finished);
        }
        for (Object each : kind("Achievement")) {
            JSONObject def = (JSONObject) each;
            if (!counter.equals(def.getString("counter")) || achievedOn.containsKey(userId + "|" + def.getString("taskCode"))) continue;
            if (!achievement(userId, def).getBooleanValue("achieved")) continue;
            JSONObject reached = new JSONObject(true);
            reached.put("achievementName", def.getString("name"));
            reached.put("achievementPic", def.getString("pic"));
            toUser(userId, "FinishAchievementMessage", reached);
        }
    }

    private int today(long userId, String action) {
        if ("Sign".equals(action)) return signedOn(userId, LocalDate.now()) ? 1 : 0;
        return done.getOrDefault(userId + "|" + LocalDate.now() + "|" + action, 0);
    }

    private static String week() {
        LocalDate now = LocalDate.now();
        return now.getYear() + "W" + now.get(WeekFields.ISO.weekOfWeekBasedYear());
    }

    private JSONArray kind(String kind) {
        JSONArray items = new JSONArray();
        for (JSONObject task : store.list("tasks")) if (kind.equals(task.getString("kind"))) items.add(task);
        return items;
    }

    private JSONObject task(long userId, JSONObject def) {
        int total = def.getIntValue("totalCount");
        int now = Math.min(today(userId, def.getString("actionType")), total);
        JSONObject task = new JSONObject(true);
        for (String key : new String[]{"taskCode", "taskContent", "actionType", "activeValue", "moeCoin", "userExp"}) task.put(key, def.get(key));
        task.put("nowCount", now);
        task.put("totalCount", String.valueOf(total));
        task.put("status", received.contains(userId + "|" + LocalDate.now() + "|" + def.getString("taskCode")) ? "Received"
                : now >= total ? "NotReceive" : "NotFinish");
        return task;
    }

    private JSONArray dailyTasks(long userId) {
        JSONArray tasks = new JSONArray();
        for (Object each : kind("Daily")) tasks.add(task(userId, (JSONObject) each));
        return tasks;
    }

    /** The activity the user's claimed tasks gave today, or this week. */
    private int activeValue(long userId, boolean wholeWeek) {
        int sum = 0;
        LocalDate day = LocalDate.now();
        for (int back = 0; back < (wholeWeek ? day.getDayOfWeek().getValue() : 1); back++) {
            for (Object each : kind("Daily")) {
                JSONObject def = (JSONObject) each;
                if (received.contains(userId + "|" + day.minusDays(back) + "|" + def.getString("taskCode"))) sum += def.getIntValue("activeValue");
            }
        }
        return sum;
    }

    private JSONArray boxes(long userId, String kind, int active, String period) {
        JSONArray boxes = new JSONArray();
        for (Object each : kind(kind)) {
            JSONObject def = (JSONObject) each;
            JSONObject box = new JSONObject(true);
            box.put("boxId", def.getIntValue("boxId"));
            box.put("needActiveValue", def.getIntValue("needActiveValue"));
            box.put("achievedActiveValue", active);
            box.put("status", received.contains(userId + "|" + period + "|" + def.getIntValue("boxId")) ? "Received"
                    : active >= def.getIntValue("needActiveValue") ? "NotReceive" : "NotFinish");
            JSONObject award = new JSONObject(true);
            award.put("award", "x" + def.getIntValue("moeCoin"));
            award.put("awardRemind", def.getIntValue("moeCoin") + "萌币");
            award.put("pic", "");
            JSONArray infos = new JSONArray();
            infos.add(award);
            box.put("boxInfos", infos);
            boxes.add(box);
        }
        return boxes;
    }

    /** Whether any task or box of the user waits to be claimed. */
    boolean showReceive(long userId) {
        JSONObject basic = basic(userId);
        for (String list : new String[]{"dailyTasks", "eachDayBox", "eachWeekBox"}) {
            for (Object each : basic.getJSONArray(list)) if ("NotReceive".equals(((JSONObject) each).getString("status"))) return true;
        }
        return false;
    }

    private JSONObject basic(long userId) {
        JSONObject answer = new JSONObject(true);
        int day = activeValue(userId, false);
        int week = activeValue(userId, true);
        answer.put("dailyTasks", dailyTasks(userId));
        answer.put("eachDayValue", day);
        answer.put("eachWeekValue", week);
        answer.put("eachDayBox", boxes(userId, "DayBox", day, LocalDate.now().toString()));
        answer.put("eachWeekBox", boxes(userId, "WeekBox", week, week()));
        answer.put("moeCoin", store.user(userId).getLongValue("moCoin"));
        JSONObject cash = withdrawInfo(userId, null);
        JSONObject withdraw = new JSONObject(true);
        withdraw.put("cash", cash.getString("cash"));
        withdraw.put("canWithdraw", cash.getBooleanValue("canWithdraw") ? "True" : "False");
        withdraw.put("showWithdraw", true);
        withdraw.put("withdrawUrl", backend.url() + "rules/withdraw.html"); // the backend's withdraw page, as the new user tasks'
        answer.put("withdrawInfo", withdraw);
        return answer;
    }

    private void addCoins(long userId, int coins) {
        JSONObject user = store.user(userId);
        user.put("moCoin", user.getLongValue("moCoin") + coins);
    }

    @Api("user/moecoin/task/taskCenterInfoV2")
    Object queryTaskCenterInfo(Call call) {
        JSONObject basic = basic(call.userId());
        basic.put("showReceive", showReceive(call.userId()));
        basic.put("onlineBoxList", onlineBoxes(call.userId()));
        return basic;
    }

    @Api("user/moecoin/task/receiveTaskAward")
    Object receiveTaskAward(Call call) {
        long userId = call.userId();
        for (Object each : kind("Daily")) {
            JSONObject def = (JSONObject) each;
            if (!def.getString("taskCode").equals(call.str("taskCode"))) continue;
            String status = task(userId, def).getString("status");
            if ("Received".equals(status)) throw new Fail(1602, "奖励已领取");
            if (!"NotReceive".equals(status)) throw new Fail(1601, "任务还没有完成");
            received.add(userId + "|" + LocalDate.now() + "|" + def.getString("taskCode"));
            addCoins(userId, def.getIntValue("moeCoin"));
            count(userId, "TaskAward");
            JSONObject answer = new JSONObject(true);
            answer.put("dayActive", activeValue(userId, false));
            answer.put("weekActive", activeValue(userId, true));
            answer.put("moeCoin", def.getIntValue("moeCoin"));
            answer.put("totalShowReceive", showReceive(userId));
            return answer;
        }
        throw new Fail(Fail.TOAST, "没有这个任务");
    }

    @Api("user/moecoin/task/receiveBoxAward")
    Object receiveBoxAward(Call call) {
        long userId = call.userId();
        JSONObject basic = basic(userId);
        for (String list : new String[]{"eachDayBox", "eachWeekBox"}) {
            for (Object each : basic.getJSONArray(list)) {
                JSONObject box = (JSONObject) each;
                if (box.getIntValue("boxId") != call.integer("boxId", -1)) continue;
                if ("Received".equals(box.getString("status"))) throw new Fail(1602, "宝箱已领取");
                if (!"NotReceive".equals(box.getString("status"))) throw new Fail(1601, "活跃度还不够");
                received.add(userId + "|" + (list.equals("eachDayBox") ? LocalDate.now().toString() : week()) + "|" + box.getIntValue("boxId"));
                for (Object def : kind(list.equals("eachDayBox") ? "DayBox" : "WeekBox")) {
                    if (((JSONObject) def).getIntValue("boxId") == box.getIntValue("boxId")) addCoins(userId, ((JSONObject) def).getIntValue("moeCoin"));
                }
                JSONObject answer = new JSONObject();
                answer.put("totalShowReceive", showReceive(userId));
                return answer;
            }
        }
        throw new Fail(Fail.TOAST, "没有这个宝箱");
    }

    // ---- achievements

    private JSONObject achievement(long userId, JSONObject def) {
        String key = userId + "|" + def.getString("taskCode");
        long limit = def.getLongValue("limitValue");
        long value = Math.min(totals.getOrDefault(userId + "|" + def.getString("counter"), 0), limit);
        if (value >= limit && !achievedOn.containsKey(key)) {
            achievedOn.put(key, LocalDate.now().toString());
            newGet.add(key);
        }
        JSONObject item = new JSONObject(true);
        for (String field : new String[]{"taskCode", "name", "pic", "unlockCondition"}) item.put(field, def.getString(field));
        item.put("achieved", achievedOn.containsKey(key));
        item.put("achievedValue", value);
        item.put("limitValue", limit);
        item.put("percentInfo", value + "/" + limit);
        item.put("progressInfo", "进度 " + value + "/" + limit);
        item.put("gotTime", achievedOn.getOrDefault(key, ""));
        item.put("leftDays", "永久");
        item.put("newGet", newGet.contains(key));
        item.put("showFirst", def.getString("taskCode").equals(showFirst.get(userId)));
        return item;
    }

    private JSONObject achievementDef(String taskCode) {
        for (Object each : kind("Achievement")) if (((JSONObject) each).getString("taskCode").equals(taskCode)) return (JSONObject) each;
        throw new Fail(Fail.TOAST, "没有这个成就");
    }

    @Api("user/welfare/queryAchievementTask")
    Object queryAchievementTask(Call call) {
        long userId = call.userId();
        Map<String, JSONObject> sets = new java.util.LinkedHashMap<>();
        for (Object each : kind("Achievement")) {
            JSONObject def = (JSONObject) each;
            JSONObject set = sets.computeIfAbsent(def.getString("taskSubType"), type -> {
                JSONObject created = new JSONObject(true);
                created.put("taskSubType", type);
                created.put("taskSubTypeDesc", def.getString("taskSubTypeDesc"));
                created.put("titlePic", "");
                created.put("subList", new JSONArray());
                return created;
            });
            set.getJSONArray("subList").add(achievement(userId, def));
        }
        JSONObject answer = new JSONObject(true);
        answer.put("achievementPic", "");
        answer.put("showFirstPic", "");
        answer.put("showReceive", false);
        answer.put("tasks", new JSONArray(new java.util.ArrayList<>(sets.values())));
        return answer;
    }

    @Api("user/welfare/queryGotAchievement")
    Object queryGotAchievement(Call call) {
        long userId = call.number("targetUserId", call.userId());
        JSONArray got = new JSONArray();
        for (Object each : kind("Achievement")) {
            JSONObject item = achievement(userId, (JSONObject) each);
            if (!item.getBooleanValue("achieved")) continue;
            JSONObject brief = new JSONObject(true);
            for (String field : new String[]{"name", "pic", "showFirst", "taskCode"}) brief.put(field, item.get(field));
            got.add(brief);
        }
        return got;
    }

    @Api("user/welfare/queryAchievementDetail")
    Object queryAchievementDetail(Call call) {
        long userId = call.number("targetUserId", call.userId());
        JSONObject item = achievement(userId, achievementDef(call.str("taskCode")));
        if (userId == call.userId()) newGet.remove(userId + "|" + call.str("taskCode"));
        return item;
    }

    @Api("user/welfare/saveAchievementShow")
    Object saveAchievementShow(Call call) {
        long userId = call.userId();
        if (!achievement(userId, achievementDef(call.str("taskCode"))).getBooleanValue("achieved")) {
            throw new Fail(Fail.TOAST, "还没有获得这个成就");
        }
        showFirst.put(userId, call.str("taskCode"));
        return null;
    }

    // ---- the welfare paths of UserService (its welfare section hands them here): the daily sign-in, the task tabs,
    // the cash red packet, the youth mode's prompt, install attribution and sharing

    /** The days each user signed in (the daily sign-in). */
    private final Map<Long, TreeSet<LocalDate>> signDays = new HashMap<>();
    /** The beans each sign-in gave, by user and day. */
    private final Map<String, Integer> signBeans = new HashMap<>();
    /** Each user's sign-in reminder (Enable or Disable). */
    private final Map<Long, String> signNotify = new HashMap<>();
    /** The days each user opened the cash red packet, and the days its pop was closed or used. */
    private final Map<Long, TreeSet<LocalDate>> cashDays = new HashMap<>();
    private final Set<String> cashPopDone = new HashSet<>();
    private final Map<Long, Boolean> cashAutoPop = new HashMap<>();
    /** The days each user was asked about the youth mode. */
    private final Set<String> youthAsked = new HashSet<>();
    /** The returning users' welfare: the login gift taken, the tasks claimed, the discount drawn. */
    private final Set<String> returnTaken = new HashSet<>();
    /** The install attribution each device reported (device id to the link's data). */
    public final Map<String, JSONObject> installs = new HashMap<>();

    public boolean signedOn(long userId, LocalDate day) {
        return signDays.computeIfAbsent(userId, id -> new TreeSet<>()).contains(day);
    }

    /** The first day of the user's running seven-day sign-in round. */
    private LocalDate roundStart(long userId) {
        LocalDate today = LocalDate.now();
        LocalDate end = signedOn(userId, today) ? today : today.minusDays(1);
        int streak = 0;
        while (signedOn(userId, end.minusDays(streak))) streak++;
        if (streak == 0 || (!signedOn(userId, today) && streak % 7 == 0)) return today;
        return end.minusDays((streak - 1) % 7);
    }

    private int streak(long userId) {
        LocalDate end = signedOn(userId, LocalDate.now()) ? LocalDate.now() : LocalDate.now().minusDays(1);
        int streak = 0;
        while (signedOn(userId, end.minusDays(streak))) streak++;
        return streak;
    }

    /** Signs the user in today: the award grows with the day of the round. */
    private int signToday(long userId) {
        LocalDate today = LocalDate.now();
        signDays.get(userId).add(today);
        int beans = 10 * ((int) (today.toEpochDay() - roundStart(userId).toEpochDay()) + 1);
        signBeans.put(userId + "|" + today, beans);
        count(userId, "Sign");
        return beans;
    }

    private JSONObject signAwardList(long userId) {
        LocalDate start = roundStart(userId);
        JSONArray days = new JSONArray();
        for (int i = 0; i < 7; i++) {
            LocalDate day = start.plusDays(i);
            JSONObject item = new JSONObject(true);
            item.put("dayIndex", String.valueOf(i + 1));
            item.put("signed", signedOn(userId, day));
            item.put("today", day.equals(LocalDate.now()));
            item.put("countStr", (10 * (i + 1)) + "萌豆");
            item.put("pic", "");
            days.add(item);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("todaySigned", signedOn(userId, LocalDate.now()));
        answer.put("continueSignDays", String.valueOf(streak(userId)));
        answer.put("signList", days);
        return answer;
    }

    Object querySignAndWelfare(Call call) {
        JSONObject answer = new JSONObject();
        answer.put("todaySigned", signedOn(call.userId(), LocalDate.now()));
        return answer;
    }

    Object querySignInfo(Call call) {
        long userId = call.userId();
        int pool = 0;
        for (Map.Entry<String, Integer> each : signBeans.entrySet()) if (each.getKey().startsWith(userId + "|")) pool += each.getValue();
        JSONObject answer = new JSONObject(true);
        answer.put("poolBeans", pool);
        answer.put("todaySigned", signedOn(userId, LocalDate.now()));
        answer.put("notifyStatus", signNotify.getOrDefault(userId, "Disable"));
        answer.put("drawChance", false);
        answer.put("date", LocalDate.now().toString());
        answer.put("beans", String.valueOf(signBeans.getOrDefault(userId + "|" + LocalDate.now(), 0)));
        return answer;
    }

    /** With autoPop True, opening the sign-in page signs the user in; once signed today there is nothing to pop. */
    Object querySignPopInfo(Call call) {
        long userId = call.userId();
        if ("True".equals(call.str("autoPop"))) {
            if (signedOn(userId, LocalDate.now())) {
                JSONObject signed = new JSONObject(true);
                signed.put("todaySigned", true);
                signed.put("continueSignDays", String.valueOf(streak(userId)));
                signed.put("signList", new JSONArray());
                return signed;
            }
            signToday(userId);
        }
        return signAwardList(userId);
    }

    Object queryPrizeHis(Call call) {
        long userId = call.userId();
        JSONArray history = new JSONArray();
        for (LocalDate day : signDays.computeIfAbsent(userId, id -> new TreeSet<>()).descendingSet()) {
            JSONObject item = new JSONObject(true);
            item.put("date", day.toString());
            item.put("beans", String.valueOf(signBeans.getOrDefault(userId + "|" + day, 0)));
            item.put("todaySigned", true);
            history.add(item);
        }
        return history;
    }

    Object changeNotifyMode(Call call) {
        signNotify.put(call.userId(), "Enable".equals(call.str("notifyMode")) ? "Enable" : "Disable");
        return null;
    }

    /** The older seven-day sign-in card (WelfareCenterActivity, SigninDialogFragment). */
    Object querySignIn(Call call) {
        long userId = call.userId();
        LocalDate start = roundStart(userId);
        JSONArray details = new JSONArray();
        JSONArray marks = new JSONArray();
        boolean all = true;
        for (int i = 0; i < 7; i++) {
            LocalDate day = start.plusDays(i);
            boolean signed = signedOn(userId, day);
            all &= signed;
            JSONObject detail = new JSONObject(true);
            detail.put("dayIndex", i + 1);
            detail.put("dayIndexStr", "第" + (i + 1) + "天");
            detail.put("count", String.valueOf(10 * (i + 1)));
            detail.put("showSigned", signed);
            detail.put("showHighLight", day.equals(LocalDate.now()));
            detail.put("showReSign", false);
            details.add(detail);
            JSONObject mark = new JSONObject(true);
            mark.put("dayIndex", i + 1);
            if (!day.isAfter(LocalDate.now())) mark.put("signIned", signed);
            marks.add(mark);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("nowDayLoggedIn", true);
        answer.put("nowDayIndex", (int) (LocalDate.now().toEpochDay() - start.toEpochDay()) + 1);
        answer.put("nowDaySigned", signedOn(userId, LocalDate.now()));
        answer.put("allSigned", all);
        answer.put("signDetailList", details);
        answer.put("signList", marks);
        answer.put("boxAwardList", new JSONArray());
        return answer;
    }

    Object saveSignIn(Call call) {
        long userId = call.userId();
        if (signedOn(userId, LocalDate.now())) throw new Fail(Fail.TOAST, "今天已经签到过了");
        int beans = signToday(userId);
        JSONObject award = new JSONObject(true);
        award.put("dayIndexStr", "萌豆");
        award.put("count", String.valueOf(beans));
        award.put("name", "萌豆");
        JSONArray awards = new JSONArray();
        awards.add(award);
        JSONObject answer = new JSONObject(true);
        answer.put("index", (int) (LocalDate.now().toEpochDay() - roundStart(userId).toEpochDay()) + 1);
        answer.put("awardList", awards);
        answer.put("awardNote", "签到成功，获得" + beans + "萌豆");
        answer.put("totalShowReceive", showReceive(userId));
        return answer;
    }

    Object queryTaskTabInfo(Call call) {
        long userId = call.userId();
        JSONArray tabs = new JSONArray();
        // A new user also has the new user tasks (NewUser) first; everyone the growth milestones (Growth).
        String[][] kinds = {{"NewUser", "新手任务"}, {"Daily", "每日任务"}, {"Growth", "成长任务"}, {"Achievement", "成就"}};
        for (String[] kind : kinds) {
            if (kind[0].equals("NewUser") && !store.user(userId).getBooleanValue("newUser")) continue;
            JSONObject tab = new JSONObject(true);
            tab.put("taskType", kind[0]);
            tab.put("desc", kind[1]);
            tab.put("showRecieve", kind[0].equals("Daily") && showReceive(userId) || kind[0].equals("Growth") && growth(userId).getBooleanValue("hasNotReceive")
                    || kind[0].equals("NewUser") && newUserTasks(userId).stream().anyMatch(task -> "NotReceive".equals(((JSONObject) task).getString("taskStatus"))));
            tab.put("pic", "");
            tabs.add(tab);
        }
        JSONObject answer = new JSONObject(true);
        answer.put("tabList", tabs);
        answer.put("taskType", "Daily");
        answer.put("rulePic", "");
        return answer;
    }

    /** A living room to send the user to: the hottest of the data file's. */
    Object queryRandomProgram(Call call) {
        JSONObject best = null;
        for (JSONObject room : store.list("rooms")) {
            if (room.getBooleanValue("living") && (best == null || room.getLongValue("hotValue") > best.getLongValue("hotValue"))) best = room;
        }
        if (best == null) throw new Fail(Fail.TOAST, "现在没有开播的直播间");
        JSONObject answer = new JSONObject();
        answer.put("programId", best.getIntValue("programId"));
        answer.put("eventParam", String.valueOf(best.getIntValue("programId")));
        return answer;
    }

    // the cash red packet: a new user opens one a day for the data file's cashClock days

    private JSONObject withdrawInfo(long userId, String resultType) {
        JSONObject clock = store.data.getJSONObject("cashClock");
        JSONArray amounts = clock.getJSONArray("amounts");
        TreeSet<LocalDate> days = cashDays.computeIfAbsent(userId, id -> new TreeSet<>());
        java.math.BigDecimal cash = java.math.BigDecimal.ZERO;
        for (JSONObject income : incomes(userId)) cash = cash.add(income.getBigDecimal("cash"));
        JSONArray list = new JSONArray();
        boolean today = days.contains(LocalDate.now());
        int next = days.size() - (today ? 1 : 0);
        for (int i = 0; i < amounts.size(); i++) {
            JSONObject item = new JSONObject(true);
            item.put("dayIndex", i + 1);
            item.put("dayIndexStr", "第" + (i + 1) + "天");
            item.put("moneyStr", amounts.getString(i));
            item.put("clocked", i < days.size() ? "True" : "False");
            item.put("today", i == next ? "1" : "0");
            list.add(item);
        }
        boolean withdraw = cash.compareTo(clock.getBigDecimal("withdrawAt")) >= 0;
        JSONObject info = new JSONObject(true);
        info.put("cash", cash.toPlainString());
        info.put("todayMoney", today ? amounts.getString(next) : "0");
        info.put("tomorrowMoney", next + 1 < amounts.size() ? amounts.getString(next + 1) : "");
        info.put("clockList", list);
        info.put("clockResultType", resultType != null ? resultType : withdraw ? "Withdraw" : "DoTask");
        info.put("canWithdraw", withdraw);
        info.put("showWithdraw", true);
        info.put("withdrawUrl", "");
        info.put("autoPop", cashAutoPop.getOrDefault(userId, true));
        return info;
    }

    Object queryCashHomepagePop(Call call) {
        long userId = call.userId();
        TreeSet<LocalDate> days = cashDays.computeIfAbsent(userId, id -> new TreeSet<>());
        JSONObject answer = new JSONObject();
        answer.put("newUser", store.user(userId).getBooleanValue("newUser"));
        answer.put("autoPop", store.user(userId).getBooleanValue("newUser") && cashAutoPop.getOrDefault(userId, true)
                && days.size() < store.data.getJSONObject("cashClock").getJSONArray("amounts").size()
                && !days.contains(LocalDate.now()) && !cashPopDone.contains(userId + "|" + LocalDate.now()));
        return answer;
    }

    Object saveCashRedPop(Call call) {
        if ("Close".equals(call.str("control")) || "Click".equals(call.str("control"))) cashPopDone.add(call.userId() + "|" + LocalDate.now());
        return null;
    }

    /**
     * isRebate True opens today's red packet; optFlag True/False turns its daily pop on or off, and on (the new user
     * tasks' page opening) opens today's red packet by itself while there is one: autoPop says it was opened now.
     */
    Object clockCashPop(Call call) {
        long userId = call.userId();
        if (!call.str("optFlag").isEmpty()) {
            cashAutoPop.put(userId, "True".equals(call.str("optFlag")));
            boolean open = "True".equals(call.str("optFlag")) && store.user(userId).getBooleanValue("newUser") && cashToOpen(userId);
            if (open) openCash(userId);
            JSONObject info = withdrawInfo(userId, null);
            info.put("autoPop", open);
            return info;
        }
        if (cashDays.computeIfAbsent(userId, id -> new TreeSet<>()).contains(LocalDate.now())) throw new Fail(Fail.TOAST, "今天的红包已经领过了");
        if (!cashToOpen(userId)) throw new Fail(Fail.TOAST, "红包已经领完了");
        openCash(userId);
        return withdrawInfo(userId, null);
    }

    /** Whether today's red packet is still to open: not yet opened, with days of the data file's cashClock left. */
    private boolean cashToOpen(long userId) {
        TreeSet<LocalDate> days = cashDays.computeIfAbsent(userId, id -> new TreeSet<>());
        return !days.contains(LocalDate.now()) && days.size() < store.data.getJSONObject("cashClock").getJSONArray("amounts").size();
    }

    /** Opens today's red packet: its day's amount is the user's cash income. */
    private void openCash(long userId) {
        TreeSet<LocalDate> days = cashDays.computeIfAbsent(userId, id -> new TreeSet<>());
        days.add(LocalDate.now());
        income(userId, "现金红包第" + days.size() + "天", store.data.getJSONObject("cashClock").getJSONArray("amounts").getString(days.size() - 1));
    }

    // the new user tasks (the welfare centre's NewUser tab), paid in cash, and the cash incomes

    /** Each user's cash incomes (SingleIncomeBean), in the order they came: the red packet's days and the new user tasks' awards. */
    private final Map<Long, java.util.List<JSONObject>> incomes = new HashMap<>();

    private java.util.List<JSONObject> incomes(long userId) {
        return incomes.computeIfAbsent(userId, id -> new java.util.ArrayList<>());
    }

    private void income(long userId, String name, String cash) {
        JSONObject income = new JSONObject(true);
        income.put("name", name);
        income.put("dateStr", LocalDate.now().toString());
        income.put("cash", cash);
        incomes(userId).add(income);
    }

    /** The cash incomes, the latest first (the task pages' 提现记录). */
    @Api("user/task/incomeLog")
    Object incomeLog(Call call) {
        JSONArray log = new JSONArray();
        for (JSONObject income : incomes(call.userId())) log.add(0, income);
        return log;
    }

    /** The data file's newUserTasks (SingleCashTask): one is done when the user's total of its counter reaches needCount; claimed once, for its cash. */
    private JSONArray newUserTasks(long userId) {
        JSONArray tasks = new JSONArray();
        for (JSONObject def : store.list("newUserTasks")) {
            int need = def.getIntValue("needCount");
            int now = Math.min(totals.getOrDefault(userId + "|" + def.getString("counter"), 0), need);
            JSONObject task = new JSONObject(true);
            for (String key : new String[]{"taskCode", "taskName", "action"}) task.put(key, def.getString(key));
            task.put("needCount", need);
            task.put("nowCount", now);
            task.put("taskStatus", received.contains(userId + "|newUser|" + def.getString("taskCode")) ? "Received" : now >= need ? "NotReceive" : "NotFinish");
            task.put("awardName", def.getString("cash"));
            JSONObject award = new JSONObject(true);
            award.put("award", "现金");
            award.put("awardPic", "");
            award.put("count", def.getString("cash") + "元");
            JSONArray awards = new JSONArray();
            awards.add(award);
            task.put("awards", awards);
            tasks.add(task);
        }
        return tasks;
    }

    /** The NewUser tab (CashTaskBean): the new user tasks, the red packet's days and the cash. */
    @Api("user/task/query")
    Object cashTask(Call call) {
        long userId = call.userId();
        JSONObject info = withdrawInfo(userId, null);
        JSONObject answer = new JSONObject(true);
        answer.put("taskList", newUserTasks(userId));
        answer.put("clockList", info.get("clockList"));
        int opened = cashDays.computeIfAbsent(userId, id -> new TreeSet<>()).size();
        answer.put("clockInfo", "现金红包已领" + opened + "天" + (info.getString("tomorrowMoney").isEmpty() ? "" : "，明天可领" + info.getString("tomorrowMoney") + "元"));
        JSONObject withdraw = new JSONObject(true);
        withdraw.put("cash", info.getString("cash"));
        withdraw.put("canWithdraw", info.getBooleanValue("canWithdraw") ? "True" : "False");
        withdraw.put("showWithdraw", true);
        // the withdraw page is the backend's web page (payment is not rebuilt): an address of this stand-in's
        withdraw.put("withdrawUrl", backend.url() + "rules/withdraw.html");
        answer.put("withdrawInfo", withdraw);
        answer.put("onlineBoxList", onlineBoxes(userId));
        return answer;
    }

    @Api("user/task/receiveTaskAward")
    Object receiveCashTaskAward(Call call) {
        long userId = call.userId();
        for (Object each : newUserTasks(userId)) {
            JSONObject task = (JSONObject) each;
            if (!task.getString("taskCode").equals(call.str("taskCode"))) continue;
            if ("Received".equals(task.getString("taskStatus"))) throw new Fail(1602, "奖励已领取");
            if (!"NotReceive".equals(task.getString("taskStatus"))) throw new Fail(1601, "任务还没有完成");
            received.add(userId + "|newUser|" + task.getString("taskCode"));
            income(userId, task.getString("taskName"), task.getString("awardName"));
            return null;
        }
        throw new Fail(Fail.TOAST, "没有这个任务");
    }

    // the online boxes (the task pages' grid, OnlineBoxItemBean): the data file's onlineBoxes open one after another as the
    // user's time watching rooms today reaches their minutes, and are claimed once a day, for cash or coins

    private JSONArray onlineBoxes(long userId) {
        long watched = other(LiveRoomServiceHandler.class).watchedToday(userId) / 1000;
        JSONArray boxes = new JSONArray();
        boolean doing = false;
        for (JSONObject def : store.list("onlineBoxes")) {
            long left = Math.max(0, def.getLongValue("minutes") * 60 - watched);
            String award = def.containsKey("cash") ? def.getString("cash") + "元" : def.getIntValue("moeCoin") + "萌币";
            JSONObject box = new JSONObject(true);
            box.put("taskCode", def.getString("taskCode"));
            box.put("awardName", award);
            box.put("awardRealName", award);
            box.put("awardPic", "");
            box.put("seconds", left);
            // the next box to open counts down (Doing), the later ones wait
            box.put("status", received.contains(userId + "|" + LocalDate.now() + "|" + def.getString("taskCode")) ? "Received"
                    : left == 0 ? "NotReceive" : doing ? "Wait" : "Doing");
            doing |= left > 0;
            boxes.add(box);
        }
        return boxes;
    }

    @Api("user/task/refreshBox")
    Object refreshBox(Call call) {
        return onlineBoxes(call.userId());
    }

    /** Claims an opened box: its cash is an income, its coins go to moCoin; the answer is the user's cash. */
    @Api("user/task/receiveBoxAward")
    Object receiveOnlineBox(Call call) {
        long userId = call.userId();
        JSONArray boxes = onlineBoxes(userId);
        for (int i = 0; i < boxes.size(); i++) {
            JSONObject box = boxes.getJSONObject(i), def = store.list("onlineBoxes").get(i);
            if (!box.getString("taskCode").equals(call.str("taskCode"))) continue;
            if ("Received".equals(box.getString("status"))) throw new Fail(Fail.TOAST, "宝箱已领取");
            if (!"NotReceive".equals(box.getString("status"))) throw new Fail(Fail.TOAST, "再看" + (box.getLongValue("seconds") + 59) / 60 + "分钟直播就能领取");
            received.add(userId + "|" + LocalDate.now() + "|" + box.getString("taskCode"));
            if (def.containsKey("cash")) income(userId, "在线宝箱", def.getString("cash"));
            else addCoins(userId, def.getIntValue("moeCoin"));
            return withdrawInfo(userId, null).getString("cash");
        }
        throw new Fail(Fail.TOAST, "没有这个宝箱");
    }

    // the growth milestones (the welfare centre's Growth tab)

    private final java.util.Random random = new java.util.Random();

    /** The exp a level starts at (the data file's userLevelExp). */
    private long expAt(int level) {
        JSONArray table = store.data.getJSONArray("userLevelExp");
        return table.getLongValue(Math.min(level, table.size() - 1));
    }

    /**
     * The data file's growthTasks (GrowthInfo): a milestone is reached when the user's level comes to its userLevel and
     * is claimed once, for one of its awards drawn at random; the bar counts the exp from the last milestone reached.
     */
    private JSONObject growth(long userId) {
        JSONObject user = store.user(userId);
        int level = user.getIntValue("userLevel");
        long exp = Math.max(user.getLongValue("exp"), expAt(level));
        JSONArray rows = new JSONArray();
        JSONObject current = null, next = null;
        boolean toClaim = false;
        for (JSONObject def : store.list("growthTasks")) {
            boolean reached = level >= def.getIntValue("userLevel");
            if (reached) current = def;
            else if (next == null) next = def;
            JSONObject row = new JSONObject(true);
            row.put("milestoneLevel", def.getIntValue("milestoneLevel"));
            row.put("userLevel", def.getIntValue("userLevel"));
            row.put("awards", growthAwards(def));
            String status = received.contains(userId + "|growth|" + def.getIntValue("milestoneLevel")) ? "Received" : reached ? "NotReceive" : "NotFinish";
            toClaim |= status.equals("NotReceive");
            row.put("awardStatus", status);
            rows.add(row);
        }
        int from = current == null ? 0 : current.getIntValue("userLevel");
        JSONObject info = new JSONObject(true);
        info.put("awards", rows);
        info.put("curMilestoneLevel", current == null ? 0 : current.getIntValue("milestoneLevel"));
        info.put("nextMilestoneLevel", next == null ? -1 : next.getIntValue("milestoneLevel"));
        info.put("nextUserLevel", next == null ? 0 : next.getIntValue("userLevel"));
        info.put("nextAwards", next == null ? new JSONArray() : growthAwards(next));
        info.put("exceedExp", exp - expAt(from));
        info.put("milestoneExpGap", next == null ? 0 : expAt(next.getIntValue("userLevel")) - expAt(from));
        info.put("hasNotReceive", toClaim);
        info.put("headPic", user.getString("headPic"));
        info.put("userExp", exp);
        info.put("userLevel", level);
        info.put("growthRemark", "");
        return info;
    }

    /** A milestone's awards (TasksAwardBean): beans to the wallet or coins for the coin store. */
    private static JSONArray growthAwards(JSONObject def) {
        JSONArray awards = new JSONArray();
        for (Object each : def.getJSONArray("awards")) {
            JSONObject award = (JSONObject) each;
            JSONObject shown = new JSONObject(true);
            shown.put("awardCode", award.getString("balance"));
            shown.put("name", award.getString("name"));
            shown.put("count", award.getString("count"));
            shown.put("pic", "");
            shown.put("useInfo", "coin".equals(award.getString("balance")) ? "已存入钱包" : "可在萌币商城使用");
            awards.add(shown);
        }
        return awards;
    }

    @Api("user/welfare/queryGrowthTask")
    Object queryGrowthTask(Call call) {
        return growth(call.userId());
    }

    @Api("user/welfare/growthLottery")
    Object receiveGrowthTask(Call call) {
        long userId = call.userId();
        for (JSONObject def : store.list("growthTasks")) {
            if (def.getIntValue("milestoneLevel") != call.integer("milestoneLevel", -1)) continue;
            if (received.contains(userId + "|growth|" + def.getIntValue("milestoneLevel"))) throw new Fail(1602, "奖励已领取");
            if (store.user(userId).getIntValue("userLevel") < def.getIntValue("userLevel")) throw new Fail(1601, "还没有达到这个等级");
            received.add(userId + "|growth|" + def.getIntValue("milestoneLevel"));
            int drawn = random.nextInt(def.getJSONArray("awards").size());
            JSONObject award = def.getJSONArray("awards").getJSONObject(drawn);
            JSONObject user = store.user(userId);
            user.put(award.getString("balance"), user.getLongValue(award.getString("balance")) + award.getLongValue("count"));
            JSONArray won = new JSONArray();
            won.add(growthAwards(def).get(drawn));
            JSONObject answer = new JSONObject(true);
            answer.put("awards", won);
            answer.put("showReceive", growth(userId).getBooleanValue("hasNotReceive"));
            answer.put("totalShowReceive", showReceive(userId) || answer.getBooleanValue("showReceive"));
            return answer;
        }
        throw new Fail(Fail.TOAST, "没有这个里程碑");
    }

    // the youth mode

    /** The youth-mode prompt: asked once a day on each device. */
    Object checkAdolescent(Call call) {
        String key = call.inf.getString("deviceId") + "|" + LocalDate.now();
        JSONObject answer = new JSONObject();
        answer.put("popWin", youthAsked.add(key));
        return answer;
    }

    // install attribution and sharing

    Object userOneOpenInstall(Call call) {
        installs.put(call.inf.getString("deviceId"), call.body);
        return null;
    }

    /** The youth mode's home: the user and the data file's youth videos. */
    Object youthPrograms(Call call) {
        JSONObject user = call.user();
        JSONObject answer = new JSONObject(true);
        answer.put("headPic", user.getString("headPic"));
        answer.put("nickname", user.getString("nickname"));
        answer.put("programs", store.list("youthVideos"));
        answer.put("popWin", false);
        return answer;
    }

    Object roomShareInfo(Call call) {
        return roomShare(call.integer("programId", 0));
    }

    /** What a share of a room carries (ShareObject): its title, cover and page on this machine, and the invite picture that opens inviting friends. */
    public JSONObject roomShare(int programId) {
        for (JSONObject room : store.list("rooms")) {
            if (room.getIntValue("programId") != programId) continue;
            JSONObject share = new JSONObject(true);
            share.put("shareId", String.valueOf(programId));
            share.put("shareTitle", room.getString("programName"));
            share.put("shareContent", "快来直播间一起玩");
            share.put("shareUrl", backend.url() + "share/room/" + programId);
            share.put("sharePic", room.getString("coverPic"));
            share.put("shareKey", "Program");
            share.put("shareKeyId", String.valueOf(programId));
            share.put("programId", String.valueOf(programId));
            share.put("inviteAdUrl", backend.url() + "share/invite.png");
            return share;
        }
        throw new Fail(Fail.TOAST, "直播间不存在");
    }

    /** The shares the users made (each the share's form and the caller). */
    public final java.util.List<JSONObject> shares = new java.util.ArrayList<>();

    /** A share sent through a share app counts for the share task. */
    Object shareToDynamic(Call call) {
        JSONObject user = call.user();
        JSONObject share = new JSONObject(true);
        share.put("userId", user.getLongValue("userId"));
        share.putAll(call.body);
        shares.add(share);
        progress(user.getLongValue("userId"), "Share");
        return null;
    }

    Object shareToWorld(Call call) {
        shareToDynamic(call);
        JSONObject answer = new JSONObject();
        answer.put("reliveCount", 0);
        return answer;
    }

    /** The latest version of the app (the data file's appVersion), which findNews answers. */
    public JSONObject latestVersion() {
        JSONObject version = (JSONObject) store.data.getJSONObject("appVersion").clone();
        version.put("downloadUrl", backend.url() + version.getString("downloadUrl"));
        return version;
    }

    // the returning users' welfare: a user whose last sign-in (the data file's lastLoginDate) is the data
    // file's returnWelfare awayDays or more ago gets a login gift and tasks to do

    private boolean returning(JSONObject user) {
        String last = user.getString("lastLoginDate");
        return last != null && !LocalDate.parse(last).plusDays(store.data.getJSONObject("returnWelfare").getIntValue("awayDays")).isAfter(LocalDate.now());
    }

    private boolean giftTaken(long userId) {
        return received.contains(userId + "|return|gift");
    }

    /** The gift packs a returning user finds on entering a room (none for others, or once taken). */
    Object getBackGift(Call call) {
        JSONObject user = call.userOrNull();
        JSONArray packs = new JSONArray();
        if (user != null && returning(user) && !giftTaken(user.getLongValue("userId"))) {
            for (Object each : store.data.getJSONObject("returnWelfare").getJSONArray("gifts")) {
                JSONObject gift = (JSONObject) each;
                JSONObject pack = new JSONObject(true);
                pack.put("nameAndNum", gift.getString("awardName") + "x" + gift.getIntValue("awardCnt"));
                pack.put("pic", gift.getString("pic"));
                pack.put("expireDate", "回归礼包");
                packs.add(pack);
            }
        }
        JSONObject answer = new JSONObject(true);
        answer.put("packDetailList", packs);
        answer.put("canReceive", !packs.isEmpty());
        answer.put("firstLogin", !packs.isEmpty());
        return answer;
    }

    /** A gift or task of the returning page with every field of the app's FirstGiftBean. */
    private static JSONObject firstGift(JSONObject item) {
        JSONObject gift = new JSONObject(true);
        for (String key : new String[]{"awardName", "tabName", "awardStatus", "code", "pic", "useInfo", "awardPic", "taskCode", "taskName", "taskStatus"}) {
            gift.put(key, item.getString(key) == null ? "" : item.getString(key));
        }
        for (String key : new String[]{"awardCnt", "awardCount", "taskCurrentCount", "taskNeedCount"}) gift.put(key, item.getIntValue(key));
        return gift;
    }

    Object callBackThreeWelfare(Call call) {
        JSONObject user = call.user();
        long userId = user.getLongValue("userId");
        if (!returning(user)) throw new Fail(Fail.TOAST, "回归福利只给回归的用户");
        JSONObject welfare = store.data.getJSONObject("returnWelfare");
        JSONArray gifts = new JSONArray();
        for (Object each : welfare.getJSONArray("gifts")) {
            JSONObject gift = (JSONObject) ((JSONObject) each).clone();
            gift.put("awardStatus", giftTaken(userId) ? "Received" : "NotReceive");
            gifts.add(firstGift(gift));
        }
        JSONArray tasks = new JSONArray();
        for (Object each : welfare.getJSONArray("tasks")) {
            JSONObject task = (JSONObject) ((JSONObject) each).clone();
            int need = task.getIntValue("taskNeedCount");
            int now = Math.min(totals.getOrDefault(userId + "|" + task.getString("actionType"), 0), need);
            String status = received.contains(userId + "|return|" + task.getString("taskCode")) ? "Received" : now >= need ? "NotReceive" : "NotFinish";
            task.put("taskCurrentCount", now);
            task.put("taskStatus", status);
            task.put("awardStatus", status);
            tasks.add(firstGift(task));
        }
        JSONObject answer = new JSONObject(true);
        answer.put("nowMin", 0);
        answer.put("oneWaitReceive", !giftTaken(userId));
        answer.put("oneList", gifts);
        answer.put("threeList", new JSONArray());
        answer.put("twoList", tasks);
        return answer;
    }

    /** The returning user's login gift, once: its beans go in the balance, its frame and car in the bag. */
    Object saveBackOneWelfare(Call call) {
        JSONObject user = call.user();
        if (!returning(user)) throw new Fail(Fail.TOAST, "回归福利只给回归的用户");
        if (giftTaken(user.getLongValue("userId"))) throw new Fail(Fail.TOAST, "回归礼包已经领过了");
        received.add(user.getLongValue("userId") + "|return|gift");
        for (Object each : store.data.getJSONObject("returnWelfare").getJSONArray("gifts")) {
            JSONObject gift = (JSONObject) each;
            award(user, gift, gift.getIntValue("awardCnt"));
        }
        return null;
    }

    /** Puts a returning user's award in the balance it names (beans: "coin"), or its good (goodsId) in the bag. */
    private void award(JSONObject user, JSONObject award, int count) {
        String balance = award.getString("balance");
        UserServiceHandler users = other(UserServiceHandler.class);
        if (balance != null) user.put(balance, user.getLongValue(balance) + count);
        else for (int i = 0; i < count; i++) users.putInBag(user.getLongValue("userId"), users.goods(award.getLongValue("goodsId")));
    }

    /** A finished task's award, once: the page's tasks are the data file's, in its order. */
    Object receiveReturnTaskAward(Call call) {
        JSONArray shown = ((JSONObject) callBackThreeWelfare(call)).getJSONArray("twoList");
        JSONArray held = store.data.getJSONObject("returnWelfare").getJSONArray("tasks");
        for (int i = 0; i < shown.size(); i++) {
            JSONObject task = shown.getJSONObject(i);
            if (!task.getString("taskCode").equals(call.str("taskCode"))) continue;
            if (!"NotReceive".equals(task.getString("taskStatus"))) throw new Fail(Fail.TOAST, "Received".equals(task.getString("taskStatus")) ? "奖励已领取" : "任务还没有完成");
            received.add(call.userId() + "|return|" + task.getString("taskCode"));
            award(call.user(), held.getJSONObject(i), task.getIntValue("awardCount"));
            return null;
        }
        throw new Fail(Fail.TOAST, "没有这个任务");
    }

    // the user's agreements (the data file's agreements): asked before a service that needs one

    /** The agreements each user accepted ("userId|agreementCode"). */
    private final Set<String> agreed = new HashSet<>();

    Object checkProtocol(Call call) {
        String code = call.str("targetType");
        JSONObject text = store.data.getJSONObject("agreements").getJSONObject(code);
        if (text == null) throw new Fail(Fail.TOAST, "没有这个协议");
        JSONObject user = call.userOrNull();
        JSONObject answer = new JSONObject(true);
        answer.put("agreementCode", code);
        answer.put("sign", user != null && agreed.contains(user.getLongValue("userId") + "|" + code));
        answer.put("title", text.getString("title"));
        answer.put("contentValue", text.getString("content"));
        return answer;
    }

    Object agreement(Call call) {
        if ("True".equals(call.str("result"))) agreed.add(call.userId() + "|" + call.str("agreementCode"));
        return null;
    }
}
