// Stand-in for the vendor ERP's message and approval service: warnings and bill notices with their
// read state (GetMessage, GetWarningList/GetBillWarnList, ReadWarning/ReadBillWarn) and the
// multi-level approval flows (GetWorkFlowList, GetWorkFlowData, ApproveWorkFlow).
package erpstub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

final class Inbox {
    /** Newest first, by the "yyyy/MM/dd HH:mm:ss" stamp. */
    private static final Comparator<JSONObject> NEWEST_FIRST = new Comparator<JSONObject>() {
        @Override
        public int compare(JSONObject a, JSONObject b) {
            return ErpData.stamp(b).compareTo(ErpData.stamp(a));
        }
    };

    private final ErpData data;

    Inbox(ErpData data) {
        this.data = data;
    }

    // ---------------------------------------------------------------- messages

    /** The user's messages of one kind ("W" warning, "B" bill notice), newest first. */
    private List<JSONObject> messages(JSONObject company, String user, String kind) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject message : data.list(company, "messages")) {
            if (message.getString("kind").equals(kind) && message.getString("user").equalsIgnoreCase(user)) {
                result.add(message);
            }
        }
        Collections.sort(result, NEWEST_FIRST);
        return result;
    }

    private static List<JSONObject> within(List<JSONObject> entries, LocalDate from, LocalDate to) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject entry : entries) {
            LocalDate date = (LocalDate) entry.get("date");
            if (!date.isBefore(from) && !date.isAfter(to)) {
                result.add(entry);
            }
        }
        return result;
    }

    private static int unread(List<JSONObject> messages) {
        int count = 0;
        for (JSONObject message : messages) {
            count += message.getIntValue("read") == 0 ? 1 : 0;
        }
        return count;
    }

    private static JSONArray models(List<JSONObject> messages, int limit) {
        JSONArray result = new JSONArray();
        for (JSONObject message : messages.subList(0, Math.min(limit, messages.size()))) {
            JSONObject model = new JSONObject(true);
            model.put("SNo", message.getString("sno"));
            model.put("Content", message.getString("content"));
            model.put("DateTime", ErpData.stamp(message));
            model.put("HasRead", message.getIntValue("read"));
            result.add(model);
        }
        return result;
    }

    /** GetMessage: day / week / month counts, unread counts in the range, the newest "top" of each list. */
    JSONObject overview(JSONObject company, String user, LocalDate from, LocalDate to, int top) {
        LocalDate today = data.today;
        LocalDate monday = today.minusDays(today.getDayOfWeek().getValue() - 1);
        LocalDate first = today.withDayOfMonth(1);
        List<JSONObject> warnings = messages(company, user, "W");
        List<JSONObject> bills = messages(company, user, "B");
        List<JSONObject> pending = flows(company, user, false);
        JSONObject model = new JSONObject(true);
        model.put("DayWarning", String.valueOf(within(warnings, today, today).size()));
        model.put("WeekWarning", String.valueOf(within(warnings, monday, today).size()));
        model.put("MonthWarning", String.valueOf(within(warnings, first, today).size()));
        model.put("DayBillWarn", String.valueOf(within(bills, today, today).size()));
        model.put("WeekBillWarn", String.valueOf(within(bills, monday, today).size()));
        model.put("MonthBillWar", String.valueOf(within(bills, first, today).size()));
        model.put("NewWarning", String.valueOf(unread(within(warnings, from, to))));
        model.put("NewBillWarn", String.valueOf(unread(within(bills, from, to))));
        model.put("NewWork", String.valueOf(pending.size()));
        model.put("listWarning", models(within(warnings, from, to), top));
        model.put("listBillWarn", models(within(bills, from, to), top));
        JSONArray work = new JSONArray();
        for (JSONObject flow : pending.subList(0, Math.min(top, pending.size()))) {
            work.add(workItem(company, flow, current(flow), true));
        }
        model.put("listWork", work);
        return model;
    }

    /** GetWarningList / GetBillWarnList: the kind's messages of the user in the range, read or not. */
    JSONArray list(JSONObject company, String user, String kind, LocalDate from, LocalDate to) {
        return models(within(messages(company, user, kind), from, to), Integer.MAX_VALUE);
    }

    /** ReadWarning / ReadBillWarn: marks the user's messages of the kind with these numbers read. */
    int markRead(JSONObject company, String user, String kind, String numbers) {
        List<String> wanted = Arrays.asList((numbers == null ? "" : numbers).split("\\s*,\\s*"));
        int count = 0;
        for (JSONObject message : messages(company, user, kind)) {
            if (wanted.contains(message.getString("sno")) && message.getIntValue("read") == 0) {
                message.put("read", 1);
                count++;
            }
        }
        return count;
    }

    // ---------------------------------------------------------------- approval flows

    private List<JSONObject> decisions(JSONObject flow) {
        return data.list(flow, "decisions");
    }

    private static boolean rejected(List<JSONObject> decisions) {
        for (JSONObject decision : decisions) {
            if ("N".equals(decision.getString("yes"))) {
                return true;
            }
        }
        return false;
    }

    /** The 1-based level awaiting a decision, 0 once the flow is closed (rejected or all approved). */
    private int current(JSONObject flow) {
        List<JSONObject> decisions = decisions(flow);
        int levels = flow.getJSONArray("levels").size();
        return rejected(decisions) || decisions.size() >= levels ? 0 : decisions.size() + 1;
    }

    private String state(JSONObject flow) {
        return rejected(decisions(flow)) ? "已驳回" : current(flow) == 0 ? "已审核" : "审批中";
    }

    /** The level this user decided last in the flow, 0 if none. */
    private int decidedLevel(JSONObject flow, String user) {
        List<JSONObject> decisions = decisions(flow);
        for (int i = decisions.size() - 1; i >= 0; i--) {
            if (decisions.get(i).getString("user").equalsIgnoreCase(user)) {
                return i + 1;
            }
        }
        return 0;
    }

    /** Flows awaiting this user (done false) or decided by this user (done true), newest first. */
    private List<JSONObject> flows(JSONObject company, String user, boolean done) {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject flow : data.list(company, "flows")) {
            int level = current(flow);
            boolean awaiting = level > 0 && flow.getJSONArray("levels").getString(level - 1).equalsIgnoreCase(user);
            if (done ? decidedLevel(flow, user) > 0 : awaiting) {
                result.add(flow);
            }
        }
        Collections.sort(result, NEWEST_FIRST);
        return result;
    }

    /** A WorkModel or, for the message tab, a WorkMsgModel (same fields without the f prefixes). */
    private JSONObject workItem(JSONObject company, JSONObject flow, int level, boolean message) {
        String f = message ? "" : "f";
        JSONObject item = new JSONObject(true);
        item.put(f + "BillNo", flow.getString("fBillNo"));
        item.put("FlowID", flow.getString("FlowID"));
        item.put("FlowSeqID", flow.getString("FlowID") + "-" + level);
        item.put("FlowLvlID", String.valueOf(level));
        item.put("flowno", flow.getString("flowno"));
        item.put("createtime", ErpData.stamp(flow));
        item.put(f + "UsrName", data.userName(company, flow.getString("creator")));
        item.put(f + "ReceiptCode", flow.getString("fReceiptCode"));
        item.put(f + "BillDesc", flow.getString("fBillDesc"));
        item.put(f + "WithDetail", flow.getString("fWithDetail"));
        return item;
    }

    /** GetWorkFlowList: DataType 0 the user's pending items, 1 the items the user decided. */
    JSONArray workList(JSONObject company, String user, boolean done) {
        JSONArray items = new JSONArray();
        for (JSONObject flow : flows(company, user, done)) {
            items.add(workItem(company, flow, done ? decidedLevel(flow, user) : current(flow), false));
        }
        return items;
    }

    private JSONObject findFlow(JSONObject company, String flowId, String receiptCode, String billNo) {
        for (JSONObject flow : data.list(company, "flows")) {
            if (flow.getString("FlowID").equals(flowId)
                    && (isEmpty(receiptCode) || flow.getString("fReceiptCode").equalsIgnoreCase(receiptCode))
                    && (isEmpty(billNo) || flow.getString("fBillNo").equalsIgnoreCase(billNo))) {
                return flow;
            }
        }
        throw new ErpServer.Refused("单据不存在");
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static JSONObject pair(String titleKey, String title, String valueKey, String value) {
        JSONObject pair = new JSONObject(true);
        pair.put(titleKey, title);
        pair.put(valueKey, value);
        return pair;
    }

    /** GetWorkFlowData: the bill's fields, detail lines, decisions so far and the flow state. */
    JSONObject workDetail(JSONObject company, String user, String flowId, String receiptCode, String billNo) {
        JSONObject flow = findFlow(company, flowId, receiptCode, billNo);
        boolean concerned = flow.getString("creator").equalsIgnoreCase(user);
        JSONArray levels = flow.getJSONArray("levels");
        for (int i = 0; i < levels.size(); i++) {
            concerned |= levels.getString(i).equalsIgnoreCase(user);
        }
        if (!concerned) {
            throw new ErpServer.Refused("您无权查看该单据");
        }
        JSONArray bill = new JSONArray();
        bill.add(pair("fTitle", "单据号", "fFieldValue", flow.getString("fBillNo")));
        bill.add(pair("fTitle", "单据类型", "fFieldValue", flow.getString("fBillDesc")));
        bill.add(pair("fTitle", "申请人", "fFieldValue", data.userName(company, flow.getString("creator"))));
        bill.add(pair("fTitle", "申请时间", "fFieldValue", ErpData.stamp(flow)));
        JSONArray fields = flow.getJSONArray("bill");
        for (int i = 0; i < fields.size(); i++) {
            bill.add(pair("fTitle", fields.getJSONArray(i).getString(0), "fFieldValue", fields.getJSONArray(i).getString(1)));
        }
        JSONArray details = new JSONArray();
        JSONArray lines = flow.getJSONArray("lines");
        for (int i = 0; "Y".equals(flow.getString("fWithDetail")) && i < lines.size(); i++) {
            JSONArray cells = new JSONArray();
            for (int j = 0; j < lines.getJSONArray(i).size(); j++) {
                JSONArray cell = lines.getJSONArray(i).getJSONArray(j);
                cells.add(pair("fTitel", cell.getString(0), "fValue", cell.getString(1)));
            }
            JSONObject line = new JSONObject(true);
            line.put("DatailData", cells);
            details.add(line);
        }
        JSONArray history = new JSONArray();
        for (JSONObject decision : decisions(flow)) {
            JSONObject entry = new JSONObject(true);
            entry.put("fUsrName", data.userName(company, decision.getString("user")));
            entry.put("fYesNo", "Y".equals(decision.getString("yes")) ? "同意" : "不同意");
            entry.put("remark", decision.getString("remark") == null ? "" : decision.getString("remark"));
            entry.put("createtime", ErpData.stamp(decision));
            history.add(entry);
        }
        JSONObject model = new JSONObject(true);
        model.put("fFlowState", state(flow));
        model.put("BillDatas", bill);
        model.put("DetailList", details);
        model.put("FlowDatas", history);
        return model;
    }

    /** ApproveWorkFlow: records the user's decision on the step awaiting it; refuses any other step. */
    String approve(JSONObject company, String user, String flowSeqId, String receiptCode, String levelId,
                   String flowId, String yesNo, String remark) {
        JSONObject flow = findFlow(company, flowId, receiptCode, null);
        int level = current(flow);
        if (level == 0) {
            throw new ErpServer.Refused("该单据流程已结束");
        }
        if (!flow.getJSONArray("levels").getString(level - 1).equalsIgnoreCase(user)
                || !String.valueOf(level).equals(levelId) || !(flowId + "-" + level).equals(flowSeqId)) {
            throw new ErpServer.Refused("该单据不在您的待办中");
        }
        if (!"Y".equals(yesNo) && !"N".equals(yesNo)) {
            throw new ErpServer.Refused("审批意见无效");
        }
        JSONObject decision = new JSONObject(true);
        decision.put("user", data.user(company, user).getString("id"));
        decision.put("yes", yesNo);
        decision.put("remark", remark == null ? "" : remark);
        decision.put("date", data.today);
        decision.put("time", LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        if (flow.getJSONArray("decisions") == null) {
            flow.put("decisions", new JSONArray());
        }
        flow.getJSONArray("decisions").add(decision);
        if ("N".equals(yesNo)) {
            return "已驳回";
        }
        return current(flow) == 0 ? "审核成功，流程已结束" : "审核成功，已转下一级审批";
    }
}
