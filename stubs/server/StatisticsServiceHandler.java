// Part of the backend stand-in (Backend): the paths of the app's StatisticsService (common/net/requestservice/StatisticsService.kt).
package server;

public class StatisticsServiceHandler extends Handler {
}
