// Part of the backend stand-in (Backend): the paths of the app's WorldCupService (lmcore/business/requests/WorldCupService.kt).
package server;

public class WorldCupServiceHandler extends Handler {
}
