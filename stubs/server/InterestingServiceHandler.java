// Part of the backend stand-in (Backend): the paths of the app's InterestingService (lmcore/business/requests/InterestingService.kt).
package server;

public class InterestingServiceHandler extends Handler {
}
