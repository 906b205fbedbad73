// Part of the backend stand-in (Backend): the paths of the app's RankingsService (lmcore/business/requests/RankingsService.kt).
package server;

public class RankingsServiceHandler extends Handler {
}
