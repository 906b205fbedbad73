// Part of the backend stand-in (Backend): the paths of the app's StatisticsService (common/net/requestservice/StatisticsService.kt),
// and the app's other reports (AppService's countLog and the install store's referrer, which its section hands here).
// Each report is kept, with its caller, in the order it came.
package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class StatisticsServiceHandler extends Handler {
    /** The reports received: each the request's form, with its path and the caller's user id (0 for a guest). */
    public final List<JSONObject> reports = new ArrayList<>();

    private Object record(Call call) {
        JSONObject report = new JSONObject(true);
        report.put("path", call.path);
        JSONObject user = call.userOrNull();
        report.put("userId", user == null ? 0L : user.getLongValue("userId"));
        report.putAll(call.body);
        reports.add(report);
        return null;
    }

    @Api("user/app/buryPoint")
    Object buryPoint(Call call) {
        return record(call);
    }

    @Api("user/friend/saveGuidanceLog")
    Object saveGuidanceLog(Call call) {
        return record(call);
    }

    Object countLog(Call call) {
        return record(call);
    }

    Object saveAscribe(Call call) {
        return record(call);
    }
}
